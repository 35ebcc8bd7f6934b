/*
 * Holds the parameters of one call from the game's script side. fastjson fills the object from
 * JSON through its setters, so the JSON keys must match the property names. Every call uses this
 * same class, so each one reads only the fields it needs and the rest stay null, or 0 for type.
 * Nearly all values are text, even amounts and flags, so the code that reads them has to parse
 * them itself. toString turns the object back into JSON, which makes it readable in logs.
 */
package cn.midedor.qp.luaj;

import com.alibaba.fastjson.JSON;

/**
 * The parameters of one bridge call, filled by fastjson from the call's param; the reactor sets
 * the tag to the called method's name.
 */
public class Bridge {
    private String tag;
    private String uid;
    private String name;
    private String sex;
    private String level;
    private String event;
    private String inoutEvent;
    private String url;
    private String payMode;
    private String channelId;
    /**
     * This amount is kept as text, so it has to be parsed before any arithmetic.
     */
    private String rmb;
    private String mode;
    private String subChannelId;
    /**
     * The property name keeps the underscore from setTrade_name, so the JSON key is trade_name.
     */
    private String trade_name;
    private String key;
    private String value;
    private String phoneNumber;
    private String wapRequestUrl;
    /**
     * landscape is boxed, so a call without it leaves null and can be told apart from 0. type is a
     * primitive, so a missing type reads as 0.
     */
    private Integer landscape;
    private int type;
    private String str;
    private String title;
    private String msg;
    private String avatar;
    private String newAppUrl;
    /**
     * This flag is text here while CheckUpdateOption takes a boolean, so it must be converted on
     * the way. CheckUpdateConter also reads false as a forced update.
     */
    private String isForceUpdate;
    private String newAppReleaseTime;
    private String newAppSize;
    /**
     * Both times are text here but ints in CheckUpdateOption; cacheTime is in hours.
     */
    private String cacheTime;
    private String apkIPTime;
    /**
     * The version code stays text all the way through to CheckUpdateConter.show, which trims and
     * parses it.
     */
    private String newAppVersionCode;
    private String newAppVersionName;
    private String newAppUpdateDesc;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getInoutEvent() {
        return inoutEvent;
    }

    public void setInoutEvent(String inoutEvent) {
        this.inoutEvent = inoutEvent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public String getTrade_name() {
        return trade_name;
    }

    public void setTrade_name(String trade_name) {
        this.trade_name = trade_name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getWapRequestUrl() {
        return wapRequestUrl;
    }

    public void setWapRequestUrl(String wapRequestUrl) {
        this.wapRequestUrl = wapRequestUrl;
    }

    public Integer getLandscape() {
        return landscape;
    }

    public void setLandscape(Integer landscape) {
        this.landscape = landscape;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNewAppUrl() {
        return newAppUrl;
    }

    public void setNewAppUrl(String newAppUrl) {
        this.newAppUrl = newAppUrl;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getNewAppReleaseTime() {
        return newAppReleaseTime;
    }

    public void setNewAppReleaseTime(String newAppReleaseTime) {
        this.newAppReleaseTime = newAppReleaseTime;
    }

    public String getNewAppSize() {
        return newAppSize;
    }

    public void setNewAppSize(String newAppSize) {
        this.newAppSize = newAppSize;
    }

    public String getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(String cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getApkIPTime() {
        return apkIPTime;
    }

    public void setApkIPTime(String apkIPTime) {
        this.apkIPTime = apkIPTime;
    }

    public String getNewAppVersionCode() {
        return newAppVersionCode;
    }

    public void setNewAppVersionCode(String newAppVersionCode) {
        this.newAppVersionCode = newAppVersionCode;
    }

    public String getNewAppVersionName() {
        return newAppVersionName;
    }

    public void setNewAppVersionName(String newAppVersionName) {
        this.newAppVersionName = newAppVersionName;
    }

    public String getNewAppUpdateDesc() {
        return newAppUpdateDesc;
    }

    public void setNewAppUpdateDesc(String newAppUpdateDesc) {
        this.newAppUpdateDesc = newAppUpdateDesc;
    }

    @Override
    public String toString() {
        // fastjson serializes through the getters and leaves out null fields by default, so the
        // output shows only what the call carried.
        return JSON.toJSONString(this);
    }
}
