/*
 * Receives WeChat's callbacks for sign-in and sharing: the start intent goes to the SDK, which
 * calls onReq or onResp, and the activity then finishes. A successful sign-in posts its
 * authorization code as a PushEvent on the default EventBus, and every other response posts
 * nothing.
 */
package com.synerel.housekeeper.msjy.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.synerel.housekeeper.msjy.bean.PushEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录授权、分享回调：授权成功时发出 PushEvent(code)，由我的界面换取 access_token
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the SDK cannot handle the intent, no callback will come to finish the activity, so
        // it finishes here instead of staying open and empty.
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a sign-in response with ERR_OK carries a usable code; cancelled or denied sign-ins
        // and share results post nothing.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new PushEvent(((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
