/*
 * Keeps per-host response statistics as small JSON strings in a synchronized, size-bounded map
 * behind a lazily created singleton. record formats oneWayTime and totalSize into JSON and stores
 * it, reset overwrites an existing entry with zeroed JSON, and fetch returns the stored string, or
 * null for an unknown host.
 */
package app.netstats;

import anet.channel.util.StringUtils;

import stats.ResponseStats;

import java.util.Collections;
import java.util.Map;

class StatsStoreImpl implements StatsStore {

    /**
     * The holder class defers creating the instance until getInstance first runs, and class
     * initialization runs that creation once.
     */
    private static class Holder {
        public static StatsStoreImpl INSTANCE = new StatsStoreImpl();
    }

    public static StatsStoreImpl getInstance() {
        return Holder.INSTANCE;
    }

    static final int MAX_ENTRIES = 100;

    private final static String EMPTY_STATS_JSON = "{\"oneWayTime\" : 0, \"totalSize\" : 0}";

    private Map<String, String> map = Collections.synchronizedMap(new BoundedStatsMap(this));

    private StatsStoreImpl() {

    }

    @Override
    public void record(String host, ResponseStats netStats) {

        // Blank hosts are dropped without storing anything.
        if (StringUtils.isBlank(host)) {
            return;
        }

        StringBuilder sb = new StringBuilder(48);
        // For example, oneWayTime 12 and totalSize 340 give {"oneWayTime" : 12, "totalSize" :
        // 340}.
        sb.append("{\"oneWayTime\" : ").append(netStats.oneWayTime).append(", \"totalSize\" : ").append(netStats.totalSize).append("}");

        map.put(host, sb.toString());
    }

    @Override
    public void reset(String host) {
        // Hosts never recorded stay absent, so fetch keeps returning null for them.
        if (map.containsKey(host)) {
            map.put(host, EMPTY_STATS_JSON);
        }
    }

    @Override
    public String fetch(String host) {
        return map.get(host);
    }

}
