package cn.com.selberel.solar.data.bean;

import java.util.List;

/**
 * The HistoryChart list of a protocol.
 */
public class HistoryDataChartColumns {
	private List<HistoryChart> columns;

	public List<HistoryChart> getColumns() { return columns; }
	public void setColumns(List<HistoryChart> columns) { this.columns = columns; }
}
