/*
 * Backs the order-creation screen: it loads the provider's order configuration and the user's
 * default address, then submits the order. getOrderConf starts two independent enqueued calls from
 * one Api instance, so onConfLoad and onDefaultAddressLoad can arrive in either order and the view
 * must handle each one on its own. submitCreateOrder stamps the current session onto the caller's
 * request and reports either the returned string result or an error message. Every outcome reaches
 * the view through mCallback, which registerViewCallback sets and unregisterViewCallback clears.
 */
package com.jalmelio.user.app.presenter.impl;

import androidx.annotation.NonNull;

import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.Address;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.request.CreateOrderRequest;
import com.jalmelio.user.app.model.request.OrderConfRequest;
import com.jalmelio.user.app.model.request.UserRequest;
import com.jalmelio.user.app.model.result.OrderConfResult;
import com.jalmelio.user.app.presenter.IOrderCreatePresenter;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.view.IOrderCreateCallback;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderCreatePresenterImpl implements IOrderCreatePresenter {
    /**
     * Starts as null until registerViewCallback runs, and every delivery path checks it.
     */
    private IOrderCreateCallback mCallback;

    @Override
    public void getOrderConf(String boxType) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        OrderConfRequest request = new OrderConfRequest();
        request.setBoxType(boxType);
        // The provider id is always the constant default; only the box type varies between calls.
        request.setProviderId(Constants.DEFAULT_PROVIDER_ID);
        Call<BaseResponse<OrderConfResult>> task = api.getOrderConf(request);
        task.enqueue(new Callback<BaseResponse<OrderConfResult>>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse<OrderConfResult>> call, @NonNull Response<BaseResponse<OrderConfResult>> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse<OrderConfResult> res = response.body();
                    // A 200 without the success flag or a result sends nothing, neither onConfLoad
                    // nor onError.
                    if (res.isSuccess() && res.getResult() != null) {
                        if (mCallback != null) {
                            mCallback.onConfLoad(res.getResult());
                        }
                    }

                } else {
                    LogUtils.i(OrderCreatePresenterImpl.this, "拉取订单配置请求失败...");
                    if (mCallback != null) {
                        mCallback.onError();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse<OrderConfResult>> call, @NonNull Throwable t) {
                LogUtils.e(OrderCreatePresenterImpl.this, "拉取订单配置请求错误..." + t);
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });

        // The address query starts right after the config call is enqueued, without waiting for
        // it, so the two run concurrently.
        UserRequest userRequest = new UserRequest();
        userRequest.setSessionId(BaseApplication.getSession());

        Call<BaseResponse<Address>> addressTask = api.getDefaultAddress(userRequest);
        addressTask.enqueue(new Callback<BaseResponse<Address>>() {

            @Override
            public void onResponse(Call<BaseResponse<Address>> call, Response<BaseResponse<Address>> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse<Address> res = response.body();
                    if (res.isSuccess() && res.getResult() != null) {
                        if (mCallback != null) {
                            mCallback.onDefaultAddressLoad(res.getResult());
                        }
                    }

                } else {
                    LogUtils.i(OrderCreatePresenterImpl.this, "查询默认地址请求失败...");
                    if (mCallback != null) {
                        // Both calls share onError, so if both fail the view receives onError
                        // twice and cannot tell which request failed.
                        mCallback.onError();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Address>> call, Throwable t) {
                LogUtils.e(OrderCreatePresenterImpl.this, "查询默认地址请求错误..." + t);
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });

    }

    @Override
    public void submitCreateOrder(CreateOrderRequest request) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        // This changes the caller's request object, overwriting any session id it already carried.
        request.setSessionId(BaseApplication.getSession());
        Call<BaseResponse<String>> task = api.createOrder(request);
        task.enqueue(new Callback<BaseResponse<String>>() {

            @Override
            public void onResponse(@NonNull Call<BaseResponse<String>> call, @NonNull Response<BaseResponse<String>> response) {
                // With no view registered the response is ignored entirely, including the log line
                // for a non-200 status.
                if(mCallback == null) {
                    return;
                }
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse<String> res = response.body();
                    if (res.isSuccess() && res.getResult() != null) {
                        // The string result is handed to the view as the success value, and its
                        // meaning is set by the server.
                        mCallback.onOrderSubmitSuccess(res.getResult());
                    } else {
                        mCallback.onOrderSubmitFail(res.getErrorMsg());
                    }

                } else {
                    LogUtils.i(OrderCreatePresenterImpl.this, "请求失败...");
                    // A non-200 status reports the HTTP reason phrase as the failure text.
                    mCallback.onOrderSubmitFail(response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse<String>> call, @NonNull Throwable t) {
                LogUtils.e(OrderCreatePresenterImpl.this, "请求错误..." + t);
                if (mCallback != null) {
                    mCallback.onOrderSubmitFail(t.getMessage());
                }
            }
        });
    }

    @Override
    public void registerViewCallback(IOrderCreateCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void unregisterViewCallback(IOrderCreateCallback callback) {
        this.mCallback = null;
    }
}
