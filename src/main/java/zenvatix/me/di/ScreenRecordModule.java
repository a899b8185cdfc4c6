/*
 * Passes the district list and student id given to its constructor into the graph.
 * provideDistricts returns the caller's own list, not a copy.
 */
package zenvatix.me.di;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;

@Module
public class ScreenRecordModule {
    ArrayList<String> mDistricts;
    String mStudentId;

    public ScreenRecordModule(ArrayList<String> districts, String studentId) {
        mDistricts = districts;
        mStudentId = studentId;
    }

    @Provides
    ArrayList<String> provideDistricts() {
        return mDistricts;
    }

    /**
     * Bound to plain String with no qualifier, so any unqualified String the component injects
     * receives this id.
     */
    @Provides
    String provideStudentId() {
        return mStudentId;
    }
}
