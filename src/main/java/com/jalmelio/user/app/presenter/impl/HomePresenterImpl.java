/*
 * Supplies the home screen with its banner resources, a fixed set of action buttons, and lookups
 * of a box or an order by id. Each method reports to the single view set through
 * registerViewCallback, and network results that arrive while no view is registered are dropped.
 * getHomeResource either reads AppReadCache synchronously or fetches from the server, and only the
 * fetch writes its result through CacheManager. The two order lookups share their callbacks and
 * are told apart only by the requestCode the caller passes in and gets back.
 */
package com.jalmelio.user.app.presenter.impl;

import android.content.Intent;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.AppReadCache;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.ActionButton;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.domain.Box;
import com.jalmelio.user.app.model.domain.HomeResource;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.enums.BannerState;
import com.jalmelio.user.app.model.request.HomeResourceRequest;
import com.jalmelio.user.app.model.request.OrderQueryRequest;
import com.jalmelio.user.app.presenter.IHomePresenter;
import com.jalmelio.user.app.ui.activity.BoxBreakSubmitActivity;
import com.jalmelio.user.app.ui.activity.BoxNfcActivity;
import com.jalmelio.user.app.ui.activity.OrderCreateActivity;
import com.jalmelio.user.app.ui.activity.OrderSearchActivity;
import com.jalmelio.user.app.utils.CacheManager;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.view.IHomeCallback;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HomePresenterImpl implements IHomePresenter {

    /**
     * Log tag used by the two order lookups; the other methods log with the presenter instance
     * instead.
     */
    private static final String TAG = "HomePresenterImpl";

    /**
     * Set by registerViewCallback and cleared by unregisterViewCallback, which ignores its
     * argument and always clears it.
     */
    private IHomeCallback mCallback = null;

    @Override
    public void registerViewCallback(IHomeCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unregisterViewCallback(IHomeCallback callback) {
        mCallback = null;
    }

    @Override
    public void getHomeResource(boolean useCache) {
        // With useCache true no request is made. The view is called at once, on the calling
        // thread, with whatever AppReadCache returns.
        if (useCache) {
            HomeResource homeResource = AppReadCache.getHomeResource();
            if (mCallback != null) {
                mCallback.onHomeResourceLoad(homeResource);
            }
            LogUtils.d(this, "获取首页资源，使用缓存" + homeResource);
        } else {
            Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
            Api api = retrofit.create(Api.class);

            HomeResourceRequest request = new HomeResourceRequest();
            // Only the code of BannerState.SHOW is sent, so the request asks for banners in that
            // state.
            request.setBannerState(BannerState.SHOW.getCode());

            Call<BaseResponse<HomeResource>> task = api.getHomeResource(request);
            task.enqueue(new Callback<BaseResponse<HomeResource>>() {
                @Override
                public void onResponse(Call<BaseResponse<HomeResource>> call, Response<BaseResponse<HomeResource>> response) {
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        BaseResponse<HomeResource> baseResponse = response.body();
                        // The result is cached and delivered only when a view is registered, the
                        // body reports success and the result is non-null. A 200 that fails this
                        // check calls no callback and leaves the cache unchanged.
                        if (mCallback != null && baseResponse.isSuccess() && baseResponse.getResult() != null) {
                            // Saving before delivering keeps the stored copy, under
                            // Constants.CACHE_HOMEPAGE_RESOURCE, in step with what the view is
                            // about to show.
                            CacheManager.saveObject(BaseApplication.getAppContext(), baseResponse.getResult(), Constants.CACHE_HOMEPAGE_RESOURCE);
                            mCallback.onHomeResourceLoad(baseResponse.getResult());
                        }
                    } else {
                        LogUtils.i(HomePresenterImpl.this, "请求失败...");
                        if (mCallback != null) {
                            mCallback.onError();
                        }
                    }
                }

                // Both non-200 statuses and transport failures end in onError for the home
                // resource.
                @Override
                public void onFailure(Call<BaseResponse<HomeResource>> call, Throwable t) {
                    LogUtils.e(HomePresenterImpl.this, "请求错误..." + t);
                    if (mCallback != null) {
                        mCallback.onError();
                    }
                }
            });
        }
    }

    @Override
    public void getActions() {
        // Builds a new list on every call, in a fixed order: create order, scan, fast open,
        // search, refund, repair and sender open, seven buttons in all. The list goes to the view
        // synchronously, with no request.
        List<ActionButton> actionButtons = new ArrayList<>();
        ActionButton createOrderButton = new ActionButton();
        // Icons are given by name as strings rather than resource ids. Labels are read from string
        // resources through the application context.
        createOrderButton.setIconSrc("tab_send_red");
        createOrderButton.setText(BaseApplication.getAppContext().getString(R.string.home_button_create_order));
        createOrderButton.setIntent(new Intent(BaseApplication.getAppContext(), OrderCreateActivity.class));
        createOrderButton.setNeedLogin(false);
        actionButtons.add(createOrderButton);
        // Scan, refund and sender open carry no Intent, unlike create order, fast open, search and
        // repair.
        ActionButton scanButton = new ActionButton();
        scanButton.setIconSrc("scan_qr_red");
        scanButton.setText(BaseApplication.getAppContext().getString(R.string.home_button_scan_box));
        scanButton.setNeedLogin(false);
        actionButtons.add(scanButton);
        ActionButton nfcButton = new ActionButton();
        nfcButton.setIconSrc("nfc_red");
        nfcButton.setText(BaseApplication.getAppContext().getString(R.string.home_button_fast_open));
        nfcButton.setIntent(new Intent(BaseApplication.getAppContext(), BoxNfcActivity.class));
        nfcButton.setNeedLogin(false);
        actionButtons.add(nfcButton);
        ActionButton searchButton = new ActionButton();
        searchButton.setIconSrc("search_red");
        searchButton.setText(BaseApplication.getAppContext().getString(R.string.home_button_search_order));
        searchButton.setIntent(new Intent(BaseApplication.getAppContext(), OrderSearchActivity.class));
        searchButton.setNeedLogin(false);
        actionButtons.add(searchButton);
        ActionButton refundButton = new ActionButton();
        refundButton.setIconSrc("refund");
        refundButton.setText(BaseApplication.getAppContext().getString(R.string.home_button_refund));
        // Refund is the only button here marked as needing login. Repair never calls setNeedLogin,
        // so it keeps the default of ActionButton.
        refundButton.setNeedLogin(true);
        actionButtons.add(refundButton);
        ActionButton repairButton = new ActionButton();
        repairButton.setIconSrc("repair");
        repairButton.setText(BaseApplication.getAppContext().getString(R.string.home_button_repair));
        repairButton.setIntent(new Intent(BaseApplication.getAppContext(), BoxBreakSubmitActivity.class));
        actionButtons.add(repairButton);
        ActionButton senderOpenButton = new ActionButton();
        senderOpenButton.setIconSrc("sender_open_red");
        senderOpenButton.setText(BaseApplication.getAppContext().getString(R.string.home_button_sender_open));
        senderOpenButton.setNeedLogin(false);
        actionButtons.add(senderOpenButton);
        if (mCallback != null) {
            mCallback.onActionLoad(actionButtons);
        }
    }

    @Override
    public void getBox(String boxId) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);

        // The box id goes into the path, not a body: boxId "A1" gives "/box/queryOne/A1", which is
        // passed whole to api.getBox. No session is attached.
        String requestUrl = "/box/queryOne" + "/" + boxId;
        Call<BaseResponse<Box>> task = api.getBox(requestUrl);
        task.enqueue(new Callback<BaseResponse<Box>>() {
            @Override
            public void onResponse(Call<BaseResponse<Box>> call, Response<BaseResponse<Box>> response) {
                // Checking for the view first means a response that arrives after unregistering is
                // ignored on every branch.
                if (mCallback == null) {
                    return;
                }
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse<Box> baseResponse = response.body();
                    // A 200 whose body is not a success calls neither onBoxLoadSuccess nor
                    // onBoxLoadFail. onBoxLoadFail is used only for non-200 statuses and carries
                    // the HTTP reason phrase.
                    if (baseResponse.isSuccess()) {
                        mCallback.onBoxLoadSuccess(baseResponse.getResult());
                    }
                } else {
                    LogUtils.i(HomePresenterImpl.this, "请求失败...");
                    mCallback.onBoxLoadFail(response.message());
                }
            }

            // A lookup that never got a response ends in onError rather than onBoxLoadFail.
            @Override
            public void onFailure(Call<BaseResponse<Box>> call, Throwable t) {
                LogUtils.e(HomePresenterImpl.this, "请求错误..." + t);
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    @Override
    public void getOrder(String orderId, final int requestCode) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        OrderQueryRequest request = new OrderQueryRequest();
        request.setSessionId(BaseApplication.getSession());
        request.setOrderId(orderId);
        // Unlike getOrderSimple, this lookup sends a request body that carries the session and
        // also asks for the sender details.
        request.setRequireSender(true);
        Call<BaseResponse<Order>> task = api.getOrder(request);
        task.enqueue(new Callback<BaseResponse<Order>>() {
            @Override
            public void onResponse(Call<BaseResponse<Order>> call, Response<BaseResponse<Order>> response) {
                if (mCallback == null) {
                    return;
                }
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse<Order> baseResponse = response.body();
                    LogUtils.d(TAG, "请求完成：" + baseResponse.isSuccess());
                    if (baseResponse.isSuccess()) {
                        Order order = baseResponse.getResult();
                        // requestCode plays no part in the request itself. It is captured by the
                        // callback and handed back unchanged.
                        mCallback.onOrderLoadSuccess(order, requestCode);
                    } else {
                        // A server refusal passes the server's own error message to the view,
                        // while a non-200 status gets only the general onError.
                        mCallback.onOrderLoadFail(baseResponse.getErrorMsg(), requestCode);
                    }
                } else {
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
    public void getOrderSimple(String orderId, final int requestCode) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        // As in getBox, the id is appended to the path: orderId "42" gives
        // "/order/querySimple/42". No session or sender flag is sent.
        String requestUrl = "/order/querySimple" + "/" + orderId;
        final Call<BaseResponse<Order>> task = api.getOrderSimple(requestUrl);
        task.enqueue(new Callback<BaseResponse<Order>>() {
            @Override
            public void onResponse(Call<BaseResponse<Order>> call, Response<BaseResponse<Order>> response) {
                if (mCallback == null) {
                    return;
                }
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse<Order> baseResponse = response.body();
                    LogUtils.d(TAG, "请求完成：" + baseResponse.isSuccess());
                    if (baseResponse.isSuccess()) {
                        Order order = baseResponse.getResult();
                        // This shares onOrderLoadSuccess and onOrderLoadFail with getOrder, so only
                        // requestCode tells the two lookups apart.
                        mCallback.onOrderLoadSuccess(order, requestCode);
                    } else {
                        mCallback.onOrderLoadFail(baseResponse.getErrorMsg(), requestCode);
                    }
                } else {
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
}
