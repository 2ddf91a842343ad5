package app.netstats;

import stats.ResponseStats;

/**
 * Keeps one JSON stats string per host; a newer record replaces the older one.
 */
public interface StatsStore {

    /**
     * @param host     请求的host
     * @param netStats 返回的网络质量统计数据
     */
    void record(String host, ResponseStats netStats);

    /**
     * 将已记录的 host 恢复为默认值
     */
    void reset(String host);

    /**
     * @return 返回JSON格式字符串
     */
    String fetch(String host);

}
