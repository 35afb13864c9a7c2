/*
 * Builds a fixed lookup from query commands to "("-prefixed reply strings and exposes it through
 * getMap. Besides plain queries, it holds many parameterised keys in the QEM, QED and QEH
 * families, where the parameters are part of the key itself. Only those exact strings get a reply.
 * The receive flag is false and the respond flag is true, and neither depends on the map.
 */
package cn.com.selberel.solar.communicate1;

import java.util.HashMap;

class P16CmdMap {
    /**
     * A single instance owns this map, and getMap hands out the same reference. Any put or remove
     * by a caller therefore changes the replies for every later lookup on this instance.
     */
    private HashMap<String, String> map = new HashMap<String, String>();

    public P16CmdMap() {
        map.put("QPI",      "(PI16");
        map.put("QID",      "(96041607100012");
        map.put("QFET",     "(2016061411");
        map.put("QT",       "(20171107105253");
        map.put("QET",      "(00000118");
        // Every parameter digit belongs to the key. A query that differs in any digit has no entry
        // here and does not fall back to a default reply.
        map.put("QEY2016184",     "(00000000");
        map.put("QEM201601013",   "(0000000");
        map.put("QEM201602014",   "(0000012");
        map.put("QEM201603015",   "(0000013");
        map.put("QEM201604016",   "(0000004");
        map.put("QEM201605017",   "(0000005");
        map.put("QEM201606018",   "(0000006");
        map.put("QEM201607019",   "(0000007");
        map.put("QEM201608020",   "(0000008");
        map.put("QED20160801108", "(000000");
        map.put("QED20160802109", "(000001");
        map.put("QED20160803110", "(000002");
        map.put("QED20160804111", "(000003");
        map.put("QED20160805112", "(000004");
        map.put("QED20160806113", "(000005");
        map.put("QED20160807114", "(000006");
        map.put("QED20160808115", "(000007");
        map.put("QED20160809116", "(000008");
        map.put("QED20160810108", "(000009");
        map.put("QED20160810109", "(000010");
        map.put("QED20160810110", "(000011");
        map.put("QEH2016081200210", "(000000");
        map.put("QEH2016081201211", "(000001");
        map.put("QEH2016081202212", "(000002");
        map.put("QEH2016081203213", "(000003");
        map.put("QEH2016081204214", "(000004");
        map.put("QEH2016081205215", "(000005");
        map.put("QEH2016081206216", "(000006");
        map.put("QEH2016081207217", "(000007");
        map.put("QEH2016081208218", "(000008");
        map.put("QEH2016081209219", "(000009");
        map.put("QEH2016081210211", "(0000010");
        map.put("QVFW",     "(VERFW:00003.10");
        map.put("QVFW2",    "(VERFW2:00000.31");
        map.put("QMD",      "(###########PV3K ###3000 99 1/1 360 230 04 12.0");
        map.put("QPIRI",    "(230.0 50.0 013.0 230.0 013.0 13.0 048.0 1 10 0");
        map.put("QPIGS",    "(218.4 100019 50.0 0000.0 000.0 00000 00.0 000.0 000 433.0 433.0 051.0 ---.- 068 00060 00000 ----- 364.8 ---.- ---.- 063.0 A---001101");
        map.put("QMOD",     "(G");
        map.put("QPIWS",    "(--1000000000--00000---000000---------------------------------------------------------------------------------------------------0");
        map.put("QCHGS",    "(00.9 54.0 01.0 56.0");
        map.put("QPICF",    "(01 11");
    }

    public boolean isRecieveNeedCRC() {
        return false;
    }

    /**
     * Returns true while isRecieveNeedCRC returns false, so the two directions differ for this
     * table.
     */
    public boolean isRespondNeedCRC() {
        return true;
    }

    /**
     * 获取Map
     * @return 返回(key：命令；Value：返回值)
     */
    public HashMap<String, String> getMap() {
        return this.map;
    }
}
