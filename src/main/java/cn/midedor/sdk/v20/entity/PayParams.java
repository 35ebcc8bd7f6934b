/*
 * Holds what the game asks to pay for, as strings set only through Builder. Each setter writes
 * straight into the one PayParams the builder owns and returns the builder. build returns that
 * same object, so building twice gives one instance, and a setter called after build changes a
 * PayParams already handed out. Fields never set stay null. Only payMode, reqFee and tradeName
 * have getters, and these are the three that SdkManage.startPay reads.
 */
package cn.midedor.sdk.v20.entity;

import android.content.Context;

/**
 * What the game asks to pay for; payMode holds the channel id of a PayWay.
 */
public class PayParams {
    private String extInfo;
    private String notifyUrl;
    private String payerId;
    /**
     * Must parse as a long equal to a PayWay channel id, such as "2"; anything else makes startPay
     * fail before any PayRequest is made.
     */
    private String payMode;
    private String qn;
    private String reqFee;
    private String productId;
    private String subChannelId;
    private String tradeName;
    private String tradeDesc;

    public String getPayMode() {
        return payMode;
    }

    public String getReqFee() {
        return reqFee;
    }

    public String getTradeName() {
        return tradeName;
    }

    public static class Builder {
        private final PayParams params = new PayParams();

        /**
         * The Context is accepted but not kept.
         */
        public Builder(Context context) {
        }

        public Builder extInfo(String extInfo) {
            params.extInfo = extInfo;
            return this;
        }

        public Builder notifyUrl(String notifyUrl) {
            params.notifyUrl = notifyUrl;
            return this;
        }

        public Builder payerId(String payerId) {
            params.payerId = payerId;
            return this;
        }

        public Builder payMode(String payMode) {
            params.payMode = payMode;
            return this;
        }

        public Builder qn(String qn) {
            params.qn = qn;
            return this;
        }

        public Builder reqFee(String reqFee) {
            params.reqFee = reqFee;
            return this;
        }

        public Builder productId(String productId) {
            params.productId = productId;
            return this;
        }

        public Builder subChannelId(String subChannelId) {
            params.subChannelId = subChannelId;
            return this;
        }

        public Builder tradeName(String tradeName) {
            params.tradeName = tradeName;
            return this;
        }

        public Builder tradeDesc(String tradeDesc) {
            params.tradeDesc = tradeDesc;
            return this;
        }

        public PayParams build() {
            return params;
        }
    }
}
