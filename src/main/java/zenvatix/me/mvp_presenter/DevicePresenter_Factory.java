/*
 * Builds DevicePresenter instances from three providers for the view, the cache and the service.
 * Each get call fetches one value from each provider and passes them to newInstance, so every call
 * yields a new presenter. newInstance can also be called directly with ready values, without going
 * through the providers.
 */
package zenvatix.me.mvp_presenter;

import zenvatix.me.common.AppCache;
import zenvatix.me.mvp_contract.DeviceContract;
import zenvatix.me.service.IApparentService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DevicePresenter_Factory implements Factory<DevicePresenter> {
  private final Provider<DeviceContract.View> viewProvider;

  private final Provider<AppCache> cacheProvider;

  private final Provider<IApparentService> serviceProvider;

  public DevicePresenter_Factory(
      Provider<DeviceContract.View> viewProvider,
      Provider<AppCache> cacheProvider,
      Provider<IApparentService> serviceProvider) {
    this.viewProvider = viewProvider;
    this.cacheProvider = cacheProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DevicePresenter get() {
    // Arguments follow the DevicePresenter constructor's order: view, then cache, then service.
    return newInstance(viewProvider.get(), cacheProvider.get(), serviceProvider.get());
  }

  public static DevicePresenter_Factory create(
      Provider<DeviceContract.View> viewProvider,
      Provider<AppCache> cacheProvider,
      Provider<IApparentService> serviceProvider) {
    return new DevicePresenter_Factory(viewProvider, cacheProvider, serviceProvider);
  }

  public static DevicePresenter newInstance(
      DeviceContract.View view, AppCache cache, IApparentService service) {
    return new DevicePresenter(view, cache, service);
  }
}
