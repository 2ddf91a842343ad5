/*
 * Hands the pager the given fragments by index, so page order and count follow the list exactly;
 * the caller creates the fragments, this class does not.
 */
package com.weltania.zmdialect.main.homepage.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * 个人主页的页面适配器：作品/喜欢等页，按列表顺序一页一个 Fragment
 */
class PersonalPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
