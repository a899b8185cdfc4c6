/*
 * Provides the lock-schedule screen's view as a Factory, forwarding get() through the static
 * helper to the module's provider. Nothing is stored besides the module, so every call reaches the
 * module again.
 */
package zenvatix.me.di;

import zenvatix.me.mvp_contract.ScreenLockScheduleContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModule_ProvideScreenLockScheduleContractViewFactory implements Factory<ScreenLockScheduleContract.View> {
  private final ViewModule module;

  public ViewModule_ProvideScreenLockScheduleContractViewFactory(ViewModule module) {
    this.module = module;
  }

  @Override
  public ScreenLockScheduleContract.View get() {
    return provideScreenLockScheduleContractView(module);
  }

  public static ViewModule_ProvideScreenLockScheduleContractViewFactory create(ViewModule module) {
    return new ViewModule_ProvideScreenLockScheduleContractViewFactory(module);
  }

  public static ScreenLockScheduleContract.View provideScreenLockScheduleContractView(
      ViewModule module) {
    // Null is refused with a NullPointerException. A view lacking this interface has already
    // thrown ClassCastException inside the module.
    return Preconditions.checkNotNull(module.provideScreenLockScheduleContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
