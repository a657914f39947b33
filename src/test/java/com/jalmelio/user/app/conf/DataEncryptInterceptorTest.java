/*
 * Calls getUserInfo with an unknown session through a copy of the app's Retrofit that has one
 * extra network interceptor. Network interceptors run after the client's own interceptors, so this
 * one records the sequence header, the request body and the response body as they go over the
 * wire. The test then checks that the session is not readable in the body, that the reply is not
 * plain text, and that the caller still gets the decoded 0003 answer marked as not logged in.
 */
package com.jalmelio.user.app.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.domain.UserInfo;
import com.jalmelio.user.app.model.request.UserRequest;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okio.Buffer;
import retrofit2.Retrofit;

public class DataEncryptInterceptorTest extends AppTest {

    /** The app's client with a look at the wire: the body goes out as AES payload + RSA sequence, and comes back as
     *  ciphertext that the interceptor decrypts; a 0003 answer reaches the caller marked unLogin. */
    @Test
    public void roundTripMarksUnLogin() throws Exception {
        List<String> wire = new ArrayList<>();
        Retrofit app = RetrofitManager.getInstance().getRetrofit();
        // newBuilder keeps the app client's interceptors and settings and adds this one on top.
        OkHttpClient client = ((OkHttpClient) app.callFactory()).newBuilder().addNetworkInterceptor(chain -> {
            Buffer sent = new Buffer();
            chain.request().body().writeTo(sent);
            wire.add(chain.request().header("sequence"));
            wire.add(sent.readUtf8());
            okhttp3.Response response = chain.proceed(chain.request());
            // peekBody copies up to 64 KiB without consuming the body, so the app's own handling
            // still reads the full response.
            wire.add(response.peekBody(65536).string());
            return response;
        }).build();
        Api api = app.newBuilder().client(client).build().create(Api.class);

        UserRequest request = new UserRequest();
        request.setSessionId("no-such-session");
        BaseResponse<UserInfo> answer = api.getUserInfo(request).execute().body();

        // The list holds, in order, the sequence header, the request body, and the raw response.
        assertNotNull(wire.get(0));
        JSONObject body = new JSONObject(wire.get(1));
        // The encrypted request carries a single top-level field, its payload.
        assertEquals(1, body.length());
        assertFalse(body.getString("payload").contains("no-such-session"));
        // The code appears only after decryption, not in the raw reply.
        assertFalse(wire.get(2).contains("0003"));
        assertFalse(answer.isSuccess());
        assertEquals("0003", answer.getReturnCode());
        assertEquals("请先登录", answer.getErrorMsg());
        assertTrue(answer.isUnLogin());
    }
}
