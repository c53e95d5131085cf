/*
 * Reuses WXEntryActivity's handling in onCreate and onNewIntent but replaces onResp, so no login
 * request runs here. Every response closes the screen, and only a pay result posts an event.
 */
package com.syrorex.gaozhongapp.wxapi;

import com.syrorex.gaozhongapp.eventbus.PayWechartEntify;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调页面：与微信登录回调同样接收微信回调，把支付结果通过 PayWechartEntify 交给充值页（微信的取消 -2 转为充值页读的 2）
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new PayWechartEntify(baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 2 : baseResp.errCode));
        }
        finish();
    }
}
