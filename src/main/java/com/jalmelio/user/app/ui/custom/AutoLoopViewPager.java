package com.jalmelio.user.app.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that moves to the next page every few seconds between startLoop and stopLoop.
 */
public class AutoLoopViewPager extends ViewPager {

    private static final long LOOP_DURATION = 3000;

    public AutoLoopViewPager(Context context) {
        super(context);
    }

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Runnable mLoopTask = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + 1);
            postDelayed(this, LOOP_DURATION);
        }
    };

    public void startLoop() {
        // Removed first, so a second start does not run two loops at once.
        removeCallbacks(mLoopTask);
        postDelayed(mLoopTask, LOOP_DURATION);
    }

    public void stopLoop() {
        removeCallbacks(mLoopTask);
    }
}
