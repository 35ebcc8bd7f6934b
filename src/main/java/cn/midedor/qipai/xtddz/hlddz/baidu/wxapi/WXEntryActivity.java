/*
 * Receives WeChat's result intent, lets the API from WeiXinShareCenter parse it and call onResp,
 * and then finishes at once, so nothing is shown. The class sits in the wxapi package under the
 * app's package name, where the WeChat SDK expects it. onCreate covers a fresh start and
 * onNewIntent covers a reused instance.
 */
package cn.midedor.qipai.xtddz.hlddz.baidu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import cn.midedor.sdk.v20.WeiXinShareCenter;

/**
 * WeChat answers a share here; the answer goes on to the share's callback.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeiXinShareCenter.getInstance(this).getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the one that
        // started the activity.
        setIntent(intent);
        WeiXinShareCenter.getInstance(this).getApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only the error code and text are passed on, to the static
        // WeiXinShareCenter.onShareResult.
        WeiXinShareCenter.onShareResult(resp.errCode, resp.errStr);
    }
}
