/*
 * Holds a fixed table that maps command strings to reply strings, each reply starting with "(".
 * The constructor builds the table once and getMap hands it out. The two CRC flags are constants
 * that do not depend on the table's contents.
 */
package cn.com.selberel.solar.communicate1;

import java.util.HashMap;

/**
 * P10协议的命令与模拟返回值对照表
 */
class P10CmdMap {
    /**
     * Keyed by the exact command text, so a lookup with different spelling or extra characters
     * finds no entry and HashMap.get returns null.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    /**
     * 初始化所有的AIO返回值
     */
    public P10CmdMap() {
        map.put("QPI",   "(PI10");
        map.put("QID",   "(000000000000000");
        map.put("QMOD",  "(L");
        map.put("QGS",   "(231.6 50.0 220.5 49.9 004.2 004 379.8 380.7 270.1 ---.- 031.0 100101000000");
        map.put("QFS",   "(OK");
        map.put("QWS",   "(1000000000000000000000000000000000000000000000000000000000000000");
        map.put("QBV",   "(270.0 20 01 093 02168");
        map.put("QBYV",  "(253 187");
        map.put("QBYF",  "(54.0 46.0");
        map.put("QHE",   "(231 209");
        map.put("Q3PV",  "(231.6 232.2 231.7 401.6 401.7 401.2");
        map.put("Q3OV",  "(220.5 222.1 221.7 383.4 383.7 383.4");
        map.put("Q3OC",  "(001.3 001.2 001.8");
        map.put("Q3LD",  "(000.0 000.0 001.0 004.0");
        map.put("Q3YV",  "(232.4 231.5 232.4 401.7 401.7 402.5");
        map.put("QPD",   "(NAK");
        map.put("QYF",   "(50.0");
        map.put("QMD",   "(#######3G3/20KS ##20000 80 3/3 230 230 20 12.0");
        map.put("QRI",   "(220.0 090 240.0 50.0");
        map.put("QFLAG", "(EpbroasdtiDvefx");
        map.put("QVFW",  "(VERFW:01243.01");
        map.put("QSKT1", "(NAK");
        map.put("QSKT2", "(NAK");
    }

    /**
     * Constant false; isRespondNeedCRC below also returns a fixed false.
     */
    public boolean isRecieveNeedCRC() {
        return false;
    }

    public boolean isRespondNeedCRC() {
        return false;
    }

    /**
     * 获取Map
     * @return 返回(key：命令；Value：返回值)
     */
    public HashMap<String, String> getMap() {
        return this.map;
    }
}
