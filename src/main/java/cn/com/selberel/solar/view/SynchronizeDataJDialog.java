/*
 * Builds a dialog with two sides: on the left, a table of stored energy-synchronization plans; on
 * the right, controls to add or delete automatic daily, weekly or monthly plans for checked
 * devices and to start a one-off manual synchronization. Construction creates the DAO, lays out
 * the components, loads the plans and then shows the dialog. Plan rows go from SynchroEnergyDao
 * into synchronizeList and are copied into a table model that never has fewer than MAX_SIZE rows,
 * and every successful add or delete runs queryPlans again to refresh both. The period radio
 * buttons drive getPeriod, which rewrites the automatic form's labels, choices and layout, and
 * addSynchronization reads whichever controls that layout shows. Add, delete and start all require
 * SolarPowerTray.isLogin first, and manual runs are handed to a HandSynchroThread started at
 * minimum priority.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.solar.configure.SystemEnv;
import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.constants.Constants;
import cn.com.selberel.solar.dao.DeviceDao;
import cn.com.selberel.solar.dao.SynchroEnergyDao;
import cn.com.selberel.solar.data.bean.SynchroEnergyPlan;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.DateUtils;
import cn.com.selberel.solar.util.VolUtil;
import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AAComboBox;
import cn.com.selberel.solar.view.component.AADefaultTableModel;
import cn.com.selberel.solar.view.component.AADialog;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.AARadioButton;
import cn.com.selberel.solar.view.component.AATitleBorder;
import cn.com.selberel.solar.view.component.CheckBoxData;
import cn.com.selberel.solar.view.component.ComponentFactory;
import cn.com.selberel.solar.view.component.DisplayMessage;
import cn.com.selberel.solar.view.component.I18NListener;
import cn.com.selberel.solar.view.component.JComboCheckBox;
import cn.com.selberel.solar.view.component.MyCalendarPanel;
import cn.com.selberel.solar.work.HandSynchroThread;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 同步能量数据
 * 
 */
public class SynchronizeDataJDialog extends AADialog {

	private static final long serialVersionUID = -8117890672527046885L;
	private AAButton cancelButton;
	private AAButton addButton;
	private AAButton deleteButton;
	/**
	 * Static, so each new dialog overwrites this reference and any class code reaches the button
	 * of the most recently built dialog; its enabled state is set once, from
	 * SystemEnv.energySynchroing, during initComponents.
	 */
	public static AAButton startButton;
	/**
	 * Device checklist for automatic plans; addSynchronization creates one plan per checked serial
	 * number.
	 */
	private JComboCheckBox jComboBox1;
	/**
	 * Repeat-count choice whose items getPeriod replaces for each period (1–30 daily, 1–4 weekly,
	 * 1–3 monthly); the chosen value becomes the plan's synchroTime.
	 */
	private JComboBox jComboBox2;
	/**
	 * Device checklist for the manual run started by startEnergySynchroniz, filled from the same
	 * DAO query as jComboBox1 but with its own CheckBoxData objects.
	 */
	private JComboCheckBox jComboBox3;
	/**
	 * Weekday picker, shown only in the weekly layout; its index is mapped to a weekday number in
	 * addSynchronization.
	 */
	private AAComboBox jComboBox4;
	private AALabel jLabel1;
	private AALabel jLabel10;
	private AALabel jLabel11;
	private AALabel jLabel12;
	private AALabel jLabel2;
	private AALabel jLabel3;
	private AALabel jLabel4;
	private AALabel jLabel5;
	private AALabel jLabel6;
	private AALabel jLabel7;
	private AALabel jLabel8;
	private AALabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private AARadioButton jRadioButton1;
	private AARadioButton jRadioButton2;
	private AARadioButton jRadioButton3;
	private AARadioButton jRadioButton4;
	private AARadioButton jRadioButton5;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	/**
	 * Day-of-month spinner, visible only for monthly plans.
	 */
	private JSpinner jSpinner1;
	/**
	 * Time-of-day spinner shared by all three periods; its Date value becomes the plan time.
	 */
	private JSpinner jSpinner2;
	private JSplitPane jSplitPane1;
	private JTable jTable1;
	/**
	 * Start date of a partial manual run; it is read-only and filled by the calendar popup.
	 */
	private JTextField jTextField1;
	/**
	 * End date of a partial manual run; it also becomes the end date passed to HandSynchroThread.
	 */
	private JTextField jTextField2;
	private JPanel mainPanel;
	
	/**
	 * Shared DAO for querying, checking and deleting plans; addPlan creates its own instance
	 * instead.
	 */
	private SynchroEnergyDao energyDao = null;
	
	/**
	 * Minimum number of table rows: when fewer plans exist, the table is padded with empty rows up
	 * to this count.
	 */
	private final int MAX_SIZE = 23;

	/**
	 * Column count of the plan table; it must match tableTitle and the five columns
	 * setTableFormate sizes.
	 */
	private final int MAX_COLUMN = 5;

	private AADefaultTableModel tableModel = null;

	/**
	 * Plans currently shown, in table row order; rows at or beyond its size are padding, which
	 * isCellSelected relies on to block selection.
	 */
	private List<SynchroEnergyPlan> synchronizeList = new ArrayList<SynchroEnergyPlan>();

	/**
	 * Column headers in row-array order: cycle, plan date (planMonth), time, synchroTime and
	 * serial number, the last read back by deleteSynchronization.
	 */
	private String[] tableTitle = { "message.cycle", "message.date",
			"message.time", "message.synchroTime", "message.device" };

    /** Creates the energy data synchronization dialog and shows it */
    public SynchronizeDataJDialog(java.awt.Frame parent, boolean modal) {
        // When modal is true, the later setVisible(true) blocks the constructor until the dialog
        // is closed.
        super(parent, modal);
        
        // Must be created before initComponents, because initComponents calls queryPlans, which
        // uses this DAO.
        this.energyDao = new SynchroEnergyDao();
        initComponents();
        setTitle("message.synchroEnergyData");
        this.setLocationRelativeTo(null);
        // For a modal dialog, Swing's setVisible(true) does not return until the dialog is
        // disposed, so callers resume only after the user closes it.
        this.setVisible(true);
    }

    private void initComponents() {
    	mainPanel = new JPanel();
    	jSplitPane1 = new JSplitPane();
    	jScrollPane1 = new JScrollPane();
    	jScrollPane2 = new JScrollPane();
    	jPanel1 = new JPanel();
    	jPanel2 = new JPanel();
    	jLabel1 = new AALabel();
    	jComboBox1 = new JComboCheckBox();
    	jLabel2 = new AALabel();
    	jRadioButton1 = new AARadioButton();
    	jRadioButton2 = new AARadioButton();
    	jRadioButton3 = new AARadioButton();
    	jLabel3 = new AALabel();
    	jLabel4 = new AALabel();
    	jLabel5 = new AALabel();
    	jComboBox2 = new JComboBox<>();
    	jLabel6 = new AALabel();
    	addButton = new AAButton();
    	deleteButton = new AAButton();
    	jPanel3 = new JPanel();
    	jLabel7 = new AALabel();
    	jRadioButton5 = new AARadioButton();
    	jRadioButton4 = new AARadioButton();
    	jComboBox3 = new JComboCheckBox();
    	jComboBox4 = new AAComboBox();
    	jLabel8 = new AALabel();
    	jLabel9 = new AALabel();
    	jTextField1 = new JTextField();
    	jLabel10 = new AALabel();
    	jLabel11 = new AALabel();
    	jTextField2 = new JTextField();
    	jLabel12 = new AALabel();
    	startButton = new AAButton();
    	jPanel4 = new JPanel();
    	cancelButton = new AAButton();
    	
    	// Range 1 to 31, starting at today's day of month; the value is stored as the monthly
    	// plan's planMonth.
    	jSpinner1 = ComponentFactory.createNumberSpinner(1, 31, 1, DateUtils
    			.getCurrentDay());
    	// Starts at the current time; only the time part matters after addPlan clears the seconds.
    	jSpinner2 = ComponentFactory.createDateSpinner(new Date());
    	
    	// The order Monday through Sunday is significant: addSynchronization converts index 0..6
    	// to the numbers 2..7 then 1.
    	jComboBox4.setModel(new String[]{"message.monday","message.tuesday","message.wednesday"
    			,"message.thursday","message.friday","message.saturday","message.sunday"});
        
        // Padding rows beyond synchronizeList never report as selected, so the table highlights
        // only real plans even when the user clicks an empty row.
        jTable1 = new JTable() {
        	private static final long serialVersionUID = -2097364819095589911L;

        	@Override
			public boolean isCellSelected(int row, int column) {
				// With 3 plans, rows 3 to 22 are padding, so a click there shows no highlight,
				// although getSelectedRow can still return that row.
				if (row >= synchronizeList.size()) {
					return false;
				}
				return super.isCellSelected(row, column);
			}
        	
        };
        
        //设置table标题栏不可移动
        jTable1.getTableHeader().setReorderingAllowed(false);
		jTable1.getTableHeader().setForeground(Color.white);
		// Only one row can be selected, which matches deleteSynchronization removing the plan of a
		// single selected row.
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       
        // Begins as MAX_SIZE empty rows of MAX_COLUMN cells; queryPlans replaces the data right
        // after, and no cell is ever editable.
        tableModel = new AADefaultTableModel(new Object[MAX_SIZE][MAX_COLUMN],
				tableTitle) {
			private static final long serialVersionUID = -4444769250474742659L;

        	public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		
		jTable1.setModel(tableModel);
		// Column widths need the five columns that the model just created, so this follows
		// setModel.
		setTableFormate();
		// Loads the stored plans now so the table is filled before the dialog first appears.
		queryPlans();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        mainPanel.setLayout(new BorderLayout());

        jScrollPane1.setViewportView(jTable1);

        jSplitPane1.setLeftComponent(jScrollPane1);

        jPanel1.setLayout(new BorderLayout());

        jPanel2.setBorder(new AATitleBorder("message.autoSynchroEnergydata"));

        jLabel1.setText("message.device[:]");

        // Each device combo gets its own list from a separate query, so checking a device in one
        // does not check it in the other.
        jComboBox1.addItems(queryDeviceAll());
        jLabel2.setText("message.autoSynchroCycle[:]");

        jRadioButton1.setText("message.perDay");
        jRadioButton1.setSelected(true);
        // No ButtonGroup links the three period buttons, so each listener clears the other two by
        // hand before getPeriod rebuilds the form.
        jRadioButton1.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		jRadioButton1.setSelected(true);
        		jRadioButton2.setSelected(false);
        		jRadioButton3.setSelected(false);
        		getPeriod();
        	}
        });

        jRadioButton2.setText("message.perWeek");
        jRadioButton2.setSelected(false);
        jRadioButton2.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		jRadioButton1.setSelected(false);
        		jRadioButton2.setSelected(true);
        		jRadioButton3.setSelected(false);
        		getPeriod();
        	}
        });

        jRadioButton3.setText("message.perMonth");
        jRadioButton3.setSelected(false);
        jRadioButton3.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		jRadioButton1.setSelected(false);
        		jRadioButton2.setSelected(false);
        		jRadioButton3.setSelected(true);
        		getPeriod();
        	}
        });
        
        // Builds the automatic-plan form once for the default daily selection; without this call
        // jPanel2 would have no layout until a radio button was clicked.
        getPeriod();
        
        addButton.setText("message.add");
        addButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		// Without a login, only the login dialog opens and nothing is added; the user has
        		// to click again after logging in.
        		if(!SolarPowerTray.isLogin){
        			new LoginJDialog(new Frame(), true);
        			return;
        		}
        		addSynchronization();
        	}
        });

        deleteButton.setText("message.del");
        deleteButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		if(!SolarPowerTray.isLogin){
        			new LoginJDialog(new Frame(), true);
        			return;
        		}
        		deleteSynchronization();
        	}
        });

        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel3.setBorder(new AATitleBorder("message.handSynchroEnergydata"));

        jLabel7.setText("message.device[:]");
        
        // Whole-history mode: choosing it disables the date fields and calendar icons, so only
        // partial mode accepts a date range.
        jRadioButton4.setText("message.synchroAll");
        jRadioButton4.setSelected(true);
        jRadioButton4.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		jRadioButton4.setSelected(true);
        		jRadioButton5.setSelected(false);
        		jLabel10.setEnabled(false);
        		jLabel12.setEnabled(false);
        		jTextField1.setEnabled(false);
        		jTextField2.setEnabled(false);
        	}
        });

        jRadioButton5.setText("message.synchroPart");
        jRadioButton5.setSelected(false);
        // Partial mode enables the two date fields and icons, which also lets their mouse
        // listeners open the calendar.
        jRadioButton5.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		jRadioButton4.setSelected(false);
        		jRadioButton5.setSelected(true);
        		jLabel10.setEnabled(true);
        		jLabel12.setEnabled(true);
        		jTextField1.setEnabled(true);
        		jTextField2.setEnabled(true);
        	}
        });
        
        jComboBox3.addItems(queryDeviceAll());
        
        jLabel8.setText("message.handSynchroType[:]");
        jLabel9.setText("message.selectDate[:]");

        jLabel10.setIcon(new ImageIcon(Constants.DATE));
        // Opens a calendar that writes into jTextField1, but only in partial mode; it is placed
        // 300 pixels to the right of the icon's x offset within jPanel3 and 10 pixels below it.
        jLabel10.addMouseListener(new MouseAdapter() {
			
			public void mouseClicked(MouseEvent e) {
				if (jRadioButton5.isSelected()) {
					MyCalendarPanel calendarPanel = new MyCalendarPanel(
							jTextField1);
					// 设置日历控件出现的位置
					calendarPanel.setBounds(jPanel3.getX()
							+ jLabel10.getX() + 300, jPanel3.getY() + jLabel10.getY()
							+ 10, calendarPanel.getWidth(), calendarPanel.getHeight());
					calendarPanel.setVisible(true);
				}
			}
		});

        // Not editable, so a date can only come from the calendar popup; it starts at
        // DateUtils.getNowDate, the same value as the end field.
        jTextField1.setEditable(false);
        jTextField1.setBackground(I18NListener.bgColor);
        jTextField1.setText(DateUtils.getNowDate());
        jTextField1.addMouseListener(new MouseAdapter() {
			
			public void mouseClicked(MouseEvent e) {
				if (jRadioButton5.isSelected()) {
					MyCalendarPanel calendarPanel = new MyCalendarPanel(
							jTextField1);
					// 设置日历控件出现的位置
					calendarPanel.setBounds(jPanel3.getX()
							+ jLabel10.getX() + 300, jPanel3.getY() + jLabel10.getY()
							+ 10, calendarPanel.getWidth(), calendarPanel.getHeight());
					calendarPanel.setVisible(true);
				}
			}
		});
        
        jLabel11.setText("--");

        jLabel12.setIcon(new ImageIcon(Constants.DATE)); 
        jLabel12.addMouseListener(new MouseAdapter() {
			
			public void mouseClicked(MouseEvent e) {
				if (jRadioButton5.isSelected()) {
					MyCalendarPanel calendarPanel = new MyCalendarPanel(
							jTextField2);
					// 设置日历控件出现的位置
					calendarPanel.setBounds(jPanel3.getX()
							+ jLabel12.getX() + 300, jPanel3.getY() + jLabel12.getY()
							+ 10, calendarPanel.getWidth(), calendarPanel.getHeight());
					calendarPanel.setVisible(true);
				}
			}
		});
		
        jTextField2.setEditable(false);
        jTextField2.setBackground(I18NListener.bgColor);
        jTextField2.setText(DateUtils.getNowDate());
        jTextField2.addMouseListener(new MouseAdapter() {
			
			public void mouseClicked(MouseEvent e) {
				if (jRadioButton5.isSelected()) {
					MyCalendarPanel calendarPanel = new MyCalendarPanel(
							jTextField2);
					// 设置日历控件出现的位置
					calendarPanel.setBounds(jPanel3.getX()
							+ jLabel12.getX() + 300, jPanel3.getY() + jLabel12.getY()
							+ 10, calendarPanel.getWidth(), calendarPanel.getHeight());
					calendarPanel.setVisible(true);
				}
			}
		});
        
        // The default mode is whole-history, so the date controls start disabled to match
        // jRadioButton4 being selected.
        jLabel10.setEnabled(false);
        jLabel12.setEnabled(false);
        jTextField1.setEnabled(false);
        jTextField2.setEnabled(false);

        startButton.setText("message.start");
        // If a synchronization is already marked as running in SystemEnv, the start button is
        // disabled so a second manual run cannot start from this dialog.
        if (SystemEnv.energySynchroing) {
			startButton.setEnabled(false);
		} else {
			startButton.setEnabled(true);
		}
        startButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		// The same login gate as add and delete: an unauthenticated click only opens the
        		// login dialog.
        		if(!SolarPowerTray.isLogin){
        			new LoginJDialog(new Frame(), true);
        			return;
        		}
        		startEnergySynchroniz();
        	}
        });

        // Manual-sync panel: labels in one trailing-aligned column, and controls plus the
        // date-range row in a second column.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(58, 58, 58)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel7, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel8, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel9, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(startButton)
                    .addComponent(jRadioButton5)
                    .addComponent(jRadioButton4)
                    .addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel10)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel11)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel12)))
                .addContainerGap(81, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(jRadioButton4))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jRadioButton5)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel11)
                    .addComponent(jLabel10)
                    .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(startButton)
                .addContainerGap(18, Short.MAX_VALUE))
        );

        // The automatic form sits in the center of jPanel1 and this manual panel is pinned to its
        // bottom edge.
        jPanel1.add(jPanel3, java.awt.BorderLayout.PAGE_END);

        jScrollPane2.setViewportView(jPanel1);

        jSplitPane1.setRightComponent(jScrollPane2);

        mainPanel.add(jSplitPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);

        cancelButton.setText("message.close");
        cancelButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		// Disposes only this dialog; plans already saved and any running HandSynchroThread
        		// are not affected.
        		dispose();
        	}
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(480, Short.MAX_VALUE)
                .addComponent(cancelButton)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cancelButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(jPanel4, java.awt.BorderLayout.PAGE_END);

        // Sizes the dialog from the preferred sizes of the layouts built above, before the
        // constructor centers and shows it.
        pack();
    }

    /**
	 * 得到周期
	 */
	private void getPeriod() {
		// Daily: time of day plus a repeat count of 1–30 days; the day spinner and weekday picker
		// are hidden.
		if (jRadioButton1.isSelected()) {
			jLabel3.setText("message.time[:]");
			jLabel5.setText("message.synchroTime[:]");
			// Replacing the model resets the selection to the new list's first item, so switching
			// period always resets the repeat count to 1.
			jComboBox2.setModel(new DefaultComboBoxModel(new String[] { "1", "2", "3", "4",
					"5", "6", "7", "8", "9", "10","11",
					"12", "13", "14", "15",
					"16", "17", "18", "19", "20","21",
					"22", "23", "24", "25",
					"26", "27", "28", "29", "30" }));
			jLabel6.setText("message.days");
			
			jLabel4.setVisible(false);
			jSpinner1.setVisible(false);
			jComboBox4.setVisible(false);
			
			// A fresh GroupLayout is installed on every call, because each period places a
			// different set of controls in the date/time row.
			GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
			jPanel2.setLayout(jPanel2Layout);
			jPanel2Layout
					.setHorizontalGroup(jPanel2Layout
							.createParallelGroup(
									GroupLayout.Alignment.LEADING)
							.addGroup(
									jPanel2Layout
											.createSequentialGroup()
											.addGap(46, 46, 46)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.TRAILING)
															.addComponent(
																	jLabel5)
															.addComponent(
																	jLabel3)
															.addComponent(
																	jLabel2)
															.addComponent(
																	jLabel1))
											.addPreferredGap(
													ComponentPlacement.RELATED)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addGroup(
																	jPanel2Layout
																			.createSequentialGroup()
																			.addComponent(
																					addButton)
																			.addPreferredGap(
																					ComponentPlacement.UNRELATED)
																			.addComponent(
																					deleteButton))
															.addGroup(
																	jPanel2Layout
																			.createSequentialGroup()
																			.addComponent(
																					jComboBox2,
																					GroupLayout.PREFERRED_SIZE,
																					GroupLayout.DEFAULT_SIZE,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(
																					ComponentPlacement.RELATED)
																			.addComponent(
																					jLabel6))
															.addComponent(
																	jRadioButton3)
															.addComponent(
																	jRadioButton2)
															.addComponent(
																	jRadioButton1)
															.addComponent(
																	jComboBox1,
																	GroupLayout.PREFERRED_SIZE,
																	140,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	jSpinner2,
																	GroupLayout.PREFERRED_SIZE,
																	58,
																	GroupLayout.PREFERRED_SIZE))
											.addContainerGap(181,
													Short.MAX_VALUE)));
			jPanel2Layout
					.setVerticalGroup(jPanel2Layout
							.createParallelGroup(
									GroupLayout.Alignment.LEADING)
							.addGroup(
									jPanel2Layout
											.createSequentialGroup()
											.addGap(30, 30, 30)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	jLabel1)
															.addComponent(
																	jComboBox1,
																	GroupLayout.PREFERRED_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE))
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	jLabel2)
															.addComponent(
																	jRadioButton1))
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addComponent(jRadioButton2)
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addComponent(jRadioButton3)
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	jLabel3)
															.addComponent(
																	jSpinner2,
																	GroupLayout.PREFERRED_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE))
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	jLabel5)
															.addComponent(
																	jComboBox2,
																	GroupLayout.PREFERRED_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	jLabel6))
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	addButton)
															.addComponent(
																	deleteButton))
											.addContainerGap(19,
													Short.MAX_VALUE)));
		} else if (jRadioButton2.isSelected()) {
			// Weekly: the weekday picker goes in front of the time spinner, and the repeat count
			// becomes 1–4 weeks.
			jLabel3.setText("message.perWeek[:]");
			jLabel5.setText("message.synchroTime[:]");
			jComboBox2.setModel(new DefaultComboBoxModel(new String[] { "1", "2", "3", "4" }));
			jLabel6.setText("message.week");
			
			jLabel4.setVisible(false);
			jSpinner1.setVisible(false);
			// Only the weekday picker is shown; the monthly day controls stay hidden.
			jComboBox4.setVisible(true);
			
			GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
			jPanel2.setLayout(jPanel2Layout);
			jPanel2Layout
					.setHorizontalGroup(jPanel2Layout
							.createParallelGroup(
									GroupLayout.Alignment.LEADING)
							.addGroup(
									jPanel2Layout
											.createSequentialGroup()
											.addGap(46, 46, 46)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.TRAILING)
															.addComponent(
																	jLabel5)
															.addComponent(
																	jLabel3)
															.addComponent(
																	jLabel2)
															.addComponent(
																	jLabel1))
											.addPreferredGap(
													ComponentPlacement.RELATED)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addGroup(
																	jPanel2Layout
																			.createSequentialGroup()
																			.addComponent(
																					addButton)
																			.addPreferredGap(
																					ComponentPlacement.UNRELATED)
																			.addComponent(
																					deleteButton))
															.addGroup(
																	jPanel2Layout
																			.createSequentialGroup()
																			.addComponent(
																					jComboBox2,
																					GroupLayout.PREFERRED_SIZE,
																					GroupLayout.DEFAULT_SIZE,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(
																					ComponentPlacement.RELATED)
																			.addComponent(
																					jLabel6))
															.addComponent(
																	jRadioButton3)
															.addComponent(
																	jRadioButton2)
															.addComponent(
																	jRadioButton1)
															.addComponent(
																	jComboBox1,
																	GroupLayout.PREFERRED_SIZE,
																	140,
																	GroupLayout.PREFERRED_SIZE)
															.addGroup(jPanel2Layout.createSequentialGroup()
																.addComponent(jComboBox4,GroupLayout.PREFERRED_SIZE,91,GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(ComponentPlacement.RELATED)
																.addComponent(jSpinner2,GroupLayout.PREFERRED_SIZE,58,GroupLayout.PREFERRED_SIZE)
															))
										.addContainerGap(156,
													Short.MAX_VALUE)));
			jPanel2Layout
					.setVerticalGroup(jPanel2Layout
							.createParallelGroup(
									GroupLayout.Alignment.LEADING)
							.addGroup(
									jPanel2Layout
											.createSequentialGroup()
											.addGap(30, 30, 30)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	jLabel1)
															.addComponent(
																	jComboBox1,
																	GroupLayout.PREFERRED_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE))
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	jLabel2)
															.addComponent(
																	jRadioButton1))
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addComponent(jRadioButton2)
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addComponent(jRadioButton3)
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	jLabel3)
															.addComponent(
																	jSpinner2,
																	GroupLayout.PREFERRED_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE)
																	.addComponent(jComboBox4,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	jLabel5)
															.addComponent(
																	jComboBox2,
																	GroupLayout.PREFERRED_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	jLabel6))
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	addButton)
															.addComponent(
																	deleteButton))
											.addContainerGap(19,
													Short.MAX_VALUE)));
		} else if (jRadioButton3.isSelected()) {
			// Monthly: day-of-month spinner, a day label and the time spinner in one row; the
			// repeat count becomes 1–3 months.
			jLabel3.setText("message.perMonth[:]");
			jLabel4.setText("message.day[:]");
			jLabel5.setText("message.synchroTime[:]");
			jComboBox2.setModel(new DefaultComboBoxModel(new String[] { "1", "2", "3" }));
			jLabel6.setText("message.months");
			
			jLabel4.setVisible(true);
			jSpinner1.setVisible(true);
			// Only the day spinner and its label are shown, so the weekday picker is hidden again
			// after switching from weekly.
			jComboBox4.setVisible(false);

			GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
			jPanel2.setLayout(jPanel2Layout);
			jPanel2Layout
					.setHorizontalGroup(jPanel2Layout
							.createParallelGroup(
									GroupLayout.Alignment.LEADING)
							.addGroup(
									jPanel2Layout
											.createSequentialGroup()
											.addGap(46, 46, 46)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.TRAILING)
															.addComponent(
																	jLabel5)
															.addComponent(
																	jLabel3)
															.addComponent(
																	jLabel2)
															.addComponent(
																	jLabel1))
											.addPreferredGap(
													ComponentPlacement.RELATED)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addGroup(
																	jPanel2Layout
																			.createSequentialGroup()
																			.addComponent(
																					addButton)
																			.addPreferredGap(
																					ComponentPlacement.UNRELATED)
																			.addComponent(
																					deleteButton))
															.addGroup(
																	jPanel2Layout
																			.createSequentialGroup()
																			.addComponent(
																					jComboBox2,
																					GroupLayout.PREFERRED_SIZE,
																					GroupLayout.DEFAULT_SIZE,
																					GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(
																					ComponentPlacement.RELATED)
																			.addComponent(
																					jLabel6))
															.addComponent(
																	jRadioButton3)
															.addComponent(
																	jRadioButton2)
															.addComponent(
																	jRadioButton1)
															.addComponent(
																	jComboBox1,
																	GroupLayout.PREFERRED_SIZE,
																	140,
																	GroupLayout.PREFERRED_SIZE)
															.addGroup(jPanel2Layout.createSequentialGroup()
																	.addComponent(jSpinner1,GroupLayout.PREFERRED_SIZE,59,GroupLayout.PREFERRED_SIZE)
																	.addPreferredGap(ComponentPlacement.UNRELATED)
																	.addComponent(jLabel4)
																	.addPreferredGap(ComponentPlacement.RELATED)
																	.addComponent(jSpinner2,GroupLayout.PREFERRED_SIZE,58,GroupLayout.PREFERRED_SIZE)))
											.addContainerGap(156,
													Short.MAX_VALUE)));
			jPanel2Layout
					.setVerticalGroup(jPanel2Layout
							.createParallelGroup(
									GroupLayout.Alignment.LEADING)
							.addGroup(
									jPanel2Layout
											.createSequentialGroup()
											.addGap(30, 30, 30)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	jLabel1)
															.addComponent(
																	jComboBox1,
																	GroupLayout.PREFERRED_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE))
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	jLabel2)
															.addComponent(
																	jRadioButton1))
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addComponent(jRadioButton2)
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addComponent(jRadioButton3)
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	jLabel3)
															.addComponent(
																	jSpinner1,
																	GroupLayout.PREFERRED_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(jLabel4).addComponent(jSpinner2,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	jLabel5)
															.addComponent(
																	jComboBox2,
																	GroupLayout.PREFERRED_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	jLabel6))
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	addButton)
															.addComponent(
																	deleteButton))
											.addContainerGap(19,
													Short.MAX_VALUE)));

		}
	}
	
	//查询设备列表
	private List<CheckBoxData> queryDeviceAll(){
		// Turns every serial number from DeviceDao into a CheckBoxData entry, keeping the DAO's
		// order; with no devices the list is empty and the combo has no items.
		DeviceDao dao = new DeviceDao();
		List<String> list = dao.querySerialnoAll();
		
		List<CheckBoxData> lists = new ArrayList<CheckBoxData>();
		
		for(int i = 0; i < list.size(); i++){
			CheckBoxData data = new CheckBoxData(list.get(i),false,true);
			
			lists.add(data);
		}
		
		return lists;
	}
	
	/**
	 * 设置表格列宽
	 */
	public void setTableFormate() {
		// Assumes the model has at least five columns, so it must run only after a model built
		// with tableTitle has been set.
		TableColumnModel tcm = jTable1.getColumnModel();
		TableColumn tc0 = tcm.getColumn(0);
		TableColumn tc1 = tcm.getColumn(1);
		TableColumn tc2 = tcm.getColumn(2);
		TableColumn tc3 = tcm.getColumn(3);
		TableColumn tc4 = tcm.getColumn(4);
		tc0.setPreferredWidth(80);
		tc1.setPreferredWidth(80);
		tc2.setPreferredWidth(80);
		// The synchroTime and serial-number columns get more room (120 and 140) than the three
		// 80-wide columns.
		tc3.setPreferredWidth(120);
		tc4.setPreferredWidth(140);
	}

	/**
	 * Returns true as soon as any serial already has a plan in the DAO and stops querying the
	 * rest; an empty list returns false.
	 */
	private boolean ifPlanExist(List<String> serailnos) {
		boolean result = false;

		for (int i = 0; i < serailnos.size(); i++) {
			boolean re = this.energyDao.ifPlanExist(serailnos.get(i));

			if (re) {
				result = true;
				break;
			}
		}

		return result;
	}

	private void addSynchronization() {
		// The checked entries' labels, which are the device serial numbers from queryDeviceAll.
		List<String> selected = this.jComboBox1.getCheckedLabels();

		if (selected != null && selected.size() > 0) {
			// The whole add is refused if even one checked device already has a plan, so no
			// partial insert happens for a mixed selection.
			if (!ifPlanExist(selected)) {

				SynchroEnergyPlan newPlan = new SynchroEnergyPlan();

				if (this.jRadioButton1.isSelected()) {
					// 每日
					newPlan.setCycle("daily");

					// The spinner's full Date is stored, and addPlan later clears its seconds.
					Date planTime = (Date) jSpinner2.getValue();
					newPlan.setPlanTime(planTime);

					// The repeat count comes from the current combo item, for example "7" in daily
					// mode gives synchroTime 7.
					int synchroTime = VolUtil.parseInt(jComboBox2
							.getSelectedItem().toString());
					newPlan.setSynchroTime(synchroTime);
				} else if (this.jRadioButton2.isSelected()) {
					// 每周
					newPlan.setCycle("weekly");

				    // Converts the Monday-first index into Sunday=1 numbering: Monday (0) becomes
				    // 2, Saturday (5) becomes 7 and Sunday (6) becomes 1, matching
				    // java.util.Calendar's DAY_OF_WEEK values.
				    int index = jComboBox4.getSelectedIndex();
					
				    int planWeek = 1;
				    
					if(index == 0){
						planWeek = 2;
					}else if(index == 1){
						planWeek = 3;
					}else if(index == 2){
						planWeek = 4;
					}else if(index == 3){
						planWeek = 5;
					}else if(index == 4){
						planWeek = 6;
					}else if(index == 5){
						planWeek = 7;
					}else if(index == 6){
						planWeek = 1;
					}
					
					newPlan.setPlanWeek(planWeek);

					Date planTime = (Date) jSpinner2.getValue();
					newPlan.setPlanTime(planTime);

					int synchroTime = VolUtil.parseInt(jComboBox2
							.getSelectedItem().toString());
					newPlan.setSynchroTime(synchroTime);
				} else if (this.jRadioButton3.isSelected()) {
					// 每月
					newPlan.setCycle("monthly");

					// setPlanMonth receives the spinner's day value, 1–31; for example, day 15
					// with count 2 stores planMonth 15 and synchroTime 2.
					int planMonth = VolUtil.parseInt(jSpinner1.getValue()
							.toString());
					newPlan.setPlanMonth(planMonth);

					Date planTime = (Date) jSpinner2.getValue();
					newPlan.setPlanTime(planTime);

					int synchroTime = VolUtil.parseInt(jComboBox2
							.getSelectedItem().toString());
					newPlan.setSynchroTime(synchroTime);
				}

				// One template plan is copied per checked serial; on success the table reloads,
				// otherwise a failure warning is shown.
				boolean result = addPlan(selected, newPlan);

				if (result) {
					queryPlans();
				} else {
					DisplayMessage.showWarningDialog("message.operationfailure");
				}
			} else {
				DisplayMessage.showWarningDialog("message.serialnoAlready");
			}
		} else {
			// Reached when no device is checked.
			DisplayMessage.showWarningDialog("message.notConnectMac");
		}
	}

	/**
	 * 删除计划
	 */
	private void deleteSynchronization() {
		// Returns -1 when nothing is selected; a padding row still returns its index and is caught
		// by the null check below.
		int index = jTable1.getSelectedRow();

		if (index == -1) {
			DisplayMessage.showErrorDialog("message.pleaseselect");
			return;
		}

		try {
			// Column 4 holds the serial number; padding rows hold null here, which gives the same
			// "please select" error.
			Object object = tableModel.getValueAt(index, 4);

			if (object == null) {
				DisplayMessage.showErrorDialog("message.pleaseselect");
				return;
			}

			// The plan is deleted only by this serial number, so the row's cycle and time are not
			// used to pick it.
			String serailno = object.toString().trim();

			boolean result = deletePlan(serailno);

			if (result) {
				queryPlans();
			} else {
				// A false result from the DAO shows an error and leaves the table unchanged; any
				// exception thrown here is swallowed without a message.
				DisplayMessage.showErrorDialog("message.delfailure");
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 开始同步
	 */
	private void startEnergySynchroniz() {
		// Nothing happens unless the user confirms with YES.
		int re = DisplayMessage.showConfirmDialog(
				"message.confirmSynchroEnergy", "message.confirm");

		if (re == JOptionPane.YES_OPTION) {
			List<String> selected = this.jComboBox3.getCheckedLabels();

			if (selected != null && selected.size() > 0) {
				SynchroEnergyPlan plan = new SynchroEnergyPlan();
				// Defaults to now, so a whole-history run ends at the moment of the click.
				Date enddate = new Date();
				
				if (this.jRadioButton4.isSelected()) {
					plan.setCycle("monthly");

					// Whole-history mode always sends cycle "monthly" with the fixed synchroTime
					// 1200, whatever dates are in the fields.
					plan.setSynchroTime(1200);
				} else if (this.jRadioButton5.isSelected()) {
					plan.setCycle("daily");

					String startDate = this.jTextField1.getText().trim();
					String endDate = this.jTextField2.getText().trim();
					
					// Parses both fields with the globally configured date format; if parsing
					// fails, the stack trace is printed and that date stays at the current time.
					DateFormat format = new SimpleDateFormat(GlobalVariables.globalConfig.getDateFormat());
					Date fromDate = new Date();
					Date toDate = new Date();

					try {
						fromDate = format.parse(startDate);
						toDate = format.parse(endDate);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					
					long diffmillSec = toDate.getTime() - fromDate.getTime();
					
					// The difference in milliseconds is divided by 86,400,000 using integer
					// division, so an end three full days after the start gives 3, while an end
					// before the start gives a negative count.
					int diffDays = (int) Math.floor(diffmillSec / (1000 * 60 * 60 * 24));

					// In partial mode, synchroTime carries the day count of the range rather than
					// a repeat count.
					plan.setSynchroTime(diffDays);
					
					// The parsed end date replaces "now" as the end passed to the thread.
					enddate = toDate;
				}

				synchroEnergy(selected, enddate, plan);
			} else {
				DisplayMessage.showWarningDialog("message.notConnectMac");
			}
		}
	}

	public boolean synchroEnergy(List<String> serialNos, Date enddate,
			SynchroEnergyPlan plan) {
		boolean result = true;

		// The list, end date and plan go to a background thread so the dialog stays responsive
		// while synchronizing.
		HandSynchroThread thread = new HandSynchroThread(serialNos, enddate, plan);
		
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
		
		// Always returns true once the thread is started; it does not wait for or report the
		// thread's outcome.
		return result;
	}

	public boolean addPlan(List<String> serialNos, SynchroEnergyPlan plan) {
		boolean result = true;

		// A separate DAO instance is used here instead of the shared energyDao.
		SynchroEnergyDao dao = new SynchroEnergyDao();

		for (String serialno : serialNos) {
			// A fresh plan for each serial, so the inserted objects never share state with the
			// template or with each other.
			SynchroEnergyPlan newPlan = new SynchroEnergyPlan();

			newPlan.setCycle(plan.getCycle());
			newPlan.setPlanMonth(plan.getPlanMonth());
			newPlan.setPlanWeek(plan.getPlanWeek());
			newPlan.setSynchroTime(plan.getSynchroTime());
			newPlan.setSerialno(serialno);

			Calendar ca = Calendar.getInstance();
			// Copies the template time and sets the seconds to zero, so a spinner value of
			// 08:30:45 is stored as 08:30:00.
			ca.setTime(plan.getPlanTime());
			ca.set(Calendar.SECOND, 0);
			newPlan.setPlanTime(ca.getTime());

			// result stays false once any insert fails, so the method returns true only when
			// every insert succeeds; an empty serial list returns true.
			result = dao.insertPlan(newPlan) && result;
		}

		return result;
	}

	public boolean deletePlan(String serialno) {
		boolean result = true;

		// Returns the DAO's outcome directly.
		result = this.energyDao.deletePlan(serialno);

		return result;
	}

	public void queryPlans() {
		try {
			// Replaces the cached list, keeping the table rows and synchronizeList aligned for
			// isCellSelected and deletion.
			this.synchronizeList = this.energyDao.querySynchroEnergyPlan();

			int size = this.synchronizeList.size();
			// Uses at least MAX_SIZE rows: 5 plans give 23 rows, while 30 plans give 30 rows with
			// no padding.
			if (size < MAX_SIZE) {
				size = MAX_SIZE;
			}

			Object[][] obj = new Object[size][MAX_COLUMN];

			for (int i = 0; i < this.synchronizeList.size(); i++) {
				SynchroEnergyPlan plan = this.synchronizeList.get(i);
				String cycle = plan.getCycle();
				int date = plan.getPlanMonth();
				// A planMonth of 0 is shown as an empty cell, so only plans that have a nonzero
				// day show one in column 1.
				String dateStr = date + "";
				if (date == 0) {
					dateStr = "";
				}
				// Only the hour and minute of the plan time are shown.
				String time = DateUtils.getFormatDate(plan.getPlanTime(),
						"HH:mm");;
				int synchroTime = plan.getSynchroTime();
				String serialno = plan.getSerialno();

				obj[i][0] = cycle;
				obj[i][1] = dateStr;
				obj[i][2] = time;
				obj[i][3] = synchroTime;
				obj[i][4] = serialno;
			}

			// Every padding row past the real plans is given null in each cell, the value
			// deleteSynchronization and the selection logic treat as empty.
			if (this.synchronizeList.size() < MAX_SIZE) {
				for (int i = this.synchronizeList.size(); i < MAX_SIZE; i++) {
					for (int j = 0; j < MAX_COLUMN; j++) {
						obj[i][j] = null;
					}
				}
			}

			// The column widths are applied again after the data is replaced, together with the
			// same headers.
			tableModel.setDataVector(obj, tableTitle);
			setTableFormate();

		} catch (Exception ex) {
			// Any failure while loading is only printed, and the table keeps its previous
			// contents.
			ex.printStackTrace();
		}
	}

}
