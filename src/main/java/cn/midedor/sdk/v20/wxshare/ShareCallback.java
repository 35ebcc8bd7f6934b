/*
 * Receives WeChat's response code and message once per share, from
 * WeiXinShareCenter.onShareResult.
 */
package cn.midedor.sdk.v20.wxshare;

/**
 * Answers a WeChat share with WeChat's response code and message.
 */
public interface ShareCallback {
    void onWXShareAPIEventResult(int respCode, String msg);
}
