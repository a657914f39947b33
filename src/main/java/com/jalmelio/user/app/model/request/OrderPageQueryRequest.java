/*
 * Request for one page of orders, giving the page size, the page number and a state filter code.
 */
package com.jalmelio.user.app.model.request;

/**
 * 运单分页查询
 * requestPage starts at 1; queryState is an OrderQueryState code.
 */
public class OrderPageQueryRequest extends UserRequest {

    /**
     * Both ints stay 0 when their setters are never called, and an unset requestPage sits below
     * the documented first page of 1, so callers set both explicitly.
     */
    private int perPageNum;
    private int requestPage;
    private String queryState;

    public int getPerPageNum() {
        return perPageNum;
    }

    public void setPerPageNum(int perPageNum) {
        this.perPageNum = perPageNum;
    }

    public int getRequestPage() {
        return requestPage;
    }

    public void setRequestPage(int requestPage) {
        this.requestPage = requestPage;
    }

    public String getQueryState() {
        return queryState;
    }

    public void setQueryState(String queryState) {
        this.queryState = queryState;
    }
}
