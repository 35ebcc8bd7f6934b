/*
 * Immutable record of one payment made by SdkManage.startPay: the generated trade id, plus the
 * trade name, fee and payMode copied from PayParams unchanged.
 */
package cn.midedor.sdk.v20.entity;

/**
 * The order the SDK starts for one payment.
 */
public class PayRequest {
    private final String tradeId;
    private final String tradeName;
    private final String reqFee;
    /**
     * Holds payMode as given, for example "1", not the pay way's name.
     */
    private final String channelId;

    public PayRequest(String tradeId, String tradeName, String reqFee, String channelId) {
        this.tradeId = tradeId;
        this.tradeName = tradeName;
        this.reqFee = reqFee;
        this.channelId = channelId;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getTradeName() {
        return tradeName;
    }

    public String getReqFee() {
        return reqFee;
    }

    public String getChannelId() {
        return channelId;
    }
}
