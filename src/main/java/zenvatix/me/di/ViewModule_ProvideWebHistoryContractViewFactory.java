/*
 * Resolves the web-history view for a component. get() passes the stored module to the static
 * helper, which calls the module's provider each time without caching.
 */
package zenvatix.me.di;

import zenvatix.me.mvp_contract.WebHistoryContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModule_ProvideWebHistoryContractViewFactory implements Factory<WebHistoryContract.View> {
  private final ViewModule module;

  public ViewModule_ProvideWebHistoryContractViewFactory(ViewModule module) {
    this.module = module;
  }

  @Override
  public WebHistoryContract.View get() {
    return provideWebHistoryContractView(module);
  }

  public static ViewModule_ProvideWebHistoryContractViewFactory create(ViewModule module) {
    return new ViewModule_ProvideWebHistoryContractViewFactory(module);
  }

  public static WebHistoryContract.View provideWebHistoryContractView(ViewModule module) {
    // If the module's view is null, the cast succeeds and this check throws a NullPointerException
    // with the shown message.
    return Preconditions.checkNotNull(module.provideWebHistoryContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
