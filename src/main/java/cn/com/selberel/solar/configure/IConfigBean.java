/*
 * Beans name their INI section here; null means keys without a section.
 */
package cn.com.selberel.solar.configure;

public interface IConfigBean {
	public abstract String getSection();
}
