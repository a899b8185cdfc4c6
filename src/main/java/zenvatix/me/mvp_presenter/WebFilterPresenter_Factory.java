/*
 * Builds WebFilterPresenter objects in two steps: newInstance runs the constructor with only the
 * AppCache, then get() writes the view, service, parent record and filter model into the new
 * object through the static methods of WebFilterPresenter_MembersInjector. Because the constructor
 * runs first, those four fields are still null while it executes. Each provider is asked for a
 * value once per get() call.
 */
package zenvatix.me.mvp_presenter;

import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.mvp_contract.WebFilterContract;
import zenvatix.me.mvp_model.WebFilterModel;
import zenvatix.me.service.IApparentService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebFilterPresenter_Factory implements Factory<WebFilterPresenter> {
  /**
   * Only the cache goes to the constructor; the other four providers feed field injection.
   */
  private final Provider<AppCache> cacheProvider;

  private final Provider<WebFilterContract.View> mViewProvider;

  private final Provider<IApparentService> mServiceProvider;

  private final Provider<ParentModel> mParentProvider;

  private final Provider<WebFilterModel> mFilterModelProvider;

  public WebFilterPresenter_Factory(
      Provider<AppCache> cacheProvider,
      Provider<WebFilterContract.View> mViewProvider,
      Provider<IApparentService> mServiceProvider,
      Provider<ParentModel> mParentProvider,
      Provider<WebFilterModel> mFilterModelProvider) {
    this.cacheProvider = cacheProvider;
    this.mViewProvider = mViewProvider;
    this.mServiceProvider = mServiceProvider;
    this.mParentProvider = mParentProvider;
    this.mFilterModelProvider = mFilterModelProvider;
  }

  @Override
  public WebFilterPresenter get() {
    WebFilterPresenter instance = newInstance(cacheProvider.get());
    // These four assignments must finish before any presenter method that uses the view, service,
    // parent or filter model is called.
    WebFilterPresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    WebFilterPresenter_MembersInjector.injectMService(instance, mServiceProvider.get());
    WebFilterPresenter_MembersInjector.injectMParent(instance, mParentProvider.get());
    WebFilterPresenter_MembersInjector.injectMFilterModel(instance, mFilterModelProvider.get());
    return instance;
  }

  public static WebFilterPresenter_Factory create(
      Provider<AppCache> cacheProvider,
      Provider<WebFilterContract.View> mViewProvider,
      Provider<IApparentService> mServiceProvider,
      Provider<ParentModel> mParentProvider,
      Provider<WebFilterModel> mFilterModelProvider) {
    return new WebFilterPresenter_Factory(
        cacheProvider,
        mViewProvider,
        mServiceProvider,
        mParentProvider,
        mFilterModelProvider);
  }

  /**
   * Returns a presenter whose injected fields are unset.
   */
  public static WebFilterPresenter newInstance(AppCache cache) {
    return new WebFilterPresenter(cache);
  }
}
