/*
 * Configuration bean holding the sectionless keys: UI language, the UDP port as text, refresh and
 * recording intervals, the time-difference warning threshold and the date display format. The
 * defaults apply when a key is absent from the file.
 */
package cn.com.selberel.solar.configure;

/**
 * 全局配置（无节名的键）
 */
public class GlobalConfig implements IConfigBean {
	private String language = "en_US";
	private String udpPort = "38694";
	/**
	 * The interval units are given in the trailing comments; a setter stores any value as given,
	 * without range checks.
	 */
	private int pageRefreshInterval = 5;// 秒
	private int powerRefreshInterval = 60;// 秒
	private int dataRecordInterval = 60;// 秒
	private int showWarningForDatetime = 5;// 分钟
	/**
	 * A date pattern in the style of SimpleDateFormat.
	 */
	private String dateFormat = "yyyy-MM-dd";

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getUdpPort() {
		return udpPort;
	}

	public void setUdpPort(String udpPort) {
		this.udpPort = udpPort;
	}

	public int getPageRefreshInterval() {
		return pageRefreshInterval;
	}

	public void setPageRefreshInterval(int pageRefreshInterval) {
		this.pageRefreshInterval = pageRefreshInterval;
	}

	public int getPowerRefreshInterval() {
		return powerRefreshInterval;
	}

	public void setPowerRefreshInterval(int powerRefreshInterval) {
		this.powerRefreshInterval = powerRefreshInterval;
	}

	public int getDataRecordInterval() {
		return dataRecordInterval;
	}

	public void setDataRecordInterval(int dataRecordInterval) {
		this.dataRecordInterval = dataRecordInterval;
	}

	public int getShowWarningForDatetime() {
		return showWarningForDatetime;
	}

	public void setShowWarningForDatetime(int showWarningForDatetime) {
		this.showWarningForDatetime = showWarningForDatetime;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	@Override
	public String getSection() {
		// Null means these keys live outside any [SECTION] header.
		return null;
	}
}
