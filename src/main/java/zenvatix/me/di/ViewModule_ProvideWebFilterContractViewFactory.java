/*
 * Makes the web-filter screen's view available as a Factory<WebFilterContract.View>. Each instance
 * is tied to the one ViewModule passed to its constructor or to create.
 */
package zenvatix.me.di;

import zenvatix.me.mvp_contract.WebFilterContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModule_ProvideWebFilterContractViewFactory implements Factory<WebFilterContract.View> {
  private final ViewModule module;

  public ViewModule_ProvideWebFilterContractViewFactory(ViewModule module) {
    this.module = module;
  }

  @Override
  public WebFilterContract.View get() {
    return provideWebFilterContractView(module);
  }

  public static ViewModule_ProvideWebFilterContractViewFactory create(ViewModule module) {
    return new ViewModule_ProvideWebFilterContractViewFactory(module);
  }

  public static WebFilterContract.View provideWebFilterContractView(ViewModule module) {
    // Fails fast with a NullPointerException when the module yields null, rather than handing null
    // to a presenter.
    return Preconditions.checkNotNull(module.provideWebFilterContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
