/*
 * Shows the stored energy history of one device, chosen by serial number, as a table for a year,
 * month, day or hour period, with totals underneath, and exports the rows of the last query to a
 * PDF or an Excel file. The constructor fills the device list, then initComponents runs a first
 * year query and setPeriod1 lays out the controls for the selected period. After that the view
 * button calls queryHistoryEnergy, which reads every input control and passes the relevant values
 * to one of the four query methods. Each query method discards jTable1 and tableModel, builds new
 * ones sized to the result, fills them and updates the total labels. The result lists in fields
 * are the shared state: the priced branch fills the year, month, day or hour list, every other
 * branch fills energyBean, and createPdf and createExcel read those same lists. An export combines
 * the period selected at export time with whatever list the last query filled.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.constants.Constants;
import cn.com.selberel.solar.dao.DeviceDao;
import cn.com.selberel.solar.data.bean.DeviceBean;
import cn.com.selberel.solar.data.bean.EnergyBean;
import cn.com.selberel.solar.data.bean.Merge;
import cn.com.selberel.solar.data.bean.MonthEnergy;
import cn.com.selberel.solar.data.bean.YearEnergy;
import cn.com.selberel.solar.debug.Debug;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.DateUtils;
import cn.com.selberel.solar.util.JudgeUtil;
import cn.com.selberel.solar.util.VolUtil;
import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AACheckBox;
import cn.com.selberel.solar.view.component.AAComboBox;
import cn.com.selberel.solar.view.component.AADefaultTableModel;
import cn.com.selberel.solar.view.component.AADialog;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.AATabbedPane;
import cn.com.selberel.solar.view.component.ComponentFactory;
import cn.com.selberel.solar.view.component.DisplayMessage;
import cn.com.selberel.solar.view.component.GridBagTable;
import cn.com.selberel.solar.view.component.I18NListener;
import cn.com.selberel.solar.view.component.MyCalendarPanel;
import cn.com.selberel.solar.webservice.WebServices;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.lang.StringUtils;

/**
 * 历史数据查看Dialog
 */
public class HistoryEnergyDialog extends AADialog {

	private static final long serialVersionUID = 7150098148061598284L;
	/**
	 * Second tab of mainTabbedPane; the only member used here is closeButton, which is wired to
	 * dispose the whole dialog, the same as the close button on the data tab.
	 */
	private HistoryEnergyChart chartPanel;// 历史数据图表
	private JPanel dataPanel;
	/**
	 * Delete button. setPeriod1 hides it in year mode and shows it for month, day and hour, and
	 * its listener asks for a login before it calls deleteEnergys.
	 */
	private AAButton jButton1;

	private AAButton jButton2;
	/**
	 * View button; every click reruns queryHistoryEnergy with the current values of the controls.
	 */
	private AAButton jButton3;
	/**
	 * When ticked, getSaveDialog proposes an .xls name and saveAs writes through createExcel; when
	 * clear, it proposes a .pdf name and saveAs writes through createPdf.
	 */
	private AACheckBox excelCheckBox;
	private AAButton jButton8;
	/**
	 * Holds the serial numbers from queryDevices. Its selected item, trimmed, is used as both
	 * processorKey and serialno in every query, delete and export.
	 */
	private JComboBox jComboBox1;
	/**
	 * Period selector: index 0 is year, 1 month, 2 day and 3 hour, as set by setCycleModel.
	 * setPeriod1, queryHistoryEnergy, deleteEnergys, createPdf and createExcel all branch on this
	 * index, so reordering the entries changes every one of them.
	 */
	private AAComboBox jComboBox3;
	/**
	 * Start month. Its index plus one is the month number, so the first entry gives 1 and the last
	 * gives 12.
	 */
	private AAComboBox jComboBox4;
	/**
	 * End month, read the same way. Both month boxes share monthArr, so their indexes line up.
	 */
	private AAComboBox jComboBox5;
	private AALabel jLabel1;
	private AALabel jLabel2;
	private AALabel jLabel3;
	private AALabel jLabel4;
	private AALabel jLabel5;
	private AALabel hourLabel;
	private AALabel jLabel8;
	/**
	 * Shows the summed quantity, with a fixed kWh unit label beside it. queryHistoryEnergy resets
	 * it to "0.0" first, and a total method rewrites it once a query succeeds.
	 */
	private AALabel totalQuantityV;
	private AALabel totalQuantityU;
	/**
	 * Shown and hidden together with totalAmountV: setTotalValues hides both for devices without
	 * price data, and the priced total methods show them again.
	 */
	private AALabel totalAmountLabel;
	private AALabel totalAmountV;
	private AALabel totalQuantityLabel;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	/**
	 * Start year in year mode, and the single year used for both ends in month mode. It ranges
	 * from 2010 to the current year plus 200.
	 */
	private JSpinner yearSpinner1;
	/**
	 * End year, read only by the year query.
	 */
	private JSpinner yearSpinner2;
	/**
	 * Start hour, 0 to 23. Hour mode reads both hour spinners together with the single start date.
	 */
	private JSpinner hourSpinner1;
	private JSpinner hourSpinner2;
	/**
	 * Recreated by every query method, so anything attached to it, such as merges and renderers,
	 * lasts only until the next query. GridBagTable supplies mergeCells and clearMergence.
	 */
	private GridBagTable jTable1;
	/**
	 * Start date as text in the configured date format. The field is read-only, so it changes only
	 * through the calendar popup. Day mode reads it with jTextField2; hour mode reads it alone.
	 */
	private JTextField jTextField1;
	private JTextField jTextField2;
	private AATabbedPane mainTabbedPane;
	/**
	 * Source of every history query. deleteEnergys creates its own WebServices instance instead of
	 * using this one.
	 */
	private WebServices energyComputer = null;// 历史数据计算器
	private DeviceDao deviceDao = null;// 数据库访问器
	private JFileChooser fDialog;// 文件保存对话框
	/**
	 * Model behind jTable1, replaced together with it. deleteEnergys reads the selected values
	 * from it by row index, so its row order must match the table's.
	 */
	private AADefaultTableModel tableModel = null;// 数据表格模型
	/**
	 * Filled only by the priced year query. If that query fails, it becomes an empty list rather
	 * than null.
	 */
	private List<YearEnergy> yearEnergyList = null;// 年数据集合
	private List<MonthEnergy> monthEnergyList = null;// 月数据集合
	private List<EnergyBean> dayEnergyList = null;// 日数据集合
	private List<EnergyBean> hourEnergyList = null;// 小时数据集合
	/**
	 * Result of every query that does not take the priced branch, whatever the period, so after a
	 * plain day query it holds day rows. setTotalValues and the plain export branches read it.
	 */
	private List<EnergyBean> energyBean = null;// 能量数据集合
	/**
	 * Minimum row count of every table; shorter results are padded with null rows. For example, 5
	 * records give 27 rows, the last 22 blank, while 40 records give exactly 40 rows.
	 */
	private final int MAX_SIZE = 27;// 表格最少显示行数
	/**
	 * Column count of the layout being built, set by each query before it allocates a model. It is
	 * 2 for plain year, month and day, 3 for plain hour, 4 for priced day, 5 for priced hour and 7
	 * for priced year and month.
	 */
	private int MAX_COLUMN = 2;// 最大列数

	/**
	 * Seven header strings for priced year rows. The data arrays fill the same column positions,
	 * and columns 0, 5 and 6 are merged across the rows of one year.
	 */
	private String yearTitle[] = { "message.year", "message.datePeriod", "message.quantity", "message.electrovalence",
			"message.amount", "message.quantitieList", "message.amountList" };// 按年存储数据表头数组
	/**
	 * Two-column header for year rows without price: the year and the quantity.
	 */
	private String yearWithoutPriceTitle[] = { "message.year", "message.quantity" };// 按年无价格存储数据表头数组
	/**
	 * Same layout as yearTitle, but column 0 holds the year-month; columns 0, 5 and 6 are merged
	 * per month.
	 */
	private String monthTitle[] = { "message.month", "message.datePeriod", "message.quantity", "message.electrovalence",
			"message.amount", "message.quantitieList", "message.amountList" };// 按月存储数据表头数组
	private String monthWithoutPriceTitle[] = { "message.month", "message.quantity" };// 按月无价格存储数据表头数组
	/**
	 * Four columns for priced day rows. There are no period or per-day total columns, so day
	 * tables are never merged.
	 */
	private String dayTitle[] = { "message.date", "message.quantity", "message.electrovalence", "message.amount" };// 按日存储数据表头数组
	private String dayWithoutPriceTitle[] = { "message.date", "message.quantity" };// 按日无价格存储数据表头数组
	/**
	 * Five columns for priced hour rows: date, hour, quantity, price and amount, in the order the
	 * hour query writes them.
	 */
	private String hourTitle[] = { "message.date", "message.hour", "message.quantity", "message.electrovalence",
			"message.amount" };// 按小时存储数据表头数组
	/**
	 * Three columns used by the plain hour query, and also the empty default layout of
	 * queryHourEnergy.
	 */
	private String hourWithoutPriceTitle[] = { "message.date", "message.hour", "message.quantity" };// 按小时无价格存储数据表头数组

	// 构造方法
	public HistoryEnergyDialog(Frame parent, boolean modal) {
		// deviceDao and the lists are created before initComponents, because initComponents
		// already loads devices and year data, and the tables it builds read these lists when they
		// paint and select. The lists start empty, so those reads see a size of zero rather than
		// null.
		super(parent, modal);
		deviceDao = new DeviceDao();
		energyBean = new ArrayList<EnergyBean>();
		yearEnergyList = new ArrayList<YearEnergy>();
		monthEnergyList = new ArrayList<MonthEnergy>();
		dayEnergyList = new ArrayList<EnergyBean>();
		hourEnergyList = new ArrayList<EnergyBean>();
		energyComputer = new WebServices();
		initComponents();

		// 初始设为当前选中设备型号
		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
		if (processor != null) {
			String serialno = processor.getProtocol().getSerialNo().trim();
			if (!StringUtils.isEmpty(serialno)) {
				jComboBox1.setSelectedItem(serialno);
				setCycleModel(serialno);
			}
		}
		setTitle("message.queryPower");
		setLocationRelativeTo(null);
		// The dialog is shown from inside the constructor. If it is modal, setVisible(true) blocks
		// until the dialog closes, so the constructor returns only then.
		this.setVisible(true);
	}

	/**
	 * Looks up the device for serialno and chooses the period list. The four prodid values tested
	 * here get year, month and day with no hour entry, so hour mode can never be reached for them;
	 * every other prodid also gets hour. In both cases the selection returns to year and
	 * setPeriod1 rebuilds the controls, so the next query runs in year mode.
	 */
	private void setCycleModel(String serialno) {
		DeviceBean bean = deviceDao.queryDevicebySerialno(serialno);
		if (bean.getProdid().equals("P18") || bean.getProdid().equals("P1834K") || bean.getProdid().equals("P1812K") || bean.getProdid().equals("P1815K")) {
			jComboBox3.setModel(new String[] { "message.year", "message.month", "message.day" });
			jComboBox3.setSelectedIndex(0);
			setPeriod1();
		} else {
			jComboBox3.setModel(new String[] { "message.year", "message.month", "message.day", "message.hour" });
			jComboBox3.setSelectedIndex(0);
			setPeriod1();
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		// All components are created first, because the listeners, the first query and the layouts
		// below refer to one another. jTable1 is not created here; queryYearEnergy creates it.
		mainTabbedPane = new AATabbedPane();
		dataPanel = new JPanel();
		jPanel3 = new JPanel();
		jLabel1 = new AALabel();
		jComboBox1 = new JComboBox();
		jLabel2 = new AALabel();
		jLabel8 = new AALabel();
		totalQuantityV = new AALabel();
		totalQuantityU = new AALabel();
		totalAmountLabel = new AALabel();
		totalAmountV = new AALabel();
		totalQuantityLabel = new AALabel();
		jTextField1 = new JTextField();
		jLabel3 = new AALabel();
		jLabel4 = new AALabel();
		jLabel5 = new AALabel();
		hourLabel = new AALabel();
		jButton3 = new AAButton();
		excelCheckBox = new AACheckBox();
		jTextField2 = new JTextField();
		jScrollPane1 = new JScrollPane();
		jPanel4 = new JPanel();
		jButton1 = new AAButton();
		jButton2 = new AAButton();
		jButton8 = new AAButton();
		chartPanel = new HistoryEnergyChart();
		jComboBox3 = new AAComboBox();
		jComboBox4 = new AAComboBox();
		jComboBox5 = new AAComboBox();
		// 年份微调空间
		yearSpinner1 = ComponentFactory.createNumberSpinner(2010, DateUtils.getCurrentYear() + 200, 1,
				DateUtils.getCurrentYear());
		yearSpinner2 = ComponentFactory.createNumberSpinner(2010, DateUtils.getCurrentYear() + 200, 1,
				DateUtils.getCurrentYear());
		// Hour spinners: bounded to 0..23, starting at the current hour.
		hourSpinner1 = ComponentFactory.createNumberSpinner(0, 23, 1, DateUtils.getCurrentHour());
		hourSpinner2 = ComponentFactory.createNumberSpinner(0, 23, 1, DateUtils.getCurrentHour());

		// Closing the window disposes the dialog, the same as the close buttons on both tabs.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		dataPanel.setLayout(new BorderLayout());

		jPanel3.setBorder(BorderFactory.createEtchedBorder());

		jLabel1.setText("message.device[:]");

		// Snapshot of the serial numbers taken at construction; devices added later appear only
		// when the dialog is opened again.
		jComboBox1.setModel(new javax.swing.DefaultComboBoxModel(queryDevices()));
		// A JComboBox fires one event for the item losing the selection and one for the item
		// gaining it. getSelectedItem returns the new item in both, so setCycleModel runs twice
		// with the same serial number on each change.
		jComboBox1.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				String serialno = jComboBox1.getSelectedItem().toString().trim();
				if (!StringUtils.isEmpty(serialno)) {
					setCycleModel(serialno);
				}
			}
		});

		// Offers all four periods until a device's prodid narrows the list through setCycleModel.
		jComboBox3.setModel(new String[] { "message.year", "message.month", "message.day", "message.hour" });
		jComboBox3.setSelectedIndex(0);
		// Changing the period only re-lays out jPanel3; the query does not rerun, so the table
		// keeps its old rows until view is pressed.
		jComboBox3.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				setPeriod1();
			}
		});

		jLabel2.setText("message.cycle[:]");

		jLabel8.setText(":");
		// Twelve entries in calendar order; queryHistoryEnergy turns index i into month i + 1.
		String[] monthArr = new String[] { "message.january", "message.february", "message.march", "message.april", "message.may", "message.june", "message.july",
				"message.august", "message.september", "message.october", "message.november", "message.december" };// 月份数组
		jComboBox4.setModel(monthArr);

		jComboBox5.setModel(monthArr);

		hourLabel.setText("message.hour");

		jLabel3.setIcon(new ImageIcon(Constants.DATE));
		// Opens the calendar popup at the dialog's screen position plus the icon's offset, shifted
		// 30 px right and 10 px down, and passes jTextField1 as its target.
		jLabel3.addMouseListener(new java.awt.event.MouseAdapter() {

			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				MyCalendarPanel c = new MyCalendarPanel(jTextField1);
				c.setBounds(HistoryEnergyDialog.this.getX() + jLabel3.getX() + 30, HistoryEnergyDialog.this.getY()
						+ jLabel3.getY() + 10, c.getWidth(), c.getHeight());
				c.setVisible(true);// 显示它
			}
		});

		// The text must match GlobalVariables.globalConfig.getDateFormat(), because
		// queryHistoryEnergy parses it with that pattern. If parsing fails, the date that failed,
		// and any date parsed after it, stay at the current time.
		jTextField1.setEditable(false);
		jTextField1.setBackground(I18NListener.bgColor);
		jTextField1.setText(DateUtils.getNowDate());
		// Clicking the field opens the same popup as clicking the icon, so either one works.
		jTextField1.addMouseListener(new java.awt.event.MouseAdapter() {

			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				MyCalendarPanel c = new MyCalendarPanel(jTextField1);
				c.setBounds(HistoryEnergyDialog.this.getX() + jLabel3.getX() + 30, HistoryEnergyDialog.this.getY()
						+ jLabel3.getY() + 10, c.getWidth(), c.getHeight());
				c.setVisible(true);// 显示它
			}
		});

		// Separator placed between the start and end inputs in every period layout.
		jLabel4.setText("--");

		jLabel5.setIcon(new ImageIcon(Constants.DATE));
		// End-date icon: the same popup, passed jTextField2 and positioned relative to jLabel5.
		jLabel5.addMouseListener(new java.awt.event.MouseAdapter() {

			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				MyCalendarPanel c = new MyCalendarPanel(jTextField2);
				c.setBounds(HistoryEnergyDialog.this.getX() + jLabel5.getX() + 30, HistoryEnergyDialog.this.getY()
						+ jLabel5.getY() + 10, c.getWidth(), c.getHeight());
				c.setVisible(true);// 显示它
			}
		});

		// End date, read in day mode only; hour mode hides it.
		jTextField2.setEditable(false);
		jTextField2.setBackground(I18NListener.bgColor);
		jTextField2.setText(DateUtils.getNowDate());
		jTextField2.addMouseListener(new java.awt.event.MouseAdapter() {

			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				MyCalendarPanel c = new MyCalendarPanel(jTextField2);
				c.setBounds(HistoryEnergyDialog.this.getX() + jLabel5.getX() + 30, HistoryEnergyDialog.this.getY()
						+ jLabel5.getY() + 10, c.getWidth(), c.getHeight());
				c.setVisible(true);// 显示它
			}
		});

		jButton3.setText("message.view");
		jButton3.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				queryHistoryEnergy();
			}
		});

		// The checkbox state is read when saving, not when querying, so it can be changed after a
		// query.
		excelCheckBox.setText("message.saveasexcel");

		// 总电量
		totalQuantityLabel.setText("message.totalQuantity[:]");

		totalQuantityV.setText("0.0");

		totalQuantityU.setText("kWh");

		// 总电费
		totalAmountLabel.setText("message.totalAmount[:]");

		totalAmountV.setText("0.0");

		// Fallbacks for the first query. serialno stays null when the device list is empty, and
		// both years stay 2011 only if reading the spinners throws.
		String serialno = null;
		int startyear = 2011;
		int endyear = 2011;

		try {
			if (jComboBox1.getSelectedItem() != null) {
				serialno = jComboBox1.getSelectedItem().toString().trim();// 设备序列号
			}
			startyear = VolUtil.parseInt(yearSpinner1.getValue().toString());
			endyear = VolUtil.parseInt(yearSpinner2.getValue().toString());
		} catch (Exception eee) {
		}

		try {
			// The serial number is passed as both processorKey and serialno, as queryHistoryEnergy
			// also does. A null serialno skips the device lookup and leaves an empty two-column
			// year table. Any failure is printed, and the dialog still opens.
			queryYearEnergy(serialno, serialno, startyear, endyear);// 查询年历史数据
		} catch (Exception ex) {
			System.err.println("query year error");
		}

		// Runs after the query, so the scroll pane already holds jTable1 when jPanel3 is laid out
		// for the selected period.
		setPeriod1();

		dataPanel.add(jPanel3, java.awt.BorderLayout.CENTER);

		jPanel4.setBorder(BorderFactory.createEtchedBorder());

		jButton1.setText("message.del");
		// Hidden at first, matching year mode; setPeriod1 shows it for the other periods.
		jButton1.setVisible(false);
		jButton1.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// 未登录状态处理
				if (!SolarPowerTray.isLogin) {
					// Without a login, the handler opens the login dialog and returns without
					// deleting, so the user has to press delete again after logging in.
					new LoginJDialog(new Frame(), true);
					return;
				}
				deleteEnergys();
			}
		});

		jButton2.setText("message.close");
		jButton2.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				HistoryEnergyDialog.this.dispose();
			}
		});

		jButton8.setText("message.saveas");
		jButton8.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// 未登录状态处理
				if (!SolarPowerTray.isLogin) {
					// Same login gate as delete, checked before the save dialog opens or any file
					// is written.
					new LoginJDialog(new Frame(), true);
					return;
				}

				saveAs();
			}
		});

		// The totals sit on the left and the three buttons on the right. A container gap of at
		// least 300 and a preferred gap of at least 320 push the buttons to the far side as the
		// dialog widens.
		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				jPanel4Layout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(totalQuantityLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(totalQuantityV)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(totalQuantityU)
						.addGap(18, 18, 18)
						.addComponent(totalAmountLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(totalAmountV)
						.addContainerGap(300, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 320, Short.MAX_VALUE).addComponent(jButton8)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 5, 5).addComponent(jButton1)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton2).addGap(12, 12, 12)));

		// Every item shares one baseline row, pushed to the bottom by the flexible gap above it.
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				jPanel4Layout
						.createSequentialGroup()
						.addContainerGap(-1, Short.MAX_VALUE)
						.addGroup(
								jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButton2).addComponent(jButton1)
										.addComponent(jButton8).addComponent(totalQuantityLabel).addComponent(totalQuantityV)
										.addComponent(totalQuantityU).addComponent(totalAmountLabel).addComponent(totalAmountV)).addContainerGap()));

		dataPanel.add(jPanel4, java.awt.BorderLayout.PAGE_END);

		// The data tab comes first and the chart tab second, so the dialog opens on the table.
		mainTabbedPane.addTab("message.dataview", dataPanel);

		chartPanel.closeButton.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				HistoryEnergyDialog.this.dispose();
			}
		});

		mainTabbedPane.addTab("message.digram", chartPanel);

		getContentPane().add(mainTabbedPane, java.awt.BorderLayout.CENTER);

		// pack sizes the dialog from the preferred sizes in the layouts, including the table
		// area's preferred size of 950 by 447.
		pack();
	}

	/**
	 * 显示总电量
	 */
	private void setTotalValues() {
		// Total for devices without price data. It sums quantity over energyBean, whatever period
		// filled it, and hides the amount pair. NumberFormat.getInstance follows the default
		// locale and shows at most three fraction digits with grouping, so quantities 1.2 and
		// 3.4567 add up to 4.6567 and display as 4.657 where the decimal mark is a point.
		totalAmountLabel.setVisible(false);
		totalAmountV.setVisible(false);
		double quantity = 0;
		if (energyBean != null) {
			for (int i = 0; i < energyBean.size(); i++) {
				quantity = quantity + energyBean.get(i).getQuantity();
			}
		}

		totalQuantityV.setText(NumberFormat.getInstance().format(VolUtil.round(quantity, 3)) + "");
	}

	/**
	 * 显示按年总电量和总电费
	 */
	private void setYearTotalValues() {
		// Sums quantity and amount over every row of yearEnergyList. Each row is one date period
		// of a year, so the totals cover every period and year shown; the per-year total fields
		// are not used here.
		totalAmountLabel.setVisible(true);
		totalAmountV.setVisible(true);
		double quantity = 0;
		double amount = 0;
		if (yearEnergyList != null) {
			for (int i = 0; i < yearEnergyList.size(); i++) {
				quantity = quantity + yearEnergyList.get(i).getQuantity();
				amount = amount + yearEnergyList.get(i).getAmount();
			}
		}

		totalQuantityV.setText(NumberFormat.getInstance().format(VolUtil.round(quantity, 3)) + "");
		totalAmountV.setText(NumberFormat.getInstance().format(VolUtil.round(amount, 3)) + "");
	}

	/**
	 * 显示按月总电量和总电费
	 */
	private void setMonthTotalValues() {
		// Same sums over the rows of monthEnergyList, one row per date period of a month.
		totalAmountLabel.setVisible(true);
		totalAmountV.setVisible(true);
		double quantity = 0;
		double amount = 0;
		if (monthEnergyList != null) {
			for (int i = 0; i < monthEnergyList.size(); i++) {
				quantity = quantity + monthEnergyList.get(i).getQuantity();
				amount = amount + monthEnergyList.get(i).getAmount();
			}
		}

		totalQuantityV.setText(NumberFormat.getInstance().format(VolUtil.round(quantity, 3)) + "");
		totalAmountV.setText(NumberFormat.getInstance().format(VolUtil.round(amount, 3)) + "");
	}

	/**
	 * 显示按日总电量和总电费
	 */
	private void setDayTotalValues() {
		// Same sums over dayEnergyList. There is one row per day, so the totals are the plain sums
		// of the listed days.
		totalAmountLabel.setVisible(true);
		totalAmountV.setVisible(true);
		double quantity = 0;
		double amount = 0;
		if (dayEnergyList != null) {
			for (int i = 0; i < dayEnergyList.size(); i++) {
				quantity = quantity + dayEnergyList.get(i).getQuantity();
				amount = amount + dayEnergyList.get(i).getAmount();
			}
		}

		totalQuantityV.setText(NumberFormat.getInstance().format(VolUtil.round(quantity, 3)) + "");
		totalAmountV.setText(NumberFormat.getInstance().format(VolUtil.round(amount, 3)) + "");
	}

	/**
	 * 显示按小时总电量和总电费
	 */
	private void setHourTotalValues() {
		// Same sums over hourEnergyList, for the priced hour view only.
		totalAmountLabel.setVisible(true);
		totalAmountV.setVisible(true);
		double quantity = 0;
		double amount = 0;
		if (hourEnergyList != null) {
			for (int i = 0; i < hourEnergyList.size(); i++) {
				quantity = quantity + hourEnergyList.get(i).getQuantity();
				amount = amount + hourEnergyList.get(i).getAmount();
			}
		}

		totalQuantityV.setText(NumberFormat.getInstance().format(VolUtil.round(quantity, 3)) + "");
		totalAmountV.setText(NumberFormat.getInstance().format(VolUtil.round(amount, 3)) + "");
	}

	/**
	 * 按年查询电量
	 * 
	 * @param serialno
	 * @param startyear
	 * @param endyear
	 * @throws Exception
	 */
	private void queryYearEnergy(String processorKey, String serialno, int startyear, int endyear) throws Exception {
		// Removes the old table, then builds an empty two-column year table as the default; that
		// table is what remains when serialno is null or empty. With a serial number, the device's
		// prodid chooses either a seven-column priced table filled from yearEnergyList or a
		// two-column plain table filled from energyBean. Whichever table was built last goes into
		// the scroll pane.
		if (jTable1 != null) {
			jTable1.removeAll();
			jScrollPane1.remove(jTable1);
		}
		MAX_COLUMN = 2;
		tableModel = new AADefaultTableModel(new Object[MAX_SIZE][MAX_COLUMN], yearWithoutPriceTitle) {

			private static final long serialVersionUID = -4444769250474742659L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		jTable1 = new GridBagTable(tableModel) {

			private static final long serialVersionUID = 8435740443994560845L;

			// Rows at or past the end of the data are padding, so they report as not selected and
			// are never highlighted.
			public boolean isCellSelected(int row, int column) {
				if (row >= yearEnergyList.size())
					return false;
				else
					return super.isCellSelected(row, column);
			}
		};
		// A null or empty serial number skips the lookup entirely.
		if (!"".equals(serialno) && serialno != null) {
			DeviceBean bean = deviceDao.queryDevicebySerialno(serialno);
			String prodid = bean.getProdid();
			// Only these two prodid values use the priced year query and the seven-column layout.
			if (prodid.equals("P15") || prodid.equals("P20")) {
				try {
					// A failed priced year query leaves an empty list instead of raising, so the
					// table shows only padding and the totals come out 0.
					yearEnergyList = energyComputer.queryYearwithPriceView(processorKey, serialno, startyear, endyear);
				} catch (Exception e) {
					yearEnergyList = new ArrayList<YearEnergy>();
				}

				if (jTable1 != null) {
					jTable1.removeAll();
				}
				// Seven columns, matching yearTitle; set before the model is allocated, which uses
				// it as the array width.
				MAX_COLUMN = 7;
				tableModel = new AADefaultTableModel(new Object[MAX_SIZE][MAX_COLUMN], yearTitle) {

					private static final long serialVersionUID = -5941593256117750312L;

					public boolean isCellEditable(int row, int column) {
						return false;
					}
				};
				jTable1 = new GridBagTable(tableModel) {

					private static final long serialVersionUID = 8235740443994560845L;

					public boolean isCellSelected(int row, int column) {
						if (row >= yearEnergyList.size())
							return false;
						else
							return super.isCellSelected(row, column);
					}
				};
				tableModel.setColumnIdentifiers(yearTitle);// 设置表头
				// Row count is the result length, raised to MAX_SIZE if shorter.
				int size = yearEnergyList.size();
				if (size < MAX_SIZE) {
					size = MAX_SIZE;
				}

				Object obj[][] = new Object[size][MAX_COLUMN];// 表中数据
				// 设置表中数据，同一年的连续行记录下来用于合并单元格
				int oldyear = 0;
				int start = 0;
				int end = 0;
				List<Merge> list = new ArrayList<Merge>();
				for (int i = 0; i < yearEnergyList.size(); i++) {
					int year = yearEnergyList.get(i).getYear();
					if (year == oldyear) {
						end = i;
						list.add(new Merge(start, end));
					} else {
						start = i;
						oldyear = year;
					}

					obj[i][0] = yearEnergyList.get(i).getYear();
					obj[i][1] = yearEnergyList.get(i).getDateperiod();

					// Quantity, price and amount go through the locale's NumberFormat, so they
					// show grouping separators and at most three decimals.
					obj[i][2] = NumberFormat.getInstance().format(yearEnergyList.get(i).getQuantity());
					obj[i][3] = NumberFormat.getInstance().format(yearEnergyList.get(i).getPrice());
					obj[i][4] = NumberFormat.getInstance().format(yearEnergyList.get(i).getAmount());

					// A total at or below zero shows as "0.0", so a total of 0 or -2 displays the
					// same. Positive totals pass through VolUtil.round with 3 and then
					// NumberFormat.
					double totalQuan = yearEnergyList.get(i).getTotalQuantity();
					String totalQuanStr = "0.0";

					if (totalQuan > 0) {
						totalQuanStr = NumberFormat.getInstance().format(VolUtil.round(totalQuan, 3)) + "";
					}
					obj[i][5] = totalQuanStr;// 当年总电量

					double totalAmont = yearEnergyList.get(i).getTotalAmount();
					String totalAmontStr = "0.0";
					if (totalAmont > 0) {
						totalAmontStr = NumberFormat.getInstance().format(VolUtil.round(totalAmont, 3)) + "";
					}
					obj[i][6] = totalAmontStr;// 当年总电费
				}

				// Merges column 0 and the two per-year totals over each group, because those
				// values repeat on every row of a year; columns 1 to 4 stay one cell per period.
				for (int k = 0; k < list.size(); k++) {
					jTable1.mergeCells(list.get(k).getStart(), list.get(k).getEnd(), 0, 0);
					jTable1.mergeCells(list.get(k).getStart(), list.get(k).getEnd(), 5, 5);
					jTable1.mergeCells(list.get(k).getStart(), list.get(k).getEnd(), 6, 6);
				}

				// Rows past the data stay null, so they render blank.
				if (yearEnergyList.size() < MAX_SIZE) {
					for (int i = yearEnergyList.size(); i < MAX_SIZE; i++) {
						for (int j = 0; j < MAX_COLUMN; j++) {
							obj[i][j] = null;
						}
					}
				}
				// setDataVector replaces the rows and headers in one step. The renderers below are
				// attached afterwards, once the columns for yearTitle exist.
				tableModel.setDataVector(obj, yearTitle);// 设置表中数据

				// Each column gets its own renderer: centered for the year and period text,
				// right-aligned for the five numeric columns.
				DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.CENTER);

				TableColumn t0 = jTable1.getColumnModel().getColumn(0);

				t0.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.CENTER);

				TableColumn t1 = jTable1.getColumnModel().getColumn(1);

				t1.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn t2 = jTable1.getColumnModel().getColumn(2);

				t2.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn t3 = jTable1.getColumnModel().getColumn(3);

				t3.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn t4 = jTable1.getColumnModel().getColumn(4);

				t4.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn t5 = jTable1.getColumnModel().getColumn(5);

				t5.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn t6 = jTable1.getColumnModel().getColumn(6);

				t6.setCellRenderer(renderer);

				// Totals come from the period rows, not from the merged total columns.
				setYearTotalValues();// 显示按年总电量和总电费
			} else {
				// Plain devices use one of three year queries, chosen by prodid. Unlike the priced
				// path, a failure here is not caught and reaches the caller.
				if (prodid.equals("P1730K")) {
					energyBean = energyComputer.queryYearwithoutPriceForP1730K(processorKey, serialno, startyear, endyear, true);
				} else if (JudgeUtil.isP18SubProdid(prodid)) {
					energyBean = energyComputer.queryYearwithoutPriceForP18(processorKey, serialno, startyear, endyear, true);
				} else {
					energyBean = energyComputer.queryYearwithoutPrice(processorKey, serialno, startyear, endyear, true);
				}

				if (jTable1 != null) {
					jTable1.removeAll();
				}
				// Back to two columns, matching yearWithoutPriceTitle.
				MAX_COLUMN = 2;
				tableModel = new AADefaultTableModel(new Object[MAX_SIZE][MAX_COLUMN], yearWithoutPriceTitle) {

					private static final long serialVersionUID = 2394034720139767988L;

					public boolean isCellEditable(int row, int column) {
						return false;
					}
				};
				jTable1 = new GridBagTable(tableModel) {

					private static final long serialVersionUID = 8435740443994560845L;

					public boolean isCellSelected(int row, int column) {
						if (row >= energyBean.size())
							return false;
						else
							return super.isCellSelected(row, column);
					}
				};
				tableModel.setColumnIdentifiers(yearWithoutPriceTitle);// 设置表头
				int size = energyBean.size();
				if (size < MAX_SIZE) {
					size = MAX_SIZE;
				}

				Object obj[][] = new Object[size][MAX_COLUMN];// 表中数据
				// 设置表中数据
				for (int i = 0; i < energyBean.size(); i++) {
					obj[i][0] = energyBean.get(i).getYear();
					obj[i][1] = NumberFormat.getInstance().format(energyBean.get(i).getQuantity());
				}

				if (energyBean.size() < MAX_SIZE) {
					for (int i = energyBean.size(); i < MAX_SIZE; i++) {
						for (int j = 0; j < MAX_COLUMN; j++) {
							obj[i][j] = null;
						}
					}
				}
				tableModel.setDataVector(obj, yearWithoutPriceTitle);// 设置表中数据

				DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.CENTER);

				TableColumn tc0 = jTable1.getColumnModel().getColumn(0);

				tc0.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn tc1 = jTable1.getColumnModel().getColumn(1);

				tc1.setCellRenderer(renderer);

				// Plain totals come from energyBean, which this branch has just refilled.
				setTotalValues();// 显示总电量
			}
		}
		// Puts whichever table was built last into the scroll pane, including the empty default.
		jScrollPane1.setViewportView(jTable1);
	}

	/**
	 * 按月查询电量
	 * 
	 * @param serialno
	 * @param startyear
	 * @param startmonth
	 * @param endyear
	 * @param endmonth
	 * @throws Exception
	 */
	private void queryMonthEnergy(String processorKey, String serialno, int startyear, int startmonth, int endyear, int endmonth) throws Exception {
		// Same flow as the year query, but for the months from startyear/startmonth to
		// endyear/endmonth. The priced branch fills monthEnergyList and shows seven columns; the
		// plain branch fills energyBean and shows two.
		if (jTable1 != null) {
			jTable1.removeAll();
			jScrollPane1.remove(jTable1);
		}
		MAX_COLUMN = 2;
		tableModel = new AADefaultTableModel(new Object[MAX_SIZE][MAX_COLUMN], monthWithoutPriceTitle) {

			private static final long serialVersionUID = -3552663590977608178L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};

		jTable1 = new GridBagTable(tableModel) {

			private static final long serialVersionUID = 6113931257711952392L;

			public boolean isCellSelected(int row, int column) {
				if (row >= monthEnergyList.size())
					return false;
				else
					return super.isCellSelected(row, column);
			}
		};

		if (!"".equals(serialno) && serialno != null) {
			DeviceBean bean = deviceDao.queryDevicebySerialno(serialno);
			String prodid = bean.getProdid();
			if (prodid.equals("P15") || prodid.equals("P20")) {
				if (jTable1 != null) {
					jTable1.removeAll();
					jScrollPane1.remove(jTable1);
				}
				// Seven columns, matching monthTitle.
				MAX_COLUMN = 7;
				tableModel = new AADefaultTableModel(new Object[MAX_SIZE][MAX_COLUMN], monthTitle) {

					private static final long serialVersionUID = -5941593256113750362L;

					public boolean isCellEditable(int row, int column) {
						return false;
					}
				};

				jTable1 = new GridBagTable(tableModel) {

					private static final long serialVersionUID = -3082938225283163277L;

					public boolean isCellSelected(int row, int column) {
						if (row >= monthEnergyList.size())
							return false;
						else
							return super.isCellSelected(row, column);
					}
				};
				tableModel.setColumnIdentifiers(monthTitle);// 设置表头

				// The query runs after the empty table is built. A failure propagates to
				// queryHistoryEnergy, which shows the failure message.
				monthEnergyList = energyComputer.queryMonthwithPriceView(processorKey, serialno, startyear, startmonth, endyear, endmonth);

				int size = monthEnergyList.size();
				if (size < MAX_SIZE) {
					size = MAX_SIZE;
				}

				Object obj[][] = new Object[size][MAX_COLUMN];// 表中数据
				// 设置表中数据，同一月份的连续行记录下来用于合并单元格
				String oldyearmonth = "";
				int start = 0;
				int end = 0;
				List<Merge> list = new ArrayList<Merge>();
				for (int i = 0; i < monthEnergyList.size(); i++) {
					String yearmonth = monthEnergyList.get(i).getYearmonth();
					if (oldyearmonth.equals(yearmonth)) {
						end = i;
						list.add(new Merge(start, end));
					} else {
						start = i;
						oldyearmonth = yearmonth;
					}

					obj[i][0] = monthEnergyList.get(i).getYearmonth();
					obj[i][1] = monthEnergyList.get(i).getDateperiod();

					obj[i][2] = NumberFormat.getInstance().format(monthEnergyList.get(i).getQuantity());
					obj[i][3] = NumberFormat.getInstance().format(monthEnergyList.get(i).getPrice());
					obj[i][4] = NumberFormat.getInstance().format(monthEnergyList.get(i).getAmount());

					double totalQuan = monthEnergyList.get(i).getTotalQuantity();
					String totalQuanStr = "0.0";

					if (totalQuan > 0) {
						totalQuanStr = NumberFormat.getInstance().format(VolUtil.round(totalQuan, 3)) + "";
					}
					obj[i][5] = totalQuanStr;// 当月总电量

					double totalAmont = monthEnergyList.get(i).getTotalAmount();
					String totalAmontStr = "0.0";
					if (totalAmont > 0) {
						totalAmontStr = NumberFormat.getInstance().format(VolUtil.round(totalAmont, 3)) + "";
					}
					obj[i][6] = totalAmontStr;// 当月总电费
				}

				// Merges the month column and the two per-month totals over each group.
				for (int k = 0; k < list.size(); k++) {
					jTable1.mergeCells(list.get(k).getStart(), list.get(k).getEnd(), 0, 0);
					jTable1.mergeCells(list.get(k).getStart(), list.get(k).getEnd(), 5, 5);
					jTable1.mergeCells(list.get(k).getStart(), list.get(k).getEnd(), 6, 6);
				}

				if (monthEnergyList.size() < MAX_SIZE) {
					for (int i = monthEnergyList.size(); i < MAX_SIZE; i++) {
						for (int j = 0; j < MAX_COLUMN; j++) {
							obj[i][j] = null;
						}
					}
				}
				tableModel.setDataVector(obj, monthTitle);// 设置表中数据

				DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.CENTER);

				TableColumn t0 = jTable1.getColumnModel().getColumn(0);

				t0.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.CENTER);

				TableColumn t1 = jTable1.getColumnModel().getColumn(1);

				t1.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn t2 = jTable1.getColumnModel().getColumn(2);

				t2.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn t3 = jTable1.getColumnModel().getColumn(3);

				t3.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn t4 = jTable1.getColumnModel().getColumn(4);

				t4.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn t5 = jTable1.getColumnModel().getColumn(5);

				t5.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn t6 = jTable1.getColumnModel().getColumn(6);

				t6.setCellRenderer(renderer);

				// Totals are summed over monthEnergyList rows.
				setMonthTotalValues();// 显示按月总电量和总电费
			} else {
				if (jTable1 != null) {
					jTable1.removeAll();
					jScrollPane1.remove(jTable1);
				}
				MAX_COLUMN = 2;
				tableModel = new AADefaultTableModel(new Object[MAX_SIZE][MAX_COLUMN], monthWithoutPriceTitle) {

					private static final long serialVersionUID = -5941593276117750362L;

					public boolean isCellEditable(int row, int column) {
						return false;
					}
				};

				jTable1 = new GridBagTable(tableModel) {

					private static final long serialVersionUID = -3082818225183165277L;

					public boolean isCellSelected(int row, int column) {
						if (row >= energyBean.size())
							return false;
						else
							return super.isCellSelected(row, column);
					}
				};
				tableModel.setColumnIdentifiers(monthWithoutPriceTitle);// 设置表头

				// Three plain month queries, chosen by prodid, all reading the same range.
				if (prodid.equals("P1730K")) {
					energyBean = energyComputer.queryMonthwithoutPriceForP1730K(processorKey, serialno, startyear, startmonth, endyear, endmonth, true);
				} else if (JudgeUtil.isP18SubProdid(prodid)) {
					energyBean = energyComputer.queryMonthwithoutPriceForP18(processorKey, serialno, startyear, startmonth, endyear, endmonth, true);
				} else {
					energyBean = energyComputer.queryMonthwithoutPrice(processorKey, serialno, startyear, startmonth, endyear, endmonth, true);
				}

				int size = energyBean.size();
				if (size < MAX_SIZE) {
					size = MAX_SIZE;
				}

				Object obj[][] = new Object[size][MAX_COLUMN];// 表中数据
				// 设置表中数据
				for (int i = 0; i < energyBean.size(); i++) {
					// The yearmonth value is placed as returned, without formatting.
					obj[i][0] = energyBean.get(i).getYearmonth();
					obj[i][1] = NumberFormat.getInstance().format(energyBean.get(i).getQuantity());
				}

				if (energyBean.size() < MAX_SIZE) {
					for (int i = energyBean.size(); i < MAX_SIZE; i++) {
						for (int j = 0; j < MAX_COLUMN; j++) {
							obj[i][j] = null;
						}
					}
				}
				tableModel.setDataVector(obj, monthWithoutPriceTitle);// 设置表中数据

				DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.CENTER);

				TableColumn tc0 = jTable1.getColumnModel().getColumn(0);

				tc0.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn tc1 = jTable1.getColumnModel().getColumn(1);

				tc1.setCellRenderer(renderer);

				// The total is summed over the month rows just placed in energyBean.
				setTotalValues();// 显示总电量
			}
			jScrollPane1.setViewportView(jTable1);
		}
	}

	/**
	 * 按日查询电量
	 * 
	 * @param serialno
	 * @param startdate
	 * @param enddate
	 * @throws Exception
	 */
	private void queryDayEnergy(String processorKey, String serialno, Calendar startdate, Calendar enddate) throws Exception {
		// Day query from startdate to enddate. Priced devices get a four-column table filled from
		// dayEnergyList; the rest get a two-column table filled from energyBean. Each row is a
		// single day, so nothing is merged.
		if (jTable1 != null) {
			jTable1.removeAll();
			jScrollPane1.remove(jTable1);
		}
		MAX_COLUMN = 2;
		tableModel = new AADefaultTableModel(new Object[MAX_SIZE][MAX_COLUMN], dayWithoutPriceTitle) {

			private static final long serialVersionUID = -4711121114560655760L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};

		jTable1 = new GridBagTable(tableModel) {

			private static final long serialVersionUID = -3082938225183163277L;

			public boolean isCellSelected(int row, int column) {
				if (row >= dayEnergyList.size())
					return false;
				else
					return super.isCellSelected(row, column);
			}
		};

		if (!"".equals(serialno) && serialno != null) {
			DeviceBean bean = deviceDao.queryDevicebySerialno(serialno);
			String prodid = bean.getProdid();
			if (prodid.equals("P15") || prodid.equals("P20")) {
				if (jTable1 != null) {
					jTable1.removeAll();
					jScrollPane1.remove(jTable1);
				}
				// Four columns, matching dayTitle.
				MAX_COLUMN = 4;
				tableModel = new AADefaultTableModel(new Object[MAX_SIZE][MAX_COLUMN], dayTitle) {

					private static final long serialVersionUID = -5941593256117750362L;

					public boolean isCellEditable(int row, int column) {
						return false;
					}
				};

				jTable1 = new GridBagTable(tableModel) {

					private static final long serialVersionUID = -3082938225183163277L;

					public boolean isCellSelected(int row, int column) {
						if (row >= dayEnergyList.size())
							return false;
						else
							return super.isCellSelected(row, column);
					}
				};
				tableModel.setColumnIdentifiers(dayTitle);// 设置表头

				// A failure here propagates, as in the month query.
				dayEnergyList = energyComputer.queryDaywithPrice(processorKey, serialno, startdate, enddate);

				int size = dayEnergyList.size();
				if (size < MAX_SIZE) {
					size = MAX_SIZE;
				}

				Object obj[][] = new Object[size][MAX_COLUMN];// 表中数据
				// 设置表中数据

				for (int i = 0; i < dayEnergyList.size(); i++) {
					// Dates are written with DateUtils.getFormatDate. deleteEnergys parses this
					// text back with the configured date format, so the two formats must agree.
					obj[i][0] = DateUtils.getFormatDate(dayEnergyList.get(i).getTrandate().getTime());
					obj[i][1] = NumberFormat.getInstance().format(dayEnergyList.get(i).getQuantity());
					obj[i][2] = NumberFormat.getInstance().format(dayEnergyList.get(i).getPrice());
					obj[i][3] = NumberFormat.getInstance().format(dayEnergyList.get(i).getAmount());
				}

				if (dayEnergyList.size() < MAX_SIZE) {
					for (int i = dayEnergyList.size(); i < MAX_SIZE; i++) {
						for (int j = 0; j < MAX_COLUMN; j++) {
							obj[i][j] = null;
						}
					}
				}
				tableModel.setDataVector(obj, dayTitle);// 设置表中数据

				DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.CENTER);

				TableColumn t0 = jTable1.getColumnModel().getColumn(0);

				t0.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn t1 = jTable1.getColumnModel().getColumn(1);

				t1.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn t2 = jTable1.getColumnModel().getColumn(2);

				t2.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn t3 = jTable1.getColumnModel().getColumn(3);

				t3.setCellRenderer(renderer);

				setDayTotalValues();// 显示按日总电量和总电费
			} else {
				if (jTable1 != null) {
					jTable1.removeAll();
					jScrollPane1.remove(jTable1);
				}
				MAX_COLUMN = 2;
				tableModel = new AADefaultTableModel(new Object[MAX_SIZE][MAX_COLUMN], dayWithoutPriceTitle) {

					private static final long serialVersionUID = -5941593256117750362L;

					public boolean isCellEditable(int row, int column) {
						return false;
					}
				};

				jTable1 = new GridBagTable(tableModel) {

					private static final long serialVersionUID = -3082938225183163277L;

					public boolean isCellSelected(int row, int column) {
						if (row >= energyBean.size())
							return false;
						else
							return super.isCellSelected(row, column);
					}
				};
				tableModel.setColumnIdentifiers(dayWithoutPriceTitle);// 设置表头

				// Same three-way prodid choice as the plain year and month queries.
				if (prodid.equals("P1730K")) {
					energyBean = energyComputer.queryDaywithoutPriceForP1730K(processorKey, serialno, startdate, enddate, true);
				} else if (JudgeUtil.isP18SubProdid(prodid)) {
					energyBean = energyComputer.queryDaywithoutPriceForP18(processorKey, serialno, startdate, enddate, true);
				} else {
					energyBean = energyComputer.queryDaywithoutPrice(processorKey, serialno, startdate, enddate, true);
				}

				int size = energyBean.size();
				if (size < MAX_SIZE) {
					size = MAX_SIZE;
				}

				Object obj[][] = new Object[size][MAX_COLUMN];// 表中数据
				// 设置表中数据

				for (int i = 0; i < energyBean.size(); i++) {
					// Same date text as the priced branch, so deletion can parse rows from either
					// layout.
					obj[i][0] = DateUtils.getFormatDate(energyBean.get(i).getTrandate().getTime());
					obj[i][1] = NumberFormat.getInstance().format(energyBean.get(i).getQuantity());
				}

				if (energyBean.size() < MAX_SIZE) {
					for (int i = energyBean.size(); i < MAX_SIZE; i++) {
						for (int j = 0; j < MAX_COLUMN; j++) {
							obj[i][j] = null;
						}
					}
				}
				tableModel.setDataVector(obj, dayWithoutPriceTitle);// 设置表中数据

				DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.CENTER);

				TableColumn tc0 = jTable1.getColumnModel().getColumn(0);

				tc0.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn tc1 = jTable1.getColumnModel().getColumn(1);

				tc1.setCellRenderer(renderer);

				setTotalValues();// 显示总电量
			}
		}
		jScrollPane1.setViewportView(jTable1);
	}

	/**
	 * 按时查询电量
	 * 
	 * @param serialno
	 * @param startdate
	 * @param starthour
	 * @param enddate
	 * @param endhour
	 * @throws Exception
	 */
	private void queryHourEnergy(String processorKey, String serialno, Calendar startdate, int starthour, Calendar enddate,
			int endhour) throws Exception {
		// Hour query for hours starthour to endhour between the two dates; queryHistoryEnergy
		// passes the same day as both dates. The five prodid values in the first test take the
		// plain three-column branch and the two in the second take the priced five-column branch.
		// Any other prodid leaves the empty default table and does not touch the totals.
		if (jTable1 != null) {
			jTable1.removeAll();
			jScrollPane1.remove(jTable1);
		}
		MAX_COLUMN = 3;
		tableModel = new AADefaultTableModel(new Object[MAX_SIZE][MAX_COLUMN], hourWithoutPriceTitle) {

			private static final long serialVersionUID = -7623517732859696766L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};

		jTable1 = new GridBagTable(tableModel) {

			private static final long serialVersionUID = -8169861173234420041L;

			public boolean isCellSelected(int row, int column) {
				if (row >= hourEnergyList.size())
					return false;
				else
					return super.isCellSelected(row, column);
			}
		};

		if (!"".equals(serialno) && serialno != null) {
			DeviceBean bean = deviceDao.queryDevicebySerialno(serialno);
			String prodid = bean.getProdid();
			if (prodid.equals("P16") || prodid.equals("P17") || prodid.equals("P175K") || prodid.equals("P17P1S1") || prodid.equals("P1730K")) {
				if (jTable1 != null) {
					jTable1.removeAll();
					jScrollPane1.remove(jTable1);
				}
				// Same column count as the default, but the new table's selection check reads
				// energyBean rather than hourEnergyList.
				MAX_COLUMN = 3;
				tableModel = new AADefaultTableModel(new Object[MAX_SIZE][MAX_COLUMN], hourWithoutPriceTitle) {

					private static final long serialVersionUID = -110569132212046870L;

					public boolean isCellEditable(int row, int column) {
						return false;
					}
				};

				jTable1 = new GridBagTable(tableModel) {

					private static final long serialVersionUID = -3723154360216690419L;

					public boolean isCellSelected(int row, int column) {
						if (row >= energyBean.size())
							return false;
						else
							return super.isCellSelected(row, column);
					}
				};
				tableModel.setColumnIdentifiers(hourWithoutPriceTitle);// 设置表头

				// The only plain hour query; there are no prodid-specific variants for hours.
				energyBean = energyComputer.queryHourwithoutPrice(processorKey, serialno, startdate, starthour, enddate, endhour, true);

				int size = energyBean.size();
				if (size < MAX_SIZE) {
					size = MAX_SIZE;
				}

				Object obj[][] = new Object[size][MAX_COLUMN];// 表中数据
				// 设置表中数据

				for (int i = 0; i < energyBean.size(); i++) {
					obj[i][0] = DateUtils.getFormatDate(energyBean.get(i).getTrandate().getTime());
					// The hour is placed as returned. deleteEnergys reads it back with
					// Integer.parseInt, so its text must be a plain integer.
					obj[i][1] = energyBean.get(i).getHour();
					obj[i][2] = NumberFormat.getInstance().format(energyBean.get(i).getQuantity());
				}

				if (energyBean.size() < MAX_SIZE) {
					for (int i = energyBean.size(); i < MAX_SIZE; i++) {
						for (int j = 0; j < MAX_COLUMN; j++) {
							obj[i][j] = null;
						}
					}
				}
				tableModel.setDataVector(obj, hourWithoutPriceTitle);// 设置表中数据

				DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.CENTER);

				TableColumn tc0 = jTable1.getColumnModel().getColumn(0);

				tc0.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.CENTER);

				TableColumn tc1 = jTable1.getColumnModel().getColumn(1);

				tc1.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn tc2 = jTable1.getColumnModel().getColumn(2);

				tc2.setCellRenderer(renderer);

				setTotalValues();// 显示总电量
			} else if (prodid.equals("P15") || prodid.equals("P20")) {
				if (jTable1 != null) {
					jTable1.removeAll();
					jScrollPane1.remove(jTable1);
				}
				// Five columns, matching hourTitle.
				MAX_COLUMN = 5;
				tableModel = new AADefaultTableModel(new Object[MAX_SIZE][MAX_COLUMN], hourTitle) {

					private static final long serialVersionUID = -110569132412046870L;

					public boolean isCellEditable(int row, int column) {
						return false;
					}
				};

				jTable1 = new GridBagTable(tableModel) {

					private static final long serialVersionUID = -3723234360216690419L;

					public boolean isCellSelected(int row, int column) {
						if (row >= hourEnergyList.size())
							return false;
						else
							return super.isCellSelected(row, column);
					}
				};
				tableModel.setColumnIdentifiers(hourTitle);// 设置表头

				// Fills hourEnergyList, which setHourTotalValues and the priced exports read.
				hourEnergyList = energyComputer.queryHourwithPrice(processorKey, serialno, startdate, starthour, enddate, endhour);

				int size = hourEnergyList.size();
				if (size < MAX_SIZE) {
					size = MAX_SIZE;
				}

				Object obj[][] = new Object[size][MAX_COLUMN];// 表中数据
				// 设置表中数据

				for (int i = 0; i < hourEnergyList.size(); i++) {
					obj[i][0] = DateUtils.getFormatDate(hourEnergyList.get(i).getTrandate().getTime());
					// The hour column is unformatted here as well, for the same parse in
					// deleteEnergys.
					obj[i][1] = hourEnergyList.get(i).getHour();
					obj[i][2] = NumberFormat.getInstance().format(hourEnergyList.get(i).getQuantity());
					obj[i][3] = NumberFormat.getInstance().format(hourEnergyList.get(i).getPrice());
					obj[i][4] = NumberFormat.getInstance().format(hourEnergyList.get(i).getAmount());
				}

				if (hourEnergyList.size() < MAX_SIZE) {
					for (int i = hourEnergyList.size(); i < MAX_SIZE; i++) {
						for (int j = 0; j < MAX_COLUMN; j++) {
							obj[i][j] = null;
						}
					}
				}
				tableModel.setDataVector(obj, hourTitle);// 设置表中数据

				DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.CENTER);

				TableColumn t0 = jTable1.getColumnModel().getColumn(0);

				t0.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.CENTER);

				TableColumn t1 = jTable1.getColumnModel().getColumn(1);

				t1.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn t2 = jTable1.getColumnModel().getColumn(2);

				t2.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn t3 = jTable1.getColumnModel().getColumn(3);

				t3.setCellRenderer(renderer);

				renderer = new DefaultTableCellRenderer();

				renderer.setHorizontalAlignment(JLabel.RIGHT);

				TableColumn t4 = jTable1.getColumnModel().getColumn(4);

				t4.setCellRenderer(renderer);

				setHourTotalValues();// 显示按小时总电量和总电费
			}
		}
		jScrollPane1.setViewportView(jTable1);
	}

	/**
	 * 查询历史数据
	 */
	public void queryHistoryEnergy() {
		// Reads every control whatever the period, then passes only the values that period needs.
		// With no device selected, it does nothing.
		if (jComboBox1.getSelectedItem() != null) {
			String serialno = jComboBox1.getSelectedItem().toString().trim();// 设备序列号

			int startyear = VolUtil.parseInt(yearSpinner1.getValue().toString());
			int endyear = VolUtil.parseInt(yearSpinner2.getValue().toString());
			int starthour = VolUtil.parseInt(hourSpinner1.getValue().toString());
			int endhour = VolUtil.parseInt(hourSpinner2.getValue().toString());
			String startDate = jTextField1.getText().trim();
			String endDate = jTextField2.getText().trim();
			// Month numbers start at 1: the first entry of a month box gives 1.
			int startmonth = jComboBox4.getSelectedIndex() + 1;
			int endmonth = jComboBox5.getSelectedIndex() + 1;

			// Both dates are parsed with the configured pattern. On a parse error the stack trace
			// is printed, and the date that failed, and any date after it, stay at the current
			// time.
			DateFormat format = new SimpleDateFormat(GlobalVariables.globalConfig.getDateFormat());
			Date fromDate = new Date();
			Date toDate = new Date();
			try {
				fromDate = format.parse(startDate);
				toDate = format.parse(endDate);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Calendar startdate = Calendar.getInstance();
			startdate.setTime(fromDate);
			Calendar enddate = Calendar.getInstance();
			enddate.setTime(toDate);

			// Clears merges on the current table before the query replaces it. jTable1 is never
			// null here, because the first year query in initComponents assigns it before any
			// branch.
			jTable1.clearMergence();

			// The totals are reset first, so a failing query leaves zeros rather than the previous
			// figures.
			totalQuantityV.setText("0.0");
			totalAmountV.setText("0.0");

			try {
				if (jComboBox3.getSelectedIndex() == 0) {
					queryYearEnergy(serialno, serialno, startyear, endyear);// 查询年历史数据
				} else if (jComboBox3.getSelectedIndex() == 1) {
					// Month mode uses startyear for both ends, so the range stays within one year:
					// with months 3 to 6 selected, the call receives (startyear, 3, startyear, 6).
					queryMonthEnergy(serialno, serialno, startyear, startmonth, startyear, endmonth);// 查询月历史数据
				} else if (jComboBox3.getSelectedIndex() == 2) {
					queryDayEnergy(serialno, serialno, startdate, enddate);// 查询日历史数据
				} else if (jComboBox3.getSelectedIndex() == 3) {
					// Hour mode covers a single day. The end date is a clone of the start date, so
					// the two Calendars are separate objects holding the same time.
					queryHourEnergy(serialno, serialno, startdate, starthour, (Calendar) startdate.clone(), endhour);// 查询小时历史数据
				}
			} catch (Exception ex) {
				// Any query exception ends here with a printed line and a failure dialog; the
				// table and totals stay as far as the query got.
				System.err.println("query error");
				DisplayMessage.showErrorDialog("message.operationfailure"); // 操作失败
			}
		}
	}

	/**
	 * 设置表格列宽
	 */
	public void setTableFormate() {
		// Sets the preferred widths of the first four columns to 30, 30, 100 and 250. It needs at
		// least four columns, so it fits only the priced layouts with 4, 5 or 7 columns.
		TableColumnModel tcm = jTable1.getColumnModel();
		TableColumn tc0 = tcm.getColumn(0);
		TableColumn tc1 = tcm.getColumn(1);
		TableColumn tc2 = tcm.getColumn(2);
		TableColumn tc3 = tcm.getColumn(3);

		tc0.setPreferredWidth(30);
		tc1.setPreferredWidth(30);
		tc2.setPreferredWidth(100);
		tc3.setPreferredWidth(250);
	}

	/**
	 * 获取数据库中存在的串ID
	 * 
	 * @return
	 */
	public String[] queryDevices() {
		// Copies the serial numbers in the order deviceDao returns them. An empty result gives an
		// empty array, so jComboBox1 has no selection and the query, delete and export methods
		// return without acting.
		List<String> devicelist = deviceDao.querySerialnoAll();
		String devices[] = new String[devicelist.size()];
		for (int i = 0; i < devicelist.size(); i++) {
			devices[i] = devicelist.get(i);
		}
		return devices;
	}

	/**
	 * 删除历史数据
	 */
	public void deleteEnergys() {
		// Asks for confirmation, where a return of 0 proceeds, then deletes according to the
		// period index. For month, day and hour it requires a selected row that holds data,
		// deletes each selected row in turn, and refreshes through queryHistoryEnergy afterwards.
		if (jComboBox1.getSelectedItem() != null) {
			String serialno = jComboBox1.getSelectedItem().toString().trim();// 设备序列号
			int re = DisplayMessage.showConfirmDialog("message.deleteConfirm", "message.info");
			if (re == 0) {
				WebServices webService = new WebServices();
				// 判断当前按照年份删除
				if (jComboBox3.getSelectedIndex() == 0) {
					boolean result = false;

					if (result) {
						queryHistoryEnergy();
					} else {
						DisplayMessage.showErrorDialog("message.operationfailure"); // 操作失败
					}
				} else
				// 判断当前按照月份删除
				if (jComboBox3.getSelectedIndex() == 1) {
					boolean result = false;
					// With no selection, the row is -1 and getValueAt throws; a selected padding
					// row returns null instead. Both cases set row to -1 and show the message
					// asking for a record to be selected.
					int row = jTable1.getSelectedRow();
					int column = jTable1.getSelectedColumn();
					Object obj = null;

					try {
						obj = tableModel.getValueAt(row, column);
					} catch (Exception ex) {
						obj = null;
						row = -1;
					}
					if (obj == null) {
						row = -1;
					}
					if (row == -1) {
						DisplayMessage.showErrorDialog("message.pleaseselect"); // 请选中一条要删除的记录
					} else {
						int[] rows = jTable1.getSelectedRows();
						for (int k = 0; k < rows.length; k++) {
							// Each selected row is deleted by the yearmonth in its column 0, with
							// "" as processorKey. The loop stops at the first failure, so rows
							// already deleted stay deleted and no refresh happens.
							Object yearmonth = tableModel.getValueAt(rows[k], 0);
							MonthEnergy monthEnergy = new MonthEnergy();
							monthEnergy.setYearmonth(yearmonth.toString());
							result = webService.deleteMonth("", serialno, monthEnergy);
							if (!result) {
								DisplayMessage.showErrorDialog("message.operationfailure"); // 操作失败
								return;
							}
						}
						// Refreshes with the current control values, so the table drops the
						// deleted rows.
						queryHistoryEnergy();
					}
				} else
				// 判断当前按日删除
				if (jComboBox3.getSelectedIndex() == 2) {
					boolean result = false;
					int row = jTable1.getSelectedRow();
					int column = jTable1.getSelectedColumn();
					Object obj = null;

					try {
						obj = tableModel.getValueAt(row, column);
					} catch (Exception ex) {
						obj = null;
						row = -1;
					}
					if (obj == null) {
						row = -1;
					}
					if (row == -1) {
						DisplayMessage.showErrorDialog("message.pleaseselect"); // 请选中一条要删除的记录
					} else {
						int[] rows = jTable1.getSelectedRows();
						for (int k = 0; k < rows.length; k++) {
							// The date text is parsed back with the configured pattern, so it must
							// be in the format DateUtils.getFormatDate writes. A parse error or a
							// failed delete aborts the remaining rows and shows the failure
							// message.
							String source = tableModel.getValueAt(rows[k], 0).toString();
							SimpleDateFormat sdf = new SimpleDateFormat(GlobalVariables.globalConfig.getDateFormat());
							Date trandate = new Date();
							try {
								trandate = sdf.parse(source);
								Calendar calendar = Calendar.getInstance();
								calendar.setTime(trandate);
								EnergyBean bean = new EnergyBean();
								bean.setTrandate(calendar);

								result = webService.deleteDay("", serialno, bean);

								if (!result) {
									DisplayMessage.showErrorDialog("message.operationfailure"); // 操作失败
									return;
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								DisplayMessage.showErrorDialog("message.operationfailure"); // 操作失败
								return;
							}
						}
						queryHistoryEnergy();
					}
				} else if (jComboBox3.getSelectedIndex() == 3) {
					boolean result = false;
					int row = jTable1.getSelectedRow();
					int column = jTable1.getSelectedColumn();
					Object obj = null;

					try {
						obj = tableModel.getValueAt(row, column);
					} catch (Exception ex) {
						obj = null;
						row = -1;
					}
					if (obj == null) {
						row = -1;
					}
					if (row == -1) {
						DisplayMessage.showErrorDialog("message.pleaseselect"); // 请选中一条要删除的记录
					} else {
						int[] rows = jTable1.getSelectedRows();
						for (int k = 0; k < rows.length; k++) {
							String source = tableModel.getValueAt(rows[k], 0).toString();
							// Hour rows are identified by the date text in column 0 together with
							// the integer hour in column 1.
							int hour = Integer.parseInt(tableModel.getValueAt(rows[k], 1).toString());

							SimpleDateFormat sdf = new SimpleDateFormat(GlobalVariables.globalConfig.getDateFormat());
							Date trandate = new Date();
							try {
								trandate = sdf.parse(source);
								Calendar calendar = Calendar.getInstance();
								calendar.setTime(trandate);

								EnergyBean bean = new EnergyBean();
								bean.setTrandate(calendar);
								bean.setHour(hour);

								// Same per-row loop and abort-on-failure rule as for days.
								result = webService.deleteHour("", serialno, bean);

								if (!result) {
									DisplayMessage.showErrorDialog("message.operationfailure"); // 操作失败
									return;
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								DisplayMessage.showErrorDialog("message.operationfailure"); // 操作失败
								return;
							}
						}
						queryHistoryEnergy();
					}
				}
			}
		}
	}

	/**
	 * 获取导出文件保存对话框
	 * 
	 * @return
	 */
	public int getSaveDialog() {
		// Proposes a file name from the current time in the pattern yyyyMMddHHmmss, plus .xls or
		// .pdf depending on excelCheckBox. It keeps the chooser in fDialog so saveAs can read the
		// chosen file, and returns the chooser's result code.
		Date date = new Date();// 文件名时间
		String saveFileName = DateUtils.getFormatDate(date, "yyyyMMddHHmmss");// 文件名

		fDialog = new JFileChooser();

		if (excelCheckBox.isSelected()) {
			saveFileName += ".xls";
			// Excel mode offers both spreadsheet filters, with the xlsx filter active; PDF mode
			// offers a single PDF filter and makes it active.
			ExcelFileFilter xls = new ExcelFileFilter();
			fDialog.addChoosableFileFilter(xls);
			ExcelxFileFilter xlsx = new ExcelxFileFilter();
			fDialog.setFileFilter(xlsx);
		} else {
			saveFileName += ".pdf";
			PDFFileFilter txtFilter = new PDFFileFilter();
			fDialog.addChoosableFileFilter(txtFilter);
			fDialog.setFileFilter(txtFilter);
		}

		// The all-files filter stays available in both modes.
		fDialog.setAcceptAllFileFilterUsed(true);

		fDialog.setSelectedFile(new File(saveFileName));
		int result = fDialog.showSaveDialog(this);
		return result;
	}

	/**
	 * 保存历史数据报表
	 */
	public void saveAs() {
		// Continues only on APPROVE_OPTION. Overwriting an existing file must be confirmed;
		// declining reopens the dialog through a recursive call, so the user can pick another name
		// or cancel. A new file is created first; if that fails, the error is printed and the
		// export is still attempted.
		int result = getSaveDialog();
		if (result == JFileChooser.APPROVE_OPTION) { // 文件路径
			String filepathStr = fDialog.getSelectedFile().getPath();
			File newFile = new File(filepathStr);
			if (newFile.exists())// 当前文件保存路径存在
			{
				int re = DisplayMessage.showConfirmDialog("message.confirmoverwrite", "message.info");
				if (re == 0) {
					if (excelCheckBox.isSelected())// Excel报表
					{
						createExcel(newFile);
					} else {
						createPdf(filepathStr);
					}
				} else {
					// Each declined overwrite adds one level of recursion until a file is accepted
					// or the dialog is cancelled.
					saveAs();
				}
			} else {
				try {
					// Creates an empty file at the chosen path before any content is written.
					newFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (excelCheckBox.isSelected())// Excel报表
				{
					// The format comes from excelCheckBox at this moment, not from the extension
					// of the chosen name.
					createExcel(newFile);
				} else {
					createPdf(filepathStr);
				}
			}
		}
	}

	/**
	 * 保存pdf格式历史数据
	 * 
	 * @param path
	 *            文件路径
	 */
	public void createPdf(String path) {
		// 判断当前有无可以导出的设备
		if (jComboBox1.getSelectedItem() == null) {
			// With no device selected there is nothing to export; a file already created or
			// confirmed is left as it is.
			return;
		}
		// Chooses the layout by prodid. Any prodid outside the listed set, and not accepted by
		// JudgeUtil.isP18SubProdid, takes the priced layout and reads the period lists; the others
		// take the plain layout from energyBean. When Debug.DEBUG_JIAYI is set, the plain layout
		// is always used.
		String serialno = jComboBox1.getSelectedItem().toString().trim();
		DeviceBean bean = deviceDao.queryDevicebySerialno(serialno);
		String prodid = bean.getProdid();
		// 此处为调试使用
		if(Debug.DEBUG_JIAYI) {
			prodid = "P16";
		}
		
		if (!prodid.equals("P16") && !prodid.equals("P17") && !prodid.equals("P1730K") && !prodid.equals("P175K") && !prodid.equals("P17P1S1") && !JudgeUtil.isP18SubProdid(prodid)) {
			Document pdf = new Document(PageSize.A4);
			try {
				// 定义输出文件的位置
				PdfWriter.getInstance(pdf, new FileOutputStream(path));
				pdf.addTitle("History energy datas");
				pdf.addAuthor(GlobalVariables.customerConfig.getCustomerName());
				pdf.open();
				// 中文字体,解决中文不能显示问题
				BaseFont bf = BaseFont.createFont(Constants.PDF_FONT, BaseFont.IDENTITY_H, false);
				Font datafont = new Font(bf, 12, Font.NORMAL, BaseColor.BLACK);

				// Headers follow the period index, so they must match the list read below for that
				// same index.
				String[] titles = yearTitle;
				if (jComboBox3.getSelectedIndex() == 0) {
					titles = yearTitle;
				} else if (jComboBox3.getSelectedIndex() == 1) {
					titles = monthTitle;
				} else if (jComboBox3.getSelectedIndex() == 2) {
					titles = dayTitle;
				} else if (jComboBox3.getSelectedIndex() == 3) {
					titles = hourTitle;
				}
				// One table column per header, and cells flow row by row, so every record must add
				// exactly titles.length cells; for the priced year layout that is 7 per record.
				PdfPTable table = new PdfPTable(titles.length);
				// 表头
				for (int i = 0; i < titles.length; i++) {
					PdfPCell cell = new PdfPCell(new Paragraph(bd.getString(titles[i]), datafont));
					cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					table.addCell(cell);
				}
				// 保存年数据至pdf
				if (jComboBox3.getSelectedIndex() == 0) {
					// Values are written by string concatenation rather than NumberFormat, so they
					// appear without grouping. The two totals show 0.0 when not positive and
					// otherwise pass through VolUtil.round with 3.
					for (int i = 0; i < yearEnergyList.size(); i++) {
						double totalQuan = yearEnergyList.get(i).getTotalQuantity();
						String totalQuanStr = "0.0";

						if (totalQuan > 0) {
							totalQuanStr = VolUtil.round(totalQuan, 3) + "";
						}

						double totalAmont = yearEnergyList.get(i).getTotalAmount();
						String totalAmontStr = "0.0";
						if (totalAmont > 0) {
							totalAmontStr = VolUtil.round(totalAmont, 3) + "";
						}
						table.addCell(new Paragraph(yearEnergyList.get(i).getYear() + "", datafont));
						table.addCell(new Paragraph(yearEnergyList.get(i).getDateperiod(), datafont));
						table.addCell(new Paragraph(yearEnergyList.get(i).getQuantity() + "", datafont));
						table.addCell(new Paragraph(yearEnergyList.get(i).getPrice() + "", datafont));
						table.addCell(new Paragraph(yearEnergyList.get(i).getAmount() + "", datafont));
						table.addCell(new Paragraph(totalQuanStr + "", datafont));
						table.addCell(new Paragraph(totalAmontStr + "", datafont));
					}
				} else
				// 保存月数据至pdf
				if (jComboBox3.getSelectedIndex() == 1) {
					for (int i = 0; i < monthEnergyList.size(); i++) {
						double totalQuan = monthEnergyList.get(i).getTotalQuantity();
						String totalQuanStr = "0.0";

						if (totalQuan > 0) {
							totalQuanStr = VolUtil.round(totalQuan, 3) + "";
						}

						double totalAmont = monthEnergyList.get(i).getTotalAmount();
						String totalAmontStr = "0.0";
						if (totalAmont > 0) {
							totalAmontStr = VolUtil.round(totalAmont, 3) + "";
						}
						table.addCell(new Paragraph(monthEnergyList.get(i).getYearmonth() + "", datafont));
						table.addCell(new Paragraph(monthEnergyList.get(i).getDateperiod(), datafont));
						table.addCell(new Paragraph(monthEnergyList.get(i).getQuantity() + "", datafont));
						table.addCell(new Paragraph(monthEnergyList.get(i).getPrice() + "", datafont));
						table.addCell(new Paragraph(monthEnergyList.get(i).getAmount() + "", datafont));
						table.addCell(new Paragraph(totalQuanStr + "", datafont));
						table.addCell(new Paragraph(totalAmontStr + "", datafont));
					}
				} else
				// 保存日数据至pdf
				if (jComboBox3.getSelectedIndex() == 2) {
					for (int i = 0; i < dayEnergyList.size(); i++) {
						// Each day row adds date text, quantity, price and amount, filling the
						// four dayTitle columns.
						table.addCell(new Paragraph(DateUtils.getFormatDate(dayEnergyList.get(i).getTrandate().getTime()) + "", datafont));
						table.addCell(new Paragraph(dayEnergyList.get(i).getQuantity() + "", datafont));
						table.addCell(new Paragraph(dayEnergyList.get(i).getPrice() + "", datafont));
						table.addCell(new Paragraph(dayEnergyList.get(i).getAmount() + "", datafont));
					}
				} else
				// 保存小时数据至pdf
				if (jComboBox3.getSelectedIndex() == 3) {
					for (int i = 0; i < hourEnergyList.size(); i++) {
						// Each hour row adds five cells, filling the five hourTitle columns.
						table.addCell(new Paragraph(DateUtils.getFormatDate(hourEnergyList.get(i).getTrandate().getTime()) + "", datafont));
						table.addCell(new Paragraph(hourEnergyList.get(i).getHour() + "", datafont));
						table.addCell(new Paragraph(hourEnergyList.get(i).getQuantity() + "", datafont));
						table.addCell(new Paragraph(hourEnergyList.get(i).getPrice() + "", datafont));
						table.addCell(new Paragraph(hourEnergyList.get(i).getAmount() + "", datafont));
					}
				}

				// The table spans the full page width between the margins.
				table.setWidthPercentage(100);// 表格所占宽度
				pdf.add(table);

				// Sleeps 1.5 s on the calling thread before the success message; because a button
				// starts the export, this holds the event thread for that time.
				Thread.sleep(1500);// 休眠1.5秒
				DisplayMessage.showInfoDialog("message.savesuccess"); // 保存成功

			} catch (Exception ie) {
				// Any failure, including one from font loading or opening the file, ends in the
				// save-error message, and the file may be left partly written.
				DisplayMessage.showErrorDialog("message.saveerror"); // 保存失败

			} finally {
				try {
					if (pdf != null) {
						pdf.close();// 关闭
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else {
			Document pdf = new Document(PageSize.A4);
			try {
				// 定义输出文件的位置
				PdfWriter.getInstance(pdf, new FileOutputStream(path));
				pdf.addTitle("History energy datas");
				pdf.addAuthor(GlobalVariables.customerConfig.getCustomerName());
				pdf.open();
				// 中文字体,解决中文不能显示问题
				BaseFont bf = BaseFont.createFont(Constants.PDF_FONT, BaseFont.IDENTITY_H, false);
				Font datafont = new Font(bf, 12, Font.NORMAL, BaseColor.BLACK);

				// Plain layout: two or three columns filled from energyBean, with the headers
				// chosen by the period index.
				String[] titles = yearWithoutPriceTitle;
				if (jComboBox3.getSelectedIndex() == 0) {
					titles = yearWithoutPriceTitle;
				} else if (jComboBox3.getSelectedIndex() == 1) {
					titles = monthWithoutPriceTitle;
				} else if (jComboBox3.getSelectedIndex() == 2) {
					titles = dayWithoutPriceTitle;
				} else if (jComboBox3.getSelectedIndex() == 3) {
					titles = hourWithoutPriceTitle;
				}
				PdfPTable table = new PdfPTable(titles.length);
				// 表头
				for (int i = 0; i < titles.length; i++) {
					PdfPCell cell = new PdfPCell(new Paragraph(bd.getString(titles[i]), datafont));
					cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					table.addCell(cell);
				}
				// 保存年数据至pdf
				if (jComboBox3.getSelectedIndex() == 0) {
					for (int i = 0; i < energyBean.size(); i++) {
						table.addCell(new Paragraph(energyBean.get(i).getYear() + "", datafont));
						table.addCell(new Paragraph(energyBean.get(i).getQuantity() + "", datafont));
					}
				} else
				// 保存月数据至pdf
				if (jComboBox3.getSelectedIndex() == 1) {
					for (int i = 0; i < energyBean.size(); i++) {
						table.addCell(new Paragraph(energyBean.get(i).getYearmonth() + "", datafont));
						table.addCell(new Paragraph(energyBean.get(i).getQuantity() + "", datafont));
					}
				} else
				// 保存日数据至pdf
				if (jComboBox3.getSelectedIndex() == 2) {
					for (int i = 0; i < energyBean.size(); i++) {
						table.addCell(new Paragraph(DateUtils.getFormatDate(energyBean.get(i).getTrandate().getTime()) + "", datafont));
						table.addCell(new Paragraph(energyBean.get(i).getQuantity() + "", datafont));
					}
				} else
				// 保存小时数据至pdf
				if (jComboBox3.getSelectedIndex() == 3) {
					// Each hour row adds date, hour and quantity, filling the three
					// hourWithoutPriceTitle columns.
					for (int i = 0; i < energyBean.size(); i++) {
						table.addCell(new Paragraph(DateUtils.getFormatDate(energyBean.get(i).getTrandate().getTime()) + "", datafont));
						table.addCell(new Paragraph(energyBean.get(i).getHour() + "", datafont));
						table.addCell(new Paragraph(energyBean.get(i).getQuantity() + "", datafont));
					}
				}
				table.setWidthPercentage(100);// 表格所占宽度

				pdf.add(table);

				// Same 1.5 s pause on the calling thread as in the priced branch.
				Thread.sleep(1500);// 休眠1.5秒

			} catch (Exception ie) {
				DisplayMessage.showErrorDialog("message.saveerror"); // 保存失败

			} finally {
				try {
					if (pdf != null) {
						pdf.close();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存Excel格式历史数据
	 */
	public void createExcel(File newFile) {
		// 判断当前有无可以导出的设备
		if (jComboBox1.getSelectedItem() == null) {
			return;
		}
		// Same prodid split as createPdf, without the debug override, writing an xls workbook
		// through jxl.
		String serialno = jComboBox1.getSelectedItem().toString().trim();
		DeviceBean bean = deviceDao.queryDevicebySerialno(serialno);
		String prodid = bean.getProdid();
		if (!prodid.equals("P16") && !prodid.equals("P17") && !prodid.equals("P175K") && !prodid.equals("P17P1S1") && !prodid.equals("P1730K") && !JudgeUtil.isP18SubProdid(prodid)) {
			WritableWorkbook wwb = null;
			try {
				// createWorkbook targets the chosen file. Nothing is stored until write, and close
				// in finally releases the file even after a failure.
				wwb = Workbook.createWorkbook(newFile);
				WritableSheet ws = wwb.createSheet("History energy datas", 0);// 创建Excel工作表
				WritableCellFormat cellFormat = new WritableCellFormat();// 创建样式
				cellFormat.setAlignment(Alignment.CENTRE); // 设置居中对齐
				String titles[] = yearTitle;
				if (jComboBox3.getSelectedIndex() == 0) {
					titles = yearTitle;
				} else if (jComboBox3.getSelectedIndex() == 1) {
					titles = monthTitle;
				} else if (jComboBox3.getSelectedIndex() == 2) {
					titles = dayTitle;
				} else if (jComboBox3.getSelectedIndex() == 3) {
					titles = hourTitle;
				}
				// 表头
				for (int i = 0; i < titles.length; i++) {
					// Header labels go in row 0, centered, in columns 0 upward. Data rows start at
					// row 1, so record i lands in row i + 1.
					Label labelC = new Label(i, 0, bd.getString(titles[i]));// 创建表中单元格内容
					labelC.setCellFormat(cellFormat);
					ws.addCell(labelC);
					// 按表头长度设置列宽
					int length = bd.getString(titles[i]).length();
					if (length >= 20) {
						ws.setColumnView(i, length + 2);
					} else {
						ws.setColumnView(i, 22);
					}

				}
				// 保存年数据至excel
				if (jComboBox3.getSelectedIndex() == 0) {
					for (int i = 0; i < yearEnergyList.size(); i++) {
						double totalQuan = yearEnergyList.get(i).getTotalQuantity();
						String totalQuanStr = "0.0";

						if (totalQuan > 0) {
							totalQuanStr = VolUtil.round(totalQuan, 3) + "";
						}

						double totalAmont = yearEnergyList.get(i).getTotalAmount();
						String totalAmontStr = "0.0";
						if (totalAmont > 0) {
							totalAmontStr = VolUtil.round(totalAmont, 3) + "";
						}
						// Every value is written as a text label rather than a numeric cell, in
						// the same column order as the PDF.
						ws.addCell(new Label(0, i + 1, yearEnergyList.get(i).getYear() + ""));// 创建表中单元格内容
						ws.addCell(new Label(1, i + 1, yearEnergyList.get(i).getDateperiod()));// 创建表中单元格内容

						ws.addCell(new Label(2, i + 1, yearEnergyList.get(i).getQuantity() + ""));// 创建表中单元格内容
						ws.addCell(new Label(3, i + 1, yearEnergyList.get(i).getPrice() + ""));// 创建表中单元格内容
						ws.addCell(new Label(4, i + 1, yearEnergyList.get(i).getAmount() + ""));// 创建表中单元格内容

						ws.addCell(new Label(5, i + 1, totalQuanStr + ""));// 创建表中单元格内容
						ws.addCell(new Label(6, i + 1, totalAmontStr + ""));// 创建表中单元格内容
					}
				} else
				// 保存月数据至excel
				if (jComboBox3.getSelectedIndex() == 1) {
					for (int i = 0; i < monthEnergyList.size(); i++) {
						double totalQuan = monthEnergyList.get(i).getTotalQuantity();
						String totalQuanStr = "0.0";

						if (totalQuan > 0) {
							totalQuanStr = VolUtil.round(totalQuan, 3) + "";
						}

						double totalAmont = monthEnergyList.get(i).getTotalAmount();
						String totalAmontStr = "0.0";
						if (totalAmont > 0) {
							totalAmontStr = VolUtil.round(totalAmont, 3) + "";
						}
						ws.addCell(new Label(0, i + 1, monthEnergyList.get(i).getYearmonth() + ""));// 创建表中单元格内容
						ws.addCell(new Label(1, i + 1, monthEnergyList.get(i).getDateperiod()));// 创建表中单元格内容

						ws.addCell(new Label(2, i + 1, monthEnergyList.get(i).getQuantity() + ""));// 创建表中单元格内容
						ws.addCell(new Label(3, i + 1, monthEnergyList.get(i).getPrice() + ""));// 创建表中单元格内容
						ws.addCell(new Label(4, i + 1, monthEnergyList.get(i).getAmount() + ""));// 创建表中单元格内容

						ws.addCell(new Label(5, i + 1, totalQuanStr + ""));// 创建表中单元格内容
						ws.addCell(new Label(6, i + 1, totalAmontStr + ""));// 创建表中单元格内容
					}
				} else
				// 保存日数据至excel
				if (jComboBox3.getSelectedIndex() == 2) {
					for (int i = 0; i < dayEnergyList.size(); i++) {
						ws.addCell(new Label(0, i + 1, DateUtils.getFormatDate(dayEnergyList.get(i).getTrandate().getTime()) + ""));// 创建表中单元格内容

						ws.addCell(new Label(1, i + 1, dayEnergyList.get(i).getQuantity() + ""));// 创建表中单元格内容
						ws.addCell(new Label(2, i + 1, dayEnergyList.get(i).getPrice() + ""));// 创建表中单元格内容
						ws.addCell(new Label(3, i + 1, dayEnergyList.get(i).getAmount() + ""));// 创建表中单元格内容
					}
				} else
				// 保存小时数据至excel
				if (jComboBox3.getSelectedIndex() == 3) {
					for (int i = 0; i < hourEnergyList.size(); i++) {
						ws.addCell(new Label(0, i + 1, DateUtils.getFormatDate(hourEnergyList.get(i).getTrandate().getTime()) + ""));// 创建表中单元格内容
						ws.addCell(new Label(1, i + 1, hourEnergyList.get(i).getHour() + ""));// 创建表中单元格内容
						ws.addCell(new Label(2, i + 1, hourEnergyList.get(i).getQuantity() + ""));// 创建表中单元格内容
						ws.addCell(new Label(3, i + 1, hourEnergyList.get(i).getPrice() + ""));// 创建表中单元格内容
						ws.addCell(new Label(4, i + 1, hourEnergyList.get(i).getAmount() + ""));// 创建表中单元格内容
					}
				}
				// write stores the sheet; it must come before close in finally for the rows to
				// reach the file.
				wwb.write();
				Thread.sleep(1500);// 休眠1.5秒
			} catch (Exception e) {
				e.printStackTrace();
				DisplayMessage.showErrorDialog("message.saveerror"); // 保存失败
			} finally {
				if (wwb != null) {
					try {
						wwb.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			WritableWorkbook wwb = null;
			try {
				wwb = Workbook.createWorkbook(newFile);
				WritableSheet ws = wwb.createSheet("History energy datas", 0);// 创建Excel工作表
				WritableCellFormat cellFormat = new WritableCellFormat();// 创建样式
				cellFormat.setAlignment(Alignment.CENTRE); // 设置居中对齐

				// The plain layout chooses its headers by period index, matching the energyBean
				// rows written below.
				String titles[] = yearWithoutPriceTitle;
				if (jComboBox3.getSelectedIndex() == 0) {
					titles = yearWithoutPriceTitle;
				} else if (jComboBox3.getSelectedIndex() == 1) {
					titles = monthWithoutPriceTitle;
				} else if (jComboBox3.getSelectedIndex() == 2) {
					titles = dayWithoutPriceTitle;
				} else if (jComboBox3.getSelectedIndex() == 3) {
					titles = hourWithoutPriceTitle;
				}
				// 表头
				for (int i = 0; i < titles.length; i++) {
					Label labelC = new Label(i, 0, bd.getString(titles[i]));// 创建表中单元格内容
					labelC.setCellFormat(cellFormat);
					ws.addCell(labelC);
					// 按表头长度设置列宽
					int length = bd.getString(titles[i]).length();
					if (length >= 20) {
						ws.setColumnView(i, length + 2);
					} else {
						ws.setColumnView(i, 22);
					}
				}
				// 保存年数据至excel
				if (jComboBox3.getSelectedIndex() == 0) {
					for (int i = 0; i < energyBean.size(); i++) {
						ws.addCell(new Label(0, i + 1, energyBean.get(i).getYear() + ""));// 创建表中单元格内容
						ws.addCell(new Label(1, i + 1, energyBean.get(i).getQuantity() + ""));// 创建表中单元格内容
					}
				} else
				// 保存月数据至excel
				if (jComboBox3.getSelectedIndex() == 1) {
					for (int i = 0; i < energyBean.size(); i++) {
						ws.addCell(new Label(0, i + 1, energyBean.get(i).getYearmonth() + ""));// 创建表中单元格内容
						ws.addCell(new Label(1, i + 1, energyBean.get(i).getQuantity() + ""));// 创建表中单元格内容
					}
				} else
				// 保存日数据至excel
				if (jComboBox3.getSelectedIndex() == 2) {
					for (int i = 0; i < energyBean.size(); i++) {
						ws.addCell(new Label(0, i + 1, DateUtils.getFormatDate(energyBean.get(i).getTrandate().getTime()) + ""));// 创建表中单元格内容
						ws.addCell(new Label(1, i + 1, energyBean.get(i).getQuantity() + ""));// 创建表中单元格内容
					}
				} else
				// 保存小时数据至excel
				if (jComboBox3.getSelectedIndex() == 3) {
					// Each hour row fills three columns: date text, hour and quantity.
					for (int i = 0; i < energyBean.size(); i++) {
						ws.addCell(new Label(0, i + 1, DateUtils.getFormatDate(energyBean.get(i).getTrandate().getTime()) + ""));// 创建表中单元格内容
						ws.addCell(new Label(1, i + 1, energyBean.get(i).getHour() + ""));// 创建表中单元格内容
						ws.addCell(new Label(2, i + 1, energyBean.get(i).getQuantity() + ""));// 创建表中单元格内容
					}
				}
				wwb.write();
			} catch (Exception e) {
				e.printStackTrace();
				DisplayMessage.showErrorDialog("message.saveerror"); // 保存失败
			} finally {
				if (wwb != null) {
					try {
						wwb.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 设置开始时间和结束时间
	 */
	private void setPeriod1() {
		// Rebuilds jPanel3 for the selected period. It sets the visibility of the period-specific
		// inputs and of the delete button, then installs a new GroupLayout that lists only that
		// period's controls. The device and period selectors, the view button, the checkbox and
		// the table area appear in every period, and the table area takes any extra space.
		if (jComboBox3.getSelectedIndex() == 0)// 按年查询
		{
			// Year mode shows two year spinners and hides the delete button.
			jButton1.setVisible(false);
			yearSpinner1.setVisible(true);
			yearSpinner2.setVisible(true);
			jComboBox4.setVisible(false);
			jComboBox5.setVisible(false);
			jTextField1.setVisible(false);
			jTextField2.setVisible(false);
			jLabel3.setVisible(false);
			jLabel5.setVisible(false);
			hourSpinner1.setVisible(false);
			hourSpinner2.setVisible(false);
			hourLabel.setVisible(false);

			// A new layout is built each time, so the previous period's controls are not carried
			// into the new groups.
			GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
			jPanel3.setLayout(jPanel3Layout);
			jPanel3Layout
					.setHorizontalGroup(jPanel3Layout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(
									jPanel3Layout
											.createSequentialGroup()
											.addContainerGap()
											.addGroup(
													jPanel3Layout
															.createParallelGroup(GroupLayout.Alignment.LEADING)
															.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 950, Short.MAX_VALUE)
															.addGroup(
																	jPanel3Layout
																			.createSequentialGroup()
																			.addComponent(jLabel1)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 140,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jLabel2)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, 97,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jLabel8)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(yearSpinner1, GroupLayout.PREFERRED_SIZE, 69,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jLabel4)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(yearSpinner2, GroupLayout.PREFERRED_SIZE, 69,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jButton3)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																			.addComponent(excelCheckBox)))
											.addContainerGap()));
			// Vertically, one centered row of controls sits above the table area, which prefers a
			// height of 447.
			jPanel3Layout
					.setVerticalGroup(jPanel3Layout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(
									jPanel3Layout
											.createSequentialGroup()
											.addContainerGap()
											.addGroup(
													jPanel3Layout
															.createParallelGroup(GroupLayout.Alignment.CENTER)
															.addComponent(excelCheckBox)
															.addComponent(jButton3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(yearSpinner2)
															.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE).addComponent(yearSpinner1)
															.addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE).addComponent(jComboBox3)
															.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE).addComponent(jComboBox1)
															.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE))
											.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
											.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE).addContainerGap()));
		} else if (jComboBox3.getSelectedIndex() == 1)// 按月查询
		{
			// Month mode shows one year spinner and both month boxes, and the delete button is
			// visible.
			jButton1.setVisible(true);
			yearSpinner1.setVisible(true);
			yearSpinner2.setVisible(false);
			jComboBox4.setVisible(true);
			jComboBox5.setVisible(true);
			jTextField1.setVisible(false);
			jTextField2.setVisible(false);
			jLabel3.setVisible(false);
			jLabel5.setVisible(false);
			hourSpinner1.setVisible(false);
			hourSpinner2.setVisible(false);
			hourLabel.setVisible(false);

			GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
			jPanel3.setLayout(jPanel3Layout);
			jPanel3Layout
					.setHorizontalGroup(jPanel3Layout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(
									jPanel3Layout
											.createSequentialGroup()
											.addContainerGap()
											.addGroup(
													jPanel3Layout
															.createParallelGroup(GroupLayout.Alignment.LEADING)
															.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 950, Short.MAX_VALUE)
															.addGroup(
																	jPanel3Layout
																			.createSequentialGroup()
																			.addComponent(jLabel1)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 140,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jLabel2)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, 97,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jLabel8)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(yearSpinner1, GroupLayout.PREFERRED_SIZE, 69,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jComboBox4, GroupLayout.PREFERRED_SIZE, 91,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jLabel4)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jComboBox5, GroupLayout.PREFERRED_SIZE, 91,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jButton3)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																			.addComponent(excelCheckBox)))
											.addContainerGap()));
			jPanel3Layout
					.setVerticalGroup(jPanel3Layout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(
									jPanel3Layout
											.createSequentialGroup()
											.addContainerGap()
											.addGroup(
													jPanel3Layout
															.createParallelGroup(GroupLayout.Alignment.CENTER)
															.addComponent(excelCheckBox).addComponent(jButton3)
															.addComponent(jComboBox5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE).addComponent(jLabel4)
															.addComponent(jComboBox4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(yearSpinner1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE).addComponent(jLabel8)
															.addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE).addComponent(jLabel2)
															.addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE).addComponent(jLabel1))
											.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
											.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE).addContainerGap()));
		} else if (jComboBox3.getSelectedIndex() == 2)// 按日查询
		{
			// Day mode shows both date fields with their calendar icons.
			jButton1.setVisible(true);
			yearSpinner1.setVisible(false);
			yearSpinner2.setVisible(false);
			jComboBox4.setVisible(false);
			jComboBox5.setVisible(false);
			jTextField1.setVisible(true);
			jTextField2.setVisible(true);
			jLabel3.setVisible(true);
			jLabel5.setVisible(true);
			hourSpinner1.setVisible(false);
			hourSpinner2.setVisible(false);
			hourLabel.setVisible(false);

			GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
			jPanel3.setLayout(jPanel3Layout);
			jPanel3Layout
					.setHorizontalGroup(jPanel3Layout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(
									jPanel3Layout
											.createSequentialGroup()
											.addContainerGap()
											.addGroup(
													jPanel3Layout
															.createParallelGroup(GroupLayout.Alignment.LEADING)
															.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 950, Short.MAX_VALUE)
															.addGroup(
																	jPanel3Layout
																			.createSequentialGroup()
																			.addComponent(jLabel1)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 140,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jLabel2)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, 97,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jLabel8)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 104,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jLabel3)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jLabel4)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, 104,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jLabel5)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jButton3)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																			.addComponent(excelCheckBox)))
											.addContainerGap()));
			jPanel3Layout
					.setVerticalGroup(jPanel3Layout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(
									jPanel3Layout
											.createSequentialGroup()
											.addContainerGap()
											.addGroup(
													jPanel3Layout
															.createParallelGroup(GroupLayout.Alignment.CENTER)
															.addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE).addComponent(jLabel3)
															.addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE).addComponent(jLabel5)
															.addComponent(excelCheckBox).addComponent(jButton3).addComponent(jLabel4)
															.addComponent(jLabel8)
															.addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE).addComponent(jLabel2)
															.addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE).addComponent(jLabel1))
											.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
											.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE).addContainerGap()));
		} else if (jComboBox3.getSelectedIndex() == 3)// 按小时查询
		{
			// Hour mode shows one date field with its icon, the start and end hour spinners and
			// the hour label. The end date field is hidden because the hour query uses the start
			// date for both ends.
			jButton1.setVisible(true);
			yearSpinner1.setVisible(false);
			yearSpinner2.setVisible(false);
			jComboBox4.setVisible(false);
			jComboBox5.setVisible(false);
			jTextField1.setVisible(true);
			jTextField2.setVisible(false);
			jLabel3.setVisible(true);
			jLabel5.setVisible(false);
			hourSpinner1.setVisible(true);
			hourSpinner2.setVisible(true);
			hourLabel.setVisible(true);

			GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
			jPanel3.setLayout(jPanel3Layout);
			jPanel3Layout
					.setHorizontalGroup(jPanel3Layout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(
									jPanel3Layout
											.createSequentialGroup()
											.addContainerGap()
											.addGroup(
													jPanel3Layout
															.createParallelGroup(GroupLayout.Alignment.LEADING)
															.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 950, Short.MAX_VALUE)
															.addGroup(
																	jPanel3Layout
																			.createSequentialGroup()
																			.addComponent(jLabel1)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 140,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jLabel2)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, 97,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jLabel8)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 104,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jLabel3)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(hourSpinner1, GroupLayout.PREFERRED_SIZE, 62,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jLabel4)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(hourSpinner2, GroupLayout.PREFERRED_SIZE, 62,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(hourLabel)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(jButton3)
																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																			.addComponent(excelCheckBox)))
											.addContainerGap()));
			// In hour mode the table area prefers a height of 448 instead of 447.
			jPanel3Layout
					.setVerticalGroup(jPanel3Layout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(
									jPanel3Layout
											.createSequentialGroup()
											.addContainerGap()
											.addGroup(
													jPanel3Layout
															.createParallelGroup(GroupLayout.Alignment.CENTER)
															.addComponent(excelCheckBox).addComponent(jButton3)
															.addComponent(hourLabel).addComponent(hourSpinner2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(hourSpinner1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE).addComponent(jLabel4).addComponent(jLabel3)
															.addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE).addComponent(jLabel8).addComponent(jLabel2)
															.addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE).addComponent(jLabel1))
											.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
											.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE).addContainerGap()));
		}
	}
}
