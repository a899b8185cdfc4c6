/*
 * Dagger factory for WebFilterModel. Both get and the static provideWebFilterModel delegate to
 * ModelsModule, and a null result from the module throws NullPointerException.
 */
package zenvatix.me.di;

import zenvatix.me.mvp_model.WebFilterModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModelsModule_ProvideWebFilterModelFactory implements Factory<WebFilterModel> {
  private final ModelsModule module;

  public ModelsModule_ProvideWebFilterModelFactory(ModelsModule module) {
    this.module = module;
  }

  @Override
  public WebFilterModel get() {
    return provideWebFilterModel(module);
  }

  public static ModelsModule_ProvideWebFilterModelFactory create(ModelsModule module) {
    return new ModelsModule_ProvideWebFilterModelFactory(module);
  }

  /**
   * Component injectors call this static form, so each request returns the new WebFilterModel that
   * ModelsModule constructs.
   */
  public static WebFilterModel provideWebFilterModel(ModelsModule instance) {
    return Preconditions.checkNotNull(instance.provideWebFilterModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
