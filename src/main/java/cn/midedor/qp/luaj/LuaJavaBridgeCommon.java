/*
 * Static entry points that the Unity game calls by name, each taking a Bridge that carries the
 * caller's tag and arguments and returning a JSON string. Every reply is built by returnJson
 * around a param object, so the game can match a reply to its call by the echoed tag. Work that
 * needs the UI thread or waits on the user finishes later: the method returns ret 0 at once, and
 * the real result is posted to the GameManager object through UnitySendMessage. All context comes
 * from the static UnityPlayerActivity.app, so these calls require that activity to have been
 * created.
 */
package cn.midedor.qp.luaj;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.midedor.checkupdate.CheckUpdateConter;
import cn.midedor.checkupdate.CheckUpdateOption;
import cn.midedor.core.splash.SplashManager;
import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.PermissionUtils;
import cn.midedor.core.utils.PhoneUtil;
import cn.midedor.core.utils.UserProperty;
import cn.midedor.core.view.ToastUtils;
import cn.midedor.qp.UnityPlayerActivity;
import cn.midedor.sdk.v20.BaseSdkManage;
import cn.midedor.sdk.v20.H5Center;
import cn.midedor.sdk.v20.enums.SDKResultCode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;

public class LuaJavaBridgeCommon {

    /**
     * 判断文件读写权限
     */
    public static String checkFilePermissions(final Bridge bridge) {
        // The permission answer arrives later. The CheckCompetenceResult message is posted for
        // either outcome, and a denial also shows a toast asking for storage access.
        PermissionUtils.newInstance().checkPermission(UnityPlayerActivity.app, new PermissionUtils.PermissionsCallback() {//使用成功回调方式
            @Override
            public void onPermissionsResult(boolean result) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", 1);//权限打开

                UnityPlayer.UnitySendMessage("GameManager", "CheckCompetenceResult",
                        returnJson(bridge.getTag(), jsonObject));
                if (!result) {
                    ToastUtils.showToast("创建用户数据失败！请开启数据存储权限！！");
                }
            }
        }, PermissionUtils.STORAGE);

        // Returns ret 0 immediately, before the user has answered the permission request.
        return returnJson(bridge.getTag(), returnJson2("ret", 0));
    }

    public static String startWeiXin(final Bridge bridge) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Targets a fixed package and launcher activity. If that app is not installed,
            // startActivity throws ActivityNotFoundException and a toast is shown instead. Either
            // way the reply is ret 0.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            UnityPlayerActivity.app.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("检查到您手机没有安装微信，请安装后使用该功能");
        }
        return returnJson(bridge.getTag(), returnJson2("ret", 0));
    }

    public static String startH5(final Bridge bridge) {
        Integer landscape = bridge.getLandscape();
        // The second argument is true unless landscape is exactly 1, so a null value also gives
        // true. Calling equals on the constant avoids unboxing a null Integer.
        H5Center.newInstance(UnityPlayerActivity.app).startH5(bridge.getWapRequestUrl(), !Integer.valueOf(1).equals(landscape));
        return returnJson(bridge.getTag(), returnJson2("ret", 0));
    }

    public static String EditAvatar(final Bridge bridge) {
        // The avatar picker is started on the UI thread. This method returns ret 0 right away, and
        // the chosen avatar arrives later through the callback.
        UnityPlayerActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new BaseSdkManage().startAvatarChoose(UnityPlayerActivity.app, bridge.getAvatar(), new BaseSdkManage.SdkManageCallBack() {
                    @Override
                    public void onStart(SDKResultCode resultCode, Object msg) {

                    }

                    @Override
                    public void onSuccess(SDKResultCode resultCode, String resultInfo) {
                        // Success posts ret 0, the avatar and desc "success" under the caller's
                        // tag to GameManager.CallBack. Failure only shows a toast and cancel does
                        // nothing, so the game receives no message in those cases.
                        JSONObject json = new JSONObject();
                        json.put("ret", 0);
                        json.put("avatar", resultInfo);
                        json.put("desc", "success");
                        UnityPlayer.UnitySendMessage("GameManager", "CallBack",
                                returnJson(bridge.getTag(), json));
                    }

                    @Override
                    public void onFailure(SDKResultCode errCode, String errInfo) {
                        ToastUtils.showToast("修改头像失败！");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        return returnJson(bridge.getTag(), returnJson2("ret", 0));
    }

    public static String sdkShare(final Bridge bridge) {
        return returnJson(bridge.getTag(), returnJson2("ret", 0));
    }

    public static String sdkShareToCircle(final Bridge bridge) {
        return returnJson(bridge.getTag(), returnJson2("ret", 0));
    }

    public static String startPhoneCall(final Bridge bridge) {
        PhoneUtil.phoneCall(UnityPlayerActivity.app, bridge.getPhoneNumber());
        return returnJson(bridge.getTag(), returnJson2("ret", 0));
    }

    public static String TipsWhithString(final Bridge bridge) {
        ToastUtils.showToast(bridge.getMsg());
        return returnJson(bridge.getTag(), returnJson2("ret", 0));
    }

    public static String getLoadingTips(final Bridge bridge) {
        // A missing or empty meta-data entry leaves the tips as an empty string; otherwise the
        // entry is read again and returned.
        String plateNum = "";
        if (!TextUtils.isEmpty(AppUtil.getMetaDataForName("MIDEDOR_PLATE_NUMBER"))) {
            plateNum = AppUtil.getMetaDataForName("MIDEDOR_PLATE_NUMBER");
        }
        return returnJson(bridge.getTag(), returnJson2("tips", plateNum));
    }

    public static String GetPhoneName(final Bridge bridge) {
        return returnJson(bridge.getTag(), returnJson2("name", PhoneUtil.getPhoneName(UnityPlayerActivity.app)));
    }

    public static String GetChannelName(final Bridge bridge) {
        return returnJson(bridge.getTag(), returnJson2("name", PhoneUtil.getChannelName(UnityPlayerActivity.app)));
    }

    public static String GetChannelId(final Bridge bridge) {
        // Besides returning the channel id, this call closes the splash that
        // UnityPlayerActivity.onCreate showed.
        SplashManager.getInstance().dismissSplash(UnityPlayerActivity.app);
        return returnJson(bridge.getTag(), returnJson2("id", PhoneUtil.getChannelID(UnityPlayerActivity.app)));
    }

    public static String GetSubchannelId(final Bridge bridge) {
        // The sub-channel id is always reported as the string "0".
        return returnJson(bridge.getTag(), returnJson2("id", "0"));
    }

    public static String GetChannelVer(final Bridge bridge) {
        return returnJson(bridge.getTag(), returnJson2("ver", PhoneUtil.getAppVersion(UnityPlayerActivity.app)));
    }

    public static String GetPhoneMAC(final Bridge bridge) {
        return returnJson(bridge.getTag(), returnJson2("mac", PhoneUtil.getPhoneMAC(UnityPlayerActivity.app)));
    }

    public static String GetPhoneIMEI(final Bridge bridge) {
        return returnJson(bridge.getTag(), returnJson2("imei", PhoneUtil.getPhoneIMEI(UnityPlayerActivity.app)));
    }

    public static String GetPhoneIMSI(final Bridge bridge) {
        return returnJson(bridge.getTag(), returnJson2("imsi", PhoneUtil.getPhoneIMSI(UnityPlayerActivity.app)));
    }

    public static String GetPhoneOSVersion(final Bridge bridge) {
        return returnJson(bridge.getTag(), returnJson2("ver", Build.VERSION.RELEASE));
    }

    public static String ShowDialog(final Bridge bridge) {
        return returnJson(bridge.getTag(), returnJson2("ret", 0));
    }

    public static String HideDialog(final Bridge bridge) {
        return returnJson(bridge.getTag(), returnJson2("ret", 0));
    }

    public static String UpdateGameApk(final Bridge bridge) {
        Log.e("UpdateGameApk", "data:" + bridge.getUrl());
        // The url field is parsed as JSON into a second Bridge whose fields describe the update.
        // If parsing yields null, no update UI is shown, but ret 0 is still returned.
        Bridge update = JSON.parseObject(bridge.getUrl(), Bridge.class);
        if (update != null) {
            CheckUpdateOption.Builder builder = new CheckUpdateOption.Builder();
            // The string "1" for isForceUpdate passes false, and any other value, null included,
            // passes true. Cache and IP times become 0 when empty. A non-numeric value makes
            // Integer.valueOf throw NumberFormatException, which propagates out of this method.
            builder.setAppName(PhoneUtil.getAppName(UnityPlayerActivity.app))
                    .setFileName("xtddzUpdate.apk")
                    .setNewAppUrl(update.getNewAppUrl())
                    .setIsForceUpdate(!"1".equals(update.getIsForceUpdate()))
                    .setNewAppReleaseTime(update.getNewAppReleaseTime())
                    .setNewAppSize(update.getNewAppSize())
                    .setCacheTime(TextUtils.isEmpty(update.getCacheTime()) ? 0 : Integer.valueOf(update.getCacheTime()))
                    .setApkIPTime(TextUtils.isEmpty(update.getApkIPTime()) ? 0 : Integer.valueOf(update.getApkIPTime()))
                    .setNewAppVersionCode(update.getNewAppVersionCode())
                    .setNewAppVersionName(update.getNewAppVersionName())
                    .setNewAppUpdateDesc(update.getNewAppUpdateDesc());

            CheckUpdateConter.show(UnityPlayerActivity.app, builder.build());
        }
        return returnJson(bridge.getTag(), returnJson2("ret", 0));
    }

    public static String GetPackageName(final Bridge bridge) {
        return returnJson(bridge.getTag(), returnJson2("name", PhoneUtil.getPackageInfo(UnityPlayerActivity.app).packageName));
    }

    public static String GetAppId(final Bridge bridge) {
        return returnJson(bridge.getTag(), returnJson2("id", AppUtil.getMetaDataForName("MIDEDOR_APP_ID")));
    }

    public static String GetAppVersionCode(final Bridge bridge) {
        // The integer versionCode is returned under the key "name".
        return returnJson(bridge.getTag(), returnJson2("name", PhoneUtil.getPackageInfo(UnityPlayerActivity.app).versionCode));
    }

    public static String SaveAvatarPath(final Bridge bridge) {
        Log.e("LuaJavaBridge", "SaveAvatarPath");
        return returnJson(bridge.getTag(), returnJson2("ret", 0));
    }

    public static String copyPaste(final Bridge bridge) {//复制或粘贴
        // Clipboard work runs on the UI thread and its outcome is posted to GameManager.CallBack.
        // The returned string is only the immediate ret 0.
        UnityPlayerActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager) UnityPlayerActivity.app.getSystemService(Context.CLIPBOARD_SERVICE);
                try {
                    JSONObject json = new JSONObject();
                    // A non-empty msg means copy: the trimmed text is stored and "复制成功" is
                    // reported. An empty or null msg means paste: the reply carries the first clip
                    // item's text, or "" when there is no clip.
                    if (!TextUtils.isEmpty(bridge.getMsg())) {
                        ClipData clip = ClipData.newPlainText("midedor_text", bridge.getMsg().trim());
                        cmb.setPrimaryClip(clip);
                        json.put("msg", "复制成功");
                    } else {
                        ClipData clip = cmb.getPrimaryClip();
                        if (clip != null) {
                            ClipData.Item item = clip.getItemAt(0);
                            if (item != null) {
                                // An item whose getText returns null makes toString throw here.
                                // The catch below turns that or any other failure into msg "".
                                json.put("msg", item.getText().toString());
                            } else {
                                json.put("msg", "");
                            }
                        } else {
                            json.put("msg", "");
                        }
                    }
                    // These replies carry only msg, without the desc field that returnJson2 adds.
                    UnityPlayer.UnitySendMessage("GameManager", "CallBack",
                            returnJson(bridge.getTag(), json));
                } catch (Exception e) {
                    JSONObject json = new JSONObject();
                    json.put("msg", "");
                    UnityPlayer.UnitySendMessage("GameManager", "CallBack",
                            returnJson(bridge.getTag(), json));
                }
            }
        });
        return returnJson(bridge.getTag(), returnJson2("ret", 0));
    }

    public static String userDataService(Bridge bridge) {
        // Both method names lead to the same read-or-write handler.
        return usetDataService(bridge);
    }

    public static String usetDataService(Bridge bridge) {
        String key = bridge.getKey();
        String value = bridge.getValue();
        String result = "";
        // A null value means read. Any non-null value, even an empty one, is stored, and the reply
        // value stays empty. For example, key k with value v writes v and replies with param
        // {value: "{}", desc: ""}.
        if (value == null) {
            result = UserProperty.getProperty(key, "");
        } else {
            UserProperty.setProperty(key, value);
        }
        // A missing or empty result is reported as the text "{}", so the game always receives
        // parseable JSON text.
        if (TextUtils.isEmpty(result)) {
            result = "{}";
        }
        return returnJson(bridge.getTag(), returnJson2("value", result));
    }

    /**
     * Builds the reply envelope: method holds the caller's tag and param holds the result object
     * itself, not its text. For example, tag "GetChannelId" with returnJson2("id", 5) yields
     * method "GetChannelId" and param {id: 5, desc: ""}.
     */
    public static String returnJson(String tag, Object param) {
        JSONObject obj = new JSONObject();
        obj.put("method", tag);
        obj.put("param", param);
        return obj.toJSONString();
    }

    /**
     * Builds a one-field param object and then adds an empty desc. If "desc" were passed as the
     * key, its value would be overwritten with "".
     */
    public static JSONObject returnJson2(String key, Object param) {
        JSONObject obj = new JSONObject();
        obj.put(key, param);
        obj.put("desc", "");
        return obj;
    }
}
