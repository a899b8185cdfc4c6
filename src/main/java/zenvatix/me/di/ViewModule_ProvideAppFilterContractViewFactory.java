/*
 * Wraps ViewModule.provideAppFilterContractView as a Factory, so a component can obtain the
 * app-filter view through get(). The class holds only the module and keeps no result, so each
 * get() calls the module again.
 */
package zenvatix.me.di;

import zenvatix.me.mvp_contract.AppFilterContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModule_ProvideAppFilterContractViewFactory implements Factory<AppFilterContract.View> {
  private final ViewModule module;

  public ViewModule_ProvideAppFilterContractViewFactory(ViewModule module) {
    this.module = module;
  }

  @Override
  public AppFilterContract.View get() {
    return provideAppFilterContractView(module);
  }

  public static ViewModule_ProvideAppFilterContractViewFactory create(ViewModule module) {
    return new ViewModule_ProvideAppFilterContractViewFactory(module);
  }

  public static AppFilterContract.View provideAppFilterContractView(ViewModule module) {
    // Rejects a null view with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideAppFilterContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
