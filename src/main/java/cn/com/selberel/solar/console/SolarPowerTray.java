/*
 * Holds the single tray object, the application-wide login flags, and the language switch that
 * relabels the tray menu and saves the chosen locale to the configuration. Subclasses add the icon
 * to the system tray and show upgrade state.
 */
package cn.com.selberel.solar.console;

import cn.com.selberel.solar.configure.ConfigureTools;
import cn.com.selberel.solar.console.windows.SystemConsoleTray;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.view.component.I18NBundle;
import cn.com.selberel.solar.view.component.I18NListener;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.io.Serializable;

/**
 * 系统托盘基类
 */
public abstract class SolarPowerTray implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 已登录（LoginJDialog设置） */
	public static boolean isLogin = false;
	/** 已以工厂密码登录 */
	public static boolean loginasFactory = false;

	protected SystemTray tray;
	protected TrayIcon trayIcon;

	private static SolarPowerTray instance;

	/**
	 * 托盘（系统不支持托盘时也有实例，只是不显示）
	 */
	public static synchronized SolarPowerTray getInstance() {
		if (instance == null) {
			instance = new SystemConsoleTray();
		}
		return instance;
	}

	public abstract void addToSystemTray();

	public abstract void refreshUpgrade(boolean online, boolean manually);

	/**
	 * 切换语言：界面文字、托盘菜单，并保存到配置
	 */
	public void changeLanguage(String locale) {
		I18NBundle.changeLocale(locale);
		if (trayIcon != null && trayIcon.getPopupMenu() != null) {
			relabel(trayIcon.getPopupMenu());
		}
		GlobalVariables.globalConfig.setLanguage(locale);
		// A failed save is only printed, so the new language stays in effect for this run but may
		// be lost on restart.
		try {
			ConfigureTools.updateProperties(GlobalVariables.globalConfig);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 菜单项的英文名作为键，首次时保存在 actionCommand 中
	 */
	private void relabel(Menu menu) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			MenuItem item = menu.getItem(i);
			// With no command set, AWT returns the item's label, so the first call picks up the
			// English label. Setting it back pins that key, so later calls translate from English
			// rather than from an already translated label.
			String key = item.getActionCommand();
			item.setActionCommand(key);
			item.setLabel(I18NListener.bd.getString(key));
			if (item instanceof Menu) {
				// Submenus are relabeled recursively, since a Menu is also a MenuItem.
				relabel((Menu) item);
			}
		}
	}
}
