/*
 * Answers script-side calls with JSON strings built by returnJson, which echo the caller's tag as
 * method and carry a result object from returnJson2. Most entry points here only return ret 0.
 * SendStatisticsInfo forwards account and event data to XTAnalysisCenter. RequestPay builds
 * PayParams from the caller's fields and starts a payment through SdkManage, returning before the
 * payment finishes. The payment callbacks share three static fields: onStart fills them from the
 * PayRequest and onSuccess reads them back, so the success report relies on onStart having run
 * first for the same payment.
 */
package cn.midedor.qp.luaj;

import cn.midedor.qp.UnityPlayerActivity;
import cn.midedor.analysis.XTAnalysisCenter;
import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.BaseSdkManage;
import cn.midedor.sdk.v20.SdkManage;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.entity.PayRequest;
import cn.midedor.sdk.v20.enums.PayWay;
import cn.midedor.sdk.v20.enums.SDKResultCode;

import java.util.HashMap;
import java.util.Map;

public class LuaJavaBridge extends LuaJavaBridgeBase{


    /**
     * Written in onStart and read in onSuccess of the RequestPay callback; a later payment's
     * onStart overwrites what an earlier one left.
     */
    private static String mTradeId;
    private static String mItem;
    private static Double mPriceInVirtualCurrency;

    /**
     * Returns {method: tag, param: {ret: 0, desc: ""}} without calling any SDK; the other stubs
     * here do the same, some under another key.
     */
    public static String LoginSDK(Bridge data) {
        return  returnJson(data.getTag(), returnJson2("ret", 0));
    }

    public static String UsingLoginSDK(Bridge data) {
        return  returnJson(data.getTag(), returnJson2("use", 0));
    }

    public static String GetAccountConfig(Bridge data) {
        return returnJson(data.getTag(), returnJson2("config", 0));
    }

    public static String ExitGames(Bridge data) {
        return  returnJson(data.getTag(), returnJson2("ret", 0));
    }

    public static String RegisterReStartGameEvent(Bridge data) {
        return  returnJson(data.getTag(), returnJson2("ret", 0));
    }

    public static String SwitchAccout(Bridge data) {
        return  returnJson(data.getTag(), returnJson2("ret", 0));
    }

    public static String SetServerDebug(Bridge data) {
        return  returnJson(data.getTag(), returnJson2("ret", 0));
    }

    /**
     * 统计玩家信息
     */
    public static String SendStatisticsInfo(Bridge data) {
        MLog.e("统计玩家信息:"+data.toString());
        String uid = data.getUid();
        String username = data.getName();
        String sex = data.getSex();
        // A null level becomes 0, and "12" becomes 12; a non-numeric string makes Integer.valueOf
        // throw NumberFormatException.
        Integer level = Integer.valueOf((data.getLevel() == null ? "0" : data.getLevel()));
        String event = data.getEvent();
        String inoutEvent = data.getInoutEvent();

        // Events "1" and "2" record the account and return at once; "3" to "14" leave the switch
        // for the inoutEvent check; any other event returns without reporting.
        switch (event) {
            case "1":
                XTAnalysisCenter.getInstance().setAccount(uid, username, sex, level);
                return  returnJson(data.getTag(), returnJson2("ret", 0));
            case "2":
                XTAnalysisCenter.getInstance().setAccount(uid, username, sex, level);
                return  returnJson(data.getTag(), returnJson2("ret", 0));
            case "3":
                break;
            case "4":
                break;
            case "5":
                break;
            case "6":
                break;
            case "7":
                break;
            case "8":
                break;
            case "9":
                break;
            case "10":
                break;
            case "11":
                break;
            case "12":
                break;
            case "13":
                break;
            case "14":
                break;

            default:
                return  returnJson(data.getTag(), returnJson2("ret", 0));
        }

        // Only events "3" to "14" get here; for example event "5" with inoutEvent "3" sends
        // onEvent("5", {player: uid}), while inoutEvent "1" sends nothing.
        if ("3".equals(inoutEvent)) {

            Map<String, Object> map = new HashMap<String,Object >();
            map.put("player", uid);
            XTAnalysisCenter.getInstance().onEvent(event, map);
        }

        return  returnJson(data.getTag(), returnJson2("ret", 0));
    }

    /**
     * 调用支付
     */
    public static String RequestPay(Bridge data) {
        // uid becomes the payer, rmb the fee and mode the product id, and trade_name fills both
        // the trade name and the description.
        PayParams params = new PayParams.Builder(UnityPlayerActivity.app)
                .extInfo("10000000000")
                .notifyUrl(data.getUrl())
                .payerId(data.getUid())
                .payMode(data.getPayMode())
                .qn(data.getChannelId())
                .reqFee(data.getRmb())
                .productId(data.getMode())
                .subChannelId(data.getSubChannelId())
                .tradeName(data.getTrade_name())
                .tradeDesc(data.getTrade_name())
                .build();
        SdkManage.getInstance().startPay(params, new BaseSdkManage.SdkManageCallBack() {

            @Override
            public void onSuccess(SDKResultCode resultCode, String resultInfo) {
                //支付成功是onPurchase(String item, Double priceInVirtualCurrency)
                XTAnalysisCenter.getInstance().onChargeSuccess(mTradeId);
                // Reads the item and price captured in onStart; without that call for this payment
                // they hold an earlier payment's values or null.
                XTAnalysisCenter.getInstance().onPurchase(mItem, mPriceInVirtualCurrency);
                XTAnalysisCenter.getInstance().onUse(mItem);
            }

            @Override
            public void onStart(SDKResultCode resultCode, Object msg) {
                //支付开始时调用onChargeRequest(String orderId, String item, Double amount, Double Price, String type) 传入支付相关内容

                PayRequest request = (PayRequest)msg;
                mTradeId = request.getTradeId();
                mItem = request.getTradeName();
                mPriceInVirtualCurrency = Double.valueOf(request.getReqFee());
                String channelName = PayWay.getPayChannelNameByChannelId(Long.valueOf(request.getChannelId()));
                XTAnalysisCenter.getInstance().onChargeRequest(mTradeId, mItem, Double.valueOf(request.getReqFee()), Double.valueOf(request.getReqFee()), channelName);
            }

            // Failure and cancel are reported neither to the game nor to analytics.
            @Override
            public void onFailure(SDKResultCode errCode, String errInfo) {
                //支付失败
            }

            @Override
            public void onCancel() {
                //支付取消
            }
        });
        return  returnJson(data.getTag(), returnJson2("ret", 0));
    }
}
