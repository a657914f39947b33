/*
 * Backs the refund screen: it reloads an order and submits a refund application. Each method
 * fetches the shared Retrofit, builds an Api proxy, sets the current session and enqueues the
 * call, returning at once. Outcomes reach the single registered IOrderRefundCallback when the
 * response arrives, and they are dropped if no callback is registered at that moment. The two
 * methods share only that callback and do not depend on each other's results.
 */
package com.jalmelio.user.app.presenter.impl;

import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.request.OrderQueryRequest;
import com.jalmelio.user.app.model.request.OrderRefundApplyRequest;
import com.jalmelio.user.app.presenter.IOrderRefundPresenter;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.view.IOrderRefundCallback;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderRefundPresenterImpl implements IOrderRefundPresenter {

    private static final String TAG = "OrderRefundPresenterImpl";

    private IOrderRefundCallback mCallback;

    public OrderRefundPresenterImpl() {
        // Starts with no view, so results of requests made before registerViewCallback are
        // discarded.
        mCallback = null;
    }

    @Override
    public void registerViewCallback(IOrderRefundCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unregisterViewCallback(IOrderRefundCallback callback) {
        // Clears the callback regardless of the argument. Calls still in flight then end silently.
        mCallback = null;
    }

    @Override
    public void getOrder(String orderId) {
        // 1. 初始化retrofit
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        // 2. 初始化网络请求接口类
        Api api = retrofit.create(Api.class);
        // 3. 封装订单查询请求参数
        OrderQueryRequest request = new OrderQueryRequest();
        request.setSessionId(BaseApplication.getSession());
        request.setOrderId(orderId);
        // 4. 执行订单查询请求
        Call<BaseResponse<Order>> task = api.getOrder(request);
        task.enqueue(new Callback<BaseResponse<Order>>() {
            @Override
            public void onResponse(Call<BaseResponse<Order>> call, Response<BaseResponse<Order>> response) {
                // The early exit when unregistered skips even the log line.
                if (mCallback == null) return;
                // Any status other than 200 goes straight to onError without reading the body.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // 获取请求结果
                    BaseResponse<Order> baseResponse = response.body();
                    LogUtils.d(TAG, "请求完成：" + baseResponse.isSuccess());
                    // A server refusal of the order query gets onError, the same as a transport
                    // failure, with no message.
                    if (baseResponse.isSuccess()) {
                        // 返回成功
                        Order order = baseResponse.getResult();
                        // 更新界面
                        mCallback.onOrderLoad(order);
                    } else {
                        // 返回失败
                        mCallback.onError();
                    }
                } else {
                    // 请求失败
                    LogUtils.i(TAG, "请求失败...");
                    mCallback.onError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Order>> call, Throwable t) {
                LogUtils.e(TAG, "请求错误..." + t);
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * The caller's request object is changed in place: its session id is overwritten before
     * sending, so a reused request carries this session.
     */
    @Override
    public void orderRefundApply(OrderRefundApplyRequest request) {
        // 1. 初始化retrofit
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        // 2. 初始化网络请求接口类
        Api api = retrofit.create(Api.class);
        // 3. 设置申请退款请求参数
        request.setSessionId(BaseApplication.getSession());
        // 4. 发起网络请求
        Call<BaseResponse> task = api.orderRefund(request);
        // The reply has no typed result; only isSuccess and getErrorMsg are read from it.
        task.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (mCallback == null) return;
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // 获取请求结果
                    BaseResponse baseResponse = response.body();
                    LogUtils.d(TAG, "请求完成：" + baseResponse.isSuccess());
                    // A refusal passes the server's message to onRefundApplyFail, separate from
                    // the generic onError used for transport problems.
                    if (baseResponse.isSuccess()) {
                        // 返回成功
                        mCallback.onRefundApplySuccess();
                    } else {
                        // 返回失败
                        mCallback.onRefundApplyFail(baseResponse.getErrorMsg());
                    }
                } else {
                    // 请求失败
                    LogUtils.i(TAG, "请求失败...");
                    mCallback.onError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The throwable is only logged; the view cannot tell a network error from a
                // non-200 status.
                LogUtils.e(TAG, "请求错误..." + t);
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

}
