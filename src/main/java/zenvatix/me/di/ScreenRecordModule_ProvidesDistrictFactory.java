package zenvatix.me.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

public final class ScreenRecordModule_ProvidesDistrictFactory implements Factory<ArrayList<String>> {
  private final ScreenRecordModule module;

  public ScreenRecordModule_ProvidesDistrictFactory(ScreenRecordModule module) {
    this.module = module;
  }

  @Override
  public ArrayList<String> get() {
    return providesDistrict(module);
  }

  public static ScreenRecordModule_ProvidesDistrictFactory create(ScreenRecordModule module) {
    return new ScreenRecordModule_ProvidesDistrictFactory(module);
  }

  /**
   * Hands back the same list object the module holds, so later changes to it are seen by every
   * consumer. A null list throws NullPointerException here.
   */
  public static ArrayList<String> providesDistrict(ScreenRecordModule module) {
    return Preconditions.checkNotNull(module.providesDistrict(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
