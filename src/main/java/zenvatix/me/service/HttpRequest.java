/*
 * Sends one HTTP request with HttpURLConnection and reports the outcome in a Response. sendRequest
 * opens the connection, writes a JSON body for POST and PUT, reads the body for every verb, then
 * records the status code and maps it to a Result. The same Response instance is held in a field
 * and returned by every call, so each call overwrites the fields of the previous one.
 */
package zenvatix.me.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpRequest {
    public Response response = new Response();

    public Response sendRequest(ServiceCall serviceCall) {
        return sendRequest(serviceCall.getVerb(), serviceCall.getRequestURL(), serviceCall.getPostBody());
    }

    public Response sendRequest(Verb verb, String serviceUrl, String postData) {
        URL url = null;
        HttpURLConnection httpUrlConnection = null;

        try {
            url = new URL(serviceUrl);
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setRequestMethod(verb.name());
            // Only the connect phase is limited, to 10 seconds. A timeout there is caught as
            // SocketTimeoutException and reported as TIMEOUT_EXCEPTION.
            httpUrlConnection.setConnectTimeout(10000);
            httpUrlConnection.setDoInput(true);

            if (verb == Verb.POST || verb == Verb.PUT) {
                writeStream(httpUrlConnection, postData);

                // Reading happens before getResponseCode. For status 400 and above, getInputStream
                // throws IOException, so the call ends as IO_EXCEPTION and code and data keep
                // their earlier values.
                response.data = readResponse(httpUrlConnection);
            } else if (verb == Verb.GET || verb == Verb.DELETE) {
                response.data = readResponse(httpUrlConnection);
            }

            response.code = httpUrlConnection.getResponseCode();
            // Only 200 counts as success; 201 or 204 give FAILED.
            response.result = response.code == HttpURLConnection.HTTP_OK ? Result.SUCCEEDED : Result.FAILED;
        } catch (SocketTimeoutException e) {
            response.result = Result.TIMEOUT_EXCEPTION;
        } catch (IOException e) {
            response.result = Result.IO_EXCEPTION;
        }

        return response;
    }

    private void writeStream(HttpURLConnection urlConnection, String data) throws IOException {
        urlConnection.setDoOutput(true);
        urlConnection.setRequestProperty("Accept", "application/json");
        urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

        // Content-Length is the UTF-8 byte count, not the character count: a body of "é" is 2
        // bytes.
        byte[] outputInBytes = data.getBytes("UTF-8");

        urlConnection.setRequestProperty("Content-Length", String.valueOf(outputInBytes.length));

        OutputStream os = urlConnection.getOutputStream();

        os.write(outputInBytes);
        os.flush();
        os.close();
    }

    /**
     * Joins the lines without their line breaks, then re-encodes them with the platform default
     * charset.
     */
    private byte[] readResponse(HttpURLConnection urlConnection) throws IOException {
        InputStream in = urlConnection.getInputStream();
        InputStreamReader inputStreamReader = new InputStreamReader(in);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        StringBuilder stringBuilder = new StringBuilder();

        String responseData = "";

        while ((responseData = bufferedReader.readLine()) != null) {
            stringBuilder.append(responseData);
        }
        bufferedReader.close();

        return stringBuilder.toString().getBytes();
    }

    public class Response {
        public Result result = Result.AWAITING_REQUEST;
        public int code = -1;
        public byte[] data = new byte[]{0};
    }

    public enum Verb {
        DELETE,
        GET,
        PUT,
        POST
    }

    public enum Result {
        AWAITING_REQUEST,
        SUCCEEDED,
        FAILED,
        IO_EXCEPTION,
        TIMEOUT_EXCEPTION
    }
}
