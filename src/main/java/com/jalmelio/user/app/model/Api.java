/*
 * Declares the user app's backend endpoints as a Retrofit interface. They cover sign-in, profile
 * and addresses, order setup, payment and receipt, box unlock and lock commands, offline open-box
 * uploads, home content and storage credentials. Each method only builds a Call, and nothing is
 * sent until the caller executes or enqueues it. Every POST sends its request object as the body
 * through the converter the Retrofit instance was built with. Every reply is wrapped in
 * BaseResponse, left raw where the endpoint declares no typed payload.
 */
package com.jalmelio.user.app.model;

import com.jalmelio.user.app.model.domain.Address;
import com.jalmelio.user.app.model.domain.AppUpdateInfo;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.domain.Box;
import com.jalmelio.user.app.model.domain.HomeResource;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.domain.Pagination;
import com.jalmelio.user.app.model.domain.UserInfo;
import com.jalmelio.user.app.model.request.AddressDeleteRequest;
import com.jalmelio.user.app.model.request.AddressEditRequest;
import com.jalmelio.user.app.model.request.AndroidApkRequest;
import com.jalmelio.user.app.model.request.BoxBreakSubmitRequest;
import com.jalmelio.user.app.model.request.CommandRequest;
import com.jalmelio.user.app.model.request.ConfirmLockRequest;
import com.jalmelio.user.app.model.request.ConfirmReceiveRequest;
import com.jalmelio.user.app.model.request.CreateOrderRequest;
import com.jalmelio.user.app.model.request.FastConfirmReceiveRequest;
import com.jalmelio.user.app.model.request.HomeResourceRequest;
import com.jalmelio.user.app.model.request.LockBoxCommandRequest;
import com.jalmelio.user.app.model.request.LoginRequest;
import com.jalmelio.user.app.model.request.OfflineOpenBoxDataUploadRequest;
import com.jalmelio.user.app.model.request.OpenBoxCodeApplyRequest;
import com.jalmelio.user.app.model.request.OpenBoxCommandRequest;
import com.jalmelio.user.app.model.request.OrderCloseRequest;
import com.jalmelio.user.app.model.request.OrderConfRequest;
import com.jalmelio.user.app.model.request.OrderPageQueryRequest;
import com.jalmelio.user.app.model.request.OrderPayApplyRequest;
import com.jalmelio.user.app.model.request.OrderQueryRequest;
import com.jalmelio.user.app.model.request.OrderRefundApplyRequest;
import com.jalmelio.user.app.model.request.SendVerifyCodeRequest;
import com.jalmelio.user.app.model.request.SenderOpenBoxCommandRequest;
import com.jalmelio.user.app.model.request.SuggestRequest;
import com.jalmelio.user.app.model.request.UserInfoUpdateRequest;
import com.jalmelio.user.app.model.request.UserRequest;
import com.jalmelio.user.app.model.result.BoxLockCommandResult;
import com.jalmelio.user.app.model.result.BoxOpenCommandResult;
import com.jalmelio.user.app.model.result.ConfirmReceiveResult;
import com.jalmelio.user.app.model.result.OrderConfResult;
import com.jalmelio.user.app.model.result.OrderPayApplyResult;
import com.jalmelio.user.app.model.result.OrderTransportResult;
import com.jalmelio.user.app.model.result.STSResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit generates the implementation at runtime from these annotations, so a changed path, body
 * type or generic result type here directly changes the HTTP request or how the reply is parsed.
 */
public interface Api {

    /**
     * Raw BaseResponse declares no payload type, so callers get the response wrapper but no typed
     * data.
     */
    @POST("user/verifyCode/send")
    Call<BaseResponse> sendVerifyCode(@Body SendVerifyCodeRequest request);

    @POST("user/login")
    Call<BaseResponse<UserInfo>> login(@Body LoginRequest request);

    /**
     * Retrofit resolves a path starting with "/" from the host root and drops any path segment of
     * the base URL, while a path without it is appended to the base URL. The two forms reach the
     * same endpoint only when the base URL has no path.
     */
    @POST("/user/updateUserInfo")
    Call<BaseResponse> updateUserInfo(@Body UserInfoUpdateRequest request);

    @POST("user/add/feedback")
    Call<BaseResponse> submitSuggest(@Body SuggestRequest request);

    /**
     * Uses the same request and result types as orderPayApply but posts to the order test command
     * path, so the two can be swapped at the call site.
     */
    @POST("order/test/command")
    Call<BaseResponse<OrderPayApplyResult>> mockOrderPayApply(@Body OrderPayApplyRequest request);

    @POST("common/get/androidApk")
    Call<BaseResponse<AppUpdateInfo>> getAppUpdateInfo(@Body AndroidApkRequest request);

    @POST("user/info")
    Call<BaseResponse<UserInfo>> getUserInfo(@Body UserRequest request);

    @POST("user/address/default")
    Call<BaseResponse<Address>> getDefaultAddress(@Body UserRequest request);

    @POST("user/address/list")
    Call<BaseResponse<List<Address>>> getAddressList(@Body UserRequest request);

    /**
     * Unlike editAddress, the delete reply carries a list of Address objects as its payload.
     */
    @POST("user/address/delete")
    Call<BaseResponse<List<Address>>> deleteAddress(@Body AddressDeleteRequest request);

    @POST("user/address/modify")
    Call<BaseResponse> editAddress(@Body AddressEditRequest addressEditRequest);

    @POST("order/conf")
    Call<BaseResponse<OrderConfResult>> getOrderConf(@Body OrderConfRequest request);

    /**
     * The payload is a single String rather than an Order object.
     */
    @POST("order/create")
    Call<BaseResponse<String>> createOrder(@Body CreateOrderRequest request);

    @POST("order/payApply")
    Call<BaseResponse<OrderPayApplyResult>> orderPayApply(@Body OrderPayApplyRequest request);

    @POST("order/refund")
    Call<BaseResponse> orderRefund(@Body OrderRefundApplyRequest request);

    @POST("order/boxLock/confirm")
    Call<BaseResponse> orderConfirmLock(@Body ConfirmLockRequest request);

    @POST("order/confirmReceive")
    Call<BaseResponse<ConfirmReceiveResult>> orderConfirmReceive(@Body ConfirmReceiveRequest request);

    @POST("order/confirmReceive/fast")
    Call<BaseResponse> orderFastConfirmReceive(@Body FastConfirmReceiveRequest request);

    @POST("/order/close")
    Call<BaseResponse> closeOrder(@Body OrderCloseRequest request);

    @POST("order/queryDetail")
    Call<BaseResponse<Order>> getOrder(@Body OrderQueryRequest request);

    /**
     * Sent and received orders share the paging request type and both return a Pagination of
     * Order; they differ only in path.
     */
    @POST("order/send/pageQuery")
    Call<BaseResponse<Pagination<Order>>> getSendOrder(@Body OrderPageQueryRequest request);

    @POST("order/receive/pageQuery")
    Call<BaseResponse<Pagination<Order>>> getReceiveOrder(@Body OrderPageQueryRequest request);

    /**
     * The auth command arrives as a bare int array in the payload, while the open and lock
     * commands come wrapped in result objects.
     */
    @POST("order/getCommand/bleAuth")
    Call<BaseResponse<int[]>> getBleAuthCommand(@Body CommandRequest request);

    @POST("/order/getCommand/openBox")
    Call<BaseResponse<BoxOpenCommandResult>> getOpenBoxCommand(@Body OpenBoxCommandRequest request);

    @POST("order/getCommand/lockBox")
    Call<BaseResponse<BoxLockCommandResult>> getLockBoxCommand(@Body LockBoxCommandRequest request);

    /**
     * The sender variant returns the command as a bare int array instead of a
     * BoxOpenCommandResult.
     */
    @POST("/order/sender/getOpenCommand")
    Call<BaseResponse<int[]>> getSenderOpenBoxCommand(@Body SenderOpenBoxCommandRequest request);

    @POST("/order/openBoxCode/apply")
    Call<BaseResponse> sendOpenBoxAuthCode(@Body OpenBoxCodeApplyRequest request);

    @POST("/order/user/uploadOpenBoxData")
    Call<BaseResponse> uploadOpenBoxData(@Body OfflineOpenBoxDataUploadRequest request);

    @POST("common/home/resource")
    Call<BaseResponse<HomeResource>> getHomeResource(@Body HomeResourceRequest request);

    @POST("box/break/submit")
    Call<BaseResponse> boxBreakSubmit(@Body BoxBreakSubmitRequest request);

    @POST("/common/getSTS")
    Call<BaseResponse<STSResult>> getSTS(@Body UserRequest request);

    // box
    @GET
    Call<BaseResponse<Box>> getBox(@Url String boxUrl);

    // order transport
    @GET
    Call<BaseResponse<OrderTransportResult>> getOrderTransport(@Url String transportUrl);

    @GET
    Call<BaseResponse<Order>> getOrderSimple(@Url String orderUrl);

}
