/*
 * Outcome tags for SdkManageCallBack; startPay sends START, SUCCESS and FAILURE.
 */
package cn.midedor.sdk.v20.enums;

/**
 * The codes the SDK answers its callbacks with.
 */
public enum SDKResultCode {
    START, SUCCESS, FAILURE, CANCEL
}
