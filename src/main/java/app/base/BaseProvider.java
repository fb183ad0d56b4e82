package app.base;

import kotlin.random.Random;

/**
 * Hands out the platform's source of random numbers; subclasses say which one.
 */
public abstract class BaseProvider {

    /**
     * Subclasses choose the Random implementation, and callers get whatever this returns.
     */
    public abstract Random createDelegate();
}
