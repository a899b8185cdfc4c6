/*
 * Builds ScreenLockPresenter for Dagger from four providers: the view, the app cache, the service
 * and the screen-lock model. get resolves each provider and passes the results to newInstance,
 * which calls the injected constructor.
 */
package zenvatix.me.mvp_presenter;

import zenvatix.me.common.AppCache;
import zenvatix.me.mvp_contract.ScreenLockContract;
import zenvatix.me.mvp_model.ScreenLockModel;
import zenvatix.me.service.IApparentService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenLockPresenter_Factory implements Factory<ScreenLockPresenter> {
  private final Provider<ScreenLockContract.View> viewProvider;

  private final Provider<AppCache> cacheProvider;

  private final Provider<IApparentService> serviceProvider;

  private final Provider<ScreenLockModel> screenLockModelProvider;

  public ScreenLockPresenter_Factory(
      Provider<ScreenLockContract.View> viewProvider,
      Provider<AppCache> cacheProvider,
      Provider<IApparentService> serviceProvider,
      Provider<ScreenLockModel> screenLockModelProvider) {
    this.viewProvider = viewProvider;
    this.cacheProvider = cacheProvider;
    this.serviceProvider = serviceProvider;
    this.screenLockModelProvider = screenLockModelProvider;
  }

  /**
   * Each call asks every provider again, so a new presenter is built each time unless a provider
   * returns a shared instance.
   */
  @Override
  public ScreenLockPresenter get() {
    return newInstance(
        viewProvider.get(),
        cacheProvider.get(),
        serviceProvider.get(),
        screenLockModelProvider.get());
  }

  /**
   * Static entry point that only stores the four providers. Nothing is resolved until get is
   * called.
   */
  public static ScreenLockPresenter_Factory create(
      Provider<ScreenLockContract.View> viewProvider,
      Provider<AppCache> cacheProvider,
      Provider<IApparentService> serviceProvider,
      Provider<ScreenLockModel> screenLockModelProvider) {
    return new ScreenLockPresenter_Factory(
        viewProvider, cacheProvider, serviceProvider, screenLockModelProvider);
  }

  /**
   * Builds the presenter from ready values, without providers, in the constructor's argument
   * order.
   */
  public static ScreenLockPresenter newInstance(
      ScreenLockContract.View view,
      AppCache cache,
      IApparentService service,
      ScreenLockModel model) {
    return new ScreenLockPresenter(view, cache, service, model);
  }
}
