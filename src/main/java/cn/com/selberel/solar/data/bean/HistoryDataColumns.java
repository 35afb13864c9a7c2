package cn.com.selberel.solar.data.bean;

import java.util.List;

/**
 * The HistoryData list of a protocol.
 */
public class HistoryDataColumns {
	private List<HistoryData> columns;

	public List<HistoryData> getColumns() { return columns; }
	public void setColumns(List<HistoryData> columns) { this.columns = columns; }
}
