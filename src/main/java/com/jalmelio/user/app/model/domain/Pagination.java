/*
 * One page of a paged list: the current page number, the next page number and that page's items.
 */
package com.jalmelio.user.app.model.domain;

import com.jalmelio.user.app.model.BaseToString;

import java.util.List;

/**
 * 分页结果
 * There are more pages while nextPage is greater than curPage.
 */
public class Pagination<T> extends BaseToString {

    private int curPage;
    /**
     * E.g. curPage 2 with nextPage 3 means there is more to load, and nextPage 2 means this is the
     * last page; both ints default to 0.
     */
    private int nextPage;
    /**
     * May be null or empty.
     */
    private List<T> object;

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public List<T> getObject() {
        return object;
    }

    public void setObject(List<T> object) {
        this.object = object;
    }
}
