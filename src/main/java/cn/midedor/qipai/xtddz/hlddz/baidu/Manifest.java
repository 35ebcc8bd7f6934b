/*
 * Holds a single permission-name string constant, reachable as Manifest.permission.baidu.
 */
package cn.midedor.qipai.xtddz.hlddz.baidu;

public final class Manifest {
  public static final class permission {
    public static final String baidu= "baidu.push.permission.WRITE_PUSHINFOPROVIDER.cn.midedor.qipai.xtddz.hlddz.baidu";
  }
}
