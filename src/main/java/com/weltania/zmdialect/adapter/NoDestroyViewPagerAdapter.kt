/*
 * Serves pages from a list that setFragments replaces whole, refreshing the pager each time.
 */
package com.weltania.zmdialect.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

/**
 * Pager adapter over a fixed list of fragments that keeps every page once it is made: a page that
 * scrolls out of reach is not detached, so its view and state stay as they were.
 */
class NoDestroyViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private var fragments: List<Fragment> = emptyList()

    fun setFragments(fragments: List<Fragment>) {
        this.fragments = fragments
        // notifyDataSetChanged makes the pager read the new count. FragmentPagerAdapter still
        // reuses a fragment it has already added for a position.
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * Leaving out the super call skips the detach FragmentPagerAdapter would do, so each fragment
     * stays attached for the life of the pager.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }
}
