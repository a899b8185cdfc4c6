/*
 * Describes one screen recording file: the Azure storage blob it comes from, its district, the
 * local file path, its download status, and the student and timestamp it belongs to. It also
 * carries a row number and a selected flag.
 */
package zenvatix.me.datamodel;

import com.microsoft.azure.storage.blob.CloudBlob;

public class ScreenRecordModel {

    /**
     * Download progress of the file; the constructor takes its starting value from the caller.
     */
    public enum DownloadStatus {
        Unknown,
        Downloading,
        Completed,
        Failed
    }

    public int Row;

    public String DistrictId;
    public CloudBlob AzureBlob;
    public String FileName;

    public String LocalFilePath;
    public DownloadStatus Status;

    public String StudentId;
    public String StudentName;
    public String Timestamp;

    public boolean selected;

    public ScreenRecordModel(String district, CloudBlob azureBlob, String fileName, String localFilePath,
        DownloadStatus status, String studentId, String studentName, String timestamp) {

        this.DistrictId = district;
        this.AzureBlob = azureBlob;
        this.FileName = fileName;

        this.LocalFilePath = localFilePath;
        this.Status = status;

        this.StudentId = studentId;
        this.StudentName = studentName;
        this.Timestamp = timestamp;

        // Row is not a parameter and always starts at 0, and selected keeps its default of false.
        this.Row = 0;
    }
}
