package app.action2;

/**
 * Told by a store screen when the user goes on from it (proceed) or leaves it (onClose). A
 * callback that has nothing to do at one of these steps leaves it out.
 */
public interface ScreenCallback {

    default void proceed() {
    }

    default void onClose() {
    }
}
