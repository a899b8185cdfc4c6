/*
 * Contract for scheduling a screen lock. The presenter takes a Schedule, checks its start and end
 * against district models into a Schedule.Result, and schedules, cancels or checks the lock. The
 * view drives the time pickers, the schedule button, progress and lock status messages.
 */
package zenvatix.me.mvp_contract;

import zenvatix.me.BaseView;
import zenvatix.me.common.AxCalendar;
import zenvatix.me.common.Schedule;
import zenvatix.me.datamodel.DistrictModel;
import zenvatix.me.datamodel.ScheduleApplyCmd;
import zenvatix.me.mvp_presenter.ScreenLockSchedulePresenter;

import java.util.Calendar;
import java.util.HashMap;

public interface ScreenLockScheduleContract {

    public interface Presenter {

        /**
         * The two flags pick today's or the next day's hours, and start or end time.
         */
        String getStartEndTime(boolean shouldDisplayCurrentDay, boolean isStartTime);

        void checkLockStatus();

        void scheduleLock(String promptText);

        void setSchedule(Schedule schedule);

        boolean lockInProgress();

        void cancelLock();

        /**
         * Unlike the recording contract's version it takes no Schedule, so the times it checks
         * must come from presenter state such as setSchedule.
         */
        Schedule.Result validateStartEndTime(HashMap<String, DistrictModel> districtModels);

    }

    public interface View extends BaseView<ScreenLockSchedulePresenter> {
        void enableTimePickers(Boolean enabled);

        void setScheduleButton(Boolean enabled);

        void enableProgressBar(Boolean enabled);

        void setTimePickers(AxCalendar start, AxCalendar end);

        void resetTimePickers();

        void setScheduledLockMessage(String promptDateTimeInterval);

        void setScheduledMessages(String promptMessages);

        void setScheduleInProgress(ScheduleApplyCmd schedule);

        /**
         * Takes plain Calendar values, while setTimePickers takes AxCalendar.
         */
        void setLockStatusMessage(Calendar start, Calendar end);

        void clearLockMessage();

        void resetLockStatus();

        void showError(int resID);

        void showUserChoiceError(Schedule.Result result);
    }
}
