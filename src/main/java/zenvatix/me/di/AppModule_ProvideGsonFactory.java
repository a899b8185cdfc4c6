/*
 * Serves Gson through one shared factory instance; get() and provideGson both return what
 * AppModule.provideGson builds, and a null from it throws NullPointerException with the message
 * given.
 */
package zenvatix.me.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideGsonFactory implements Factory<Gson> {
  private static final AppModule_ProvideGsonFactory INSTANCE = new AppModule_ProvideGsonFactory();

  @Override
  public Gson get() {
    return provideGson();
  }

  public static AppModule_ProvideGsonFactory create() {
    return INSTANCE;
  }

  public static Gson provideGson() {
    return Preconditions.checkNotNull(AppModule.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
