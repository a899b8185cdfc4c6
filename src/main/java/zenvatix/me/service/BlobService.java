/*
 * Reads thumbnails and screen-recording listings from blob storage addressed by shared access
 * signature URIs. Each public method first turns a SAS URI into a container reference, then looks
 * up blobs by name or by prefix. Thumbnail methods write into the given NotifyModel's
 * ThumbnailData: the image bytes when the blob is recent enough, a one-byte zero array when it is
 * too old. Storage, URI and I/O errors are logged and swallowed, leaving the model or list as far
 * as it got.
 */
package zenvatix.me.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ScreenRecordModel;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.OperationContext;
import com.microsoft.azure.storage.ResultSegment;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.BlobListingDetails;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.microsoft.azure.storage.blob.ListBlobItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.Locale;
import java.util.TimeZone;

public class BlobService
{
    /**
     * Builds a connection string from the SAS URI: the part before "/parentschool" becomes the
     * endpoint and the part from "?sv=" becomes the signature, while the container itself is built
     * from the full URI. The URI must contain both markers, or substring receives index -1 and
     * throws. Any parse or URI failure returns null.
     */
    private static CloudBlobContainer getBlobContainer(String blobSasUri)
    {
        CloudBlobContainer blobContainer = null;
        // For a URI shaped <endpoint>/parentschool?sv=<sig> this yields "BlobEndpoint=<endpoint>;"
        // and then "SharedAccessSignature=?sv=<sig>".
        String serviceEndUri = "BlobEndpoint=" + blobSasUri.substring(0, blobSasUri.indexOf("/parentschool")) + ";";
        String sasUri = "SharedAccessSignature=" + blobSasUri.substring(blobSasUri.indexOf("?sv="));
        String storageConnectionString = serviceEndUri.concat(sasUri);

        try
        {
            CloudStorageAccount cloudStorageAccount = CloudStorageAccount.parse(storageConnectionString);
            CloudBlobClient cloudBlobClient = cloudStorageAccount.createCloudBlobClient();

            blobContainer = new CloudBlobContainer(new URI(blobSasUri));
        }
        catch (URISyntaxException e)
        {
            // the container stays null
        }
        catch (StorageException e)
        {
            // the container stays null
        }
        catch (InvalidKeyException e)
        {
            // the container stays null
        }

        return blobContainer;
    }

    /**
     * Same construction as getBlobContainer, but the endpoint is cut before "/districtsecureblob",
     * so monitor-mode URIs must contain that segment instead.
     */
    private static CloudBlobContainer getMonitorBlobContainer(String blobSasUri)
    {
        CloudBlobContainer blobContainer = null;
        String serviceEndUri = "BlobEndpoint=" + blobSasUri.substring(0, blobSasUri.indexOf("/districtsecureblob")) + ";";
        String sasUri = "SharedAccessSignature=" + blobSasUri.substring(blobSasUri.indexOf("?sv="));
        String storageConnectionString = serviceEndUri.concat(sasUri);

        try
        {
            CloudStorageAccount cloudStorageAccount = CloudStorageAccount.parse(storageConnectionString);
            CloudBlobClient cloudBlobClient = cloudStorageAccount.createCloudBlobClient();

            blobContainer = new CloudBlobContainer(new URI(blobSasUri));
        }
        catch (URISyntaxException e)
        {
            // the container stays null
        }
        catch (StorageException e)
        {
            // the container stays null
        }
        catch (InvalidKeyException e)
        {
            // the container stays null
        }

        return blobContainer;
    }

    /**
     * Does nothing when the notify has no SAS URI. Otherwise it looks up the blob named after the
     * student, e.g. StudentId "42" gives "42.jpeg". If the blob is missing, ThumbnailData keeps
     * its old value. If it is more than a day old, ThumbnailData becomes a one-byte zero array.
     * Otherwise the whole blob is downloaded into memory.
     */
    public static void downloadImage(NotifyModel notify)
    {
        if (notify.BlobSasUri != null && !notify.BlobSasUri.isEmpty())
        {
            CloudBlobContainer blobContainer = getBlobContainer(notify.BlobSasUri);

            try
            {
                CloudBlockBlob blockBlob = blobContainer.getBlockBlobReference(notify.StudentId + ".jpeg");

                if (blockBlob.exists())
                {
                    Date modified = blockBlob.getProperties().getLastModified();
                    Date rightNow = new Date();
                    // Age by the device clock against the server's Last-Modified. If the device
                    // clock runs behind the server, the age is negative and the image counts as
                    // fresh.
                    long miliseconds = rightNow.getTime() - modified.getTime();
                    // 24*60*60*1000 = 86,400,000 ms, which fits in an int before widening to long.
                    long oneDayMs = 24 * 60 * 60 * 1000;

                    if (miliseconds > oneDayMs)
                    {
                        notify.ThumbnailData = new byte[]{0};

                        return;
                    }

                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                    blockBlob.download(outputStream);

                    byte[] imageBytes = outputStream.toByteArray();

                    notify.ThumbnailData = imageBytes;

                    outputStream.close();
                }
            }
            catch (URISyntaxException e)
            {
                Log.e("downloadImage", e.getMessage().concat(" for ").concat(notify.StudentId));
            }
            catch (IOException e)
            {
                Log.e("downloadImage", e.getMessage().concat(" for ").concat(notify.StudentId));
            }
            catch (StorageException e)
            {
                Log.e("downloadImage", e.getMessage().concat(" for ").concat(notify.StudentId));
            }
        }
    }

    /**
     * Monitor-mode variant that takes the SAS URI separately and uses a five-minute limit (300,000
     * ms). It first compares the blob's Last-Modified, reformatted by formatLastModified, with
     * notify.LastCheckIn. When they match, the method returns without touching ThumbnailData. This
     * check runs before the age test, so an unchanged old image does not get the zero array.
     */
    public static void downloadMonitorModeImage(NotifyModel notify, String blobSasUri)
    {
        CloudBlobContainer blobContainer = getMonitorBlobContainer(blobSasUri);

        try
        {
            CloudBlockBlob blockBlob = blobContainer.getBlockBlobReference(notify.StudentId + ".jpeg");

            if (blockBlob.exists())
            {
                Date modified = blockBlob.getProperties().getLastModified();
                Date rightNow = new Date();
                long miliseconds = rightNow.getTime() - modified.getTime();
                long fiveMinutesMs = 5 * 60 * 1000;
                String newCheckIn = formatLastModified(modified.toString());

                if(notify.LastCheckIn.equals(newCheckIn))
                {
                    return;
                }

                if (miliseconds > fiveMinutesMs)
                {
                    notify.ThumbnailData = new byte[]{0};

                    return;
                }

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                blockBlob.download(outputStream);

                byte[] imageBytes = outputStream.toByteArray();
                notify.ThumbnailData = imageBytes;

                outputStream.close();
            }
        }
        catch (URISyntaxException e)
        {
            Log.e("downloadMonitorModeImag", e.getMessage().concat(" for ").concat(notify.StudentId));
        }
        catch (IOException e)
        {
            Log.e("downloadMonitorModeImag", e.getMessage().concat(" for ").concat(notify.StudentId));
        }
        catch (StorageException e)
        {
            Log.e("downloadMonitorModeImag", e.getMessage().concat(" for ").concat(notify.StudentId));
        }
    }

    /**
     * Reparses Date.toString() output and rewrites it in UTC with a 12-hour clock and no leading
     * zero on month or hour, so a time of 14:07:09 UTC comes out as "2:07:09 PM" after the date.
     * If parsing fails, the input string is returned unchanged.
     */
    private static String formatLastModified(String modified)
    {
        String result = modified;

        try
        {
            Date inputDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss z y", Locale.US).parse(modified);
            SimpleDateFormat targetFormat = new SimpleDateFormat("M/dd/yyyy h:mm:ss a", Locale.US);

            targetFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            result = targetFormat.format(inputDate);
        }
        catch (ParseException e)
        {
            Log.e("formatLastModified", e.getMessage());
        }

        return  result;
    }

    /**
     * Lists, in one request, up to 1000 blobs whose names start with "SA". The listing is flat, so
     * only blobs come back and the CloudBlob cast holds. The null continuation token means only
     * the first segment is read. A storage error returns an empty list. Each entry starts with
     * Unknown status and no download.
     */
    public static ArrayList<ScreenRecordModel> getScreenRecordingModels(String parentId, String localDir, String blobSasUri)
    {
        ArrayList<ScreenRecordModel> screenRecordings = new ArrayList<>();
        CloudBlobContainer blobContainer = getBlobContainer(blobSasUri);
        OperationContext operationContext = new OperationContext();
        EnumSet<BlobListingDetails> blobListingDetails = EnumSet.of(BlobListingDetails.COPY, BlobListingDetails.METADATA);

        try
        {
            ResultSegment<ListBlobItem> screenRecordingResults = blobContainer.listBlobsSegmented("SA", true, blobListingDetails,
                    1000, null, null, operationContext);

            for (ListBlobItem blobItem : screenRecordingResults.getResults())
            {
                CloudBlob azureBlob = (CloudBlob)blobItem;
                // E.g. localDir "/files" with blob "SA/one.mp4" gives
                // "/files/recordings/SA/one.mp4"; slashes in blob names become subdirectories.
                String localFilePath = localDir.concat("/recordings/").concat(azureBlob.getName());

                screenRecordings.add(new ScreenRecordModel(parentId, azureBlob, azureBlob.getName(), localFilePath,
                        ScreenRecordModel.DownloadStatus.Unknown, null, null, null));
            }
        }
        catch (StorageException e)
        {
            Log.e("downloadScreenRecord", e.getMessage());
        }

        return screenRecordings;
    }

    private static Bitmap convertByteArrayToBitmap(byte[] imageBytes)
    {
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }
}
