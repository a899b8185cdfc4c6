/*
 * Supplies the ParentModel by reading whichever parent the AppCache currently holds.
 */
package zenvatix.me.di;

import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.ParentModel;

import dagger.Provides;

@dagger.Module
public class DataModelModule {

    @Provides
    public ParentModel provideParentModel(AppCache cache) {
        return cache.getParent();
    }
}
