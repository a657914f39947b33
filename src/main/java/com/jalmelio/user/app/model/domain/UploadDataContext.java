/*
 * Reassembles a multi-packet upload. add reads the packet count from position 1 and the index from
 * position 3 of each int-array packet and keeps one packet per index. It sets success once the
 * number of stored packets matches the announced count.
 */
package com.jalmelio.user.app.model.domain;

import com.jalmelio.user.app.model.BaseToString;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class UploadDataContext extends BaseToString {
    private List<int[]> dataList = new ArrayList<>();
    private Set<Integer> indexSet = new TreeSet<>();
    private int totalNum = 0;
    private boolean success = false;

    public void add(int[] data) {
        // A packet shorter than 4 values lacks the count or the index and is dropped.
        if (data.length < 4) {
            return;
        }
        int newTotalNum = data[1];
        int index = data[3];

        if (newTotalNum < index) {
            return;
        }

        if (!indexSet.add(index)) {
            return;
        }

        // Each accepted packet overwrites totalNum, so the latest count wins. With a count of 3
        // and indices 1, 2 and 3, the third add brings the size to 3 and sets success. A repeated
        // index 2 is rejected by the set above and changes nothing.
        this.totalNum = newTotalNum;
        this.dataList.add(data);

        if (dataList.size() == this.totalNum) {
            this.success = true;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<int[]> getDataList() {
        return dataList;
    }

    public void setDataList(List<int[]> dataList) {
        this.dataList = dataList;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("dataList", intArrayToStr(dataList))
                .append("indexSet", indexSet)
                .append("totalNum", totalNum)
                .append("success", success)
                .toString();
    }
}
