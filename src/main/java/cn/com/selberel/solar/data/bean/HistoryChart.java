/*
 * Holds a chart series fixed in the constructor and exposed through getters only, with no setters:
 * caption, value string, upper value, unit and a shown flag; an instance never changes after
 * creation.
 */
package cn.com.selberel.solar.data.bean;

/**
 * A series of the recorded data chart.
 */
public class HistoryChart {
	private String caption;
	private String value;
	private double maxValue;
	private String unit;
	private boolean show;

	public HistoryChart(String caption, String value, double maxValue, String unit, boolean show) {
		this.caption = caption;
		this.value = value;
		this.maxValue = maxValue;
		this.unit = unit;
		this.show = show;
	}

	public String getCaption() { return caption; }
	public String getValue() { return value; }
	public double getMaxValue() { return maxValue; }
	public String getUnit() { return unit; }
	public boolean isShow() { return show; }
}
