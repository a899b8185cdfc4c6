/*
 * Serves the login screen's view to a component via get(). The static method can also be used
 * alone when only a module, not a factory, is at hand.
 */
package zenvatix.me.di;

import zenvatix.me.mvp_contract.LoginContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModule_ProvideLoginContractViewFactory implements Factory<LoginContract.View> {
  private final ViewModule module;

  public ViewModule_ProvideLoginContractViewFactory(ViewModule module) {
    this.module = module;
  }

  @Override
  public LoginContract.View get() {
    return provideLoginContractView(module);
  }

  public static ViewModule_ProvideLoginContractViewFactory create(ViewModule module) {
    return new ViewModule_ProvideLoginContractViewFactory(module);
  }

  public static LoginContract.View provideLoginContractView(ViewModule module) {
    // A null from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideLoginContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
