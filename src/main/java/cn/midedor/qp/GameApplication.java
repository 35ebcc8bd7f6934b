/*
 * Hands the application to AppUtil when the process starts, before any activity runs.
 */
package cn.midedor.qp;

import android.app.Application;

import cn.midedor.core.utils.AppUtil;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppUtil.init(this);
    }
}
