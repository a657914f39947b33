/*
 * Runs one TimerTask again and again on a java.util.Timer at a fixed period, starting at once. Its
 * volatile index can be read and written by the task's timer thread and by other threads. stop
 * cancels the timer and clears it.
 */
package com.jalmelio.user.app.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时任务，按固定周期执行，index供任务记录执行到第几项
 * The constructor does not start the timer; start() does.
 */
public class MyTimeTask {

    private final long mPeriod;
    private final TimerTask mTask;
    private Timer mTimer;
    private volatile int mIndex = 0;

    public MyTimeTask(long period, TimerTask task) {
        this.mPeriod = period;
        this.mTask = task;
    }

    public void start() {
        mTimer = new Timer();
        // Timer refuses a task that was already scheduled or cancelled, so each task can be
        // started only once; mPeriod must be positive.
        mTimer.schedule(mTask, 0, mPeriod);
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }
}
