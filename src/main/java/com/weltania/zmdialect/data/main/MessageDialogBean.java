/*
 * Holds only a data block, with no status or message; each entry of btn carries nothing but its
 * title.
 */
package com.weltania.zmdialect.data.main;

import java.util.List;

/**
 * A notice from the server: title, content and its buttons' labels (confirm first, then "don't show again")
 */
public class MessageDialogBean {
    public DataBean data;

    public static class DataBean {
        public String title;
        public String content;
        public List<BtnBean> btn;

        public static class BtnBean {
            public String title;
        }
    }
}
