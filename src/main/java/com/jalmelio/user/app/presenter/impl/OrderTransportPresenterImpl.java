/*
 * Fetches the transport details of one order from the server and hands them to a single registered
 * view. A view registers with registerViewCallback, then getOrderTransport enqueues the request
 * through Retrofit. The asynchronous reply reaches the view through onOrderTransportLoad or
 * onError. The mCallback field is the only shared state, and clearing it stops any pending reply
 * from reaching a view.
 */
package com.jalmelio.user.app.presenter.impl;

import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.result.OrderTransportResult;
import com.jalmelio.user.app.presenter.IOrderTransportPresenter;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.view.IOrderTransportCallback;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderTransportPresenterImpl implements IOrderTransportPresenter {

    /**
     * The single view that receives results. It is null until a view registers and after one
     * unregisters, and both Retrofit callbacks check it before use.
     */
    private IOrderTransportCallback mCallback;

    public OrderTransportPresenterImpl() {
    }

    @Override
    public void getOrderTransport(String orderId) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        // The order id is appended as a path segment, so orderId "A17" gives
        // "/order/orderTransport/A17". The whole path is built here and passed to the Api method
        // as one string.
        String requestUrl = "/order/orderTransport/"+orderId;
        Call<BaseResponse<OrderTransportResult>> task = api.getOrderTransport(requestUrl);
        task.enqueue(new Callback<BaseResponse<OrderTransportResult>>() {
            @Override
            public void onResponse(Call<BaseResponse<OrderTransportResult>> call, Response<BaseResponse<OrderTransportResult>> response) {
                // Returns before logging when no view is registered, so a reply that arrives after
                // the view unregisters is discarded.
                if(mCallback==null) return;
                // Only HTTP 200 counts as a delivered reply. Any other status, such as 404 or 500,
                // goes straight to onError without the body being read.
                if(response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse<OrderTransportResult> baseResponse = response.body();
                    LogUtils.d(OrderTransportPresenterImpl.this, "请求完成："+baseResponse);
                    // A 200 reply can still carry a failure flag. The view sees that case the same
                    // way as a transport error, through onError.
                    if(baseResponse.isSuccess()) {
                        OrderTransportResult orderTransportResult = baseResponse.getResult();
                        mCallback.onOrderTransportLoad(orderTransportResult);
                    }else {
                        mCallback.onError();
                    }
                }else {
                    LogUtils.i(OrderTransportPresenterImpl.this, "请求失败...");
                    mCallback.onError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<OrderTransportResult>> call, Throwable t) {
                LogUtils.e(OrderTransportPresenterImpl.this, "请求错误..."+t);
                if(mCallback!=null){
                    mCallback.onError();
                }
            }
        });
    }

    @Override
    public void registerViewCallback(IOrderTransportCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void unregisterViewCallback(IOrderTransportCallback callback) {
        // The argument is ignored, so any call clears whichever view is registered.
        this.mCallback = null;
    }
}
