/*
 * Reads a version string from the update URL or from a file the user picks, compares it with the
 * installed version and shows one dialog with the outcome. Both entry points share readVersion and
 * showResult. Any failure along the way ends in the upgrade-failure dialog.
 */
package cn.com.selberel.solar.upgrade;

import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.ReadTempDatFile;
import cn.com.selberel.solar.util.VolUtil;
import cn.com.selberel.solar.view.component.DisplayMessage;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.JFileChooser;

/**
 * 软件升级：取得最新版本（在线：配置UpdateURL地址；手动：用户选择的文件，内容如 config/temp.dat 的 "version=x.y.z"），
 * 与 config/temp.dat 中的 version 比较并告知用户
 */
public class StartUpgrade {

	public void updateOnline() {
		try {
			InputStream in = new URL(GlobalVariables.properties.getProperty("UpdateURL")).openStream();
			try {
				showResult(readVersion(in));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			DisplayMessage.showErrorDialog("message.upgradeFailure");
		}
	}

	public void updateByUser() {
		JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			InputStream in = new FileInputStream(chooser.getSelectedFile());
			try {
				showResult(readVersion(in));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			DisplayMessage.showErrorDialog("message.upgradeFailure");
		}
	}

	private String readVersion(InputStream in) throws IOException {
		Properties properties = new Properties();
		properties.load(in);
		String version = properties.getProperty("version");
		if (version == null) {
			// A source with no version key counts as a failure, so the caller shows the error
			// dialog instead of comparing.
			throw new IOException("no version");
		}
		return version.trim();
	}

	private void showResult(String newest) throws Exception {
		String current = ReadTempDatFile.getString("version");
		// A missing installed version compares as an empty string, whose single segment parses to
		// 0, so any newest version above zero is reported as new.
		if (compareVersion(newest, current == null ? "" : current.trim()) > 0) {
			DisplayMessage.showInfoDialog("message.newVersion[: " + newest + "]");
		} else {
			DisplayMessage.showInfoDialog("message.latestVersion[: " + current + "]");
		}
	}

	/**
	 * 按点分隔的数字逐段比较版本
	 */
	static int compareVersion(String v1, String v2) {
		String[] a = v1.split("\\.");
		String[] b = v2.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// Missing trailing segments count as 0, and so do non-numeric ones: "1.2.10" against
			// "1.2.9" gives 10 - 9 = 1, while "1.2" equals "1.2.0".
			int x = i < a.length ? VolUtil.parseInt(a[i]) : 0;
			int y = i < b.length ? VolUtil.parseInt(b[i]) : 0;
			if (x != y) {
				return x - y;
			}
		}
		return 0;
	}
}
