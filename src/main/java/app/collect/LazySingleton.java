/*
 * Creates the LazySingleton on the first getInstance call while holding the class lock, then
 * returns the stored object on later calls.
 */
package app.collect;

public final class LazySingleton {
    public static LazySingleton instance;

    public static synchronized LazySingleton getInstance() {
        LazySingleton lazySingleton;
        synchronized (LazySingleton.class) {
            if (instance == null) {
                instance = new LazySingleton();
            }
            lazySingleton = instance;
        }
        return lazySingleton;
    }
}
