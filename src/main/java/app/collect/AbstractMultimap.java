package app.collect;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * Map view of a multimap: each key of submap with the whole collection of its values. core is the
 * multimap whose size the view keeps up to date when entries are removed.
 */
public class AbstractMultimap extends AbstractMap {
    public final transient Map submap;
    /**
     * Kept so that removals through the view can lower the multimap's total.
     */
    public final transient MultimapCore core;

    public AbstractMultimap(MultimapCore core, Map submap) {
        this.core = core;
        this.submap = submap;
    }

    @Override
    public Set entrySet() {
        // Each call builds a new entry view over this map; views are not cached between calls.
        return new AsMapEntrySet(this);
    }
}
