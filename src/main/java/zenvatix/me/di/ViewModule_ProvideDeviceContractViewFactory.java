/*
 * Lets a component fetch the device screen's view through Factory.get(). That call forwards to the
 * static helper and from there to the module's cast.
 */
package zenvatix.me.di;

import zenvatix.me.mvp_contract.DeviceContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModule_ProvideDeviceContractViewFactory implements Factory<DeviceContract.View> {
  private final ViewModule module;

  public ViewModule_ProvideDeviceContractViewFactory(ViewModule module) {
    this.module = module;
  }

  @Override
  public DeviceContract.View get() {
    return provideDeviceContractView(module);
  }

  public static ViewModule_ProvideDeviceContractViewFactory create(ViewModule module) {
    return new ViewModule_ProvideDeviceContractViewFactory(module);
  }

  public static DeviceContract.View provideDeviceContractView(ViewModule module) {
    // The module's cast leaves a null view null. This check turns that into a NullPointerException
    // instead of injecting null.
    return Preconditions.checkNotNull(module.provideDeviceContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
