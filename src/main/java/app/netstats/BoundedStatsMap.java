/*
 * Insertion-ordered string map that drops its eldest entry once a put pushes its size past
 * StatsStoreImpl.MAX_ENTRIES.
 */
package app.netstats;

import java.util.LinkedHashMap;
import java.util.Map;

class BoundedStatsMap extends LinkedHashMap<String, String> {
    final StatsStoreImpl owner;

    BoundedStatsMap(StatsStoreImpl owner) {
        this.owner = owner;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
        // Checked after each insert, so the 101st distinct key evicts the oldest and at most 100
        // entries remain.
        return size() > StatsStoreImpl.MAX_ENTRIES;
    }
}
