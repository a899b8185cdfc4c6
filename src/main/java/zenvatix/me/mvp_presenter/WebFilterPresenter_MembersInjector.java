/*
 * Fills the four injected fields of an already built WebFilterPresenter: view, service, parent
 * record and filter model. injectMembers reads each provider once and hands the value to a static
 * setter; the same setters are called by WebFilterPresenter_Factory after it runs the constructor.
 * The setters write the package-visible fields directly, so they rely on sharing the presenter's
 * package.
 */
package zenvatix.me.mvp_presenter;

import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.mvp_contract.WebFilterContract;
import zenvatix.me.mvp_model.WebFilterModel;
import zenvatix.me.service.IApparentService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebFilterPresenter_MembersInjector implements MembersInjector<WebFilterPresenter> {
  private final Provider<WebFilterContract.View> mViewProvider;

  private final Provider<IApparentService> mServiceProvider;

  private final Provider<ParentModel> mParentProvider;

  private final Provider<WebFilterModel> mFilterModelProvider;

  /**
   * Only stores the providers; no value is fetched until injectMembers runs.
   */
  public WebFilterPresenter_MembersInjector(
      Provider<WebFilterContract.View> mViewProvider,
      Provider<IApparentService> mServiceProvider,
      Provider<ParentModel> mParentProvider,
      Provider<WebFilterModel> mFilterModelProvider) {
    this.mViewProvider = mViewProvider;
    this.mServiceProvider = mServiceProvider;
    this.mParentProvider = mParentProvider;
    this.mFilterModelProvider = mFilterModelProvider;
  }

  public static MembersInjector<WebFilterPresenter> create(
      Provider<WebFilterContract.View> mViewProvider,
      Provider<IApparentService> mServiceProvider,
      Provider<ParentModel> mParentProvider,
      Provider<WebFilterModel> mFilterModelProvider) {
    return new WebFilterPresenter_MembersInjector(
        mViewProvider,
        mServiceProvider,
        mParentProvider,
        mFilterModelProvider);
  }

  @Override
  public void injectMembers(WebFilterPresenter instance) {
    // Calling this again replaces all four fields with fresh provider values, including a new view
    // or filter model if the providers supply new ones.
    injectMView(instance, mViewProvider.get());
    injectMService(instance, mServiceProvider.get());
    injectMParent(instance, mParentProvider.get());
    injectMFilterModel(instance, mFilterModelProvider.get());
  }

  /**
   * No null check is made; whatever value is passed becomes the field.
   */
  public static void injectMView(WebFilterPresenter instance, WebFilterContract.View mView) {
    instance.mView = mView;
  }

  public static void injectMService(WebFilterPresenter instance, IApparentService mService) {
    instance.mService = mService;
  }

  public static void injectMParent(WebFilterPresenter instance, ParentModel mParent) {
    instance.mParent = mParent;
  }

  public static void injectMFilterModel(WebFilterPresenter instance,
      WebFilterModel mFilterModel) {
    instance.mFilterModel = mFilterModel;
  }
}
