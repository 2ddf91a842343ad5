/*
 * Carries a target tab index and a flag asking for HomeTownFragment to be shown. Both are set at
 * construction and read through getters, and the setters allow later changes.
 */
package com.weltania.zmdialect.data.personal.rxbus;

public class SwitchMainTabBean {

    /**
     * Constants 0, 1, 2 and 99. Nothing here checks targetTabIndex against them.
     */
    public static final int MAIN_TAB_INDEX_0 = 0;
    public static final int MAIN_TAB_INDEX_1 = 1;
    public static final int MAIN_TAB_INDEX_2 = 2;

    public static final int MAIN_TAB_INDEX_99 = 99;

    /**
     * Leaves the flag at false.
     */
    public SwitchMainTabBean(int targetTabIndex) {
        this.targetTabIndex = targetTabIndex;
    }

    /**
     * The false initializer runs before this body, so the flag passed in takes effect.
     */
    public SwitchMainTabBean(int targetTabIndex, boolean shouldShowHomeTownFragment) {
        this.targetTabIndex = targetTabIndex;
        this.shouldShowHomeTownFragment = shouldShowHomeTownFragment;
    }

    private int targetTabIndex;

    /**
     * try to show HomeTownFragment in HomeFragment
     */
    private boolean shouldShowHomeTownFragment = false;

    public int getTargetTabIndex() {
        return targetTabIndex;
    }

    public void setTargetTabIndex(int targetTabIndex) {
        this.targetTabIndex = targetTabIndex;
    }

    public boolean isShouldShowHomeTownFragment() {
        return shouldShowHomeTownFragment;
    }

    public void setShouldShowHomeTownFragment(boolean shouldShowHomeTownFragment) {
        this.shouldShowHomeTownFragment = shouldShowHomeTownFragment;
    }
}
