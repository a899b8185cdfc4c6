/*
 * Shows simple one-button alert dialogs from a single AlertDialog.Builder kept for the given
 * context. Each call resets the title, button and message on that shared builder before it creates
 * and shows a new dialog.
 */
package zenvatix.me.util;

import android.app.AlertDialog;
import android.content.Context;

import zenvatix.me.parentapp.R;

public class DialogUtil {
    private AlertDialog.Builder mBuilder;
    private Context mContext;

    public DialogUtil(Context context){
        mContext = context;
        mBuilder = new AlertDialog.Builder(mContext);
    }

    public void showOkMessage(String message){
        mBuilder.setTitle(mContext.getString(R.string.dialogTitleGeneralNote));
        // A null listener means tapping OK just dismisses the dialog.
        mBuilder.setPositiveButton("OK", null);
        mBuilder.setMessage(message);
        AlertDialog generatedDialog = mBuilder.create();
        generatedDialog.show();
    }
    public void showError(String message){
        mBuilder.setTitle(mContext.getString(R.string.dialogTitleError));
        mBuilder.setPositiveButton("OK", null);
        mBuilder.setMessage(message);
        AlertDialog generatedDialog = mBuilder.create();
        generatedDialog.show();
    }
}
