package com.weltania.zmdialect.record.soundtrack.data;

/**
 * 列表中的一个特效资源（音乐等）：data 为资源本身，local 表示已下载到本地，loading 表示正在下载
 */
public class EffectBody<T> {
    public T data;
    public boolean loading;
    public boolean local;

    public EffectBody(T data, boolean local) {
        this.data = data;
        this.local = local;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
