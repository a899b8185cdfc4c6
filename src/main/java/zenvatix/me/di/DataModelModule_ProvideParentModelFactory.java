/*
 * Dagger factory for the ParentModel binding. get pulls an AppCache from its provider and asks
 * DataModelModule for the parent, while the static provideParentModel does the same with a cache
 * passed in directly.
 */
package zenvatix.me.di;

import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.ParentModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModelModule_ProvideParentModelFactory implements Factory<ParentModel> {
  private final DataModelModule module;

  private final Provider<AppCache> cacheProvider;

  public DataModelModule_ProvideParentModelFactory(DataModelModule module,
      Provider<AppCache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public ParentModel get() {
    return provideParentModel(module, cacheProvider.get());
  }

  public static DataModelModule_ProvideParentModelFactory create(DataModelModule module,
      Provider<AppCache> cacheProvider) {
    return new DataModelModule_ProvideParentModelFactory(module, cacheProvider);
  }

  public static ParentModel provideParentModel(DataModelModule instance, AppCache cache) {
    // A null parent from the cache throws NullPointerException with this message, so callers never
    // receive null from this method.
    return Preconditions.checkNotNull(instance.provideParentModel(cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
