/*
 * Checks the RequestPay and SendStatisticsInfo bridge calls by what they log under the
 * XTAnalysisCenter tag, read back in order from the Robolectric log. Whether a payment succeeds
 * comes from the static paid flag in PayProviders, which all tests share, so it is reset after
 * each one.
 */
package cn.midedor.qp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.midedor.sdk.v20.pay.PayProviders;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class PayTest extends BridgeHarness {
    /**
     * Order template: %s takes the payMode, and rmb 6 shows up in the logged charge as amount=6.0
     * price=6.0.
     */
    private static final String PAY = "{\"uid\":\"42\",\"payMode\":\"%s\",\"rmb\":\"6\",\"trade_name\":\"60金币\"}";

    @After
    public void unpaid() {
        PayProviders.setPaid(false);
    }

    /**
     * What the analytics stand-in logged, one call a line.
     */
    private static List<String> analytics() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XTAnalysisCenter")) {
            // Lifecycle calls are dropped so that sizes and indexes in the tests count only pay
            // and statistics calls.
            if (!item.msg.startsWith("onResume") && !item.msg.startsWith("onPause")) {
                calls.add(item.msg);
            }
        }
        return calls;
    }

    @Test
    public void unpaidRequestLogsTheChargeRequestOnly() {
        assertEquals(0, reply("RequestPay", String.format(PAY, "2")).getIntValue("ret"));
        List<String> calls = analytics();
        assertEquals(1, calls.size());
        // Pay mode 2 is logged as 支付宝, with a 32-hex-digit order id.
        assertTrue(calls.get(0), calls.get(0).matches("onChargeRequest orderId=[0-9a-f]{32} item=60金币 amount=6.0 price=6.0 type=支付宝"));
    }

    @Test
    public void paidRequestLogsSuccessPurchaseAndUse() {
        PayProviders.setPaid(true);
        call("RequestPay", String.format(PAY, "1"));
        List<String> calls = analytics();
        // The order id is lifted out of the request line so the success line can be checked
        // against the same id.
        String tradeId = calls.get(0).replaceAll(".*orderId=(\\w+) .*", "$1");
        assertTrue(calls.get(0).endsWith("type=微信支付"));
        assertEquals("onChargeSuccess orderId=" + tradeId, calls.get(1));
        assertEquals("onPurchase item=60金币 price=6.0", calls.get(2));
        assertEquals("onUse item=60金币", calls.get(3));
    }

    @Test
    public void unknownPayModeLogsNoChargeRequest() {
        PayProviders.setPaid(true);
        // Modes 9 and card are both unknown: the reply still has ret 0, yet nothing is logged even
        // with paid set.
        assertEquals(0, reply("RequestPay", String.format(PAY, "9")).getIntValue("ret"));
        call("RequestPay", String.format(PAY, "card"));
        assertTrue(analytics().isEmpty());
    }

    @Test
    public void statisticsSetTheAccountOrSendInOutEvents() {
        call("SendStatisticsInfo", "{\"event\":\"1\",\"uid\":\"42\",\"name\":\"雀神\",\"sex\":\"1\"}");
        call("SendStatisticsInfo", "{\"event\":\"2\",\"uid\":\"42\",\"level\":\"7\"}");
        call("SendStatisticsInfo", "{\"event\":\"14\",\"uid\":\"42\",\"inoutEvent\":\"3\"}");
        call("SendStatisticsInfo", "{\"event\":\"3\",\"uid\":\"42\",\"inoutEvent\":\"1\"}");
        call("SendStatisticsInfo", "{\"event\":\"15\",\"uid\":\"42\",\"inoutEvent\":\"3\"}");
        List<String> calls = analytics();
        // Five calls give three lines. Events 3 and 15 log nothing here, event 2 sets the account
        // with only its level, and event 14 sends the uid as player.
        assertEquals(3, calls.size());
        assertEquals("setAccount uid=42 name=雀神 sex=1 level=0", calls.get(0));
        assertEquals("setAccount uid=42 name=null sex=null level=7", calls.get(1));
        assertEquals("onEvent 14 {player=42}", calls.get(2));
    }
}
