/*
 * Holds the single Limitcoms key in the LIMITCOMS section, empty by default.
 */
package cn.com.selberel.solar.configure;

public class LimitCOMConfig implements IConfigBean{
	private String limitcoms="";//多串口设置

	public String getLimitcoms() {
		return limitcoms;
	}

	public void setLimitcoms(String limitcoms) {
		this.limitcoms = limitcoms;
	}

	@Override
	public String getSection() {
		return "LIMITCOMS";
	}
}
