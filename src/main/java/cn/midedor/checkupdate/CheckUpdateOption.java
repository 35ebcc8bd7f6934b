/*
 * Carries an update offer to CheckUpdateConter: the texts shown in the dialog, the download url
 * and file name, the cache window in hours, and the version code that is compared with the
 * installed one. Values are set only through the nested Builder, which writes into a single
 * instance and returns that instance from build. Most values stay as the text they were given;
 * only the force flag and the two times are typed.
 */
package cn.midedor.checkupdate;

/**
 * What CheckUpdateConter offers: the new version and where to fetch it. isForceUpdate is false
 * for a forced update.
 */
public class CheckUpdateOption {
    private String appName;
    /**
     * This is a bare name placed under the app's external files directory. Keeping it the same
     * between offers is what lets an earlier download count as cached.
     */
    private String fileName;
    private String newAppUrl;
    /**
     * CheckUpdateConter inverts this flag: false gives the dialog that has no later button and
     * can't be cancelled.
     */
    private boolean isForceUpdate;
    private String newAppReleaseTime;
    private String newAppSize;
    /**
     * This value is in hours. CheckUpdateConter.update multiplies it by 3,600,000 to compare it
     * with a file age in milliseconds.
     */
    private int cacheTime;
    private int apkIPTime;
    /**
     * This is kept as text. CheckUpdateConter.show trims it and parses it as an int; a non-numeric
     * value means no dialog is shown.
     */
    private String newAppVersionCode;
    private String newAppVersionName;
    private String newAppUpdateDesc;

    public String getAppName() {
        return appName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getNewAppUrl() {
        return newAppUrl;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public String getNewAppReleaseTime() {
        return newAppReleaseTime;
    }

    public String getNewAppSize() {
        return newAppSize;
    }

    /**
     * @return how many hours a downloaded file is used again without a new download
     */
    public int getCacheTime() {
        return cacheTime;
    }

    public String getNewAppVersionCode() {
        return newAppVersionCode;
    }

    public String getNewAppVersionName() {
        return newAppVersionName;
    }

    public String getNewAppUpdateDesc() {
        return newAppUpdateDesc;
    }

    /**
     * Each setter writes straight into one option and returns the builder, so calls can be
     * chained. A field that is never set stays null, false or 0.
     */
    public static class Builder {
        private final CheckUpdateOption option = new CheckUpdateOption();

        public Builder setAppName(String appName) {
            option.appName = appName;
            return this;
        }

        public Builder setFileName(String fileName) {
            option.fileName = fileName;
            return this;
        }

        public Builder setNewAppUrl(String newAppUrl) {
            option.newAppUrl = newAppUrl;
            return this;
        }

        public Builder setIsForceUpdate(boolean isForceUpdate) {
            option.isForceUpdate = isForceUpdate;
            return this;
        }

        public Builder setNewAppReleaseTime(String newAppReleaseTime) {
            option.newAppReleaseTime = newAppReleaseTime;
            return this;
        }

        public Builder setNewAppSize(String newAppSize) {
            option.newAppSize = newAppSize;
            return this;
        }

        public Builder setCacheTime(int cacheTime) {
            option.cacheTime = cacheTime;
            return this;
        }

        public Builder setApkIPTime(int apkIPTime) {
            option.apkIPTime = apkIPTime;
            return this;
        }

        public Builder setNewAppVersionCode(String newAppVersionCode) {
            option.newAppVersionCode = newAppVersionCode;
            return this;
        }

        public Builder setNewAppVersionName(String newAppVersionName) {
            option.newAppVersionName = newAppVersionName;
            return this;
        }

        public Builder setNewAppUpdateDesc(String newAppUpdateDesc) {
            option.newAppUpdateDesc = newAppUpdateDesc;
            return this;
        }

        /**
         * build returns the same instance every time without copying it, so a setter called after
         * build still changes the option already handed out.
         */
        public CheckUpdateOption build() {
            return option;
        }
    }
}
