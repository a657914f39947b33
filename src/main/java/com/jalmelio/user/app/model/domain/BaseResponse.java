/*
 * Generic envelope around an API reply: a success flag, a return code and error message, the typed
 * result, and an unLogin flag.
 */
package com.jalmelio.user.app.model.domain;

import com.jalmelio.user.app.model.BaseToString;

/**
 * 接口统一返回结果
 * The field names are the JSON keys; DataEncryptInterceptor reads success and returnCode and adds
 * unLogin when returnCode is "0003".
 */
public class BaseResponse<T> extends BaseToString {

    /**
     * Primitive booleans read false when their key is absent.
     */
    private boolean success;
    private String returnCode;
    private String errorMsg;
    /**
     * With Gson, result takes the type T only when the full parameterized type is given; a raw
     * BaseResponse leaves it as a map.
     */
    private T result;
    private boolean unLogin;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public boolean isUnLogin() {
        return unLogin;
    }

    public void setUnLogin(boolean unLogin) {
        this.unLogin = unLogin;
    }
}
