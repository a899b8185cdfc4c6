package zenvatix.me.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import androidx.core.content.FileProvider;

import zenvatix.me.interfaces.IEmailValidator;
import zenvatix.me.parentapp.R;

import java.io.File;

public class EmailUtil implements IEmailValidator {

    private static final String SUPPORT_EMAIL = "support@support-portal.example";

    /**
     * Folder under the app's files directory where assets/logback.xml writes each file logger,
     * as <logger name>.log.
     */
    private static final String LOG_FOLDER = "logs";

    @Override
    public boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Opens an e-mail to support with the geolocation in the body and the log that the logger
     * named logName writes attached, shared through the app's FileProvider.
     */
    public static void startEmailIntent(Activity activity, String logName, String geolocation) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{SUPPORT_EMAIL});
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + activity.getString(R.string.titleSupport));
        intent.putExtra(Intent.EXTRA_TEXT, "Geolocation: " + geolocation);

        File log = new File(new File(activity.getFilesDir(), LOG_FOLDER), logName + ".log");
        if (log.exists()) {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", log);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.titleSupport)));
    }
}
