/*
 * Loads paged order lists for views that each track one order state, and runs two order actions:
 * sending an open-box auth code and closing an order. getOrderByState and reload fetch page 1 and
 * loadMore fetches a page the caller chooses. All three go through doLoadOrder, which marks
 * matching views as loading, picks the send or receive endpoint by type and enqueues the query.
 * Paging results go only to callbacks whose getState() equals the requested state, through
 * handleSuccess, handleFail and handleUnLogin. Auth-code and close results go to every registered
 * callback, and every request carries the current session id from BaseApplication.
 */
package com.jalmelio.user.app.presenter.impl;

import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.domain.Pagination;
import com.jalmelio.user.app.model.enums.OrderQueryType;
import com.jalmelio.user.app.model.request.OpenBoxCodeApplyRequest;
import com.jalmelio.user.app.model.request.OrderCloseRequest;
import com.jalmelio.user.app.model.request.OrderPageQueryRequest;
import com.jalmelio.user.app.presenter.IOrderPagerPresenter;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.ToastUtil;
import com.jalmelio.user.app.view.IOrderPagerCallback;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderPagerPresenterImpl implements IOrderPagerPresenter {
    private static final String TAG = "OrderPagerPresenterImpl";
    /**
     * Registered views. Paging outcomes are filtered per view by comparing callback.getState()
     * with the state that was requested, so several views can share this presenter while each
     * receives only its own state's pages.
     */
    private List<IOrderPagerCallback> mCallbacks = new ArrayList<>();

    /**
     * Pages are numbered from 1.
     */
    private static final int DEFAULT_PAGE = 1;
    @Override
    public void registerViewCallback(IOrderPagerCallback callback) {
        // Only duplicates are skipped here. A null entry can still be added, and every dispatch
        // loop skips it.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterViewCallback(IOrderPagerCallback callback) {
        if (callback != null && mCallbacks.contains(callback)) {
            mCallbacks.remove(callback);
        }
    }

    @Override
    public void getOrderByState(String state, String type) {
        //加载第一页数据
        doLoadOrder(state, type, DEFAULT_PAGE);
    }

    @Override
    public void loadMore(String state, String type, int page) {
        doLoadOrder(state, type, page);
    }

    @Override
    public void reload(String state, String type) {
        doLoadOrder(state, type, DEFAULT_PAGE);
    }

    /**
     * 执行订单分页查询
     * @param state 订单状态
     * @param type 订单类型
     * @param requestPage 请求页码
     */
    private void doLoadOrder(final String state, String type, final int requestPage) {
        //根据状态设置状态
        for (IOrderPagerCallback callback : mCallbacks) {
            // StringUtils.equals is null-safe and treats two nulls as equal, so a view whose state
            // is null matches a request for a null state. Matching views get onLoading before the
            // request is even built.
            if (callback != null && StringUtils.equals(callback.getState(), state)) {
                callback.onLoading();
            }
        }

        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);

        OrderPageQueryRequest request = new OrderPageQueryRequest();
        request.setSessionId(BaseApplication.getSession());
        // Page size comes from Constants.PAGE_QUERY_NUM, and requestPage counts from DEFAULT_PAGE,
        // which is 1.
        request.setPerPageNum(Constants.PAGE_QUERY_NUM);
        request.setRequestPage(requestPage);
        request.setQueryState(state);

        Call<BaseResponse<Pagination<Order>>> task = null;
        // The type string must equal the SEND or RECEIVE code. Any other value, including null, is
        // logged and the method returns without sending a request and without any further
        // callback, after matching views were already sent onLoading.
        if (StringUtils.equals(type, OrderQueryType.SEND.getCode())) {
            task = api.getSendOrder(request);
        } else if (StringUtils.equals(type, OrderQueryType.RECEIVE.getCode())) {
            task = api.getReceiveOrder(request);
        } else {
            LogUtils.e(this, "不支持的查询类型");
            return;
        }
        // state and requestPage are final so the anonymous callback can capture them. They decide
        // which views receive the result and whether an empty page counts as no data or as no more
        // data.
        task.enqueue(new Callback<BaseResponse<Pagination<Order>>>() {
            @Override
            public void onResponse(Call<BaseResponse<Pagination<Order>>> call,
                                   Response<BaseResponse<Pagination<Order>>> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse<Pagination<Order>> baseResponse = response.body();
                    if (baseResponse.isSuccess()) {
                        Pagination<Order> orderPagination = baseResponse.getResult();
                        handleSuccess(state, requestPage, orderPagination);
                    } else {
                        // A business failure splits two ways: a not-logged-in reply sends matching
                        // views onUnLogin, and any other error sends them onError.
                        if (baseResponse.isUnLogin()) {
                            handleUnLogin(state);
                        }else {
                            handleFail(state);
                        }

                    }
                } else {
                    LogUtils.i(OrderPagerPresenterImpl.this, "请求失败...");
                    handleFail(state);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Pagination<Order>>> call, Throwable t) {
                LogUtils.e(OrderPagerPresenterImpl.this, "请求错误..."+t);
                handleFail(state);
            }
        });
    }

    @Override
    public void sendAuthCode(Order order) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);

        OpenBoxCodeApplyRequest request = new OpenBoxCodeApplyRequest();
        request.setSessionId(BaseApplication.getSession());
        request.setOrderId(order.getOrderId());
        Call<BaseResponse> task = api.sendOpenBoxAuthCode(request);
        task.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call,
                                   Response<BaseResponse> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse baseResponse = response.body();
                    LogUtils.d(TAG, "请求完成："+baseResponse.isSuccess());
                    if (baseResponse.isSuccess()) {
                        for (IOrderPagerCallback callback : mCallbacks) {
                            if (callback != null) {
                                callback.onAuthCodeSendSuccess();
                            }
                        }
                    } else {
                        for (IOrderPagerCallback callback : mCallbacks) {
                            if (callback != null) {
                                callback.onAuthCodeSendFail(baseResponse.getErrorMsg());
                            }
                        }
                    }
                } else {
                    LogUtils.i(TAG, "请求失败...");
                    for (IOrderPagerCallback callback : mCallbacks) {
                        if (callback != null) {
                            callback.onAuthCodeSendFail(response.message());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                LogUtils.e(TAG, "请求错误..."+t);
                for (IOrderPagerCallback callback : mCallbacks) {
                    if (callback != null) {
                        callback.onAuthCodeSendFail(t.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void closeOrder(Order order) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);

        OrderCloseRequest request = new OrderCloseRequest();
        request.setSessionId(BaseApplication.getSession());
        request.setOrderId(order.getOrderId());
        Call<BaseResponse> task = api.closeOrder(request);
        task.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call,
                                   Response<BaseResponse> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse baseResponse = response.body();
                    LogUtils.d(TAG, "请求完成："+baseResponse.isSuccess());
                    if (baseResponse.isSuccess()) {
                        for (IOrderPagerCallback callback : mCallbacks) {
                            if (callback != null) {
                                callback.onOrderCloseSuccess();
                            }
                        }
                    } else {
                        for (IOrderPagerCallback callback : mCallbacks) {
                            if (callback != null) {
                                callback.onOrderCloseFail(baseResponse.getErrorMsg());
                            }
                        }
                    }
                } else {
                    LogUtils.i(TAG, "请求失败...");
                    for (IOrderPagerCallback callback : mCallbacks) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                LogUtils.e(TAG, "请求错误..."+t);
                for (IOrderPagerCallback callback : mCallbacks) {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });
    }


    /**
     * 未登陆用户查询
     * @param state
     */
    private void handleUnLogin(String state) {
        for (IOrderPagerCallback callback : mCallbacks) {
            if (callback != null && StringUtils.equals(callback.getState(), state)) {
                callback.onUnLogin();
            }
        }
    }
    /**
     * 失败处理分发
     * @param state
     */
    private void handleFail(String state) {
        for (IOrderPagerCallback callback : mCallbacks) {
            if (callback != null && StringUtils.equals(callback.getState(), state)) {
                callback.onError();
            }
        }
    }

    /**
     * 成功分发处理
     * @param state 当前请求的状态
     * @param requestPage 当前请求页 是否第一页
     * @param orderPagination 返回结果
     */
    private void handleSuccess(String state, int requestPage, Pagination<Order> orderPagination) {
        // A page with at least one order goes to onOrderLoad. An empty page 1 calls onEmpty. An
        // empty later page, for example page 3, calls no view method and only shows a toast. The
        // check runs once per matching view, so two views on the same state would show that toast
        // twice.
        for (IOrderPagerCallback callback : mCallbacks) {
            if (callback != null && StringUtils.equals(callback.getState(), state)) {
                if (orderPagination.getObject().size() > 0) {
                    callback.onOrderLoad(orderPagination);
                } else {
                    //如果请求页码等于第一页则空数据加载显示
                    if (requestPage == DEFAULT_PAGE) {
                        callback.onEmpty();
                    } else {
                        ToastUtil.showToast("没有更多数据。。。");
                    }

                }
            }
        }
    }
}
