/*
 * Builds AppFilterPresenter instances for dependency injection. The constructor stores four
 * providers, and each get call creates a new presenter and then fills its view, service, parent
 * and cache fields from them. Because fields are set only after construction, the presenter's
 * constructor cannot use any injected field.
 */
package zenvatix.me.mvp_presenter;

import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.mvp_contract.AppFilterContract;
import zenvatix.me.service.IApparentService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppFilterPresenter_Factory implements Factory<AppFilterPresenter> {
  private final Provider<AppFilterContract.View> viewProvider;

  private final Provider<IApparentService> serviceProvider;

  private final Provider<ParentModel> parentProvider;

  private final Provider<AppCache> cacheProvider;

  public AppFilterPresenter_Factory(Provider<AppFilterContract.View> viewProvider,
      Provider<IApparentService> serviceProvider, Provider<ParentModel> parentProvider,
      Provider<AppCache> cacheProvider) {
    this.viewProvider = viewProvider;
    this.serviceProvider = serviceProvider;
    this.parentProvider = parentProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public AppFilterPresenter get() {
    // newInstance alone leaves all four injected fields null. Every get pulls fresh values from
    // the providers, so whether presenters share a service or parent depends on how those
    // providers are bound.
    AppFilterPresenter instance = newInstance();
    AppFilterPresenter_MembersInjector.injectView(instance, viewProvider.get());
    AppFilterPresenter_MembersInjector.injectService(instance, serviceProvider.get());
    AppFilterPresenter_MembersInjector.injectParent(instance, parentProvider.get());
    AppFilterPresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    return instance;
  }

  public static AppFilterPresenter_Factory create(Provider<AppFilterContract.View> viewProvider,
      Provider<IApparentService> serviceProvider, Provider<ParentModel> parentProvider,
      Provider<AppCache> cacheProvider) {
    // Static entry point equivalent to calling the constructor with the same four providers.
    return new AppFilterPresenter_Factory(viewProvider, serviceProvider, parentProvider, cacheProvider);
  }

  public static AppFilterPresenter newInstance() {
    return new AppFilterPresenter();
  }
}
