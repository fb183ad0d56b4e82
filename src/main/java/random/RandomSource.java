package random;

import kotlin.random.Random;

/**
 * A Random whose bits come from a java.util.Random that subclasses supply.
 */
public abstract class RandomSource extends Random {

    public abstract java.util.Random getRandom();

    // Keeps the upper bitCount bits of one int; no bits asked gives 0.
    @Override
    public int nextBits(int bitCount) {
        // Java reduces a shift of 32 to 0, so with bitCount 0 only the mask -bitCount >> 31 (here
        // 0) makes the result 0.
        return (getRandom().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }
}
