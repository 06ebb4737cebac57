/*
 * Reuses the parent's intent handling but replaces its response handling: a pay response becomes a
 * PayResultEvent whose message is success, user cancel, or failure for every other error code.
 */
package com.synerel.housekeeper.msjy.wxapi;

import com.synerel.housekeeper.msjy.bean.PayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调：发出 PayResultEvent，由支付订单界面提示
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types, sign-in included, post nothing here because this override
        // replaces the parent's handling.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String message = resp.errCode == BaseResp.ErrCode.ERR_OK ? "支付成功"
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "取消支付" : "支付失败";
            EventBus.getDefault().post(new PayResultEvent(1, message));
        }
        finish();
    }
}
