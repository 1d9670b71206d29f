package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat sign-in service's SDK: a small working replacement written from the app's calls.
 * The answer the WeChat app gives to a request.
 */
public class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}
