package app.storage.constants;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds only static members and is abstract, so it cannot be instantiated directly.
 */
public abstract class StorageConstants {
    public static final int INITIAL_VALUE = 0;

    static {
        // Created once when the class loads; the map itself is not kept.
        new ConcurrentHashMap<>();
    }
}
