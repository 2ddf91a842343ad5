/*
 * Public-field holder for the update check: versionCode and isForce are strings, and descAppList
 * gives the description as a list of strings.
 */
package com.weltania.zmdialect.data.update;

import java.util.List;

/**
 * The newest app version (calendar host: state 1 = done)
 */
public class AppUpdateBean {
    public int state;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String versionCode;
        public String versionName;
        public String apkUrl;
        public String isForce;
        public List<String> descAppList;
    }
}
