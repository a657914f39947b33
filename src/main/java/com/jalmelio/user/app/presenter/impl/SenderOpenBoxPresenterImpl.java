/*
 * Loads an order for the sender and requests three kinds of command data from the server: the
 * open-box command, the lock-box command and the getBleAuthCommand payload. Each result goes to
 * one registered view. All four methods follow the same path: build a request carrying the session
 * id from BaseApplication, enqueue it asynchronously through Retrofit, and report through a
 * method-specific success or error callback. onError is reserved for non-200 statuses and network
 * failures. Command payloads are wrapped in CommandContext before they reach the view. The
 * mCallback field is the only shared state, and this class enforces no order among the four calls.
 */
package com.jalmelio.user.app.presenter.impl;

import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.domain.CommandContext;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.request.CommandRequest;
import com.jalmelio.user.app.model.request.LockBoxCommandRequest;
import com.jalmelio.user.app.model.request.OrderQueryRequest;
import com.jalmelio.user.app.model.request.SenderOpenBoxCommandRequest;
import com.jalmelio.user.app.model.result.BoxLockCommandResult;
import com.jalmelio.user.app.presenter.ISenderOpenBoxPresenter;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.view.ISenderOpenBoxCallback;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SenderOpenBoxPresenterImpl implements ISenderOpenBoxPresenter {
    /**
     * Holds one view at a time. Registering a new view replaces the previous one, and while the
     * field is null every reply is dropped.
     */
    private ISenderOpenBoxCallback mCallback = null;
    /**
     * A fixed log tag, so messages from all four requests share one label.
     */
    private static final String TAG = "SenderOpenBoxPresenterImpl";
    public SenderOpenBoxPresenterImpl() {
    }

    @Override
    public void getOrder(String orderId) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        OrderQueryRequest orderQueryRequest = new OrderQueryRequest();
        // Every request built in this class carries the current session id from BaseApplication
        // alongside its other fields.
        orderQueryRequest.setSessionId(BaseApplication.getSession());
        orderQueryRequest.setOrderId(orderId);
        Call<BaseResponse<Order>> task = api.getOrder(orderQueryRequest);
        task.enqueue(new Callback<BaseResponse<Order>>() {
            @Override
            public void onResponse(Call<BaseResponse<Order>> call, Response<BaseResponse<Order>> response) {
                // Discards the reply when no view is registered, so nothing reaches a view after
                // unregisterViewCallback.
                if(mCallback==null) return;
                if(response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse<Order> baseResponse = response.body();
                    LogUtils.d(TAG, "请求完成："+baseResponse.isSuccess());
                    // A failure reported by the server goes to onOrderLoadFail with the server's
                    // error message. This keeps it distinct from onError, which this method uses
                    // only for non-200 statuses and network errors.
                    if(baseResponse.isSuccess()) {
                        Order order = baseResponse.getResult();
                        mCallback.onOrderLoad(order);
                    }else {
                        mCallback.onOrderLoadFail(baseResponse.getErrorMsg());
                    }
                }else {
                    LogUtils.i(TAG, "请求失败...");
                    mCallback.onError();
                }
            }

            // Retrofit calls this for I/O errors and for failures while creating the request or
            // converting the response. All of these map to onError, behind the same null check as
            // onResponse.
            @Override
            public void onFailure(Call<BaseResponse<Order>> call, Throwable t) {
                LogUtils.e(TAG, "请求错误..."+t);
                if(mCallback!=null){
                    mCallback.onError();
                }
            }
        });
    }

    @Override
    public void getSenderOpenBoxCommand(String orderId) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        SenderOpenBoxCommandRequest request = new SenderOpenBoxCommandRequest();
        request.setSessionId(BaseApplication.getSession());
        request.setOrderId(orderId);
        // The open-box command comes back as a bare int array rather than inside a result object.
        Call<BaseResponse<int[]>> task = api.getSenderOpenBoxCommand(request);
        task.enqueue(new Callback<BaseResponse<int[]>>() {
            @Override
            public void onResponse(Call<BaseResponse<int[]>> call, Response<BaseResponse<int[]>> response) {
                if(mCallback==null) return;
                if(response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse<int[]> baseResponse = response.body();
                    LogUtils.d(TAG, "请求完成："+baseResponse.isSuccess());
                    if(baseResponse.isSuccess()) {
                        // Wraps the raw int array, so the view receives a CommandContext rather
                        // than the array itself.
                        CommandContext senderOpenBoxCommand = new CommandContext(baseResponse.getResult());
                        mCallback.onSenderOpenBoxCommandLoad(senderOpenBoxCommand);
                    }else {
                        // A server-side refusal passes its error message to the view. Transport
                        // problems still go to the generic onError.
                        mCallback.onSenderOpenBoxCommandError(baseResponse.getErrorMsg());
                    }
                }else {
                    LogUtils.i(TAG, "请求失败...");
                    mCallback.onError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<int[]>> call, Throwable t) {
                LogUtils.e(TAG, "请求错误..."+t);
                if(mCallback!=null){
                    mCallback.onError();
                }
            }
        });
    }

    @Override
    public void getLockBoxCommand(String orderId) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        LockBoxCommandRequest request = new LockBoxCommandRequest();
        request.setSessionId(BaseApplication.getSession());
        request.setOrderId(orderId);
        // Unlike the open-box reply, the lock command arrives nested inside a
        // BoxLockCommandResult.
        Call<BaseResponse<BoxLockCommandResult>> task = api.getLockBoxCommand(request);
        task.enqueue(new Callback<BaseResponse<BoxLockCommandResult>>() {
            @Override
            public void onResponse(Call<BaseResponse<BoxLockCommandResult>> call, Response<BaseResponse<BoxLockCommandResult>> response) {
                if(mCallback==null) return;
                if(response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse<BoxLockCommandResult> baseResponse = response.body();
                    LogUtils.d(TAG, "请求完成："+baseResponse.isSuccess());
                    if(baseResponse.isSuccess()) {
                        BoxLockCommandResult boxLockCommandResult = baseResponse.getResult();
                        // The lock command is unpacked with getLockBoxCommand before wrapping, so
                        // both command paths hand the view the same CommandContext type.
                        CommandContext lockBoxCommandContext = new CommandContext(boxLockCommandResult.getLockBoxCommand());
                        mCallback.onLockBoxCommandLoad(lockBoxCommandContext);
                    }else {
                        mCallback.onLockBoxCommandError(baseResponse.getErrorMsg());
                    }
                }else {
                    LogUtils.i(TAG, "请求失败...");
                    mCallback.onError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BoxLockCommandResult>> call, Throwable t) {
                LogUtils.e(TAG, "请求错误..."+t);
                if(mCallback!=null){
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * Unlike the other three methods, the caller supplies the request object, and this method
     * fills in only its session id.
     */
    @Override
    public void getBleAuthCommand(CommandRequest commandRequest) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        // Writes into the caller's object in place, replacing any session id it already held.
        commandRequest.setSessionId(BaseApplication.getSession());
        Call<BaseResponse<int[]>> task = api.getBleAuthCommand(commandRequest);
        task.enqueue(new Callback<BaseResponse<int[]>>() {
            @Override
            public void onResponse(Call<BaseResponse<int[]>> call, Response<BaseResponse<int[]>> response) {
                if(mCallback==null) return;
                if(response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse<int[]> baseResponse = response.body();
                    LogUtils.d(TAG, "请求完成："+baseResponse.isSuccess());
                    if(baseResponse.isSuccess()) {
                        // Uses the same int-array-to-CommandContext wrapping as the open-box
                        // command, but delivers through onBleAuthCommandLoad.
                        CommandContext bleAuthCommand = new CommandContext(baseResponse.getResult());
                        mCallback.onBleAuthCommandLoad(bleAuthCommand);
                    }else {
                        // Server-side failures go to a BLE-auth-specific error callback with the
                        // server's message. Non-200 statuses and network failures below still use
                        // onError.
                        mCallback.onBleAuthCommandError(baseResponse.getErrorMsg());
                    }
                }else {
                    LogUtils.i(TAG, "请求失败...");
                    mCallback.onError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<int[]>> call, Throwable t) {
                LogUtils.e(TAG, "请求错误..."+t);
                if(mCallback!=null){
                    mCallback.onError();
                }
            }
        });
    }

    @Override
    public void registerViewCallback(ISenderOpenBoxCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void unregisterViewCallback(ISenderOpenBoxCallback callback) {
        // The argument is not compared with the registered view, so any call clears it.
        this.mCallback = null;
    }
}
