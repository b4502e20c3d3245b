package playservices;

import holder.ValueHolder;

/**
 * Keeps the one service manager holder of the process.
 */
public final class ManagerFactory {
    public static ValueHolder instanceHolder;

    private ManagerFactory() {
    }
}
