/*
 * Builds the single main window around whichever processor is current: border, menu bar, left
 * navigation, eight right-hand pages and a device clock. A daemon thread queues a refresh on the
 * Swing event thread at the configured interval. Each refresh first checks whether the current
 * device changed and, if so, rebuilds every page; it then pushes the device's latest work info
 * into the overview page. menuAction dispatches menu ids to dialogs, to MenuWindows.open, or to a
 * language change, which also rebuilds. The list order matters: index 0 is the overview page and
 * index 2 the parameter page.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.abb.view.LeftPanel;
import cn.com.selberel.abb.view.MenuPanel;
import cn.com.selberel.abb.view.MyJFrame;
import cn.com.selberel.abb.view.RightPanel;
import cn.com.selberel.abb.view.TopBorder;
import cn.com.selberel.abb.view.WindowBorder;
import cn.com.selberel.abb.view.rightPanel.DataPanel;
import cn.com.selberel.abb.view.rightPanel.DeviceInfoPanel;
import cn.com.selberel.abb.view.rightPanel.EventPanel;
import cn.com.selberel.abb.view.rightPanel.FaultPanel;
import cn.com.selberel.abb.view.rightPanel.LoginPanel;
import cn.com.selberel.abb.view.rightPanel.OverviewPanel;
import cn.com.selberel.abb.view.rightPanel.ParameterPanel;
import cn.com.selberel.abb.view.rightPanel.PowerGenerationPanel;
import cn.com.selberel.abb.view.smallComponent.BaseInfoPanel;
import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.constants.Constants;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.Clock;
import cn.com.selberel.solar.util.JudgeUtil;
import cn.com.selberel.solar.view.component.I18NBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * 主窗口：顶部边框、菜单、左侧导航和右侧八个页面，显示当前设备
 */
public class MainJFrame extends MyJFrame {

	private static final long serialVersionUID = 1354676879870965L;

	/** 语言菜单 401..413 对应的语言 */
	public static final String[] LOCALES = { "en_US", "fr_FR", "de_DE", "it_IT", "pl_PL", "pt_PT", "ru_RU",
			"es_ES", "uk_UA", "tr_TR", "zh_CN", "zh_TW", "ja_JP" };

	/**
	 * Created lazily by getNewInstance and also used by MenuWindows as the owner of its dialogs.
	 */
	private static MainJFrame instance = null;

	private JPanel bodyPanel;
	private JTextField timeTextField;
	private ArrayList<JPanel> list;
	/**
	 * Processor the pages were last built for; it is compared by reference to detect a device
	 * change.
	 */
	private AbstractProcessor processor = null;
	private Clock clock = null;

	/**
	 * Creates the frame on the first call and returns that same object on every later call.
	 */
	public static MainJFrame getNewInstance() {
		if (instance == null) {
			instance = new MainJFrame();
		}
		return instance;
	}

	private MainJFrame() {
		JPanel topPanel = new TopBorder(this);
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		JPanel mainPanel = new JPanel(new BorderLayout());
		bodyPanel = new JPanel(new BorderLayout());
		JPanel timePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		timeTextField = new JTextField(8);
		timeTextField.setEditable(false);
		timePanel.add(new JLabel("System Time"));
		timePanel.add(timeTextField);
		mainPanel.add(topPanel, BorderLayout.NORTH);
		mainPanel.add(bodyPanel, BorderLayout.CENTER);
		mainPanel.add(timePanel, BorderLayout.SOUTH);
		mainPanel.setBorder(new WindowBorder(Color.gray, 1, this));
		setContentPane(mainPanel);
		setTitle(GlobalVariables.customerConfig.getCustomerName());
		setIconImage(Constants.CONNECTEDIMG);
		// Builds the pages for the first time, since list is still null here.
		showCurrentDevice();
		setLocationRelativeTo(null);
		RefreshThread refreshThread = new RefreshThread();
		// Daemon, so the endless loop does not keep the JVM alive after the other threads end.
		refreshThread.setDaemon(true);
		refreshThread.start();
	}

	/**
	 * 当前设备变了就重建菜单、导航和页面（页面在构造时读取当前设备）
	 */
	public void showCurrentDevice() {
		// Skips the rebuild when pages exist and the same processor object is still current; a
		// first call or a device switch falls through.
		if (list != null && processor == GlobalProcessors.getCurrentProcessor()) {
			return;
		}
		rebuild();
	}

	private void rebuild() {
		// The old parameter page gets to close its windows before the list is replaced.
		if (list != null) {
			((ParameterPanel) list.get(2)).closeWindows();
		}
		processor = GlobalProcessors.getCurrentProcessor();
		list = new ArrayList<JPanel>();
		list.add(new OverviewPanel());
		list.add(new DeviceInfoPanel());
		list.add(new ParameterPanel());
		list.add(new PowerGenerationPanel());
		list.add(new DataPanel());
		list.add(new EventPanel());
		list.add(new FaultPanel());
		list.add(new LoginPanel());
		bodyPanel.removeAll();
		bodyPanel.add(new MenuPanel(), BorderLayout.NORTH);
		bodyPanel.add(new LeftPanel(this, list), BorderLayout.WEST);
		// 右侧只按显示的页面计算大小：取最大的页面，窗口按它调整，每页都完整显示
		Dimension size = new Dimension();
		// e.g. pages of 600×400 and 500×450 give a 600×450 right panel.
		for (JPanel page : list) {
			size.width = Math.max(size.width, page.getPreferredSize().width);
			size.height = Math.max(size.height, page.getPreferredSize().height);
		}
		RightPanel rightPanel = new RightPanel(list);
		rightPanel.setPreferredSize(size);
		bodyPanel.add(rightPanel, BorderLayout.CENTER);
		bodyPanel.revalidate();
		bodyPanel.repaint();
		// pack sizes the frame to the new content, including the right panel's preferred size.
		pack();
		// Uses the processor's cached time rather than querying the device.
		showClock(false);
	}

	/** 左侧 Selected Device 显示的设备名，无设备时为提示文字（标签须可点击以打开设备列表） */
	public String getDeviceName() {
		return processor == null ? I18NBundle.getText("message.notConnectMac") : processor.processorKey();
	}

	/**
	 * 重新读取设备时间并重新走时
	 */
	public void refreshClock() {
		showClock(true);
	}

	private void showClock(boolean isQuery) {
		// The previous clock is told to stop before a new one takes over the field.
		if (clock != null) {
			clock.setGo(false);
		}
		if (processor != null) {
			Date date = new Date();
			// With isQuery the time is asked from the device again; otherwise the cached value is
			// used. If either gives null, local time is kept.
			Calendar ca = isQuery ? processor.queryCurrentTime() : processor.getCurrentTime();
			if (ca != null) {
				date = ca.getTime();
			}
			clock = new Clock(date, timeTextField);
			clock.setGo(true);
			clock.start();
		} else {
			timeTextField.setText("");
		}
	}

	/**
	 * 菜单项（getMenuList 的 id）的动作
	 */
	public void menuAction(int id) {
		// With no device the id is empty, so 200 opens the P17 dialog.
		String prodid = processor == null ? "" : processor.getProtocol().getProtocolID();
		switch (id) {
		case 101:
			ConfigFrame.getInstance();
			break;
		case 102: MenuWindows.open(102); break; // password
		case 103: MenuWindows.open(103); break; // tariffs
		case 107: MenuWindows.open(107); break; // COM ports to scan
		case 200:
			if ("P16".equals(prodid)) {
				new ModelChangeP16(this, true);
			} else {
				new ModelChangeP17(this, true);
			}
			break;
		case 201:
			if (JudgeUtil.isP18SubProdid(prodid)) {
				new ParameterJDialogP18(this, true);
			} else {
				// Shows the parameter page by hiding every page and then making index 2 visible.
				for (JPanel page : list) {
					page.setVisible(false);
				}
				list.get(2).setVisible(true);
			}
			break;
		case 202: MenuWindows.open(202); break; // factory reset
		case 203:
			new SynchronizeDataJDialog(this, true);
			break;
		case 204:
			if (JudgeUtil.isP18SubProdid(prodid)) {
				new RealControlJDialog18(this, true);
			} else if (prodid.startsWith("P17")) {
				new RealControlJDialog17(this, true);
			} else {
				new RealControlJDialog15(this, true);
			}
			break;
		case 301:
			new HistoryEnergyDialog(this, true);
			break;
		case 302: MenuWindows.open(302); break; // recorded data
		case 303: MenuWindows.open(303); break; // fault snapshots
		case 304: MenuWindows.open(304); break; // events
		case 306:
			// The power window is created and scheduled once, then only shown again on later
			// calls.
			if (PowerInfoJFrame.getInstance() == null) {
				PowerInfoJFrame.setInstance(new PowerInfoJFrame(this));
				PowerInfoJFrame.getInstance().scheduleAction();
			}
			PowerInfoJFrame.getInstance().setVisible(true);
			break;
		case 501: MenuWindows.open(501); break; // about
		default:
			// e.g. 411 maps to LOCALES[10], "zh_CN"; the pages are then rebuilt so they are
			// created again after the change. Ids outside 401..413 do nothing.
			if (id >= 401 && id <= 413) {
				SolarPowerTray.getInstance().changeLanguage(LOCALES[id - 401]);
				rebuild();
			}
		}
	}

	/**
	 * 每 PageRefreshInterval 秒刷新总览页的实时数据（当前设备变了就重建页面）
	 */
	private class RefreshThread extends Thread {
		public void run() {
			while (true) {
				// Runs the refresh on the event thread, since it touches Swing components.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						refreshWorkInfo();
					}
				});
				try {
					// The interval is in seconds; e.g. 5 gives a 4995 ms sleep. An interrupt is
					// printed and the loop goes on.
					Thread.sleep(GlobalVariables.globalConfig.getPageRefreshInterval() * 1000 - 5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void refreshWorkInfo() {
		// Called first so that a device switch rebuilds the pages before any data is pushed.
		showCurrentDevice();
		if (processor != null) {
			refreshWorkInfo(list.get(0), (WorkInfo) processor.getBeanBag().getBean("workinfo"));
		}
	}

	// OverviewPanel 的 BaseInfoPanel 是局部变量，只能从组件树里找
	private void refreshWorkInfo(Container container, WorkInfo workInfo) {
		for (Component c : container.getComponents()) {
			if (c instanceof BaseInfoPanel) {
				((BaseInfoPanel) c).refreshWorkInfo(workInfo);
			} else if (c instanceof Container) {
				// Searches the whole tree depth-first; a found BaseInfoPanel is refreshed but not
				// descended into.
				refreshWorkInfo((Container) c, workInfo);
			}
		}
	}
}
