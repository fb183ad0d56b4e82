package app.collect;

/**
 * Answer of a RemoteLogger request; its fields were not kept.
 */
public final class RemoteResult {
}
