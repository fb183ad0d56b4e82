package app.collect;

/**
 * Options sent with a RemoteLogger request; its fields were not kept.
 */
public final class RemoteOptions {
}
