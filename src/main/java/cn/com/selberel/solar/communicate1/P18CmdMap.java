/*
 * Holds the fixed replies for one more device table, keyed by "^P"-prefixed command strings. Each
 * reply either starts with "^D" or is just "^0". Parameterised queries such as EY, EM, ED, PRI and
 * PGS get one key per parameter value, and each key ends right after its parameter digits with
 * nothing appended. Both CRC flags return true, so this is the one table in the package whose
 * receive flag is true.
 */
package cn.com.selberel.solar.communicate1;

import java.util.HashMap;

class P18CmdMap {
    /**
     * Filled once by the constructor and exposed unchanged by getMap. Replacing a reply means
     * calling put with the exact same key, because HashMap.put overwrites the previous value.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    /**
     * 初始化所有的AIO返回值
     */
    public P18CmdMap() {
        map.put("^P005PI",            "^D00518");
        map.put("^P004T",             "^D01720160812090924");

        map.put("^P005ET",            "^D01103012300");
        // Within the EY, EM and ED runs, some keys map to "^0" instead of a "^D" reply: at both
        // ends of the EY run and at the end of the EM and ED runs. Each of them is an ordinary
        // entry, found like any other.
        map.put("^P009EY2017",        "^0");
        map.put("^P009EY2016",        "^D01100004825");
        map.put("^P009EY2015",        "^D01100000000");
        map.put("^P009EY2014",        "^D01100000000");
        map.put("^P009EY2013",        "^D01100000000");
        map.put("^P009EY2012",        "^D01100000000");
        map.put("^P009EY2011",        "^D01100000000");
        map.put("^P009EY2010",        "^D01100000134");
        map.put("^P009EY2009",        "^0");
        map.put("^P009EY2008",        "^0");
        map.put("^P009EY2007",        "^0");
        map.put("^P011EM201601",      "^D01100000000");
        map.put("^P011EM201602",      "^D01100000000");
        map.put("^P011EM201603",      "^D01100000000");
        map.put("^P011EM201604",      "^D01100000000");
        map.put("^P011EM201605",      "^D01100000000");
        map.put("^P011EM201606",      "^D01100000000");
        map.put("^P011EM201607",      "^D01100004251");
        map.put("^P011EM201608",      "^D01100000574");
        map.put("^P011EM201609",      "^0");
        map.put("^P013ED20160801",      "^D01100000574");
        map.put("^P013ED20160802",      "^D01100000000");
        map.put("^P013ED20160803",      "^D01100000000");
        map.put("^P013ED20160804",      "^D01100000000");
        map.put("^P013ED20160805",      "^D01100000000");
        map.put("^P013ED20160806",      "^D01100000574");
        map.put("^P013ED20160807",      "^D01100000574");
        map.put("^P013ED20160808",      "^D01100000574");
        map.put("^P013ED20160809",      "^D01100000574");
        map.put("^P013ED20160810",      "^D01100000574");
        map.put("^P013ED20160811",      "^D01100000574");
        map.put("^P013ED20160812",      "^D01100000574");
        map.put("^P013ED20160813",      "^0");
        map.put("^P005ID",            "^D0251455355535553555355535");
        map.put("^P006VFW",           "^D02003180,00000,00000");
        map.put("^P007PIRI",          "^D0882300,173,2300,500,173,4000,4000,480,460,540,420,564,540,0,60,060,0,0,1,6,1,0,0,0,1,00");
        // PRI0 to PRI5 each have their own entry; a PRI query with any other suffix has no entry
        // in the map.
        map.put("^P007PRI0",          "^D0391,14,55355535553555355535,1,060,60,0");
        map.put("^P007PRI1",          "^D0391,14,00000000000000000000,0,010,02,0");
        map.put("^P007PRI2",          "^D0391,14,22222222222255671234,2,122,40,3");
        map.put("^P007PRI3",          "^D0391,14,33333333333333333334,2,123,40,3");
        map.put("^P007PRI4",          "^D0391,14,44444444444433333334,2,124,40,3");
        map.put("^P007PRI5",          "^D0391,14,55555555555533333334,2,125,40,3");
        // Likewise, PGS0 to PGS5 are separate keys. The third comma field of each reply repeats
        // the key's digit; for example, PGS3 gives a reply whose third field is 03.
        map.put("^P007PGS0",          "^D1091,3,00,0000,000,2300,500,0023,0000,00000,00023,000,000,481,000,000,000,059,0000,0000,0000,0000,0,0,1,2,2,0");
        map.put("^P007PGS1",          "^D1091,3,01,0000,000,0000,000,0000,0000,00000,00023,000,000,000,000,000,000,000,0000,0000,0000,0000,0,0,0,0,0,0");
        map.put("^P007PGS2",          "^D1091,3,02,2200,502,2200,500,1000,1000,10000,10000,100,100,120,010,011,100,100,1000,1000,2200,2200,1,1,0,1,1,1");
        map.put("^P007PGS3",          "^D1091,3,03,2200,503,2200,500,1000,1000,10000,10000,100,100,120,010,011,100,100,1000,1000,2200,2200,1,1,0,1,1,1");
        map.put("^P007PGS4",          "^D1091,3,04,2200,504,2200,500,1000,1000,10000,10000,100,100,120,010,011,100,100,1000,1000,2200,2200,1,1,0,1,1,1");
        map.put("^P007PGS5",          "^D1091,3,05,2200,505,2200,500,1000,1000,10000,10000,100,100,120,010,011,100,100,1000,1000,2200,2200,1,1,0,1,1,1");
        map.put("^P006FWS",           "^D03701,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1");
    }

    /**
     * Fixed true, the same as isRespondNeedCRC below.
     */
    public boolean isRecieveNeedCRC() {
        return true;
    }

    public boolean isRespondNeedCRC() {
        return true;
    }

    /**
     * 获取Map
     * @return 返回(key：命令；Value：返回值)
     */
    public HashMap<String, String> getMap() {
        // Hands back the internal map itself rather than a copy.
        return this.map;
    }
}
