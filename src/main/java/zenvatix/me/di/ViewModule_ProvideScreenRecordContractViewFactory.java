/*
 * Gives a component the screen-record view. get() delegates to the static
 * provideScreenRecordContractView, which calls the module and checks the result.
 */
package zenvatix.me.di;

import zenvatix.me.mvp_contract.ScreenRecordContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModule_ProvideScreenRecordContractViewFactory implements Factory<ScreenRecordContract.View> {
  private final ViewModule module;

  public ViewModule_ProvideScreenRecordContractViewFactory(ViewModule module) {
    this.module = module;
  }

  @Override
  public ScreenRecordContract.View get() {
    return provideScreenRecordContractView(module);
  }

  public static ViewModule_ProvideScreenRecordContractViewFactory create(ViewModule module) {
    return new ViewModule_ProvideScreenRecordContractViewFactory(module);
  }

  public static ScreenRecordContract.View provideScreenRecordContractView(ViewModule module) {
    // The module returns its single stored view cast to this interface. A null view is turned into
    // a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideScreenRecordContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
