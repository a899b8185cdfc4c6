/*
 * Dagger factory that asks AppModule for its AppCache on each request and rejects a null result
 * with NullPointerException. The static provideAppCache lets components reach the module without
 * creating a factory object.
 */
package zenvatix.me.di;

import zenvatix.me.common.AppCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppCacheFactory implements Factory<AppCache> {
  private final AppModule module;

  public AppModule_ProvideAppCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppCache get() {
    return provideAppCache(module);
  }

  public static AppModule_ProvideAppCacheFactory create(AppModule module) {
    return new AppModule_ProvideAppCacheFactory(module);
  }

  public static AppCache provideAppCache(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideAppCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
