/*
 * Rotates a list of items through the two children of a ViewSwitcher. setData binds item 0 into
 * the hidden view and shows it, then restarts auto switching. A Timer ticks once a second on its
 * own thread and, every autoDuration ticks, posts a step to the UI thread that advances
 * currentIndex, wraps it to 0, binds the next item and shows it. setFactory must be called before
 * setData, because setData binds through factory.
 */
package com.weltania.zmdialect.base.widget.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SwitcherView extends ViewSwitcher {

    public SwitcherView(Context context) {
        super(context);
    }

    public SwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counted in one-second timer ticks; 0 or below disables switching while the timer keeps
     * ticking.
     */
    private int autoDuration = 3;

    private int elapsedSeconds = 0;

    private Timer timer;

    private TimerTask timerTask;

    private List<?> data;

    private ItemViewFactory factory;

    /**
     * Index of the item currently shown; the auto-switch step and the click listener both read it.
     */
    private int currentIndex;

    {
        data = new ArrayList<>();
    }

    public void setAutoDuration(int autoDuration) {
        this.autoDuration = autoDuration;
    }

    public void setFactory(ItemViewFactory factory) {
        super.setFactory(factory);
        this.factory = factory;
    }

    public ItemViewFactory getFactory() { return factory; }

    private LayoutInflater inflater = LayoutInflater.from(getContext());

    public void setData(List<?> data) {
        currentIndex = 0;
        this.data = data;
        // Precondition: factory is set and the list is non-empty, since index 0 is read without a
        // check.
        factory.bindView(getNextView(), currentIndex, this.data.get(currentIndex));
        showNext();
        // startAutoSwitch does nothing while a timer exists, so the old one is stopped first to
        // let it start again for the new data.
        stopAutoSwitch();
        startAutoSwitch();
    }

    @Override
    public void showNext() {
        // The listener reads currentIndex when clicked, not when bound, so it reports whichever
        // item is on screen.
        getNextView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                factory.onItemClick(v, currentIndex, data.get(currentIndex));
            }
        });
        super.showNext();
    }

    public void startAutoSwitch() {
        // A single item never switches, so no timer is created for lists of size 0 or 1.
        if (data.size() > 1 && timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, which alone counts and resets elapsedSeconds. View
                    // work is posted to the UI thread.
                    elapsedSeconds++;
                    if (autoDuration > 0 && elapsedSeconds >= autoDuration) {
                        elapsedSeconds = 0;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                currentIndex++;
                                // Wraps at the end: with 3 items, index 2 becomes 3 and is reset
                                // to 0.
                                if (currentIndex >= data.size()) currentIndex = 0;
                                factory.bindView(getNextView(), currentIndex, data.get(currentIndex));
                                showNext();
                            }
                        });
                    }
                }
            };
            // First tick after 1000 ms and then every 1000 ms; with the default autoDuration of 3,
            // the first switch comes about 3 seconds after start.
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    public void stopAutoSwitch() {
        if (timer != null) timer.cancel();
        // A cancelled Timer cannot be scheduled again, so the field is cleared to let
        // startAutoSwitch create a new one.
        timer = null;
    }

    /**
     * Supplies both the views and the binding: makeView inflates getLayoutId() against parent
     * without attaching it, ViewSwitcher calls it to create its children, and bindView fills a
     * view for one item. onItemClick is an empty hook to override.
     */
    public static abstract class ItemViewFactory<T> implements ViewFactory {

        private LayoutInflater inflater;

        private ViewGroup parent;

        public ItemViewFactory(LayoutInflater inflater, ViewGroup parent) {
            this.inflater = inflater;
            this.parent = parent;
        }

        @Override
        public View makeView() {
            return inflater.inflate(getLayoutId(), parent, false);
        }

        @LayoutRes
        public abstract int getLayoutId();

        public abstract void bindView(View view, int index, T data);

        public void onItemClick(View view, int index, T data) {
        }
    }


}
