package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat sign-in service's SDK: a small working replacement written from the app's calls.
 * The sign-in request and its answer; the answer travels as intent extras (see toBundle).
 */
public final class SendAuth {

    public static class Req {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public static final String KEY_ERR_CODE = "wx_err_code";
        public static final String KEY_CODE = "wx_code";
        public static final String KEY_STATE = "wx_state";

        public String code;
        public String state;

        public Resp() {
        }

        public Resp(Bundle bundle) {
            errCode = bundle.getInt(KEY_ERR_CODE);
            code = bundle.getString(KEY_CODE);
            state = bundle.getString(KEY_STATE);
        }

        public void toBundle(Bundle bundle) {
            bundle.putInt(KEY_ERR_CODE, errCode);
            bundle.putString(KEY_CODE, code);
            bundle.putString(KEY_STATE, state);
        }
    }
}
