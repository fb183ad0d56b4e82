/*
 * Implements RandomSource.getRandom by returning the calling thread's ThreadLocalRandom, so each
 * thread draws from its own generator; an instance belongs to the thread that asked.
 */
package randomsource;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import random.RandomSource;

public final class ProviderImpl extends RandomSource {

    @Override
    @NotNull
    public Random getRandom() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(random, "ThreadLocalRandom.current()");
        return random;
    }
}
