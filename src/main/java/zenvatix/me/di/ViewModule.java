/*
 * Exposes one BaseView, supplied at construction, to the graph under each screen's contract View
 * interface. Every provider casts the same object, so a presenter receives the screen that built
 * the module. A cast to an interface the view does not implement throws ClassCastException only
 * when that provider runs. A component therefore works as long as its presenters ask only for
 * interfaces the view really implements.
 */
package zenvatix.me.di;

import zenvatix.me.BaseView;
import zenvatix.me.mvp_contract.AppFilterContract;
import zenvatix.me.mvp_contract.DeviceContract;
import zenvatix.me.mvp_contract.HomeContract;
import zenvatix.me.mvp_contract.LoginContract;
import zenvatix.me.mvp_contract.ScreenLockContract;
import zenvatix.me.mvp_contract.ScreenLockScheduleContract;
import zenvatix.me.mvp_contract.ScreenRecordContract;
import zenvatix.me.mvp_contract.WebFilterContract;
import zenvatix.me.mvp_contract.WebHistoryContract;

import dagger.Module;
import dagger.Provides;

@Module
public class ViewModule {

    /**
     * The one view shared by all nine providers. It is assigned only in the constructor and never
     * replaced.
     */
    private BaseView mBaseView;

    public ViewModule(BaseView baseView) {
        this.mBaseView = baseView;
    }

    /**
     * For example, a login screen that implements only LoginContract.View passes this cast, but a
     * provider for HomeContract.View would throw. A null view casts to null without error, and the
     * matching factory's null check then rejects it.
     */
    @Provides
    LoginContract.View provideLoginContractView() {
        return (LoginContract.View) mBaseView;
    }

    @Provides
    HomeContract.View provideHomeContractView() {
        return (HomeContract.View) mBaseView;
    }

    @Provides
    DeviceContract.View provideDeviceContractView() {
        return (DeviceContract.View) mBaseView;
    }

    @Provides
    ScreenLockContract.View provideScreenLockContractView() {
        return (ScreenLockContract.View) mBaseView;
    }

    @Provides
    WebHistoryContract.View provideWebHistoryContractView() {
        return (WebHistoryContract.View) mBaseView;
    }

    @Provides
    ScreenRecordContract.View provideScreenRecordContractView() {
        return (ScreenRecordContract.View) mBaseView;
    }

    @Provides
    ScreenLockScheduleContract.View provideScreenLockScheduleContractView() {
        return (ScreenLockScheduleContract.View) mBaseView;
    }

    @Provides
    WebFilterContract.View provideWebFilterContractView() {
        return (WebFilterContract.View) mBaseView;
    }

    @Provides
    AppFilterContract.View provideAppFilterContractView() {
        return (AppFilterContract.View) mBaseView;
    }
}
