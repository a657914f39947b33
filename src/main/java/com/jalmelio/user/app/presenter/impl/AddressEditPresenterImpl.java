/*
 * Holds the address and action chosen for an address-editing screen. It either hands an edited
 * address straight back to the registered views or sends it to the server's edit endpoint.
 * setAddressAndAction stores the pair that getAddressAndAction later pushes, and submitAddress
 * reports success with that stored action, so setAddressAndAction has to run before either of
 * them. Any number of distinct views can listen at once through the shared mCallbacks list, and
 * each outcome is broadcast to all of them.
 */
package com.jalmelio.user.app.presenter.impl;

import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.Address;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.request.AddressEditRequest;
import com.jalmelio.user.app.presenter.IAddressEditPresenter;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.ToastUtil;
import com.jalmelio.user.app.view.IAddressEditCallback;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AddressEditPresenterImpl implements IAddressEditPresenter {

    public static final String ADDRESS_ACTION_ADD = "新增地址";
    public static final String ADDRESS_ACTION_EDIT = "编辑地址";
    public static final String ADDRESS_ACTION_RECEIVER = "填写收件人地址";
    public static final String ADDRESS_ACTION_SENDER = "填写寄件人地址";

    private String mAction;
    private Address mAddress;
    /**
     * These are the two actions that fill in a receiver or sender address. With either of them, an
     * unsaved submit is answered locally instead of going over the network.
     */
    private List<String> chooseAddressAction = Arrays.asList(ADDRESS_ACTION_RECEIVER, ADDRESS_ACTION_SENDER);

    @Override
    public void getAddressAndAction() {
        // Nothing is pushed until setAddressAndAction has supplied an address or an action. Add and
        // the two 填写 actions pass a null address with their action.
        if (mAddress != null || mAction != null) {
            for (IAddressEditCallback callback : mCallbacks) {
                callback.onAddressAndActionLoad(mAddress, mAction);
            }
        }
    }

    @Override
    public void setAddressAndAction(Address address, String action) {
        mAddress = address;
        mAction = action;
    }

    @Override
    public void submitAddress(final Address address, String action, boolean save) {
        // Example: ADDRESS_ACTION_SENDER with save false skips the request and reports success at
        // once. ADDRESS_ACTION_EDIT, or either fill-in action with save true, goes through
        // editAddress. In both paths the callbacks receive mAction, not the action argument.
        if (chooseAddressAction.contains(action) && !save) {
            for (IAddressEditCallback callback : mCallbacks) {
                callback.onSubmitSuccess(address, mAction);
            }
        } else {
            Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
            Api api = retrofit.create(Api.class);
            AddressEditRequest request = new AddressEditRequest();
            request.setSessionId(BaseApplication.getSession());
            request.setAddressVO(address);
            Call<BaseResponse> task = api.editAddress(request);
            task.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // There are three outcomes. A 200 with isSuccess true calls onSubmitSuccess, a
                    // 200 that the server refuses calls onError, and any other status calls
                    // onSubmitFail with the HTTP reason phrase.
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        BaseResponse baseResponse = response.body();
                        LogUtils.d(AddressEditPresenterImpl.this, "请求完成：" + baseResponse.isSuccess());
                        if (baseResponse.isSuccess()) {
                            for (IAddressEditCallback callback : mCallbacks) {
                                if (callback != null) {
                                    callback.onSubmitSuccess(address, mAction);
                                }
                            }
                        } else {
                            for (IAddressEditCallback callback : mCallbacks) {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        }
                    } else {
                        LogUtils.i(AddressEditPresenterImpl.this, "请求失败...");
                        for (IAddressEditCallback callback : mCallbacks) {
                            if (callback != null) {
                                callback.onSubmitFail(response.message());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A transport failure, as distinct from an HTTP error status, also shows a
                    // toast before each view gets onError.
                    LogUtils.e(AddressEditPresenterImpl.this, "请求错误..." + t);
                    ToastUtil.showToast("请求异常");
                    for (IAddressEditCallback callback : mCallbacks) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void registerViewCallback(IAddressEditCallback callback) {
        // Null views and views already registered are ignored, so each view is notified at most
        // once per event and no null enters the list from here.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterViewCallback(IAddressEditCallback callback) {
        if (callback != null && mCallbacks.contains(callback)) {
            mCallbacks.remove(callback);
        }
    }

    /**
     * Shared by every method here; register and unregister are the only places that change it.
     */
    List<IAddressEditCallback> mCallbacks = new ArrayList<>();
}
