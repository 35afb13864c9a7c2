/*
 * Supplies the fixed replies for one device table: each "^P"-prefixed command string maps to a
 * "^D"-prefixed reply, and getMap exposes the whole table to the caller. The entries match
 * P175KWCmdMap line for line, with two kinds of difference. This table has one extra EH key, and
 * its MD, PIRI, GS, PS, MOD and WS replies differ. As in that table, the receive flag is false and
 * the respond flag is true, and neither depends on which command is asked for.
 */
package cn.com.selberel.solar.communicate1;

import java.util.HashMap;

class P17CmdMap {
    /**
     * Created with the instance and filled once by the constructor. The class has no method to add
     * or remove entries, so changes can only come through the reference returned by getMap.
     */
    private HashMap<String, String> map = new HashMap<String, String>();

    public P17CmdMap() {
        map.put("^P003PI",            "^D00517");
        map.put("^P003ID",            "^D0251234567890123455671234");
        map.put("^P004FET",           "^D0132014052013");
        map.put("^P002T",             "^D01720160531233510");
        map.put("^P003ET",            "^D01103012300");
        map.put("^P010EY2014164",     "^D0100003450");
        map.put("^P012EM201601253",   "^D0100000256");
        map.put("^P014ED20160501091", "^D009000042");
        map.put("^P016EH2016053100196","^D00800010");
        map.put("^P010EY2015165",      "^D0100002450");
        map.put("^P012EM201602254",    "^D0100000243");
        map.put("^P014ED20160502092",  "^D009000042");
        map.put("^P016EH2016053101197","^D00800012");
        map.put("^P010EY2016166",        "^D0100000245");
        map.put("^P012EM201603255",      "^D0100000243");
        map.put("^P014ED20160503093",    "^D009000042");
        map.put("^P016EH2016053102198",  "^D00800012");
        map.put("^P012EM201604000",      "^D0100111111");
        map.put("^P014ED20160504094",    "^D009011111");
        map.put("^P016EH2016053103199",  "^D00811111");
        map.put("^P012EM201605001",      "^D0100222222");
        map.put("^P014ED20160505095",    "^D009022222");
        map.put("^P016EH2016053104200",  "^D00822222");
        // This extra EH entry is the one key not shared with P175KWCmdMap. As an exact-match key,
        // it answers only this one parameter string.
        map.put("^P016EH2018042708210",  "^D00806102");
        map.put("^P004VFW",            "^D017VERFW:00123.01");
        map.put("^P005VFW2",           "^D018VERFW2:00123.01");
        // Each reply is a comma-separated field list after the "^D" prefix and three digits. The
        // whole string is returned as written, so no reply is ever split, padded or rebuilt here.
        map.put("^P003MD",             "^D037000,010000,90,3,3,2200,2200,10,120");
        map.put("^P005PIRI",           "^D0452200,500,0300,2200,0300,0150,2400,1,00,1,1");
        map.put("^P003GS",             "^D1222200,2200,0300,0300,2400,100,+00100,2200,2200,2200,5000,0150,0150,0150,2300,2300,2300,5000,0300,0300,0300,030,045,030,1");
        map.put("^P003PS",             "^D11310000,10000,+10000,+10000,+10000,+10000,+10000,10000,10000,10000,10000,10000,10000,10000,10000,100,1,1,1,1,1,1");
        map.put("^P004MOD",            "^D0041");
        map.put("^P003WS",             "^D0461,0,0,0,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
        map.put("^P005FLAG",           "^D0121,0,0,0,1");
        map.put("^P004GOV",            "^D0222200,2300,2200,2300");
        map.put("^P004GOF",            "^D0225000,5100,5200,5300");
        map.put("^P005GPMP",           "^D009010000");
        map.put("^P006MPPTV",          "^D0122200,2300");
        map.put("^P003SV",             "^D0121200,2300");
        map.put("^P004LST",            "^D00520");
        map.put("^P003DI",             "^D1272200,2200,5000,5000,2400,2200,2400,2200,2300,20,0010,2200,2400,300,300,1230,1230,1230,1230,1100,1200,1200,1100,0100,030,1300");
        map.put("^P005BATS",           "^D0900100,2200,2200,0100,020,2200,2200,2200,2200,2200,1,0000,1607211018,1,2200,010,0100,0100");
        map.put("^P003DM",             "^D006050");
        map.put("^P004MAR",            "^D1262200,2200,2200,2200,5000,5000,5000,5000,300,300,2200,2200,2200,2200,2200,2200,2200,2200,2200,2200,0100,0100,010000,001000");
        map.put("^P004CFS",            "^D00801,02");
        map.put("^P005HECS",           "^D01900,1,0,0,0,0,0,0,1");
        map.put("^P006GLTHV",          "^D0072200");
        map.put("^P003FT",             "^D006030");
        map.put("^P005ACCT",           "^D0121230,1240");
        map.put("^P005ACLT",           "^D0121230,1240");
        map.put("^P006FPADJ",          "^D0301,0100,1,0100,1,0100,1,0100");
        map.put("^P005FPPF",           "^D006080");
        map.put("^P005AAPF",           "^D0121,010,190");
    }

    /**
     * Fixed false; unlike the map, this flag does not vary by command.
     */
    public boolean isRecieveNeedCRC() {
        return false;
    }

    public boolean isRespondNeedCRC() {
        return true;
    }

    /**
     * 获取Map
     * @return 返回(key：命令；Value：返回值)
     */
    public HashMap<String, String> getMap() {
        // Callers get the internal map itself. Reads work directly, but any put or remove made
        // through it persists for all later lookups on this instance.
        return this.map;
    }
}
