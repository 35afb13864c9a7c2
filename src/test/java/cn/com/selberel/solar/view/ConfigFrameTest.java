/*
 * Opens the settings window through the WindowTest helpers, changes the record interval spinner
 * and the date format combo, and presses Save. It then checks the message shown and either reloads
 * the settings from config/settings.ini or finds the error reported when that file cannot be
 * written.
 */
package cn.com.selberel.solar.view;

import static org.junit.Assert.assertEquals;

import cn.com.selberel.solar.configure.GlobalConfig;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.view.component.I18NBundle;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;

import org.junit.Test;

/** The settings window (menu 101): its fields saved to config/settings.ini. */
public class ConfigFrameTest extends WindowTest {

	/** opens the window, sets the record interval and the date format, and presses Save */
	static void save() throws Exception {
		// The window is opened through later(), and the test thread waits with shown() until it
		// appears.
		later(() -> ConfigFrame.getInstance());
		final ConfigFrame frame = shown(ConfigFrame.class);
		now(() -> {
			// The controls are found by position, so adding a spinner or combo before these shifts
			// the indexes.
			all(frame, JSpinner.class).get(3).setValue(120); // UDP port, page, energy, record, warning
			all(frame, JComboBox.class).get(1).setSelectedItem("MM/dd/yyyy"); // language, date format
		});
		click(frame, "message.confirm");
	}

	@Test
	public void savedSettingsAreReadBackAfterReload() throws Exception {
		save();
		assertEquals(I18NBundle.getText("message.savesuccess"), answer(JOptionPane.OK_OPTION));
		// A fresh GlobalConfig drops the values held in memory, so the checks below see only what
		// loadSettings reads from the file.
		GlobalVariables.globalConfig = new GlobalConfig();
		GlobalVariables.loadSettings();
		assertEquals(120, GlobalVariables.globalConfig.getDataRecordInterval());
		assertEquals("MM/dd/yyyy", GlobalVariables.globalConfig.getDateFormat());
	}

	@Test
	public void settingsFileThatCannotBeWrittenIsReported() throws Exception {
		File file = new File(folder.getRoot(), "config/settings.ini");
		File saved = new File(folder.getRoot(), "settings.ini");
		// The file is moved aside and a directory takes its name, so the save cannot write it;
		// finally removes the directory and moves the file back for later tests.
		file.renameTo(saved);
		file.mkdir();
		try {
			save();
			assertEquals(I18NBundle.getText("message.saveerror"), answer(JOptionPane.OK_OPTION));
		} finally {
			file.delete();
			saved.renameTo(file);
		}
	}
}
