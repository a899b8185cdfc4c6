/*
 * Produces the screen-lock view for a component by calling the bound module on every get(). It
 * returns the same object each time, since the module's view is fixed at construction.
 */
package zenvatix.me.di;

import zenvatix.me.mvp_contract.ScreenLockContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModule_ProvideScreenLockContractViewFactory implements Factory<ScreenLockContract.View> {
  private final ViewModule module;

  public ViewModule_ProvideScreenLockContractViewFactory(ViewModule module) {
    this.module = module;
  }

  @Override
  public ScreenLockContract.View get() {
    return provideScreenLockContractView(module);
  }

  public static ViewModule_ProvideScreenLockContractViewFactory create(ViewModule module) {
    return new ViewModule_ProvideScreenLockContractViewFactory(module);
  }

  public static ScreenLockContract.View provideScreenLockContractView(ViewModule module) {
    // A ClassCastException from the module's cast passes through unchanged. Only a null result is
    // caught here.
    return Preconditions.checkNotNull(module.provideScreenLockContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
