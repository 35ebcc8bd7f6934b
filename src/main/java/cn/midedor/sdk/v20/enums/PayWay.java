/*
 * Maps channel ids 1 to 3 to display names; the lookup scans values() in order.
 */
package cn.midedor.sdk.v20.enums;

/**
 * The pay ways, each with its channel id and name (icons xt_icon_wx, xt_icon_zfb, xt_icon_uppay).
 */
public enum PayWay {
    WEIXIN(1L, "微信支付"),
    ALIPAY(2L, "支付宝"),
    UPPAY(3L, "银联支付");

    private final long channelId;
    private final String channelName;

    PayWay(long channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    /**
     * @return the name of the pay way with that channel id, or null when there is none
     */
    public static String getPayChannelNameByChannelId(Long channelId) {
        for (PayWay way : values()) {
            // A null id matches nothing, so the method returns null. Otherwise the Long is unboxed
            // and compared, so 2L returns ALIPAY's name.
            if (channelId != null && way.channelId == channelId) {
                return way.channelName;
            }
        }
        return null;
    }
}
