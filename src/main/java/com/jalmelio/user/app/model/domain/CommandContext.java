/*
 * Wraps one Bluetooth command as int values together with whether sending it succeeded and how
 * many attempts have failed.
 */
package com.jalmelio.user.app.model.domain;

import com.jalmelio.user.app.model.BaseToString;

/**
 * 一条蓝牙指令及其发送状态
 * The command may be null. success starts false and failTimes 0.
 */
public class CommandContext extends BaseToString {

    private int[] command;
    private boolean success;
    private int failTimes;

    /**
     * The array is stored and returned as given, with no copy, so changes a caller makes show
     * here.
     */
    public CommandContext(int[] command) {
        this.command = command;
    }

    public int[] getCommand() {
        return command;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getFailTimes() {
        return failTimes;
    }

    public void setFailTimes(int failTimes) {
        // Nothing here limits the count or resets it on success.
        this.failTimes = failTimes;
    }
}
