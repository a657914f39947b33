/*
 * Carries one batched transfer for a box: the list of int-array chunks, a delay value, success and
 * timeout flags, and a list that collects chunks that failed. Both constructors start with an
 * empty error list and both flags false. boxId is set only through its setter.
 */
package com.jalmelio.user.app.model.domain;

import java.util.ArrayList;
import java.util.List;

public class BatchDataContext {
    private String boxId;
    private boolean success;
    private boolean timeout;
    private List<int[]> data;//分批数据
    private List<int[]> errorData;//错误数据
    private long delay;//延时时长

    public BatchDataContext(List<int[]> data, long delay) {
        this.data = data;
        this.delay = delay;
        this.errorData = new ArrayList<>();
        this.success = false;
        this.timeout = false;
    }

    /**
     * delay is not assigned here and stays 0, so use the two-argument constructor when a non-zero
     * delay is needed.
     */
    public BatchDataContext(List<int[]> data) {
        this.data = data;
        this.errorData = new ArrayList<>();
        this.success = false;
        this.timeout = false;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isTimeout() {
        return timeout;
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    public List<int[]> getData() {
        return data;
    }

    public void setData(List<int[]> data) {
        this.data = data;
    }

    public List<int[]> getErrorData() {
        return errorData;
    }

    public void setErrorData(List<int[]> errorData) {
        this.errorData = errorData;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
