/*
 * Sends order pickup requests to the backend through the shared Retrofit instance, then passes
 * each outcome to every registered IOrderOpenBoxCallback. Views join and leave the listener list
 * through registerViewCallback and unregisterViewCallback. Each request method builds its request
 * object, stamps it with the current session id from BaseApplication and enqueues it, so results
 * arrive later through the callbacks rather than as return values. getOpenBoxCommandSyn is the
 * only exception: it sends the same open-box request as getOpenBoxCommand but blocks and returns
 * the response body. Each asynchronous call splits its outcome into three paths: HTTP 200 with the
 * success flag set, HTTP 200 with a business error, and a non-200 status or transport failure.
 */
package com.jalmelio.user.app.presenter.impl;

import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.domain.CommandContext;
import com.jalmelio.user.app.model.request.CommandRequest;
import com.jalmelio.user.app.model.request.ConfirmReceiveRequest;
import com.jalmelio.user.app.model.request.FastConfirmReceiveRequest;
import com.jalmelio.user.app.model.request.OpenBoxCommandRequest;
import com.jalmelio.user.app.model.result.BoxOpenCommandResult;
import com.jalmelio.user.app.model.result.ConfirmReceiveResult;
import com.jalmelio.user.app.presenter.IOrderOpenBoxPresenter;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.view.IOrderOpenBoxCallback;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderOpenBoxPresenterImpl implements IOrderOpenBoxPresenter{

    private static final String TAG = "OrderOpenBoxPresenterImpl";
    /**
     * Listener list shared by every request method, and every dispatch loop walks it with
     * for-each. A callback must therefore not register or unregister itself while an event is
     * being dispatched, since ArrayList iteration reports such a change with
     * ConcurrentModificationException.
     */
    private List<IOrderOpenBoxCallback> mCallbacks = new ArrayList<>();
    @Override
    public void submitConfirmReceive(ConfirmReceiveRequest request) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);

        request.setSessionId(BaseApplication.getSession());
        Call<BaseResponse<ConfirmReceiveResult>> task = api.orderConfirmReceive(request);
        task.enqueue(new Callback<BaseResponse<ConfirmReceiveResult>>() {
            @Override
            public void onResponse(Call<BaseResponse<ConfirmReceiveResult>> call,
                                   Response<BaseResponse<ConfirmReceiveResult>> response) {
                // Only an HTTP 200 response has its body read. Any other status, for example 500,
                // skips the body and reports the HTTP reason phrase from response.message() as the
                // failure text.
                if (response.code()==200) {
                    BaseResponse<ConfirmReceiveResult> baseResponse = response.body();
                    LogUtils.d(OrderOpenBoxPresenterImpl.this, "请求完成："+baseResponse.isSuccess());
                    // HTTP 200 alone does not mean success. The body's own success flag decides
                    // whether views receive the ConfirmReceiveResult or the server's error
                    // message.
                    if (baseResponse.isSuccess()) {
                        for (IOrderOpenBoxCallback callback : mCallbacks) {
                            if (callback != null) {
                                callback.onConfirmReceiveSuccess(baseResponse.getResult());
                            }

                        }
                    } else {
                        for (IOrderOpenBoxCallback callback : mCallbacks) {
                            if (callback != null) {
                                callback.onConfirmReceiveFail(baseResponse.getErrorMsg());
                            }
                        }
                    }
                } else {
                    LogUtils.i(OrderOpenBoxPresenterImpl.this, "请求失败...");
                    for (IOrderOpenBoxCallback callback : mCallbacks) {
                        if (callback != null) {
                            callback.onConfirmReceiveFail(response.message());
                        }
                    }
                }
            }

            // Transport problems such as no connection or a timeout land here and reuse the same
            // failure callback with the exception's message, which Throwable allows to be null.
            @Override
            public void onFailure(Call<BaseResponse<ConfirmReceiveResult>> call, Throwable t) {
                LogUtils.e(OrderOpenBoxPresenterImpl.this, "请求错误..."+t);
                for (IOrderOpenBoxCallback callback : mCallbacks) {
                    if (callback != null) {
                        callback.onConfirmReceiveFail(t.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void submitFastConfirmReceive(String orderId) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);

        FastConfirmReceiveRequest request = new FastConfirmReceiveRequest();
        request.setOrderId(orderId);
        request.setSessionId(BaseApplication.getSession());

        Call<BaseResponse> task = api.orderFastConfirmReceive(request);
        task.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call,
                                   Response<BaseResponse> response) {
                if (response.code()==200) {
                    BaseResponse baseResponse = response.body();
                    LogUtils.d(OrderOpenBoxPresenterImpl.this, "请求完成："+baseResponse.isSuccess());
                    if (baseResponse.isSuccess()) {
                        for (IOrderOpenBoxCallback callback : mCallbacks) {
                            if (callback != null) {
                                callback.onFastConfirmReceiveSuccess();
                            }

                        }
                    } else {
                        // Failures on the fast path go through onConfirmReceiveFail, the same
                        // callback the full confirmation uses. The failure callback alone
                        // therefore does not tell a view which of the two requests failed.
                        for (IOrderOpenBoxCallback callback : mCallbacks) {
                            if (callback != null) {
                                callback.onConfirmReceiveFail(baseResponse.getErrorMsg());
                            }
                        }
                    }
                } else {
                    LogUtils.i(OrderOpenBoxPresenterImpl.this, "请求失败...");
                    for (IOrderOpenBoxCallback callback : mCallbacks) {
                        if (callback != null) {
                            callback.onConfirmReceiveFail(response.message());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                LogUtils.e(OrderOpenBoxPresenterImpl.this, "请求错误..."+t);
                for (IOrderOpenBoxCallback callback : mCallbacks) {
                    if (callback != null) {
                        callback.onConfirmReceiveFail(t.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void getOpenBoxCommand(String orderId, String authCode) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);

        OpenBoxCommandRequest request = new OpenBoxCommandRequest();
        request.setSessionId(BaseApplication.getSession());
        request.setAuthCode(authCode);
        request.setOrderId(orderId);
        Call<BaseResponse<BoxOpenCommandResult>> task = api.getOpenBoxCommand(request);
        task.enqueue(new Callback<BaseResponse<BoxOpenCommandResult>>() {
            @Override
            public void onResponse(Call<BaseResponse<BoxOpenCommandResult>> call,
                                   Response<BaseResponse<BoxOpenCommandResult>> response) {
                if (response.code()==200) {
                    BaseResponse<BoxOpenCommandResult> baseResponse = response.body();
                    LogUtils.d(OrderOpenBoxPresenterImpl.this, "请求完成："+baseResponse.isSuccess());
                    // The BoxOpenCommandResult is delivered only when the server's success flag is
                    // set. A 200 reply carrying a business error sends the server's message to the
                    // error callback instead.
                    if (baseResponse.isSuccess()) {
                        for (IOrderOpenBoxCallback callback : mCallbacks) {
                            if (callback != null) {
                                callback.onOpenBoxCommandLoad(baseResponse.getResult());
                            }

                        }
                    } else {
                        for (IOrderOpenBoxCallback callback : mCallbacks) {
                            if (callback != null) {
                                callback.onOpenBoxCommandLoadError(baseResponse.getErrorMsg());
                            }
                        }
                    }
                } else {
                    LogUtils.i(OrderOpenBoxPresenterImpl.this, "请求失败...");
                    for (IOrderOpenBoxCallback callback : mCallbacks) {
                        if (callback != null) {
                            callback.onOpenBoxCommandLoadError(response.message());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BoxOpenCommandResult>> call, Throwable t) {
                LogUtils.e(OrderOpenBoxPresenterImpl.this, "请求错误..."+t);
                for (IOrderOpenBoxCallback callback : mCallbacks) {
                    if (callback != null) {
                        callback.onOpenBoxCommandLoadError(t.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public BaseResponse<BoxOpenCommandResult> getOpenBoxCommandSyn(String orderId, String authCode) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);

        OpenBoxCommandRequest request = new OpenBoxCommandRequest();
        request.setSessionId(BaseApplication.getSession());
        request.setAuthCode(authCode);
        request.setOrderId(orderId);
        Call<BaseResponse<BoxOpenCommandResult>> task = api.getOpenBoxCommand(request);
        try {
            Response<BaseResponse<BoxOpenCommandResult>> response = task.execute();
            if (response.code() == HttpURLConnection.HTTP_OK) {
                BaseResponse<BoxOpenCommandResult> baseResponse = response.body();
                return baseResponse;
            }else {
                LogUtils.d(TAG, "网络异常...");
                throw new RuntimeException("网络异常");
            }

        }catch (Exception e){
            LogUtils.d(TAG, "网络异常...");
            throw new RuntimeException(e);
        }
    }

    @Override
    public void getBleAuthCommand(String boxId, int boxSynVersion, String orderId) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);

        CommandRequest request = new CommandRequest();
        request.setSessionId(BaseApplication.getSession());
        request.setBoxId(boxId);
        request.setBoxSynVersion(boxSynVersion);
        request.setOrderId(orderId);

        Call<BaseResponse<int[]>> task = api.getBleAuthCommand(request);
        task.enqueue(new Callback<BaseResponse<int[]>>() {
            @Override
            public void onResponse(Call<BaseResponse<int[]>> call,
                                   Response<BaseResponse<int[]>> response) {
                if (response.code()==200) {
                    BaseResponse<int[]> baseResponse = response.body();
                    LogUtils.d(TAG, "请求完成："+baseResponse.isSuccess());
                    if (baseResponse.isSuccess()) {
                        // One CommandContext is built per response, and that same instance is
                        // handed to every registered callback, so all listeners share it.
                        CommandContext commandContext = new CommandContext(baseResponse.getResult());
                        for (IOrderOpenBoxCallback callback : mCallbacks) {
                            if (callback != null) {
                                callback.onBleAuthCommandLoad(commandContext);
                            }
                        }
                    } else {
                        for (IOrderOpenBoxCallback callback : mCallbacks) {
                            if (callback != null) {
                                callback.onBleAuthCommandError(baseResponse.getErrorMsg());
                            }
                        }
                    }
                } else {
                    // Unlike the business-error path, an HTTP error here, and a transport failure
                    // below, both call onError() with no argument, so no reason text reaches the
                    // views.
                    LogUtils.i(TAG, "请求失败...");
                    for (IOrderOpenBoxCallback callback : mCallbacks) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<int[]>> call, Throwable t) {
                LogUtils.e(TAG, "请求错误..."+t);
                for (IOrderOpenBoxCallback callback : mCallbacks) {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });
    }

    @Override
    public void registerViewCallback(IOrderOpenBoxCallback callback) {
        // Null and duplicate registrations are ignored, so a view that registers twice still
        // receives each event only once.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
            LogUtils.d(this, "当前注册到开箱的回调数量------>："+mCallbacks.size());
        }
    }

    @Override
    public void unregisterViewCallback(IOrderOpenBoxCallback callback) {
        // Unregistering a callback that was never registered, or passing null, does nothing.
        if (callback != null && mCallbacks.contains(callback)) {
            mCallbacks.remove(callback);
        }
    }
}
