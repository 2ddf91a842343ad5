/*
 * A reply row: two final strings set once, and getItemType returns TYPE_LEVEL_1 so the adapter
 * gives it the reply layout.
 */
package com.weltania.zmdialect.data.video;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.weltania.zmdialect.main.video.adapter.ExpandableItemAdapter;

/**
 * 评论列表的第二层（回复）
 */
public class Level1Item implements MultiItemEntity {
    public final String title;
    public final String subTitle;

    public Level1Item(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_LEVEL_1;
    }
}
