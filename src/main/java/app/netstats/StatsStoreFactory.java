/*
 * Hands out the shared StatsStore singleton held by StatsStoreImpl.
 */
package app.netstats;

public class StatsStoreFactory {
    public static StatsStore getInstance() {
        return StatsStoreImpl.getInstance();
    }
}
