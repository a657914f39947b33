/*
 * Sends the order payment screen's server requests: loading an order, fetching a Bluetooth auth
 * command for a box, applying for payment, fetching the lock-box command and confirming the lock.
 * Each request method takes the shared Retrofit from RetrofitManager, builds an Api proxy, stamps
 * the request with the current session from BaseApplication and enqueues it, so it returns before
 * any result arrives. The one registered view callback is the only shared state. Results are
 * routed to it, and it is read when the response arrives, not when the request is sent. A view
 * must register before calling a request method to hear its result.
 */
package com.jalmelio.user.app.presenter.impl;

import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.domain.CommandContext;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.request.CommandRequest;
import com.jalmelio.user.app.model.request.ConfirmLockRequest;
import com.jalmelio.user.app.model.request.LockBoxCommandRequest;
import com.jalmelio.user.app.model.request.OrderPayApplyRequest;
import com.jalmelio.user.app.model.request.OrderQueryRequest;
import com.jalmelio.user.app.model.result.BoxLockCommandResult;
import com.jalmelio.user.app.model.result.OrderPayApplyResult;
import com.jalmelio.user.app.presenter.IOrderPayPresenter;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.view.IOrderPayCallback;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderPayPresenterImpl implements IOrderPayPresenter {

    /**
     * Used for logging only in submitConfirmLock; the other methods pass the presenter instance
     * itself to LogUtils.
     */
    private static final String TAG = "OrderPayPresenterImpl";

    /**
     * Receives every result. It is null until registerViewCallback and again after
     * unregisterViewCallback, and any result that arrives while it is null is dropped.
     */
    private IOrderPayCallback mCallback;

    @Override
    public void getOrder(String orderId) {
        // 1. 初始化retrofit
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        // 2. 初始化网络请求接口类
        Api api = retrofit.create(Api.class);
        // 3. 封装订单查询请求参数
        OrderQueryRequest request = new OrderQueryRequest();
        // The session is read at call time, so the request carries whatever session was current
        // when getOrder was called.
        request.setSessionId(BaseApplication.getSession());
        request.setOrderId(orderId);
        // 4. 执行订单查询请求
        Call<BaseResponse<Order>> task = api.getOrder(request);
        // enqueue returns at once; the outcome reaches the view only through mCallback, in
        // onResponse or onFailure.
        task.enqueue(new Callback<BaseResponse<Order>>() {
            @Override
            public void onResponse(Call<BaseResponse<Order>> call, Response<BaseResponse<Order>> response) {
                // Only exactly 200 counts as a transport success. Any other status, including
                // another 2xx such as 201, goes to onError without reading the body.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // 获取请求结果
                    BaseResponse<Order> baseResponse = response.body();
                    LogUtils.d(OrderPayPresenterImpl.this, "请求完成：" + baseResponse.isSuccess());
                    // isSuccess is the server's own verdict inside a 200 reply. A refusal here
                    // gets onError with no message, unlike the three requests below that pass
                    // getErrorMsg to the view.
                    if (baseResponse.isSuccess()) {
                        // 返回成功
                        Order order = baseResponse.getResult();
                        // 更新界面
                        if (mCallback != null) {
                            mCallback.onOrderLoad(order);
                        }
                    } else {
                        // 返回失败
                        if (mCallback != null) {
                            mCallback.onError();
                        }
                    }
                } else {
                    // 请求失败
                    LogUtils.i(OrderPayPresenterImpl.this, "请求失败...");
                    // getOrder checks mCallback in each branch instead of returning early, so it
                    // still logs the outcome when no view is registered.
                    if (mCallback != null) {
                        mCallback.onError();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Order>> call, Throwable t) {
                // Retrofit calls onFailure for I/O errors and for failures to build the request or
                // read the response. t is only logged, and the view gets the same onError as for a
                // non-200 status.
                LogUtils.e(OrderPayPresenterImpl.this, "请求错误..." + t);
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    @Override
    public void getBleAuthCommand(String boxId, int boxSynVersion) {
        // 1. 初始化retrofit
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        // 2. 初始化网络请求接口类
        Api api = retrofit.create(Api.class);
        // 3. 封装指令请求参数
        CommandRequest request = new CommandRequest();
        request.setSessionId(BaseApplication.getSession());
        request.setBoxId(boxId);
        // boxSynVersion is sent as given, with no range check here.
        request.setBoxSynVersion(boxSynVersion);
        // 4. 发起网络请求
        Call<BaseResponse<int[]>> task = api.getBleAuthCommand(request);
        task.enqueue(new Callback<BaseResponse<int[]>>() {
            @Override
            public void onResponse(Call<BaseResponse<int[]>> call, Response<BaseResponse<int[]>> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // 获取请求结果
                    BaseResponse<int[]> baseResponse = response.body();
                    LogUtils.d(OrderPayPresenterImpl.this, "请求完成：" + baseResponse.isSuccess());
                    // On success the raw int[] payload is wrapped in a CommandContext before it
                    // reaches the view. A server refusal goes to onBleAuthCommandError with its
                    // message, while transport problems still use the generic onError.
                    if (baseResponse.isSuccess()) {
                        // 返回成功
                        CommandContext commandContext = new CommandContext(baseResponse.getResult());
                        // 更新界面
                        if (mCallback != null) {
                            mCallback.onBleAuthCommandLoad(commandContext);
                        }
                    } else {
                        // 返回失败
                        if (mCallback != null) {
                            mCallback.onBleAuthCommandError(baseResponse.getErrorMsg());
                        }
                    }
                } else {
                    // 请求失败
                    LogUtils.i(OrderPayPresenterImpl.this, "请求失败...");
                    if (mCallback != null) {
                        mCallback.onError();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<int[]>> call, Throwable t) {
                LogUtils.e(OrderPayPresenterImpl.this, "请求错误..." + t);
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    @Override
    public void getLockBoxCommand(String orderId, boolean closeNotPay) {
        LogUtils.d(this, "支付成功，获取锁箱指令，orderId=" + orderId);
        // 1. 初始化retrofit
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        // 2. 初始化网络请求接口类
        Api api = retrofit.create(Api.class);
        // 3. 封装锁箱指令请求参数
        LockBoxCommandRequest request = new LockBoxCommandRequest();
        request.setSessionId(BaseApplication.getSession());
        request.setOrderId(orderId);
        // closeNotPay is forwarded as closeNotPayOrder; this presenter attaches no logic of its
        // own to it.
        request.setCloseNotPayOrder(closeNotPay);
        // 4. 发起网络请求
        Call<BaseResponse<BoxLockCommandResult>> task = api.getLockBoxCommand(request);
        task.enqueue(new Callback<BaseResponse<BoxLockCommandResult>>() {
            @Override
            public void onResponse(Call<BaseResponse<BoxLockCommandResult>> call, Response<BaseResponse<BoxLockCommandResult>> response) {
                // Returning here when no view is registered skips even the log line, so a result
                // that arrives after unregisterViewCallback leaves no trace.
                if (mCallback == null) return;
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // 获取请求结果
                    BaseResponse<BoxLockCommandResult> baseResponse = response.body();
                    LogUtils.d(OrderPayPresenterImpl.this, "请求完成：" + baseResponse.isSuccess());
                    // The BoxLockCommandResult is handed to the view as received. A refusal passes
                    // the server's error message to onLockBoxCommandError.
                    if (baseResponse.isSuccess()) {
                        // 返回成功
                        mCallback.onLockBoxCommandLoad(baseResponse.getResult());
                    } else {
                        // 返回失败
                        mCallback.onLockBoxCommandError(baseResponse.getErrorMsg());
                    }
                } else {
                    // 请求失败
                    LogUtils.i(OrderPayPresenterImpl.this, "请求失败...");
                    mCallback.onError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BoxLockCommandResult>> call, Throwable t) {
                LogUtils.e(OrderPayPresenterImpl.this, "请求错误..." + t);
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * Unlike the other methods, this one takes a request built by the caller and overwrites its
     * session id in place, so the caller's object keeps the current session after the call.
     */
    @Override
    public void orderPayApply(OrderPayApplyRequest request) {
        // 1. 初始化retrofit
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        // 2. 初始化网络请求接口类
        Api api = retrofit.create(Api.class);
        // 3. 封装支付申请请求参数
        request.setSessionId(BaseApplication.getSession());
        // 4. 发起网络请求
        Call<BaseResponse<OrderPayApplyResult>> task = api.orderPayApply(request);
        task.enqueue(new Callback<BaseResponse<OrderPayApplyResult>>() {
            @Override
            public void onResponse(Call<BaseResponse<OrderPayApplyResult>> call, Response<BaseResponse<OrderPayApplyResult>> response) {
                if (mCallback == null) return;
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // 获取请求结果
                    BaseResponse<OrderPayApplyResult> baseResponse = response.body();
                    LogUtils.d(OrderPayPresenterImpl.this, "请求完成：" + baseResponse.isSuccess());
                    // Success hands the OrderPayApplyResult to onOrderPayApplySuccess. A refusal
                    // gives onOrderPayApplyFail with the server's message, and a non-200 status
                    // gives onError.
                    if (baseResponse.isSuccess()) {
                        // 返回成功
                        OrderPayApplyResult orderPayApplyResult = baseResponse.getResult();
                        mCallback.onOrderPayApplySuccess(orderPayApplyResult);
                    } else {
                        // 返回失败
                        mCallback.onOrderPayApplyFail(baseResponse.getErrorMsg());
                    }
                } else {
                    // 请求失败
                    LogUtils.i(OrderPayPresenterImpl.this, "请求失败...");
                    mCallback.onError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<OrderPayApplyResult>> call, Throwable t) {
                LogUtils.e(OrderPayPresenterImpl.this, "请求错误..." + t);
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * Sends only the session and the order id, and reads the reply only for its success flag. A
     * server refusal and a transport failure both end in onError, so the view cannot tell them
     * apart.
     */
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
                if (mCallback == null) return;
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // 获取请求结果
                    BaseResponse baseResponse = response.body();
                    LogUtils.d(TAG, "请求完成：" + baseResponse.isSuccess());
                    if (baseResponse.isSuccess()) {
                        // 返回成功
                        mCallback.onConfirmLockSuccess();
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
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                LogUtils.e(TAG, "请求错误..." + t);
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * Replaces any earlier callback, so only one view is served at a time.
     */
    @Override
    public void registerViewCallback(IOrderPayCallback callback) {
        mCallback = callback;
    }

    /**
     * Clears mCallback whatever argument is passed. Requests still in flight then finish without
     * notifying anyone.
     */
    @Override
    public void unregisterViewCallback(IOrderPayCallback callback) {
        mCallback = null;
    }

}
