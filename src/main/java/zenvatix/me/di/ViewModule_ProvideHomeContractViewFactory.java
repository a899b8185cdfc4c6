/*
 * Connects ViewModule's home-view provider to the Factory interface. create and the constructor
 * differ only in style, and both bind one module for the factory's whole life.
 */
package zenvatix.me.di;

import zenvatix.me.mvp_contract.HomeContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModule_ProvideHomeContractViewFactory implements Factory<HomeContract.View> {
  private final ViewModule module;

  public ViewModule_ProvideHomeContractViewFactory(ViewModule module) {
    this.module = module;
  }

  @Override
  public HomeContract.View get() {
    return provideHomeContractView(module);
  }

  public static ViewModule_ProvideHomeContractViewFactory create(ViewModule module) {
    return new ViewModule_ProvideHomeContractViewFactory(module);
  }

  public static HomeContract.View provideHomeContractView(ViewModule module) {
    // Any null returned by the module stops injection here with a NullPointerException.
    return Preconditions.checkNotNull(module.provideHomeContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
