/*
 * Stand-in for the analytics service, which can't be had here. It logs each call with its values
 * under the tag XTAnalysisCenter and sends nothing anywhere.
 */
package cn.midedor.analysis;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class XTAnalysisCenter {
    private static final String TAG = "XTAnalysisCenter";
    private static final XTAnalysisCenter instance = new XTAnalysisCenter();

    public static XTAnalysisCenter getInstance() {
        return instance;
    }

    public void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public void setAccount(String uid, String name, String sex, Integer level) {
        Log.i(TAG, "setAccount uid=" + uid + " name=" + name + " sex=" + sex + " level=" + level);
    }

    public void onEvent(String event, Map<String, Object> values) {
        Log.i(TAG, "onEvent " + event + " " + values);
    }

    public void onChargeRequest(String orderId, String item, Double amount, Double price, String type) {
        Log.i(TAG, "onChargeRequest orderId=" + orderId + " item=" + item + " amount=" + amount + " price=" + price + " type=" + type);
    }

    public void onChargeSuccess(String orderId) {
        Log.i(TAG, "onChargeSuccess orderId=" + orderId);
    }

    public void onPurchase(String item, Double priceInVirtualCurrency) {
        Log.i(TAG, "onPurchase item=" + item + " price=" + priceInVirtualCurrency);
    }

    public void onUse(String item) {
        Log.i(TAG, "onUse item=" + item);
    }
}
