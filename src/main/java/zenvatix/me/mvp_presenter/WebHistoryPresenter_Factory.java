/*
 * Dagger factory that builds WebHistoryPresenter instances from four providers. get asks each
 * provider for a value on every call, in view, parent, service, cache order, and passes them to
 * newInstance, so each call yields a new presenter. create is the static entry point that wraps
 * the providers, and newInstance calls the presenter's constructor directly for callers that
 * already hold the four dependencies.
 */
package zenvatix.me.mvp_presenter;

import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.mvp_contract.WebHistoryContract;
import zenvatix.me.service.IApparentService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebHistoryPresenter_Factory implements Factory<WebHistoryPresenter> {
  private final Provider<WebHistoryContract.View> viewProvider;

  private final Provider<ParentModel> parentProvider;

  private final Provider<IApparentService> serviceProvider;

  private final Provider<AppCache> cacheProvider;

  public WebHistoryPresenter_Factory(Provider<WebHistoryContract.View> viewProvider,
      Provider<ParentModel> parentProvider, Provider<IApparentService> serviceProvider,
      Provider<AppCache> cacheProvider) {
    // Providers are stored, not resolved; no dependency is fetched until get runs.
    this.viewProvider = viewProvider;
    this.parentProvider = parentProvider;
    this.serviceProvider = serviceProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public WebHistoryPresenter get() {
    return newInstance(viewProvider.get(), parentProvider.get(), serviceProvider.get(), cacheProvider.get());
  }

  public static WebHistoryPresenter_Factory create(Provider<WebHistoryContract.View> viewProvider,
      Provider<ParentModel> parentProvider, Provider<IApparentService> serviceProvider,
      Provider<AppCache> cacheProvider) {
    return new WebHistoryPresenter_Factory(viewProvider, parentProvider, serviceProvider, cacheProvider);
  }

  public static WebHistoryPresenter newInstance(WebHistoryContract.View view, ParentModel parent,
      IApparentService service, AppCache cache) {
    return new WebHistoryPresenter(view, parent, service, cache);
  }
}
