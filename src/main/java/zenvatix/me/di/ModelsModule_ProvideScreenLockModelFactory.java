/*
 * Dagger factory for ScreenLockModel. Both get and the static provideScreenLockModel delegate to
 * ModelsModule, which builds a new model on each call, and a null result throws
 * NullPointerException.
 */
package zenvatix.me.di;

import zenvatix.me.mvp_model.ScreenLockModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModelsModule_ProvideScreenLockModelFactory implements Factory<ScreenLockModel> {
  private final ModelsModule module;

  public ModelsModule_ProvideScreenLockModelFactory(ModelsModule module) {
    this.module = module;
  }

  @Override
  public ScreenLockModel get() {
    return provideScreenLockModel(module);
  }

  public static ModelsModule_ProvideScreenLockModelFactory create(ModelsModule module) {
    return new ModelsModule_ProvideScreenLockModelFactory(module);
  }

  /**
   * The static form is the one component accessors use, so no factory object is created per
   * request.
   */
  public static ScreenLockModel provideScreenLockModel(ModelsModule instance) {
    return Preconditions.checkNotNull(instance.provideScreenLockModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
