/*
 * A comment row of the expandable list: it keeps its replies as Level1Item children and an
 * expanded flag, and reports TYPE_LEVEL_0 so the adapter picks its layout.
 */
package com.weltania.zmdialect.data.video;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.weltania.zmdialect.main.video.adapter.ExpandableItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表的第一层（评论），展开后显示其下的回复
 */
public class Level0Item implements MultiItemEntity {
    public final String title;
    public final String subTitle;
    /**
     * The list starts empty and getSubItems returns it directly, so adding to the returned list
     * changes this item's children.
     */
    private final List<Level1Item> subItems = new ArrayList<>();
    private boolean expanded;

    public Level0Item(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    public void addSubItem(Level1Item item) {
        subItems.add(item);
    }

    public List<Level1Item> getSubItems() {
        return subItems;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_LEVEL_0;
    }
}
