/*
 * Stand-in for the pay providers (WeChat Pay, Alipay, UnionPay): billing services that can't be
 * had here. It answers unpaid; only a test's own call to setPaid(true) makes it answer paid.
 */
package cn.midedor.sdk.v20.pay;

import android.util.Log;

import cn.midedor.sdk.v20.entity.PayRequest;

public class PayProviders {
    private static boolean paid = false;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * @return true when the order was paid
     */
    public static boolean pay(PayRequest request) {
        Log.i("PayProviders", "pay " + request.getTradeId() + " paid=" + paid);
        return paid;
    }
}
