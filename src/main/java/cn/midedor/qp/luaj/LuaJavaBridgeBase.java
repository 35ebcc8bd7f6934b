/*
 * Provides the shared entry points the game script calls: each takes a Bridge of request fields
 * and at once returns a JSON string from returnJson whose method is the caller's tag. Device and
 * app queries answer directly in that return value. Permission checks, stored-data access,
 * sharing, clipboard and avatar editing finish later and deliver their result through
 * UnityPlayer.UnitySendMessage to the GameManager object, reusing the same tag so the script can
 * match reply to request. Most of these later replies go to the CallBack method; the storage
 * permission check replies to CheckCompetenceResult. returnJson and returnJson2 together build the
 * {method, param} envelope used throughout.
 */
package cn.midedor.qp.luaj;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.midedor.qp.UnityPlayerActivity;
import cn.midedor.checkupdate.CheckUpdateConter;
import cn.midedor.checkupdate.CheckUpdateOption;
import cn.midedor.core.splash.SplashManager;
import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PermissionUtils;
import cn.midedor.core.utils.PhoneUtil;
import cn.midedor.core.utils.PropertiesUtils;
import cn.midedor.core.utils.UserProperty;
import cn.midedor.core.view.ToastUtils;
import cn.midedor.sdk.v20.BaseSdkManage;
import cn.midedor.sdk.v20.H5Center;
import cn.midedor.sdk.v20.SdkManage;
import cn.midedor.sdk.v20.WeiXinShareCenter;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.util.db.UserDataDBHelper;
import cn.midedor.sdk.v20.wxshare.ShareCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;

public class LuaJavaBridgeBase extends LuaJavaBridgeCommon {
    /**
     * 检查文件读写权限
     */
    public static String checkFilePermissions(final Bridge data) {
        // checkPermission reports through the callback, while this method returns ret 0 at once,
        // before the permission outcome is known.
        PermissionUtils.newInstance().checkPermission(UnityPlayerActivity.app, new PermissionUtils.PermissionsCallback() {
            @Override
            public void onPermissionsResult(boolean granted) {
                if (granted) {
                    JSONObject param = new JSONObject();
                    param.put("status", 1);
                    // On grant the script gets {status: 1} on CheckCompetenceResult; a denial
                    // sends no message to the script.
                    UnityPlayer.UnitySendMessage("GameManager", "CheckCompetenceResult", returnJson(data.getTag(), param));
                } else {
                    ToastUtils.showToast("创建用户数据失败！请开启数据存储权限！！");
                    // On denial a toast is shown and the same check is started again one second
                    // later; new Handler() posts to the looper of the thread running this
                    // callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkFilePermissions(data);
                        }
                    }, 1 * 1000);
                }
            }
        }, PermissionUtils.STORAGE);

        return returnJson(data.getTag(), returnJson2("ret", 0));
    }

    /**
     * 读取或保存应用数据
     */
    public static String usetDataService(final Bridge data) {
        PermissionUtils.newInstance().checkPermission(UnityPlayerActivity.app, new PermissionUtils.PermissionsCallback() {
            @Override
            public void onPermissionsResult(boolean granted) {
                if (granted) {
                    String key = data.getKey();
                    String value = data.getValue();
                    String resultValue = "";

                    UserDataDBHelper userDataDBHelper = UserDataDBHelper.getInstance(UnityPlayerActivity.app.getApplicationContext());
                    // A null value means read: the database value is returned, and the properties
                    // store takes it only when both stores already hold a non-empty value, so
                    // database "a" with properties "b" makes properties "a", while an empty
                    // properties entry stays empty.
                    if (value == null) {
                        resultValue = userDataDBHelper.query(key);
                        String tempValue = UserProperty.getProperty(key, "");

                        if(!TextUtils.isEmpty(tempValue) && !TextUtils.isEmpty(resultValue)){
                            UserProperty.setProperty(key, resultValue);
                        }
                    } else {
                        // A non-null value means write: it goes to both the database and the
                        // properties store, and the reply's value stays the empty string.
                        userDataDBHelper.saveData(key, value);
                        UserProperty.setProperty(key, value);
                    }

                    JSONObject param = new JSONObject();
                    param.put("value", resultValue);
                    MLog.e("usetDataService CallBack: " + returnJson(data.getTag(), param));
                    UnityPlayer.UnitySendMessage("GameManager", "CallBack", returnJson(data.getTag(), param));
                } else {
                    // A denied permission shows only this toast; no CallBack is sent, so the
                    // script gets no value.
                    ToastUtils.showToast("保存用户数据失败！请开启数据存储权限");
                }
            }
        }, PermissionUtils.STORAGE);

        return returnJson(data.getTag(), returnJson2("ret", 0));

    }

    /**
     * 拨打电话
     */
    public static String startPhoneCall(Bridge data) {
        PhoneUtil.phoneCall(UnityPlayerActivity.app, data.getPhoneNumber());
        return returnJson(data.getTag(), returnJson2("ret", 0));
    }

    /**
     * 加载H5
     */
    public static String startH5(Bridge data) {
	// data.getLandscape
	// 1:横屏 其它:竖屏
        H5Center.newInstance(UnityPlayerActivity.app).startH5(data.getWapRequestUrl(), data.getLandscape() != 1);
        return returnJson(data.getTag(), returnJson2("ret", 0));
    }

    /**
     * 调用分享
     */
    public static String sdkShare(Bridge data) {
        MLog.e("type:" + data.getType());
        MLog.e("str:" + data.getStr());
        MLog.e("url:" + data.getUrl());
        MLog.e("title:" + data.getTitle());
        WeiXinShareCenter shareCenter = WeiXinShareCenter.getInstance(UnityPlayerActivity.app);
        final JSONObject param = new JSONObject();
        // Type 1 shares a web page with title, text and url, type 2 a picture from url, type 3
        // text only; each callback writes code and msg into the shared param and sends it to
        // CallBack, while any other type starts nothing and sends nothing.
        switch (data.getType()) {
            case 1: {// H5
                        shareCenter.wxWebPageShare(data.getTitle(), data.getStr(), data.getUrl(), new ShareCallback() {
                            @Override
                            public void onWXShareAPIEventResult(final int respCode, final String msg) {
                                param.put("code", respCode);
                                param.put("msg", msg);
                                UnityPlayer.UnitySendMessage("GameManager", "CallBack", returnJson(data.getTag(), param));
                            }
                        });
		}
		break;
		case 2: {// 图片
			shareCenter.wxPictureShare(data.getUrl(), new ShareCallback() {
				@Override
				public void onWXShareAPIEventResult(final int respCode, final String msg) {
					param.put("code", respCode);
					param.put("msg", msg);
					UnityPlayer.UnitySendMessage("GameManager", "CallBack", returnJson(data.getTag(), param));
				}
			});
		}
		break;
		case 3: {// 文字
			shareCenter.wxTextShare(data.getStr(), new ShareCallback() {
				@Override
				public void onWXShareAPIEventResult(final int respCode, final String msg) {
					param.put("code", respCode);
					param.put("msg", msg);
					UnityPlayer.UnitySendMessage("GameManager", "CallBack", returnJson(data.getTag(), param));
				}
			});
		}
		break;
		default: {

		}
		}
		// This return comes before any share result, so ret 0 only means the call was received.
		return returnJson(data.getTag(), returnJson2("ret", 0));
	}

	/**
	 * 朋友圈
	 * 分享到微信朋友圈
	 */
	public static String sdkShareToCircle(Bridge data) {
		MLog.e("type:" + data.getType());
		MLog.e("str:" + data.getStr());
		MLog.e("url:" + data.getUrl());
		MLog.e("title:" + data.getTitle());
		WeiXinShareCenter shareCenter = WeiXinShareCenter.getInstance(UnityPlayerActivity.app);
		final JSONObject param = new JSONObject();
		// Only types 1 and 2 are handled here; type 3, which sdkShare treats as text, falls to the
		// default and starts no share, and the web-page share takes no title.
		switch (data.getType()) {
		case 1: {// H5
			shareCenter.wxCircleShare(data.getStr(), data.getUrl(), new ShareCallback() {
				@Override
				public void onWXShareAPIEventResult(final int respCode, final String msg) {
					param.put("code", respCode);
					param.put("msg", msg);
					UnityPlayer.UnitySendMessage("GameManager", "CallBack", returnJson(data.getTag(), param));
				}
			});
		}
		break;
		case 2: {// 图片
			shareCenter.wxCirclePictureShare(data.getUrl(), new ShareCallback() {
				@Override
				public void onWXShareAPIEventResult(final int respCode, final String msg) {
					param.put("code", respCode);
					param.put("msg", msg);
					UnityPlayer.UnitySendMessage("GameManager", "CallBack", returnJson(data.getTag(), param));
				}
			});
		}
		break;
		default: {

		}
		}
		return returnJson(data.getTag(), returnJson2("ret", 0));
	}

    /**
     * No dialog is hidden or shown here; both dialog calls only reply ret 0.
     */
    public static String HideDialog(Bridge data) {
        return  returnJson(data.getTag(), returnJson2("ret", 0));
    }

    public static String ShowDialog(Bridge data) {
        return  returnJson(data.getTag(), returnJson2("ret", 0));
    }

    /**
     * 资源更新
     */
    public static String UpdateGameApk(Bridge data) {
        //data.getUrl为Json字符串

        Log.e("UpdateGameApk", "data:"+data.getUrl());
        // 解析
        Bridge param = JSON.parseObject(data.getUrl(), Bridge.class);
        // data.getUrl carries a JSON object parsed into a second Bridge; on a null result no
        // dialog is shown, yet ret 0 is still returned.
        if (param != null) {
            CheckUpdateOption.Builder builder = new CheckUpdateOption.Builder();
            // isForceUpdate "1" passes false and any other value, null included, passes true;
            // cacheTime comes from the outer data, not the parsed JSON, defaults to 12 when empty
            // and throws NumberFormatException if not numeric.
            builder.setAppName(PhoneUtil.getAppName(UnityPlayerActivity.app) + "更新")
                    .setFileName("xtddzUpdate.apk")
                    .setNewAppUrl(param.getNewAppUrl())
                    // 强制更新时为false
                    .setIsForceUpdate(!"1".equals(param.getIsForceUpdate()))
                    .setNewAppReleaseTime(param.getNewAppReleaseTime())
                    .setNewAppSize(param.getNewAppSize())
                    .setCacheTime(TextUtils.isEmpty(data.getCacheTime()) ? 12 : Integer.valueOf(data.getCacheTime()))
                    .setNewAppVersionCode(param.getNewAppVersionCode())
                    .setNewAppVersionName(param.getNewAppVersionName())
                    .setNewAppUpdateDesc(param.getNewAppUpdateDesc());
            // Shows the update dialog with the built option; the return does not wait for the
            // user's choice.
            CheckUpdateConter.show(UnityPlayerActivity.app, builder.build());
        }
        return returnJson(data.getTag(), returnJson2("ret", 0));
    }

    /**
     * 获取手机名称
     */
    public static String GetPhoneName(Bridge data) {
        return returnJson(data.getTag(), returnJson2("name", PhoneUtil.getPhoneName(UnityPlayerActivity.app)));
    }

    /**
     * 获取渠道名称
     */
    public static String GetChannelName(Bridge data) {
        return returnJson(data.getTag(), returnJson2("name", PhoneUtil.getChannelName(UnityPlayerActivity.app)));
    }

    /**
     * 获取渠道标识
     */
    public static String GetChannelId(Bridge data) {
        return returnJson(data.getTag(), returnJson2("id", PhoneUtil.getChannelID(UnityPlayerActivity.app)));
    }

    /**
     * 获取子渠道标识
     */
    public static String GetSubchannelId(Bridge data) {
        // Always answers id "0" without looking anything up.
        return returnJson(data.getTag(), returnJson2("id", "0"));
    }

    /**
     * 获取客户端版本号
     */
    public static String GetChannelVer(Bridge data) {
        return returnJson(data.getTag(), returnJson2("ver", PhoneUtil.getAppVersion(UnityPlayerActivity.app)));
    }

    /**
     * 获取手机MAC
     */
    public static String GetPhoneMAC(Bridge data) {
        // The MAC, IMEI and IMSI entry points pass PhoneUtil's values through unchanged under
        // their own keys.
        return returnJson(data.getTag(), returnJson2("mac", PhoneUtil.getPhoneMAC(UnityPlayerActivity.app)));
    }

    /**
     * 获取手机IMEI
     */
    public static String GetPhoneIMEI(Bridge data) {
        return returnJson(data.getTag(), returnJson2("imei", PhoneUtil.getPhoneIMEI(UnityPlayerActivity.app)));
    }

    /**
     * 获取手机IMSI
     */
    public static String GetPhoneIMSI(Bridge data) {
        return returnJson(data.getTag(), returnJson2("imsi", PhoneUtil.getPhoneIMSI(UnityPlayerActivity.app)));
    }

    /**
     * 获取手机OS系统版本
     */
    public static String GetPhoneOSVersion(Bridge data) {
        // Uses Build.VERSION.RELEASE, the user-visible OS version string, rather than the numeric
        // API level.
        return returnJson(data.getTag(), returnJson2("ver", Build.VERSION.RELEASE));
    }

    /**
     * 自定义API提示语
     */
    public static String TipsWhithString(Bridge data) {
        ToastUtils.showToast(data.getMsg());
        return returnJson(data.getTag(), returnJson2("ret", 0));
    }

    /**
     * 启动画面加载完成回调
     */
    public static String getLoadingTips(Bridge data) {
        // Dismissing the splash is a side effect of this call, made before the tips property is
        // read and returned.
        SplashManager.getInstance().dismissSplash(UnityPlayerActivity.app);
        String tips = PropertiesUtils.getProperty("tips");
        return returnJson(data.getTag(), returnJson2("tips", tips));
    }

    /**
     * 获取包名
     */
    public static String GetPackageName(Bridge data) {
        return returnJson(data.getTag(), returnJson2("name", PhoneUtil.getPackageInfo(UnityPlayerActivity.app).packageName));
    }

    /**
     * 获取应用ID
     */
    public static String GetAppId(Bridge data) {
        return returnJson(data.getTag(), returnJson2("id", PropertiesUtils.getPropertiesInfo().getAppId()));
    }

    /**
     * 获取程序版本号
     */
    public static String GetAppVersionCode(Bridge data) {
        // The int versionCode is returned under the key name, not ver.
        return returnJson(data.getTag(), returnJson2("name", PhoneUtil.getPackageInfo(UnityPlayerActivity.app).versionCode));
    }

    /**
     * Only logs the call; nothing is saved.
     */
    public static String SaveAvatarPath(Bridge data) {
        Log.e("LuaJavaBridge", "SaveAvatarPath");
        return returnJson(data.getTag(), returnJson2("ret", 0));
    }

    /**
     * 复制、黏贴功能
     *
     * @param data 黏贴功能传空；复制功能传复制的文本
     */
    public static String copyPaste(final Bridge data) {
        // Clipboard work runs on the UI thread and its result reaches the script later through
        // CallBack, while this method returns ret 0 at once.
        UnityPlayerActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ClipboardManager mClipboardManager = (ClipboardManager)UnityPlayerActivity.app.getSystemService(Context.CLIPBOARD_SERVICE);
                JSONObject param = null;
                try{
                    param = new JSONObject();

                    // 复制
                    if (!TextUtils.isEmpty(data.getMsg())) {
                        String copyText = data.getMsg().trim();
                        //创建ClipData对象
                        //第一个参数只是一个标记，随便传入。
                        //第二个参数是要复制到剪贴板的文本。
                        ClipData mClipData = ClipData.newPlainText("midedor_text", copyText);
                        //把clip对象放在剪贴板中
                        mClipboardManager.setPrimaryClip(mClipData);
                        param.put("msg", "复制成功");
                    } else {
                        // 黏贴
                        //从剪贴板管理器中获取ClipData
                        ClipData mClipData = mClipboardManager.getPrimaryClip();
                        if(mClipData != null){
                            ClipData.Item item = mClipData.getItemAt(0);
                            if(item != null){
                                String result = item.getText().toString();
                                param.put("msg", result);
                            }else{
                                param.put("msg", "");
                            }
                        }else{
                            param.put("msg", "");
                        }
                    }
                    UnityPlayer.UnitySendMessage("GameManager", "CallBack", returnJson(data.getTag(), param));
                }catch(Exception e){
                    param = new JSONObject();
                    param.put("msg", "");
                    UnityPlayer.UnitySendMessage("GameManager", "CallBack", returnJson(data.getTag(), param));
                }
            }
        });

        return returnJson(data.getTag(), returnJson2("ret", 0));
    }

    /**
     * 加载原生系统图片dialog
     */
    public static String EditAvatar(final Bridge data) {
        UnityPlayerActivity.app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Only success sends a CallBack, with ret 0, the avatar string from the SDK and
                // desc success; failure and cancel show a toast and send nothing to the script.
                SdkManage.getInstance().startAvatarChoose(UnityPlayerActivity.app, data.getAvatar(), new BaseSdkManage.SdkManageCallBack() {

                    @Override
                    public void onSuccess(SDKResultCode resultCode, String resultInfo) {
                        final JSONObject param = new JSONObject();
                        param.put("ret", 0);
                        param.put("avatar", resultInfo);
                        param.put("desc", "success");
                        ToastUtils.showToast("修改头像成功！");
                        UnityPlayer.UnitySendMessage("GameManager", "CallBack", returnJson(data.getTag(), param));
                    }

                    @Override
                    public void onStart(SDKResultCode resultCode, Object msg) {

                    }

                    @Override
                    public void onFailure(SDKResultCode errCode, String errInfo) {
                        ToastUtils.showToast("修改头像失败！");
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showToast("修改头像已取消！");
                    }
                });
            }
        });
        return returnJson(data.getTag(), returnJson2("ret", 0));
    }

	/**
	 * Builds the envelope every entry point returns or sends, e.g. returnJson("t1",
	 * returnJson2("ret", 0)) gives an object with method "t1" and param {ret: 0, desc: ""},
	 * serialized by fastjson.
	 */
	public static String returnJson(String method, Object param) {
		JSONObject data = new JSONObject();
		data.put("method", method);
		data.put("param", param);
		return data.toJSONString();
	}

	/**
	 * Wraps one result value under the given key together with an empty desc; callers vary the
	 * key, such as ret, name, id, ver, tips, config or use.
	 */
	public static JSONObject returnJson2(String key, Object param) {
		JSONObject data = new JSONObject();
		data.put(key, param);
		data.put("desc", "");
		return data;
	}
}
