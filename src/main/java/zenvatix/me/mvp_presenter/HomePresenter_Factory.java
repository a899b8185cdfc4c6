/*
 * Dagger factory that builds HomePresenter from four providers. get pulls a fresh value from each
 * provider on every call and passes them, in constructor order, through newInstance. create is the
 * static way to build the factory, and newInstance can also construct a presenter directly from
 * ready values.
 */
package zenvatix.me.mvp_presenter;

import zenvatix.me.common.AppCache;
import zenvatix.me.mvp_contract.HomeContract;
import zenvatix.me.mvp_model.HomeModel;
import zenvatix.me.service.IApparentService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final Provider<HomeContract.View> viewProvider;

  private final Provider<AppCache> cacheProvider;

  private final Provider<IApparentService> serviceProvider;

  private final Provider<HomeModel> homeModelProvider;

  public HomePresenter_Factory(
      Provider<HomeContract.View> viewProvider,
      Provider<AppCache> cacheProvider,
      Provider<IApparentService> serviceProvider,
      Provider<HomeModel> homeModelProvider) {
    this.viewProvider = viewProvider;
    this.cacheProvider = cacheProvider;
    this.serviceProvider = serviceProvider;
    this.homeModelProvider = homeModelProvider;
  }

  @Override
  public HomePresenter get() {
    return newInstance(
        viewProvider.get(), cacheProvider.get(), serviceProvider.get(), homeModelProvider.get());
  }

  public static HomePresenter_Factory create(
      Provider<HomeContract.View> viewProvider,
      Provider<AppCache> cacheProvider,
      Provider<IApparentService> serviceProvider,
      Provider<HomeModel> homeModelProvider) {
    return new HomePresenter_Factory(viewProvider, cacheProvider, serviceProvider, homeModelProvider);
  }

  public static HomePresenter newInstance(
      HomeContract.View view,
      AppCache cache,
      IApparentService service,
      HomeModel homeModel) {
    return new HomePresenter(view, cache, service, homeModel);
  }
}
