package app.naming;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Turns the short names that automatically logged events are stored under into their public names.
 */
public final class EventNameMapper {

    private static final Map<String, String> PUBLIC_NAMES = new HashMap<>();

    static {
        PUBLIC_NAMES.put("_e", "user_engagement");
        PUBLIC_NAMES.put("_s", "session_start");
        PUBLIC_NAMES.put("_vs", "screen_view");
        PUBLIC_NAMES.put("_ae", "app_exception");
        PUBLIC_NAMES.put("_f", "first_open");
        PUBLIC_NAMES.put("_v", "first_visit");
    }

    private EventNameMapper() {
    }

    // null when the name is not a short name.
    public static String map(String name) {
        return PUBLIC_NAMES.get(name);
    }

    public static Set<String> shortNames() {
        return PUBLIC_NAMES.keySet();
    }
}
