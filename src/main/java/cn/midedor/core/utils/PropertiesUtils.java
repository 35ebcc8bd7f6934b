/*
 * Loads assets/midedor.properties on the first getProperty call and keeps it in a static field for
 * every later lookup. getPropertiesInfo wraps the appId entry in a small read-only holder. Loading
 * depends on AppUtil.init having run.
 */
package cn.midedor.core.utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads the SDK's settings from assets/midedor.properties.
 */
public class PropertiesUtils {
    private static Properties properties;

    public static class PropertiesInfo {
        private final String appId;

        PropertiesInfo(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }
    }

    /**
     * The method is synchronized so that two first calls can't both load the file.
     */
    public static synchronized String getProperty(String key) {
        if (properties == null) {
            Properties loaded = new Properties();
            try {
                InputStream in = AppUtil.getContext().getAssets().open("midedor.properties");
                // The file is read as UTF-8 through a reader; loading from the stream alone would
                // read it as ISO-8859-1.
                loaded.load(new InputStreamReader(in, "UTF-8"));
                in.close();
            } catch (Exception e) {
                MLog.e("PropertiesUtils", "midedor.properties: " + e.getMessage());
            }
            // The result is stored even when loading failed, so a missing file isn't tried again
            // and every key gives null until the process restarts.
            properties = loaded;
        }
        return properties.getProperty(key);
    }

    public static PropertiesInfo getPropertiesInfo() {
        // getAppId is null when the file has no appId entry.
        return new PropertiesInfo(getProperty("appId"));
    }
}
