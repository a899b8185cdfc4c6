/*
 * Provides the home, screen-lock and web-filter models. Each method constructs a new instance per
 * call, so presenters never share a model object through this module.
 */
package zenvatix.me.di;

import zenvatix.me.mvp_model.HomeModel;
import zenvatix.me.mvp_model.ScreenLockModel;
import zenvatix.me.mvp_model.WebFilterModel;

import dagger.Provides;

@dagger.Module
public class ModelsModule {

    @Provides
    HomeModel provideHomeModel() {
        return new HomeModel();
    }

    @Provides
    ScreenLockModel provideScreenLockModel() {
        return new ScreenLockModel();
    }

    @Provides
    WebFilterModel provideWebFilterModel() {
        return new WebFilterModel();
    }
}
