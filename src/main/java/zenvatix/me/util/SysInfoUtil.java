/*
 * Reads a package's installed version name and turns it into one comparable number. It also
 * reports the Android API level as text.
 */
package zenvatix.me.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class SysInfoUtil {

    public static int getAppVersion(PackageManager pm, String pkgName) {

        String strVersion = "";
        int versionVal = 0;

        try {
            PackageInfo info = pm.getPackageInfo(pkgName, 0);
            strVersion = info.versionName; // major_minor_build (0.0.0)
        } catch (PackageManager.NameNotFoundException e) {

        }

        if(strVersion == null || strVersion.isEmpty()){
            // A missing package or an empty version name gives -1.
            return -1;
        }

        String[] versionPieces = strVersion.split("\\."); // major, minor, build

        int numMajor = !versionPieces[0].isEmpty() ? Integer.valueOf(versionPieces[0]) : 0;
        int numMinor = versionPieces.length > 1 && !versionPieces[1].isEmpty() ? Integer.valueOf(versionPieces[1]) : 0;
        int numBuild = versionPieces.length > 2 && !versionPieces[2].isEmpty() ? Integer.valueOf(versionPieces[2]) : 0;

        // Each part takes two decimal digits, e.g. "2.5.13" becomes 20000+500+13 = 20513; a part
        // of 100 or more spills into the next field.
        versionVal = numMajor *10000 + numMinor *100 + numBuild;

        return versionVal;
    }

    public static String getPlatformVersion() {
        return "Android " + Build.VERSION.SDK_INT;
    }
}
