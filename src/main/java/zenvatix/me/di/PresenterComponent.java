/*
 * Declares the component that hands out the seven main-screen presenters. Each accessor asks the
 * graph for one presenter, built from the network, app, view, models and data-model modules.
 */
package zenvatix.me.di;

import zenvatix.me.mvp_presenter.AppFilterPresenter;
import zenvatix.me.mvp_presenter.DevicePresenter;
import zenvatix.me.mvp_presenter.HomePresenter;
import zenvatix.me.mvp_presenter.LoginPresenter;
import zenvatix.me.mvp_presenter.ScreenLockPresenter;
import zenvatix.me.mvp_presenter.WebFilterPresenter;
import zenvatix.me.mvp_presenter.WebHistoryPresenter;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {NetworkModule.class, AppModule.class, ViewModule.class, ModelsModule.class, DataModelModule.class})
public interface PresenterComponent {

    LoginPresenter loginPresenter();

    HomePresenter homePresenter();

    DevicePresenter devicePresenter();

    ScreenLockPresenter screenLockPresenter();

    WebHistoryPresenter webHistoryPresenter();

    WebFilterPresenter webFilterPresenter();

    AppFilterPresenter appFilterPresenter();
}
