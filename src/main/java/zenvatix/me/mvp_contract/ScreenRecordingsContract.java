/*
 * Contract for the recordings list. The presenter loads local recordings from a file path or
 * remote ones, tracks selection by position, and downloads or deletes the selected ones. The view
 * shows and refreshes the list, removes deleted items and reports failures.
 */
package zenvatix.me.mvp_contract;

import zenvatix.me.datamodel.ScreenRecordModel;

import java.util.ArrayList;

public interface ScreenRecordingsContract {

    public interface Presenter {

        void loadLocalRecordings(String filePath);

        void loadRemoteRecordings();

        /**
         * Selection is by list position, so positions must match the list given through
         * showRecordings.
         */
        void markRecordingSelected(int position);

        int getRecordingCount();

        ArrayList<ScreenRecordModel> getSelectedRecordings();

        void startFileDownloads();

        void deleteRecording(ArrayList<ScreenRecordModel> selectedRecordings);

    }

    public interface View {
        void showRecordings(ArrayList<ScreenRecordModel> recordings);

        void notifyAdapterDataChanged();
        void showOutOfMemoryError();
        void toggleNoRecordingsTextVisibility(int isRecordingCountZero);

        void deleteRecordingFromList(ScreenRecordModel record);

        void showDeleteFailure(String process);
    }
}
