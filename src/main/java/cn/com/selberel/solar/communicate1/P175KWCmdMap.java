/*
 * Maps "^P"-prefixed command strings to "^D"-prefixed reply strings; the constructor fills the
 * table and getMap reads it. Each key is matched as a whole string, so an EY, EM, ED or EH query
 * gets a reply only for the exact parameter strings listed. Receive checking is off and respond
 * checking is on, and both are fixed.
 */
package cn.com.selberel.solar.communicate1;

import java.util.HashMap;

class P175KWCmdMap {
    /**
     * Populated only in the constructor. Because HashMap.put replaces an existing value, adding a
     * key that is already present would silently overwrite its earlier reply rather than add a
     * second one.
     */
    private HashMap<String, String> map = new HashMap<String, String>();

    public P175KWCmdMap() {
        // Identical keys and replies appear in P17CmdMap. Changing one table does not change the
        // other, because each constructor fills its own map.
        map.put("^P003PI",           "^D00517");
        map.put("^P003ID",           "^D0251234567890123455671234");
        map.put("^P004FET",          "^D0132014052013");
        map.put("^P002T",            "^D01720160531233510");
        map.put("^P003ET",           "^D01103012300");
        // Entries of the EY, EM, ED and EH families are interleaved rather than grouped. HashMap
        // keeps no insertion order, so the order written here has no effect on lookups.
        map.put("^P010EY2014164",    "^D0100003450");
        map.put("^P012EM201601253",  "^D0100000256");
        map.put("^P014ED20160501091","^D009000042");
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
        map.put("^P004VFW",          "^D017VERFW:00123.01");
        map.put("^P005VFW2",         "^D018VERFW2:00123.01");
        map.put("^P003MD",           "^D037000,005000,99,1,1,2300,2300,04,120");
        map.put("^P005PIRI",         "^D0452300,500,0217,2300,0217,0100,0480,2,10,0,0");
        // Several replies, such as the GS and PS ones, contain empty fields between commas
        // (",,,"). They are stored exactly as written and returned whole.
        map.put("^P003GS",           "^D0940000,0000,0000,0000,0000,000,+00000,2169,0000,0000,5000,0000,,,2167,,,4996,,,,032,032,000,0");
        map.put("^P003PS",           "^D06100000,00000,,,,,,0001,,,00001,0238,,,00238,004,1,0,0,0,0,1");
        map.put("^P004MOD",          "^D00504");
        map.put("^P003WS",           "^D0561,1,0,0,0,0,1,0,1,0,0,0,0,0,0,0,0,,0,0,0,0,0,1,0,1,1,");
        map.put("^P005FLAG",         "^D0121,0,0,0,1");
        map.put("^P004GOV",          "^D0222200,2300,2200,2300");
        map.put("^P004GOF",          "^D0225000,5100,5200,5300");
        map.put("^P005GPMP",         "^D009010000");
        map.put("^P006MPPTV",        "^D0122200,2300");
        map.put("^P003SV",           "^D0121200,2300");
        map.put("^P004LST",          "^D00520");
        map.put("^P003DI",           "^D1272200,2200,5000,5000,2400,2200,2400,2200,2300,20,0010,2200,2400,300,300,1230,1230,1230,1230,1100,1200,1200,1100,0100,030,1300");
        map.put("^P005BATS",         "^D0900100,2200,2200,0100,020,2200,2200,2200,2200,2200,1,0000,1607211018,1,2200,010,0100,0100");
        map.put("^P003DM",           "^D006050");
        map.put("^P004MAR",          "^D1262200,2200,2200,2200,5000,5000,5000,5000,300,300,2200,2200,2200,2200,2200,2200,2200,2200,2200,2200,0100,0100,010000,001000");
        map.put("^P004CFS",          "^D00801,02");
        map.put("^P005HECS",         "^D01900,1,0,0,0,0,0,0,1");
        map.put("^P006GLTHV",        "^D0072200");
        map.put("^P003FT",           "^D006030");
        map.put("^P005ACCT",         "^D0121230,1240");
        map.put("^P005ACLT",         "^D0121230,1240");
        map.put("^P006FPADJ",        "^D0301,0100,1,0100,1,0100,1,0100");
        map.put("^P005FPPF",         "^D006080");
        map.put("^P005AAPF",         "^D0121,010,190");
    }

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
        // Returns the live map, not a copy.
        return this.map;
    }
}
