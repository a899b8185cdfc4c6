/*
 * Sets the four injected fields of an AppFilterPresenter (its view, service, parent model and
 * cache) from providers held by this injector. The constructor and create only store the
 * providers, and nothing is fetched until injectMembers runs. injectMembers calls each provider's
 * get in the order view, service, parent, cache and hands each result to the matching static
 * inject method. Each static method writes one field, so it can also be called directly on a
 * presenter that is already built.
 */
package zenvatix.me.mvp_presenter;

import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.mvp_contract.AppFilterContract;
import zenvatix.me.service.IApparentService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppFilterPresenter_MembersInjector implements MembersInjector<AppFilterPresenter> {
  private final Provider<AppFilterContract.View> viewProvider;

  private final Provider<IApparentService> serviceProvider;

  private final Provider<ParentModel> parentProvider;

  private final Provider<AppCache> cacheProvider;

  public AppFilterPresenter_MembersInjector(
      Provider<AppFilterContract.View> viewProvider,
      Provider<IApparentService> serviceProvider,
      Provider<ParentModel> parentProvider,
      Provider<AppCache> cacheProvider) {
    this.viewProvider = viewProvider;
    this.serviceProvider = serviceProvider;
    this.parentProvider = parentProvider;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<AppFilterPresenter> create(
      Provider<AppFilterContract.View> viewProvider,
      Provider<IApparentService> serviceProvider,
      Provider<ParentModel> parentProvider,
      Provider<AppCache> cacheProvider) {
    return new AppFilterPresenter_MembersInjector(
        viewProvider, serviceProvider, parentProvider, cacheProvider);
  }

  @Override
  public void injectMembers(AppFilterPresenter instance) {
    // Values are fetched at injection time, not at construction, so a presenter injected twice
    // gets whatever the providers return at that moment.
    injectView(instance, viewProvider.get());
    injectService(instance, serviceProvider.get());
    injectParent(instance, parentProvider.get());
    injectCache(instance, cacheProvider.get());
  }

  public static void injectView(
      AppFilterPresenter instance, AppFilterContract.View view) {
    instance.view = view;
  }

  public static void injectService(
      AppFilterPresenter instance, IApparentService service) {
    instance.service = service;
  }

  public static void injectParent(AppFilterPresenter instance, ParentModel parent) {
    instance.parent = parent;
  }

  public static void injectCache(AppFilterPresenter instance, AppCache cache) {
    instance.cache = cache;
  }
}
