/*
 * A list row the adapter tells apart by TYPE_SHOW_MORE, with one mutable string, showmore.
 */
package com.weltania.zmdialect.data.video;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.weltania.zmdialect.main.video.adapter.ExpandableItemAdapter;

/**
 * 评论后面的“展开/收起”一行
 */
public class ShowMoreBean implements MultiItemEntity {
    public String showmore;

    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_SHOW_MORE;
    }
}
