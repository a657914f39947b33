/*
 * Serves the payment result screen with two requests: confirming the box lock for an order and
 * reloading that order. Both methods build an Api proxy from the shared Retrofit, attach the
 * current session from BaseApplication and enqueue the call, so they return at once. Results go
 * asynchronously to the single registered IOrderPayResultCallback, and they are dropped if none is
 * registered when the response arrives.
 */
package com.jalmelio.user.app.presenter.impl;

import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.request.ConfirmLockRequest;
import com.jalmelio.user.app.model.request.OrderQueryRequest;
import com.jalmelio.user.app.presenter.IOrderPayResultPresenter;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.view.IOrderPayResultCallback;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderPayResultPresenterImpl implements IOrderPayResultPresenter {

    private static final String TAG = "OrderPayResultPresenterImpl";

    /**
     * The only shared state. It is set by registerViewCallback and cleared by
     * unregisterViewCallback, whatever argument that receives.
     */
    private IOrderPayResultCallback mCallback;

    @Override
    public void submitConfirmLock(String orderId) {
        // 1. 初始化retrofit
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        // 2. 初始化网络请求接口类
        Api api = retrofit.create(Api.class);
        // 3. 封装确认锁箱请求参数
        ConfirmLockRequest request = new ConfirmLockRequest();
        request.setSessionId(BaseApplication.getSession());
        request.setOrderId(orderId);
        // 4. 发起网络请求
        Call<BaseResponse> task = api.orderConfirmLock(request);
        task.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Checked when the response arrives, not when the request was sent, so
                // unregistering while the call is in flight silences it, including its log line.
                if (mCallback == null) return;
                // Only status 200 goes on to read the body; a 204 and a 500 alike end in onError.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // 获取请求结果
                    BaseResponse baseResponse = response.body();
                    LogUtils.d(TAG, "请求完成：" + baseResponse.isSuccess());
                    // A server refusal here has its own onConfirmLockFail, kept apart from
                    // transport errors. No error message is passed in either case.
                    if (baseResponse.isSuccess()) {
                        // 返回成功
                        mCallback.onConfirmLockSuccess();
                    } else {
                        // 返回失败
                        mCallback.onConfirmLockFail();
                    }
                } else {
                    // 请求失败
                    LogUtils.i(TAG, "请求失败...");
                    mCallback.onError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Network and response-processing failures land here. The throwable is only
                // logged, and the view sees the same onError as for a non-200 status.
                LogUtils.e(TAG, "请求错误..." + t);
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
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
                if (mCallback == null) return;
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // 获取请求结果
                    BaseResponse<Order> baseResponse = response.body();
                    LogUtils.d(TAG, "请求完成：" + baseResponse.isSuccess());
                    // When loading the order, a server refusal is not told apart from a transport
                    // failure: both call onError without a message.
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

    @Override
    public void registerViewCallback(IOrderPayResultCallback callback) {
        // Replaces any earlier callback, so one view is served at a time.
        mCallback = callback;
    }

    @Override
    public void unregisterViewCallback(IOrderPayResultCallback callback) {
        mCallback = null;
    }

}
