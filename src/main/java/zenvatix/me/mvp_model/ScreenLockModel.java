/*
 * Holds the current lock message and a list of preset messages that is loaded from, and written
 * back as, one semicolon-delimited string.
 */
package zenvatix.me.mvp_model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScreenLockModel {

    private String mLockMessage;
    private String mDelimitedLockMessage;
    private ArrayList<String> mMessagesOnLoad;

    public ScreenLockModel() {
        mLockMessage = "";
        mDelimitedLockMessage = "";
        mMessagesOnLoad = new ArrayList<>();
    }

    public String getLockMessage() {
        return mLockMessage;
    }

    public void setLockMessage(String message) {
        // Stored trimmed, so "  Lock now " becomes "Lock now".
        mLockMessage = message.trim();
    }

    public void addLockMessage(String message) {

        List<String> synList = Collections.synchronizedList(mMessagesOnLoad);
        synList.add(message);
    }

    public void removeLockMessage(String message) {
        List<String> synList = Collections.synchronizedList(mMessagesOnLoad);
        synList.remove(message);
    }

    public ArrayList<String> getMessagesOnLoad() {
        return mMessagesOnLoad;
    }

    /**
     * Backslashes are stripped before splitting, and the empty pieces left by doubled or trailing
     * semicolons are skipped; "a;;b;" adds "a" and "b" to whatever the list already holds.
     */
    public void setMessagesOnLoad(String msg) {

        String[] messages = msg.replace("\\", "").split(";");

        List<String> synList = Collections.synchronizedList(mMessagesOnLoad);
        for (String message : messages) {
            if(message.isEmpty()) continue;
            synList.add(message);
        }

        // The default message is added only if the list is still empty, counting entries from
        // earlier calls.
        if(synList.isEmpty()) {
            synList.add("Dinner time!");
        }
    }

    /**
     * Each message is followed by ";", so ["a","b"] yields "a;b;", the form setMessagesOnLoad
     * reads back.
     */
    public String getDelimitedMessages() {
        String messages = "";
        for (String msg : mMessagesOnLoad) {
            messages = messages.concat(msg + ";");
        }

        return messages;
    }

    /**
     * Skips every entry equal to messageToRemove, so all duplicates of it are dropped from the
     * result.
     */
    public String getDelimitedMessages(String messageToRemove) {
        String messages = "";
        for (String msg : mMessagesOnLoad) {

            if(msg.equals(messageToRemove)) {
                continue;
            }

            messages = messages.concat(msg + ";");
        }

        return messages;
    }
}
