/*
 * Wraps ScreenRecordModule.provideStudentId as a Factory<String>, so a component can supply the
 * student id through get(). Each call reads the module's field again.
 */
package zenvatix.me.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScreenRecordModule_ProvideStudentIdFactory implements Factory<String> {
  private final ScreenRecordModule module;

  public ScreenRecordModule_ProvideStudentIdFactory(ScreenRecordModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideStudentId(module);
  }

  public static ScreenRecordModule_ProvideStudentIdFactory create(ScreenRecordModule module) {
    return new ScreenRecordModule_ProvideStudentIdFactory(module);
  }

  public static String provideStudentId(ScreenRecordModule module) {
    // A student id left null when the module was constructed throws a NullPointerException here,
    // at injection time rather than at construction.
    return Preconditions.checkNotNull(module.provideStudentId(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
