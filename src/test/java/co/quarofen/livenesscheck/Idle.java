package co.quarofen.livenesscheck;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the condition holds (background threads and the stand-in answer meanwhile). */
final class Idle {
    private Idle() {
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 15 seconds without failing; the caller's assertions then show what didn't
        // happen.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The 20 ms sleep gives background threads time between looper passes.
            Thread.sleep(20);
        }
        // One last pass runs tasks posted when the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
