/*
 * Looks up an order by id for the search screen and reports whether it exists. searchOrder puts
 * the id into the request path and enqueues the call. The single registered callback is then told
 * of a found order, a missing order, a server refusal or a transport error. Unlike the other order
 * presenters, it sends no session id.
 */
package com.jalmelio.user.app.presenter.impl;

import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.presenter.IOrderSearchPresenter;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.view.IOrderSearchCallback;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderSearchPresenterImpl implements IOrderSearchPresenter {

    private static final String TAG = "OrderSearchPresenterImpl";

    /**
     * Set by registerViewCallback and cleared by unregisterViewCallback whatever argument that
     * gets. Results that arrive while it is null are dropped.
     */
    private IOrderSearchCallback mCallback;


    @Override
    public void searchOrder(String orderId) {
        // 1. 初始化retrofit
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        // 2. 初始化网络请求接口类
        Api api = retrofit.create(Api.class);
        // 3. 封装订单查询请求参数
        String requestUrl = "/order/querySimple/" + orderId;
        // The id is concatenated into the path, so orderId "A12" gives "/order/querySimple/A12".
        // No body or session is sent with it.
        Call<BaseResponse<Order>> task = api.getOrderSimple(requestUrl);
        task.enqueue(new Callback<BaseResponse<Order>>() {
            @Override
            public void onResponse(Call<BaseResponse<Order>> call, Response<BaseResponse<Order>> response) {
                if (mCallback == null) return;
                // A non-200 status skips the body and ends in onError.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // 获取请求结果
                    BaseResponse<Order> baseResponse = response.body();
                    LogUtils.d(TAG, "请求完成：" + baseResponse.isSuccess());
                    // A refusal goes to onSearchFail with the server's message, kept apart from
                    // the missing-order case.
                    if (baseResponse.isSuccess()) {
                        // 返回成功
                        Order order = baseResponse.getResult();
                        // A successful reply with a null result is reported as onOrderNotExist
                        // rather than as an error.
                        if (order == null) {
                            // 订单不存在
                            mCallback.onOrderNotExist();
                        } else {
                            // 订单存在
                            mCallback.onOrderLoad(order);
                        }
                    } else {
                        // 返回失败
                        mCallback.onSearchFail(baseResponse.getErrorMsg());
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
    public void registerViewCallback(IOrderSearchCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unregisterViewCallback(IOrderSearchCallback callback) {
        mCallback = null;
    }

}
