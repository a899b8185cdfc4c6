/*
 * Contract for screen recording over a time window. The presenter holds a Schedule and checks it
 * against district models. It starts, stops and polls recording, and gives earliest and latest
 * time strings. The view sets the pickers, the recording button, progress, status and errors.
 */
package zenvatix.me.mvp_contract;

import zenvatix.me.BaseView;
import zenvatix.me.common.AxCalendar;
import zenvatix.me.common.Schedule;
import zenvatix.me.datamodel.DistrictModel;
import zenvatix.me.mvp_presenter.ScreenRecordPresenter;

import java.util.Calendar;
import java.util.HashMap;

public interface ScreenRecordContract {

    public interface Presenter {
        void setSchedule(Schedule schedule);

        boolean recordingInProgress();

        void startRecording();

        void stopRecording();

        void getRecordingStatus();

        String getEarliestStartString();

        String getLatestEndString();

        /**
         * Overload that checks one device's recording by device token and filename, not the
         * general status.
         */
        void getRecordingStatus(String deviceToken, String filename);

        /**
         * Unlike the schedule-lock contract, the Schedule is passed in together with the district
         * map.
         */
        Schedule.Result validateStartEndTime(Schedule schedule, HashMap<String, DistrictModel> districtModelHashMap);
    }

    public interface View extends BaseView<ScreenRecordPresenter> {

        void showUserChoiceError(Schedule.Result result);

        void setRecordingInProgressMessage(Calendar calendarStart, Calendar calendarEnd);

        void resetRecordingStatus();

        void setTimePickers(AxCalendar calendarStart, AxCalendar calendarEnd);

        void resetTimePickers();

        void setRecordingButton(boolean enable);

        void enableTimePickers(boolean enable);

        void showError(int resLocID, String message);

        void enableProgressBar(boolean enable);
    }
}
