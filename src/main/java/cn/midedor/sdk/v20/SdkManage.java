/*
 * Runs one payment. A payMode that names no PayWay fails at once, with no onStart. Otherwise
 * startPay builds a PayRequest with a fresh trade id and calls onStart with it. It then reports
 * onSuccess or onFailure by what PayProviders.pay returns, using that same trade id.
 */
package cn.midedor.sdk.v20;

import java.util.UUID;

import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.entity.PayRequest;
import cn.midedor.sdk.v20.enums.PayWay;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.pay.PayProviders;

public class SdkManage extends BaseSdkManage {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final SdkManage instance = new SdkManage();

    public static SdkManage getInstance() {
        return instance;
    }

    /**
     * Starts a payment: onStart gets the PayRequest, then onSuccess or onFailure the outcome. A
     * payMode that names no pay way fails before anything starts.
     */
    public void startPay(PayParams params, SdkManageCallBack callBack) {
        String payWayName = null;
        try {
            // Long.valueOf throws NumberFormatException for null, empty or non-numeric input such
            // as "wx"; "1" yields the first pay way's name.
            payWayName = PayWay.getPayChannelNameByChannelId(Long.valueOf(params.getPayMode()));
        } catch (NumberFormatException e) {
            // no pay way
        }
        if (payWayName == null) {
            callBack.onFailure(SDKResultCode.FAILURE, "unknown payMode: " + params.getPayMode());
            return;
        }
        // With the dashes removed, the UUID is 32 hex characters; this id is what onSuccess gets
        // and what the failure message names.
        PayRequest request = new PayRequest(UUID.randomUUID().toString().replace("-", ""),
                params.getTradeName(), params.getReqFee(), params.getPayMode());
        callBack.onStart(SDKResultCode.START, request);
        if (PayProviders.pay(request)) {
            callBack.onSuccess(SDKResultCode.SUCCESS, request.getTradeId());
        } else {
            callBack.onFailure(SDKResultCode.FAILURE, "unpaid: " + request.getTradeId());
        }
    }
}
