/*
 * Gives the injection graph an AppCache built on the Context passed to the constructor, and a new
 * Gson; each provideAppCache call makes a fresh AppCache.
 */
package zenvatix.me.di;

import android.content.Context;

import zenvatix.me.common.AppCache;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    private Context mContext;

    public AppModule(Context context) {
        this.mContext = context;
    }

    @Provides
    AppCache provideAppCache() {
        return new AppCache(mContext);
    }

    @Provides
    static Gson provideGson() {
        return new Gson();
    }
}
