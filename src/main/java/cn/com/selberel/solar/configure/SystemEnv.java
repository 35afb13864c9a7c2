/*
 * Holds process-wide flags and strings as public static fields, so any class can read or change
 * them directly. They start out empty or false.
 */
package cn.com.selberel.solar.configure;

public class SystemEnv {
 
	public static String refreshEnergyData="";
	public static String refreshEnergyPlan="";
	public static String refreshElectrolvalence="";
	public static String printSelfTestResult="";
	public static boolean refreshSearchingUPS=false;
	public static String refreshSearchUPSTree="";
	public static String refreshDataAnalysisInterval="";
	public static String refreshEnergyDataAnalysisInterval="";
	public static String refreshScanDeviceInterval="";
	public static String refreshDataRecordInterval="";
	public static String refreshShowWarningForDatetime="";
	public static String refreshDateFormat="";
	public static String refreshTemperature="";
	public static String refreshDataLimit="";
	public static String refreshEventLimit="";
	public static String oldIPAddress="";
	public static boolean oldShowSNMP=false;
	public static boolean energySynchroing=false;
    /**
     * Only stopping and stoped are volatile, so only their writes are sure to be seen by other
     * threads without locking.
     */
    public static volatile boolean stopping =false;
    public static volatile int  stoped=0;
}
