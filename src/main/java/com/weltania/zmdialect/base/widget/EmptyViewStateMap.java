/*
 * Maps each EmptyView.State ordinal to a fixed int so code can switch on the int: NO_ERROR gives
 * 1, EMPTY 2 and ERROR 3.
 */
package com.weltania.zmdialect.base.widget;

public final class EmptyViewStateMap {
    /**
     * Any state not set below keeps 0.
     */
    public static final int[] $SwitchMap$com$lixg$zmdialect$base$widget$EmptyView$State = new int[EmptyView.State.values().length];

    static {
        $SwitchMap$com$lixg$zmdialect$base$widget$EmptyView$State[EmptyView.State.NO_ERROR.ordinal()] = 1;
        $SwitchMap$com$lixg$zmdialect$base$widget$EmptyView$State[EmptyView.State.EMPTY.ordinal()] = 2;
        $SwitchMap$com$lixg$zmdialect$base$widget$EmptyView$State[EmptyView.State.ERROR.ordinal()] = 3;
    }
}
