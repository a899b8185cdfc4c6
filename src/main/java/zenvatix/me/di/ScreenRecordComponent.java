/*
 * Declares a second component for the screen-record and lock-schedule presenters, adding
 * ScreenRecordModule's districts and student id. Its singleton service is separate from
 * PresenterComponent's.
 */
package zenvatix.me.di;

import zenvatix.me.mvp_presenter.ScreenLockSchedulePresenter;
import zenvatix.me.mvp_presenter.ScreenRecordPresenter;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {NetworkModule.class, AppModule.class, ViewModule.class, ScreenRecordModule.class})
public interface ScreenRecordComponent {
    ScreenRecordPresenter screenRecordPresenter();

    ScreenLockSchedulePresenter screenLockSchedulePresenter();
}
