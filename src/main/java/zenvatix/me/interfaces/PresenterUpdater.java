/*
 * Default pause, resume and stop methods set two shared flags that an update loop can poll.
 */
package zenvatix.me.interfaces;

import java.util.concurrent.atomic.AtomicBoolean;

public interface PresenterUpdater {

    /**
     * Interface fields are implicitly static and final, so every implementer shares these two
     * flags; both start false until set.
     */
    AtomicBoolean stopUpdate = new AtomicBoolean();
    AtomicBoolean resumeUpdate = new AtomicBoolean();

    default void pauseUpdate() {
        resumeUpdate.set(false);
    }

    default void resumeUpdate() {
        resumeUpdate.set(true);
    }

    default void stopUpdate() {
        stopUpdate.set(true);
    }
}
