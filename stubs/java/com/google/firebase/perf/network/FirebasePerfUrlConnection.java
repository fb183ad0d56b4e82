package com.google.firebase.perf.network;

/**
 * Stand-in for Firebase Performance's URL connection wrapper, which the registry doesn't serve:
 * it hands the connection back unwrapped, so requests run as they would without monitoring.
 */
public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
