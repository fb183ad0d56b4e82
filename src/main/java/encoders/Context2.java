package encoders;

/**
 * Context an object Handler writes its fields into (the name the ML Kit client encoders cast to).
 */
public interface Context2 {
}
