/*
 * Dagger factory for AppCache: get takes a Context from the provider and builds a new AppCache on
 * every call, with no caching here; newInstance does the same from a given Context.
 */
package zenvatix.me.common;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppCache_Factory implements Factory<AppCache> {
  private final Provider<Context> contextProvider;

  public AppCache_Factory(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public AppCache get() {  
    return newInstance(contextProvider.get());
  }

  public static AppCache_Factory create(Provider<Context> contextProvider) {  
    return new AppCache_Factory(contextProvider);
  }

  public static AppCache newInstance(Context context) {  
    return new AppCache(context);
  }
}
