/*
 * Loads one order by id for the order detail screen. getOrder sends the current session and the
 * order id in a single enqueued request. The answer is routed to the view: the order on success,
 * the server message on a business failure, and onError for a non-200 status or a transport error.
 */
package com.jalmelio.user.app.presenter.impl;

import androidx.annotation.NonNull;

import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.request.OrderQueryRequest;
import com.jalmelio.user.app.presenter.IOrderDetailPresenter;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.view.IOrderDetailCallback;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderDetailPresenterImpl implements IOrderDetailPresenter {

    private IOrderDetailCallback mCallback;

    /**
     * A fixed log tag, used in place of passing this to LogUtils.
     */
    private static final String TAG = "OrderDetailPresenterImpl";

    @Override
    public void getOrder(String orderId) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        OrderQueryRequest request = new OrderQueryRequest();
        request.setSessionId(BaseApplication.getSession());
        request.setOrderId(orderId);
        Call<BaseResponse<Order>> task = api.getOrder(request);
        task.enqueue(new Callback<BaseResponse<Order>>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse<Order>> call, @NonNull Response<BaseResponse<Order>> response) {
                // Returning early means nothing, not even the debug log, runs when no view is
                // registered.
                if (mCallback == null) {
                    return;
                }
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse<Order> res = response.body();
                    LogUtils.d(TAG, "请求完成：" + res.isSuccess());
                    if (res.isSuccess()) {
                        // Success here does not require a non-null result, so onOrderLoad can
                        // receive null.
                        Order order = res.getResult();
                        mCallback.onOrderLoad(order);
                    } else {
                        mCallback.onOrderLoadFail(res.getErrorMsg());
                    }

                } else {
                    LogUtils.i(TAG, "请求失败...");
                    // onError carries no message, so the view cannot tell a bad status apart from
                    // a transport failure.
                    mCallback.onError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse<Order>> call, @NonNull Throwable t) {
                LogUtils.e(TAG, "请求错误..." + t);
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    @Override
    public void registerViewCallback(IOrderDetailCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void unregisterViewCallback(IOrderDetailCallback callback) {
        this.mCallback = null;
    }
}
