package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat sign-in service's SDK: a small working replacement written from the app's calls.
 * It answers a sent request the way the WeChat app would: it starts the app's
 * {@code <package>.wxapi.WXEntryActivity} with a SendAuth.Resp in the extras (a new code, the request's
 * state echoed). The user consents unless nextErrCode says otherwise for the next answer.
 */
public class WXAPIFactory {

    private static final String TAG = "WXAPIFactory";

    /** errCode of the next answer; set back to ERR_OK once used */
    public static int nextErrCode = BaseResp.ErrCode.ERR_OK;

    private static int codeCount = 0;

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i(TAG, "registerApp " + id);
                return true;
            }

            @Override
            public boolean sendReq(SendAuth.Req req) {
                Log.i(TAG, "sendReq " + appId + " scope " + req.scope + " state " + req.state);
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = nextErrCode;
                nextErrCode = BaseResp.ErrCode.ERR_OK;
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    codeCount++;
                    resp.code = "wx-code-" + codeCount;
                }
                resp.state = req.state;
                Bundle bundle = new Bundle();
                resp.toBundle(bundle);
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
