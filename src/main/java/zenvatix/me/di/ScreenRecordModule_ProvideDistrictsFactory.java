/*
 * Hands Dagger the district list from ScreenRecordModule. get() goes through the static
 * provideDistricts, which calls the module's method on every call and caches nothing. A null
 * result throws NullPointerException with the given message instead of being injected.
 */
package zenvatix.me.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

public final class ScreenRecordModule_ProvideDistrictsFactory implements Factory<ArrayList<String>> {
  private final ScreenRecordModule module;

  public ScreenRecordModule_ProvideDistrictsFactory(ScreenRecordModule module) {
    this.module = module;
  }

  @Override
  public ArrayList<String> get() {
    return provideDistricts(module);
  }

  public static ScreenRecordModule_ProvideDistrictsFactory create(ScreenRecordModule module) {
    return new ScreenRecordModule_ProvideDistrictsFactory(module);
  }

  public static ArrayList<String> provideDistricts(ScreenRecordModule module) {
    return Preconditions.checkNotNull(module.provideDistricts(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
