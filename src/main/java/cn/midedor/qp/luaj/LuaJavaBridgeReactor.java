/*
 * Receives a JSON request string from Lua, reads a method name from its "method" key and a nested
 * JSON string from "param", and turns that nested string into a Bridge with fastjson. It then
 * calls the public static method of that name on LuaJavaBridge by reflection, passing the Bridge,
 * and returns its result as a string. Failures come back as fixed message strings instead of
 * exceptions.
 */
package cn.midedor.qp.luaj;

import cn.midedor.core.utils.MLog;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class LuaJavaBridgeReactor  {
    private static String TAG = "LuaJavaBridgeReactor";

    /**
     * lua 调用接口
     */
    public static String javaReactor(String params) {
        MLog.e(TAG, "javaReactor :" + params);
        String methodName = null;
        Bridge bridge = null;
        try {
            // 将数据解析成json 对象
            JSONObject json = new JSONObject(params);
            if (json.has("method")) {
                methodName = json.getString("method");
            }

            if (json.has("param")) {
                String jsonParams = json.getString("param");
                // 解析子json
                if (!("".equals(jsonParams)) && jsonParams != null) {
                    bridge = JSON.parseObject(jsonParams, Bridge.class);
                }
            }
        } catch (JSONException e) {
            MLog.e(TAG, "json 解释出错：" + e.getMessage());
        }
        // A parse error does not stop dispatch: whatever was read before it is passed on, so a
        // missing method name yields the null-name message.
        return dispense(methodName, bridge);
    }

    /**
     * 反射
     */
    public static String dispense(String methodName, Bridge bridge) {
        String data;
        if (methodName == null) {
            MLog.e(TAG, "methodName or bridge is null methodName：" + methodName + " bridge:" + bridge);
            data = "methodName or bridge is null";
        } else {
            try {
                // 反射
                if (bridge == null) {
                    // When "param" is absent or empty, a new Bridge is made so the target still
                    // gets an argument tagged with the method name.
                    bridge = new Bridge();
                }

                bridge.setTag(methodName);
                Class<?> classType = Class.forName("cn.midedor.qp.luaj.LuaJavaBridge");
                // The target must take exactly one Bridge parameter; invoking with a null receiver
                // only works for static methods.
                Method method = classType.getMethod(methodName, Bridge.class);
                // 反射执行调用返回值
                Object object = method.invoke(null, bridge);

                if (object == null) {
                    data = "No return value 没有返回值";
                } else {
                    data = String.valueOf(object);
                    MLog.e(TAG, "返回 数据 methodName：" + methodName + " data:" + data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MLog.e(TAG, "调用函数没有找到 ：" + methodName + " error:"+e.getMessage());
                // Any lookup or call failure returns an empty string, unlike the message returned
                // when the method yields null.
                data = "";
                MLog.e(TAG,"error"+e.getMessage());
            }
        }
        return data;
    }

}
