/*
 * Configuration bean for the CUSTOMER section, holding the software name shown to users and flags
 * for which help manual languages are offered.
 */
package cn.com.selberel.solar.configure;

public class CustomerConfig implements IConfigBean {
	private String customerName = "SolarPower";// 软件名称
	// 在线帮助手册
	private boolean english = true;
	private boolean turkish = false;
	private boolean russian = false;

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public boolean isEnglish() {
		return english;
	}

	public void setEnglish(boolean english) {
		this.english = english;
	}

	public boolean isTurkish() {
		return turkish;
	}

	public void setTurkish(boolean turkish) {
		this.turkish = turkish;
	}

	public boolean isRussian() {
		return russian;
	}

	public void setRussian(boolean russian) {
		this.russian = russian;
	}

	@Override
	public String getSection() {
		// The section name under which these fields are read and written.
		return "CUSTOMER";
	}
}
