/*
 * Holds one column-chart entry: a display name plus horizontal and vertical values, all kept as
 * strings.
 */
package cn.com.selberel.solar.data.bean;

public class ColumnChartItem {
	/**
	 * The only constructor always overwrites these empty-string initializers, so passing null
	 * leaves a field null rather than empty.
	 */
	private String showName = "";
	private String horizontalValue = "";
	private String verticalValue = "";
	
	public ColumnChartItem(String showName,String horizontalValue,String verticalValue){
		this.showName = showName;
		this.horizontalValue = horizontalValue;
		this.verticalValue = verticalValue;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getHorizontalValue() {
		return horizontalValue;
	}

	public void setHorizontalValue(String horizontalValue) {
		this.horizontalValue = horizontalValue;
	}

	public String getVerticalValue() {
		return verticalValue;
	}

	public void setVerticalValue(String verticalValue) {
		this.verticalValue = verticalValue;
	}
	
}
