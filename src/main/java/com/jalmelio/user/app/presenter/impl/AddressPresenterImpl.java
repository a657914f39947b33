/*
 * Loads the user's saved addresses and deletes one by id, both as asynchronous Retrofit calls that
 * carry the current session. A successful delete answers with the remaining list, so both requests
 * finish in handleSuccess, which chooses between a loaded list and an empty state. Only a single
 * view callback is held, and an outcome is dropped when no view is registered at the moment the
 * response arrives. Server refusals are split into not-logged-in and general errors, while HTTP
 * and transport failures both end in onError.
 */
package com.jalmelio.user.app.presenter.impl;

import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.Address;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.request.AddressDeleteRequest;
import com.jalmelio.user.app.model.request.UserRequest;
import com.jalmelio.user.app.presenter.IAddressPresenter;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.view.IAddressCallback;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 地址列表
 */
public class AddressPresenterImpl implements IAddressPresenter {

    /**
     * The one registered view. Registering replaces it and unregistering clears it, so a second
     * registration takes over from the first.
     */
    private IAddressCallback mCallback;

    @Override
    public void getAddressList() {
        // A new Api proxy is built from the shared Retrofit instance on every call.
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        UserRequest request= new UserRequest();
        request.setSessionId(BaseApplication.getSession());
        Call<BaseResponse<List<Address>>> task = api.getAddressList(request);
        task.enqueue(new Callback<BaseResponse<List<Address>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<Address>>> call, Response<BaseResponse<List<Address>>> response) {
                // Only a 200 response is read. For any other status the body is never examined and
                // the view gets onError, never onUnLogin.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse<List<Address>> baseResponse = response.body();
                    LogUtils.d(AddressPresenterImpl.this, "请求完成：" + baseResponse.isSuccess());
                    if (baseResponse.isSuccess()) {
                        List<Address> addressList = baseResponse.getResult();
                        handleSuccess(addressList);
                    } else {
                        // A refusal marked as not logged in is reported separately through
                        // onUnLogin; every other refusal becomes onError.
                        if (baseResponse.isUnLogin()) {
                            if (mCallback != null) {
                                mCallback.onUnLogin();
                            }
                        } else {
                            if (mCallback != null) {
                                mCallback.onError();
                            }
                        }
                    }
                } else {
                    LogUtils.i(AddressPresenterImpl.this, "请求失败...");
                    if (mCallback != null) {
                        mCallback.onError();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<Address>>> call, Throwable t) {
                LogUtils.e(AddressPresenterImpl.this, "请求错误..." + t);
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    @Override
    public void deleteAddress(String addressId) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        AddressDeleteRequest request= new AddressDeleteRequest();
        request.setSessionId(BaseApplication.getSession());
        request.setAddressId(addressId);
        // The delete answers with a list of addresses, which goes to handleSuccess exactly as in
        // getAddressList. The view therefore refreshes from this response without a second
        // request.
        Call<BaseResponse<List<Address>>> task = api.deleteAddress(request);
        task.enqueue(new Callback<BaseResponse<List<Address>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<Address>>> call, Response<BaseResponse<List<Address>>> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse<List<Address>> baseResponse = response.body();
                    LogUtils.d(AddressPresenterImpl.this, "请求完成：" + baseResponse.isSuccess());
                    if (baseResponse.isSuccess()) {
                        List<Address> addressList = baseResponse.getResult();
                        handleSuccess(addressList);
                    } else if (mCallback != null) {
                        if (baseResponse.isUnLogin()) {
                            mCallback.onUnLogin();
                        } else {
                            mCallback.onError();
                        }
                    }
                } else {
                    LogUtils.i(AddressPresenterImpl.this, "请求失败...");
                    if (mCallback != null) {
                        mCallback.onError();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<Address>>> call, Throwable t) {
                LogUtils.e(AddressPresenterImpl.this, "请求错误..." + t);
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * 处理成功请求：设置地址列表
     * @param addressList 地址列表
     */
    private void handleSuccess(List<Address> addressList) {
        if (mCallback == null) {
            return;
        }
        // Example: three addresses give onAddressLoad with all three. Deleting the last one
        // returns an empty list and gives onEmpty.
        if (addressList.size() > 0) {
            mCallback.onAddressLoad(addressList);
        } else {
            mCallback.onEmpty();
        }
    }

    @Override
    public void registerViewCallback(IAddressCallback callback) {
        this.mCallback = callback;
    }

    /**
     * The argument is not compared, so this clears whichever view is registered, even when a
     * different view makes the call.
     */
    @Override
    public void unregisterViewCallback(IAddressCallback callback) {
        this.mCallback = null;
    }
}
