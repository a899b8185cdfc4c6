/*
 * Helpers for scanned code data: URL-decoding text as UTF-8, cutting a token down to what follows
 * its last '>', and checking that the URL field of a split code contains a fixed host string.
 */
package zenvatix.me.util;

import android.util.Log;

import zenvatix.me.common.Const;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class QRCodeUtil {

    public static String decodeString(String url){
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("decodeString", "failed to decode string=" + url + " exception=" + e.getMessage());
            // On this failure the input comes back unchanged rather than null.
            return url;
        }
    }

    public static String normalizeKey(String token) {
        if (token != null && token.contains(">")) {
            return token.substring(token.lastIndexOf(">") + 1);
        }

        return token;
    }

    public static Boolean isValidQRCode(String[] data) {

        Boolean isValidQR = false;

        try {
            // The QR code must contain a valid url in the url field
            String url = data[Const.QRStudentData.URL];

            // A data array too short to hold the URL field throws, is caught below, and leaves the
            // result false.
            if (url.contains("parentportal.example")) {
                isValidQR = true;
            }


        } catch (ArrayIndexOutOfBoundsException ex) {
        }


        return  isValidQR;
    }

}
