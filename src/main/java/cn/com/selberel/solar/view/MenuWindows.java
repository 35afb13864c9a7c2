/*
 * Opens the windows behind the menu items that MainJFrame passes to open(id), all owned by the
 * main frame. Also holds helpers reused by the history dialog: date input fields and reflective
 * reading of bean values through template strings. Operations that change settings or the device,
 * such as password and factory reset, go through login first, which shows the login dialog only
 * when not yet logged in. Settings are written to the in-memory config and then saved through
 * ConfigureTools.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.solar.configure.ConfigureTools;
import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.data.bean.AutoLabelItem;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.DateUtils;
import cn.com.selberel.solar.util.MD5Util;
import cn.com.selberel.solar.util.ReadTempDatFile;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.DisplayMessage;
import cn.com.selberel.solar.view.component.I18NListener;
import cn.com.selberel.solar.view.component.MyCalendarPanel;

import gnu.io.CommPortIdentifier;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * 主窗口菜单项打开的窗口（密码、电价、串口、恢复出厂、历史数据、事件、关于）
 */
public class MenuWindows {

	public static void open(int id) {
		Frame frame = MainJFrame.getNewInstance();
		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
		// Factory reset and the three history views need a device, so they stop here with an error
		// when none is current.
		if ((id == 202 || id == 302 || id == 303 || id == 304) && processor == null) {
			DisplayMessage.showErrorDialog("message.operationfailure");
			return;
		}
		// Ids not listed here do nothing.
		switch (id) {
		case 102:
			setPassword(frame);
			break;
		case 103:
			new ElectrovalenceJDialog(frame, true);
			break;
		case 107:
			setComs(frame);
			break;
		case 202:
			factoryReset(frame, processor);
			break;
		case 302:
		case 303:
		case 304:
			new HistoryDataJDialog(frame, true, id);
			break;
		case 501:
			about(frame);
			break;
		}
	}

	/**
	 * 未登录时先登录
	 */
	static boolean login(Frame frame) {
		if (!SolarPowerTray.isLogin) {
			// Modal, so this returns only after the login dialog closes and the flag reflects that
			// attempt.
			new LoginJDialog(frame, true);
		}
		return SolarPowerTray.isLogin;
	}

	/**
	 * "{owner.getX}"：调用bean的getX，日期按配置格式显示
	 */
	static String value(Object bean, String template) {
		try {
			// The getter name lies between the first '.' and the first '}', e.g.
			// "{owner.getPower}" gives "getPower"; the bean needs a public no-argument method with
			// that name.
			String method = template.substring(template.indexOf('.') + 1, template.indexOf('}'));
			Object result = bean.getClass().getMethod(method).invoke(bean);
			if (result instanceof Date) {
				return DateUtils.getFormatDate((Date) result, DateUtils.getDateFormat(false));
			}
			return result == null ? "" : result.toString();
		} catch (Exception e) {
			// Any failure, such as a malformed template, a missing method or a null bean, yields
			// an empty cell instead of an exception.
			return "";
		}
	}

	/**
	 * 日期输入框：点击时弹出日历
	 */
	static JTextField dateField() {
		// Starts with today's date and is not editable, so the date changes only through the
		// calendar.
		final JTextField field = new JTextField(DateUtils.getNowDate(), 9);
		field.setEditable(false);
		field.setBackground(I18NListener.bgColor);
		field.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				MyCalendarPanel c = new MyCalendarPanel(field);
				Point p = field.getLocationOnScreen();
				// Places the calendar just below the field, in screen coordinates.
				c.setBounds(p.x, p.y + field.getHeight(), c.getWidth(), c.getHeight());
				c.setVisible(true);
			}
		});
		return field;
	}

	private static AALabel label(String caption) {
		AALabel label = new AALabel();
		label.setText(caption);
		return label;
	}

	/**
	 * 修改管理员密码（MD5保存）
	 */
	private static void setPassword(Frame frame) {
		if (!login(frame)) {
			return;
		}
		JPasswordField password1 = new JPasswordField(16);
		JPasswordField password2 = new JPasswordField(16);
		JPanel panel = new JPanel(new GridLayout(0, 2, 6, 6));
		panel.add(label("message.newPassword[:]"));
		panel.add(password1);
		panel.add(label("message.confirmPassword[:]"));
		panel.add(password2);
		if (JOptionPane.showConfirmDialog(frame, panel, I18NListener.bd.getString("message.passwordSet"),
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}
		String password = new String(password1.getPassword());
		// An empty first entry, or any difference between the two entries, is rejected.
		if (password.length() == 0 || !password.equals(new String(password2.getPassword()))) {
			DisplayMessage.showErrorDialog("message.passwordMismatch");
			return;
		}
		// Only the MD5 hash is kept, which is the form LoginJDialog compares against.
		GlobalVariables.passwordConfig.setManagerPassword(MD5Util.encodeByMD5(password));
		try {
			ConfigureTools.updateProperties(GlobalVariables.passwordConfig);
			DisplayMessage.showInfoDialog("message.savesuccess");
		} catch (Exception e) {
			e.printStackTrace();
			DisplayMessage.showErrorDialog("message.saveerror");
		}
	}

	/**
	 * 选择扫描设备时使用的串口（都不选：全部串口），以逗号分隔保存
	 */
	private static void setComs(Frame frame) {
		// e.g. "COM1,COM3" gives [COM1, COM3]; an empty setting gives a single empty entry.
		List<String> limits = Arrays.asList(GlobalVariables.limitCOMConfig.getLimitcoms().split(","));
		List<JCheckBox> boxes = new ArrayList<JCheckBox>();
		JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.add(label("message.setcom"));
		// Copied into an ArrayList because Arrays.asList has a fixed size and remove would throw.
		List<String> names = new ArrayList<String>(limits);// 设备已打开的串口不被枚举：配置中的和已连接设备的串口总列出
		// Drops the empty entry that an empty setting produces.
		names.remove("");
		for (AbstractProcessor processor : GlobalProcessors.getProcessersCopy()) {
			String name = processor.getHandler().getDeviceName();
			// Ports of connected devices are added unless their name starts with "USB"; names
			// already listed are skipped here and in the loop below.
			if (!name.startsWith("USB") && !names.contains(name)) {
				names.add(name);
			}
		}
		Enumeration<?> ports = CommPortIdentifier.getPortIdentifiers();
		while (ports.hasMoreElements()) {
			CommPortIdentifier port = (CommPortIdentifier) ports.nextElement();
			if (port.getPortType() == CommPortIdentifier.PORT_SERIAL && !names.contains(port.getName())) {
				names.add(port.getName());
			}
		}
		for (String name : names) {
			// Ticked when the port is already in the saved list.
			JCheckBox box = new JCheckBox(name, limits.contains(name));
			boxes.add(box);
			panel.add(box);
		}
		if (JOptionPane.showConfirmDialog(frame, panel, I18NListener.bd.getString("message.setcom"),
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}
		StringBuilder coms = new StringBuilder();
		for (JCheckBox box : boxes) {
			if (box.isSelected()) {
				// Joined with commas and no leading comma, e.g. ticking COM1 and COM4 saves
				// "COM1,COM4"; ticking none saves an empty string.
				coms.append(coms.length() == 0 ? "" : ",").append(box.getText());
			}
		}
		GlobalVariables.limitCOMConfig.setLimitcoms(coms.toString());
		try {
			ConfigureTools.updateProperties(GlobalVariables.limitCOMConfig);
			DisplayMessage.showInfoDialog("message.savesuccess");
		} catch (Exception e) {
			e.printStackTrace();
			DisplayMessage.showErrorDialog("message.saveerror");
		}
	}

	/**
	 * 恢复出厂设置：读出默认值并显示，确认（登录）后发送恢复命令
	 */
	private static void factoryReset(Frame frame, AbstractProcessor processor) {
		QueryRestoreThread thread = new QueryRestoreThread();
		thread.start();
		try {
			// Waits for the thread to end before the "defaultdata" bean is read; an interrupt is
			// ignored and the read goes ahead.
			thread.join();
		} catch (InterruptedException e) {
		}
		Object defaultData = processor.getBeanBag().getBean("defaultdata");
		JPanel panel = new JPanel(new GridLayout(0, 3, 6, 2));
		// One row of caption, default value and unit for each item the protocol lists.
		for (AutoLabelItem item : processor.getProtocol().getResotreInfo().getInfos()) {
			panel.add(label(item.getCaption()));
			panel.add(new JLabel(value(defaultData, item.getValue())));
			panel.add(label(item.getUnit()));
		}
		// Login is asked only after Yes, because || stops at the first true test; declining either
		// step ends the reset.
		if (JOptionPane.showConfirmDialog(frame, panel, I18NListener.bd.getString("message.factoryReset"),
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION || !login(frame)) {
			return;
		}
		// On success a new query thread runs in the background without being joined.
		if (processor.executeControl("setPF", null)) {
			new QueryRestoreThread().start();
			DisplayMessage.showInfoDialog("message.setTrue");
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}

	private static void about(Frame frame) {
		String version = "";
		try {
			// If the version cannot be read, the dialog shows an empty version.
			version = ReadTempDatFile.getString("version");
		} catch (Exception e) {
			e.printStackTrace();
		}
		JOptionPane.showMessageDialog(frame, GlobalVariables.customerConfig.getCustomerName() + "\n"
				+ I18NListener.bd.getString("message.version") + ": " + version,
				I18NListener.bd.getString("message.about"), JOptionPane.INFORMATION_MESSAGE);
	}
}
