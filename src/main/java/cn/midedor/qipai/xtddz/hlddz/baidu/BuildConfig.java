package cn.midedor.qipai.xtddz.hlddz.baidu;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
