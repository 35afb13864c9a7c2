/*
 * Lets the user pick a date range and view what the local store holds for the current device in
 * that range: recorded data (302), fault snapshots (303) or events (304). The constructor picks
 * the visible columns from the device's protocol, then builds and shows the window. The View
 * button runs queryData, which fills the table and, for 302, keeps the rows in records so
 * showChart can plot one chosen column against time. The type is fixed at construction, and every
 * later branch reads it.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.solar.dao.BaseDao;
import cn.com.selberel.solar.dao.EventDao;
import cn.com.selberel.solar.dao.FaultDataDao;
import cn.com.selberel.solar.data.bean.DataBeforeFault;
import cn.com.selberel.solar.data.bean.EventBean;
import cn.com.selberel.solar.data.bean.HistoryChart;
import cn.com.selberel.solar.data.bean.HistoryData;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.protocol.IProtocol;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.util.DateUtils;
import cn.com.selberel.solar.util.VolUtil;
import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AAComboBox;
import cn.com.selberel.solar.view.component.AADefaultTableModel;
import cn.com.selberel.solar.view.component.AADialog;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.AATabbedPane;
import cn.com.selberel.solar.view.component.I18NListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * 当前设备在所选日期内存储的数据：记录数据（菜单302，表格和图表）、故障数据（303）、事件（304）
 */
public class HistoryDataJDialog extends AADialog {
	private static final long serialVersionUID = 2817702618329734517L;

	private int type;// 302, 303, 304
	private String serialno;
	/**
	 * Visible table columns for 302 and 303, in protocol order; index j here matches title[j] and
	 * table column j. Empty for 304.
	 */
	private List<HistoryData> columns = new ArrayList<HistoryData>();
	private List<HistoryChart> chartColumns = new ArrayList<HistoryChart>();
	private Object[] title;
	/**
	 * Rows of the last 302 query, shared with showChart; empty until the first query, so the first
	 * chart is drawn without points.
	 */
	private List<WorkInfo> records = new ArrayList<WorkInfo>();
	private AADefaultTableModel tableModel;
	private JTextField startField;
	private JTextField endField;
	private AAComboBox chartComboBox;
	private ChartPanel chartPanel;

	public HistoryDataJDialog(Frame parent, boolean modal, int type) {
		super(parent, modal);
		this.type = type;
		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
		IProtocol protocol = processor.getProtocol();
		// The trimmed serial number is the key every DAO query below filters on.
		serialno = protocol.getSerialNo().trim();
		if (type == 304) {
			title = new Object[] { "message.time", "message.eventCode", "message.eventText" };
		} else {
			List<HistoryData> all = type == 302 ? protocol.getHistoryColumns().getColumns()
					: protocol.getHistoryFaultColumns().getColumns();
			for (HistoryData column : all) {
				if (column.isShow()) {
					columns.add(column);
				}
			}
			// Titles come from the visible columns only, e.g. five visible out of eight gives five
			// table columns.
			title = new Object[columns.size()];
			for (int i = 0; i < title.length; i++) {
				title[i] = columns.get(i).getCaption();
			}
		}
		// Only recorded data has a chart, so chart columns are collected just for 302.
		if (type == 302) {
			for (HistoryChart column : protocol.getHistoryChartColumns().getColumns()) {
				if (column.isShow()) {
					chartColumns.add(column);
				}
			}
		}
		initComponents();
		setTitle(type == 302 ? "message.queryData" : type == 303 ? "message.queryFaultData" : "message.queryEvent");
		setSize(900, 600);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private void initComponents() {
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		startField = MenuWindows.dateField();
		endField = MenuWindows.dateField();
		AALabel jLabel1 = new AALabel();
		jLabel1.setText("message.datePeriod[:]");
		AALabel jLabel2 = new AALabel();
		jLabel2.setText("--");
		AAButton viewButton = new AAButton();
		viewButton.setText("message.view");
		viewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				queryData();
			}
		});
		JPanel jPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.add(jLabel1);
		jPanel1.add(startField);
		jPanel1.add(jLabel2);
		jPanel1.add(endField);
		jPanel1.add(viewButton);
		getContentPane().add(jPanel1, BorderLayout.PAGE_START);

		// Starts with no rows and one column per title; queryData swaps the data in later.
		tableModel = new AADefaultTableModel(new Object[0][title.length], title) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		JTable jTable1 = new JTable(tableModel);
		// With more than eight columns, auto-resize is switched off so columns keep their width
		// and the scroll pane scrolls sideways instead of squeezing them.
		jTable1.setAutoResizeMode(title.length > 8 ? JTable.AUTO_RESIZE_OFF : JTable.AUTO_RESIZE_ALL_COLUMNS);
		JScrollPane jScrollPane1 = new JScrollPane(jTable1);
		if (type == 302) {
			String[] captions = new String[chartColumns.size()];
			for (int i = 0; i < captions.length; i++) {
				captions[i] = chartColumns.get(i).getCaption();
			}
			chartComboBox = new AAComboBox();
			chartComboBox.setModel(captions);
			chartComboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showChart();
				}
			});
			chartPanel = new ChartPanel(null);
			JPanel chartPane = new JPanel(new BorderLayout());
			JPanel jPanel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			jPanel3.add(chartComboBox);
			chartPane.add(jPanel3, BorderLayout.PAGE_START);
			chartPane.add(chartPanel, BorderLayout.CENTER);
			AATabbedPane tabbedPane = new AATabbedPane();
			tabbedPane.addTab("message.dataview", jScrollPane1);
			tabbedPane.addTab("message.digram", chartPane);
			getContentPane().add(tabbedPane, BorderLayout.CENTER);
			// Draws the initial chart with no points, so the chart tab shows axes before any
			// query.
			showChart();
		} else {
			getContentPane().add(jScrollPane1, BorderLayout.CENTER);
		}

		AAButton closeButton = new AAButton();
		closeButton.setText("message.close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.add(closeButton);
		getContentPane().add(jPanel2, BorderLayout.PAGE_END);
	}

	/**
	 * 查询所选日期（含结束日整天）的数据
	 */
	private void queryData() {
		// Both dates use the configured date-only format; text that does not parse gives null.
		Date from = DateUtils.parseDate(startField.getText().trim(), DateUtils.getDateFormat(true));
		Date to = DateUtils.parseDate(endField.getText().trim(), DateUtils.getDateFormat(true));
		// An unparsable date ends the query silently, leaving the table as it was.
		if (from == null || to == null) {
			return;
		}
		// Moves the end to its day's last millisecond, midnight plus 86,400,000 − 1 ms, so a start
		// and end on the same day cover that whole day.
		to = new Date(to.getTime() + 24L * 3600 * 1000 - 1);
		List<?> rows;
		if (type == 302) {
			// Kept in the field as well as in rows, since showChart reads records on its own.
			records = new BaseDao().queryRecords(serialno, from, to);
			rows = records;
		} else if (type == 303) {
			rows = new FaultDataDao().queryFaultData(serialno, from, to);
		} else {
			rows = new EventDao().queryEvents(serialno, from, to);
		}
		// One row per result and one cell per title, e.g. 12 events give a 12 by 3 array.
		Object[][] data = new Object[rows.size()][title.length];
		for (int i = 0; i < rows.size(); i++) {
			if (type == 304) {
				EventBean event = (EventBean) rows.get(i);
				data[i][0] = DateUtils.getFormatDate(event.getTrandate(), DateUtils.getDateFormat(false));
				data[i][1] = event.getEventcode();
				// Event text is looked up per code under the key message.event followed by the
				// code.
				String text = I18NListener.bd.getString("message.event" + event.getEventcode());
				data[i][2] = text.startsWith("message.") ? "" : text; // 没有文字的事件码只显示代码
			} else {
				// Each cell calls the getter named in the column's value template on the row bean
				// via MenuWindows.value, which yields an empty string on any failure.
				for (int j = 0; j < title.length; j++) {
					data[i][j] = MenuWindows.value(rows.get(i), columns.get(j).getValue());
				}
			}
		}
		// Replaces all rows and resets the column headers to title.
		tableModel.setDataVector(data, title);
		if (type == 302) {
			showChart();
		}
	}

	/**
	 * 图表显示所选列随时间的变化
	 */
	private void showChart() {
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		String unit = "";
		// getSelectedIndex is -1 when no chart column is visible; the dataset then stays empty and
		// the value axis gets no unit.
		int index = chartComboBox.getSelectedIndex();
		if (index >= 0) {
			HistoryChart column = chartColumns.get(index);
			TimeSeries series = new TimeSeries(I18NListener.bd.getString(column.getCaption()));
			for (WorkInfo record : records) {
				// addOrUpdate keys each point by its second, so two records in the same second
				// keep only the later value.
				series.addOrUpdate(new Second(record.getCurrentTime()), VolUtil.parseDouble(MenuWindows.value(record, column.getValue())));
			}
			dataset.addSeries(series);
			unit = column.getUnit();
		}
		// No title, no domain-axis label, the column's unit on the value axis, no legend, tooltips
		// on, no URLs.
		JFreeChart chart = ChartFactory.createTimeSeriesChart("", "", unit, dataset, false, true, false);
		chartPanel.setChart(chart);
	}
}
