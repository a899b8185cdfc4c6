/*
 * Dagger factory for HomeModel. Both get and the static provideHomeModel ask ModelsModule for the
 * model and reject a null result with NullPointerException.
 */
package zenvatix.me.di;

import zenvatix.me.mvp_model.HomeModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModelsModule_ProvideHomeModelFactory implements Factory<HomeModel> {
  private final ModelsModule module;

  public ModelsModule_ProvideHomeModelFactory(ModelsModule module) {
    this.module = module;
  }

  @Override
  public HomeModel get() {
    return provideHomeModel(module);
  }

  public static ModelsModule_ProvideHomeModelFactory create(ModelsModule module) {
    return new ModelsModule_ProvideHomeModelFactory(module);
  }

  /**
   * Components call this static form directly, so they never need to build a factory instance.
   */
  public static HomeModel provideHomeModel(ModelsModule instance) {
    return Preconditions.checkNotNull(instance.provideHomeModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
