/*
 * Single non-modal settings window for the global configuration. getInstance creates it once,
 * reloads every field from GlobalVariables.globalConfig and shows it. Confirming copies the fields
 * back into that object, saves them through ConfigureTools.updateProperties and switches the
 * locale if the language changed. Cancel and the close box only hide the window, so the same
 * instance is reused the next time it opens.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.solar.configure.ConfigureTools;
import cn.com.selberel.solar.configure.GlobalConfig;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.VolUtil;
import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AADialog;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.ComponentFactory;
import cn.com.selberel.solar.view.component.DisplayMessage;
import cn.com.selberel.solar.view.component.I18NBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;

/**
 * 全局配置窗口（托盘Configuration，菜单101）：语言、UDP端口、刷新及记录间隔、时间警告阈值、日期格式
 */
public class ConfigFrame extends AADialog {
	private static final long serialVersionUID = 3511502390834613087L;

	/**
	 * Created on the first getInstance call and never disposed.
	 */
	private static ConfigFrame instance;

	/**
	 * The exact strings stored as the language setting and passed to I18NBundle.changeLocale.
	 */
	private static final String[] LANGUAGES = { "en_US", "fr_FR", "de_DE", "it_IT", "pl_PL", "pt_PT", "ru_RU", "es_ES",
			"uk_UA", "tr_TR", "zh_CN", "zh_TW", "ja_JP" };
	/**
	 * SimpleDateFormat patterns that DateUtils reads back, so the choice also changes how
	 * ElectrovalenceJDialog parses typed effective dates.
	 */
	private static final String[] DATE_FORMATS = { "yyyy-MM-dd", "yyyy/MM/dd", "MM-dd-yyyy", "MM/dd/yyyy" };

	private JComboBox languageComboBox;
	private JComboBox dateFormatComboBox;
	private JSpinner udpPortSpinner;
	private JSpinner pageSpinner;
	private JSpinner powerSpinner;
	private JSpinner recordSpinner;
	private JSpinner warningSpinner;

	/**
	 * 只建一次窗口，每次打开时显示当前配置
	 */
	public static ConfigFrame getInstance() {
		if (instance == null) {
			instance = new ConfigFrame();
		}
		// Reloading on every call discards any unsaved edits from an earlier opening.
		instance.loadConfig();
		instance.setVisible(true);
		instance.toFront();
		return instance;
	}

	private ConfigFrame() {
		super((Frame) null, false);
		initComponents();
		setTitle("message.baseSet");
		pack();
		setLocationRelativeTo(null);
	}

	private void initComponents() {
		// Hiding rather than disposing keeps the single instance usable.
		setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);

		languageComboBox = new JComboBox(LANGUAGES);
		dateFormatComboBox = new JComboBox(DATE_FORMATS);
		// Whatever these spinners start with is overwritten by loadConfig before the window is
		// first shown.
		udpPortSpinner = ComponentFactory.createNumberSpinner(1, 65535, 1, 38694);
		pageSpinner = ComponentFactory.createNumberSpinner(1, 86400, 1, 5);
		powerSpinner = ComponentFactory.createNumberSpinner(1, 86400, 1, 60);
		recordSpinner = ComponentFactory.createNumberSpinner(1, 86400, 1, 60);
		warningSpinner = ComponentFactory.createNumberSpinner(1, 1440, 1, 5);

		// Three columns, with rows added as needed; each addRow call adds exactly a caption, a
		// field and a unit, so every setting stays on its own row.
		JPanel jPanel1 = new JPanel(new GridLayout(0, 3, 6, 6));
		jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		addRow(jPanel1, "message.language[:]", languageComboBox, "");
		addRow(jPanel1, "message.udpPort[:]", udpPortSpinner, "");
		addRow(jPanel1, "message.pageRefreshInterval[:]", pageSpinner, "message.seconds");
		addRow(jPanel1, "message.powerRefreshInterval[:]", powerSpinner, "message.seconds");
		addRow(jPanel1, "message.dataRecordInterval[:]", recordSpinner, "message.seconds");
		addRow(jPanel1, "message.showWarningForDatetime[:]", warningSpinner, "message.minutes");
		addRow(jPanel1, "message.dateFormat[:]", dateFormatComboBox, "");
		getContentPane().add(jPanel1, BorderLayout.CENTER);

		AAButton saveButton = new AAButton();
		saveButton.setText("message.confirm");
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveConfig();
			}
		});
		AAButton cancelButton = new AAButton();
		cancelButton.setText("message.cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.add(saveButton);
		jPanel2.add(cancelButton);
		getContentPane().add(jPanel2, BorderLayout.PAGE_END);
	}

	private void addRow(JPanel panel, String caption, java.awt.Component field, String unit) {
		AALabel label = new AALabel();
		label.setText(caption);
		AALabel unitLabel = new AALabel();
		unitLabel.setText(unit);
		panel.add(label);
		panel.add(field);
		panel.add(unitLabel);
	}

	private void loadConfig() {
		GlobalConfig config = GlobalVariables.globalConfig;
		languageComboBox.setSelectedItem(config.getLanguage());
		dateFormatComboBox.setSelectedItem(config.getDateFormat());
		// The port is kept as text in the configuration, so it is parsed here (0 if not a number)
		// and written back as text on save.
		udpPortSpinner.setValue(VolUtil.parseInt(config.getUdpPort()));
		pageSpinner.setValue(config.getPageRefreshInterval());
		powerSpinner.setValue(config.getPowerRefreshInterval());
		recordSpinner.setValue(config.getDataRecordInterval());
		warningSpinner.setValue(config.getShowWarningForDatetime());
	}

	private void saveConfig() {
		GlobalConfig config = GlobalVariables.globalConfig;
		// Compared before setLanguage overwrites the old value; compared afterwards, the two would
		// always match.
		boolean languageChanged = !config.getLanguage().equals(languageComboBox.getSelectedItem());
		config.setLanguage(languageComboBox.getSelectedItem().toString());
		config.setDateFormat(dateFormatComboBox.getSelectedItem().toString());
		config.setUdpPort(udpPortSpinner.getValue().toString());
		// Spinner values go through text and VolUtil.parseInt, so a non-numeric value would be
		// stored as 0.
		config.setPageRefreshInterval(VolUtil.parseInt(pageSpinner.getValue().toString()));
		config.setPowerRefreshInterval(VolUtil.parseInt(powerSpinner.getValue().toString()));
		config.setDataRecordInterval(VolUtil.parseInt(recordSpinner.getValue().toString()));
		config.setShowWarningForDatetime(VolUtil.parseInt(warningSpinner.getValue().toString()));
		try {
			// If saving throws, the values set above stay changed in memory, the locale stays as
			// it was and the window stays open with an error.
			ConfigureTools.updateProperties(config);
			if (languageChanged) {
				// Only after a successful save, and only when the language actually differs.
				I18NBundle.changeLocale(config.getLanguage());
			}
			DisplayMessage.showInfoDialog("message.savesuccess");
			setVisible(false);
		} catch (Exception e) {
			e.printStackTrace();
			DisplayMessage.showErrorDialog("message.saveerror");
		}
	}
}
