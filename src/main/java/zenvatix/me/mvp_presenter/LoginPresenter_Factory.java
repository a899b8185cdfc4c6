/*
 * Supplies LoginPresenter instances to Dagger: each get() reads a view, cache and service from the
 * three providers and passes them to the constructor through newInstance, so every call builds a
 * new presenter. The providers are kept as given and only asked for values inside get(), not when
 * the factory is created.
 */
package zenvatix.me.mvp_presenter;

import zenvatix.me.common.AppCache;
import zenvatix.me.mvp_contract.LoginContract;
import zenvatix.me.service.IApparentService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<LoginContract.View> viewProvider;
  private final Provider<AppCache> cacheProvider;
  private final Provider<IApparentService> serviceProvider;

  public LoginPresenter_Factory(Provider<LoginContract.View> viewProvider,
      Provider<AppCache> cacheProvider, Provider<IApparentService> serviceProvider) {
    this.viewProvider = viewProvider;
    this.cacheProvider = cacheProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public LoginPresenter get() {
    return newInstance(viewProvider.get(), cacheProvider.get(), serviceProvider.get());
  }

  public static LoginPresenter_Factory create(Provider<LoginContract.View> viewProvider,
      Provider<AppCache> cacheProvider, Provider<IApparentService> serviceProvider) {
    return new LoginPresenter_Factory(viewProvider, cacheProvider, serviceProvider);
  }

  /**
   * Skips the providers, so a caller that already holds the three dependencies can build a
   * presenter directly.
   */
  public static LoginPresenter newInstance(LoginContract.View view, AppCache cache,
      IApparentService service) {
    return new LoginPresenter(view, cache, service);
  }
}
