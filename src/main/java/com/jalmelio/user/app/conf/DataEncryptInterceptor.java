/*
 * For POST requests whose scheme and host start with SERVER_HOST, rewrites the body as a JSON
 * object whose payload field is the body encrypted by AESUtil under a random per-request sequence.
 * That sequence goes along encrypted by RSAUtil in a sequence header, and a 200 reply passes
 * through AESUtil.decrypt with the same sequence before it is handed on as UTF-8 JSON. Other
 * hosts, other methods and multipart bodies pass through untouched, and a POST with no body is
 * sent and returned unchanged.
 */
package com.jalmelio.user.app.conf;

import android.text.TextUtils;

import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.utils.AESUtil;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.RSAUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据加密拦截器
 * 对发往服务器的Post请求，进行数据加密，同时在请求头中设置相关参数
 */
public class DataEncryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Charset UTF8 = Charset.forName("UTF-8");
        // Lowercased and trimmed so "POST" in any case matches "post".
        String method = request.method().toLowerCase().trim();
        HttpUrl httpUrl = request.url();
        String baseUrl = httpUrl.scheme() + "://" +
            httpUrl.host();

        // 判断下是否能加密
        if (!baseUrl.startsWith(Constants.SERVER_HOST)) {
            return chain.proceed(request);
        }

        // 判断下是否为Post请求
        if (!method.equals("post")) {
            return chain.proceed(request);
        }

        RequestBody requestBody = request.body();
        String requestStr = "";
        String sequence = null;
        if (requestBody != null) {
            MediaType mediaType = requestBody.contentType();
            if (mediaType != null) {
                mediaType.charset(UTF8);
                // Returns before the body is read, so multipart bodies go out unencrypted and
                // their replies are not decrypted.
                if (mediaType.type().toLowerCase().equals("multipart")) {
                    // multipart类型的请求不拦截
                    return chain.proceed(request);
                }
            }
            try {
                Buffer buffer = new Buffer();
                // 1、得到JSON字符串
                requestBody.writeTo(buffer);
                requestStr = buffer.readUtf8();

                // 2、生成随机序列，并用公钥加密
                sequence = UUID.randomUUID().toString().replaceAll("-", "")
                    .substring(16);
                // The sequence just built is a 32-character dashless UUID cut to its last 16
                // characters; it is used for both this payload and the reply, and only its
                // RSAUtil-encrypted form is sent.
                String enSequence = RSAUtil.encryptByPublicKey2Str(
                    BaseApplication.getPublicKey(), sequence);
                LogUtils.d(this, "加密后的序列--->" + enSequence);

                // 3、数据加密转换
                BaseApplication.readPublicKey();
                String payload = AESUtil.encrypt(requestStr, sequence);
                JSONObject jo = new JSONObject();
                jo.put("payload", payload);
                // The body sent is now {"payload": <encrypted text>}.
                requestStr = jo.toString();

                // 4、设置请求头
                requestBody = RequestBody.create(mediaType, requestStr);
                // Content-Type and Content-Length are taken from the new body because its length
                // differs from the original; method(...) keeps the verb and attaches the new body.
                request = request.newBuilder().
                    header("Content-Type", requestBody.contentType().toString())
                    .header("Content-Length", String.valueOf(requestBody.contentLength()))
                    .method(request.method(),requestBody)
                    .header("sequence", enSequence)
                    .header("appVersion", "1").build();
            } catch (Exception e) {
                LogUtils.e(this, "加密异常====》" + e);
                // Any failure while encrypting becomes an IOException, so the call fails instead
                // of sending the plain body.
                throw new IOException("请求数据加密失败", e);
            }
        }

        // 请求中间的网络过程
        Response response = chain.proceed(request);
        // 收到相应的处理，包括收到http错误码
        LogUtils.d(this, "收到返回====》" + response);
            // Only HTTP 200 replies are decrypted; any other code, other 2xx included, comes back
            // as received.
            if (response.code() == HttpURLConnection.HTTP_OK) {
                if (!method.equals("post")) {
                    return response;
                }
                // 没有序列，不解密不拦截
                if (TextUtils.isEmpty(sequence)) {
                    return response;
                }
                // Response不能多次读取
                ResponseBody body = response.body();
                String responseBodyStr = body.string();
                // 解密
                responseBodyStr = AESUtil.decrypt(responseBodyStr, sequence);
                // string() has already read the original body in full, so it is closed here and
                // replaced below.
                body.close();
                try {
                    JSONObject jsonObject = new JSONObject(responseBodyStr);
                    // 判断下是否登录
                    boolean isSuccess = jsonObject.getBoolean("success");
                    String resultCode = jsonObject.getString("returnCode");
                    // success false with returnCode "0003" adds unLogin=true for callers. A
                    // missing success or returnCode key throws JSONException into the catch below,
                    // and the decrypted text is passed on as it is.
                    if (!isSuccess && TextUtils.equals(resultCode, "0003")) {
                        LogUtils.d(this, "未登录，该请求需要登录====》" + responseBodyStr);
                        jsonObject.put("unLogin", true);
                        responseBodyStr = jsonObject.toString();
                    }
                } catch (JSONException e) {
                    LogUtils.d(this, "返回结果转换JSON失败====》" + responseBodyStr);
                }
                // The new body is always labelled application/json UTF-8 whatever the server sent;
                // newBuilder keeps the status and headers and swaps only the body, which
                // downstream code can read since the original stream is spent.
                MediaType contentType = MediaType.
                    parse("application/json; charset=utf-8");
                body = ResponseBody.create(contentType, responseBodyStr);
                response = response.newBuilder().body(body).build();
                LogUtils.d(this, "返回结果====》" + responseBodyStr);
            }
        return response;
    }

}
