/*
 * Defines the fixed command-to-reply table for another device, pairing "^P"-prefixed commands with
 * replies that mostly start with "^D". The constructor first adds the settings and status queries,
 * then the T, FET and ET queries. After those come runs of ED and EH keys, each spelled out one
 * parameter string at a time. Lookups are exact-string matches on the map returned by getMap, and
 * the CRC flags are fixed at false for receive and true for respond.
 */
package cn.com.selberel.solar.communicate1;

import java.util.HashMap;

class P17Tx30KCmdMap {
    /**
     * Each instance builds its own map in the constructor, so two instances never share entries or
     * see each other's changes.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    public P17Tx30KCmdMap() {
        map.put("^P003PI",            "^D00517");
        map.put("^P004MOD",           "^D00503");
        map.put("^P003ID",            "^D0251678888888888888880000");
        map.put("^P004VFW",           "^D017VERFW:31001.01");
        map.put("^P005VFW2",          "^D018VERFW2:10401.01");
        map.put("^P003MD",            "^D037001,030000,99,3,3,2300,2300,32,120");
        map.put("^P005PIRI",          "^D0472300,500,1304,2300,1304,0187,3840,1,10,0,1,0");
        // The DI, GS and MAR replies hold fields with signs and empty slots, for example -00021
        // and ",,," in GS. These are kept exactly as written and returned unchanged.
        map.put("^P003DI",            "^D1232645,1840,5150,4748,8500,3500,9000,3000,2530,60,0800,4480,4320,060,0000,0000,0000,0000,3360,3840,3840,4320,0060,060,4224");
        map.put("^P003DM",            "^D006050");
        map.put("^P004GOV",           "^D0222645,1840,2530,1955");
        map.put("^P003GS",            "^D1220000,0000,0000,0000,4126,082,-00021,0000,0000,0000,0000,0027,0011,0011,2298,2301,2298,5000,,,,027,032,030,029,022,032,0");
        map.put("^P003PS",            "^D07700000,00000,,,,,,0000,0000,0003,00003,0114,0114,0068,00296,001,1,0,0,2,2,0");
        map.put("^P003WS",            "^D0581,0,1,0,0,0,0,0,0,0,1,0,1,0,1,1,1,1,0,0,0,1,0,0,0,0,0,0");
        map.put("^P005FLAG",          "^D0181,0,0,0,0,0,0,0");
        map.put("^P004GOF",           "^D0225150,4748,5005,4752");
        map.put("^P005GPMP",          "^D00801000");
        map.put("^P006MPPTV",         "^D0129000,4600");
        map.put("^P003SV",            "^D0129500,4500");
        map.put("^P004LST",           "^D00502");
        map.put("^P005BATS",          "^D0760030,4480,4320,0000,060,4240,3360,3840,3840,4320,0,,,0,0768,000,0030,0150");
        map.put("^P004MAR",           "^D1222760,2350,2250,1800,5500,5010,4990,4500,300,005,9500,8000,6000,4500,9000,7000,6000,4600,4800,3840,3200,0010,30000,03000");
        map.put("^P004CFS",           "^D01066,45,1");
        map.put("^P005HECS",          "^D02101,0,0,0,1,1,0,0,0");
        map.put("^P006GLTHV",         "^D0072530");
        map.put("^P003FT",            "^D006005");
        map.put("^P005ACCT",          "^D0220000,0000,0000,0000");
        map.put("^P005ACLT",          "^D0120000,0000");
        map.put("^P006FPADJ",         "^D0301,0000,1,0000,1,0000,1,0000");
        map.put("^P005FPPF",          "^D006100");
        map.put("^P005AAPF",          "^D0120,050,190");

        // The second group of entries starts here. HashMap keeps no insertion order, so splitting
        // the table into groups separated by blank lines has no effect on lookups.
        map.put("^P002T",             "^D01720180223154735");
        map.put("^P004FET",           "^D0132018022314");
        map.put("^P003ET",            "^D0130000007962");
        map.put("^P010EY2018168",     "^D0130000007926");
        map.put("^P012EM201801255",   "^D0130000007926");
        map.put("^P012EM201802000",   "^D0130000000000");
        // Each ED key carries its full parameter string, so only the listed ones get a reply.
        // Their replies rise by 10 from one key to the next: ...0010, ...0020, ...0030, up to
        // ...0230 for the last.
        map.put("^P014ED20180201090", "^D0130000000010");
        map.put("^P014ED20180202091", "^D0130000000020");
        map.put("^P014ED20180203092", "^D0130000000030");
        map.put("^P014ED20180204093", "^D0130000000040");
        map.put("^P014ED20180205094", "^D0130000000050");
        map.put("^P014ED20180206095", "^D0130000000060");
        map.put("^P014ED20180207096", "^D0130000000070");
        map.put("^P014ED20180208097", "^D0130000000080");
        map.put("^P014ED20180209098", "^D0130000000090");
        map.put("^P014ED20180210090", "^D0130000000100");
        map.put("^P014ED20180211091", "^D0130000000110");
        map.put("^P014ED20180212092", "^D0130000000120");
        map.put("^P014ED20180213093", "^D0130000000130");
        map.put("^P014ED20180214094", "^D0130000000140");
        map.put("^P014ED20180215095", "^D0130000000150");
        map.put("^P014ED20180216096", "^D0130000000160");
        map.put("^P014ED20180217097", "^D0130000000170");
        map.put("^P014ED20180218098", "^D0130000000180");
        map.put("^P014ED20180219099", "^D0130000000190");
        map.put("^P014ED20180220091", "^D0130000000200");
        map.put("^P014ED20180221092", "^D0130000000210");
        map.put("^P014ED20180222093", "^D0130000000220");
        map.put("^P014ED20180223094", "^D0130000000230");

        // Every EH key in this run maps to "^0" rather than to a "^D" reply, so all 24 of them
        // answer identically.
        map.put("^P016EH2018022300196", "^0");
        map.put("^P016EH2018022301197", "^0");
        map.put("^P016EH2018022302198", "^0");
        map.put("^P016EH2018022303199", "^0");
        map.put("^P016EH2018022304200", "^0");
        map.put("^P016EH2018022305201", "^0");
        map.put("^P016EH2018022306202", "^0");
        map.put("^P016EH2018022307203", "^0");
        map.put("^P016EH2018022308204", "^0");
        map.put("^P016EH2018022309205", "^0");
        map.put("^P016EH2018022310197", "^0");
        map.put("^P016EH2018022311198", "^0");
        map.put("^P016EH2018022312199", "^0");
        map.put("^P016EH2018022313200", "^0");
        map.put("^P016EH2018022314201", "^0");
        map.put("^P016EH2018022315202", "^0");
        map.put("^P016EH2018022316203", "^0");
        map.put("^P016EH2018022317204", "^0");
        map.put("^P016EH2018022318205", "^0");
        map.put("^P016EH2018022319206", "^0");
        map.put("^P016EH2018022320198", "^0");
        map.put("^P016EH2018022321199", "^0");
        map.put("^P016EH2018022322200", "^0");
        map.put("^P016EH2018022323201", "^0");
    }

    /**
     * Constant false, regardless of which command is looked up.
     */
    public boolean isRecieveNeedCRC() {
        return false;
    }

    /**
     * Constant true; the pair of flags is the same for every command in this table.
     */
    public boolean isRespondNeedCRC() {
        return true;
    }

    /**
     * 获取Map
     * @return 返回(key：命令；Value：返回值)
     */
    public HashMap<String, String> getMap() {
        // Returns the same map object on every call, so edits made by one caller are seen by every
        // other caller using this instance.
        return this.map;
    }
}
