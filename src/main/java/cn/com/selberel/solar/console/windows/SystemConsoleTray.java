/*
 * Builds the desktop tray icon and its popup menu, wiring each entry to an action: open the
 * configuration window, start an online or manual upgrade, toggle debug mode, show the main
 * monitor window, or request exit. The constructor calls initTray, which creates the shared popup,
 * fills it through initMenu, wraps it in a TrayIcon and adds that to the tray. The constructor
 * then passes the configured language, or en_US if reading it throws, to changeLanguage.
 * refreshUpgrade later enables or disables the two upgrade entries.
 */
package cn.com.selberel.solar.console.windows;

import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.constants.Constants;
import cn.com.selberel.solar.debug.Debug;
import cn.com.selberel.solar.socket.UdpClient;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.upgrade.StartUpgrade;
import cn.com.selberel.solar.view.ConfigFrame;
import cn.com.selberel.solar.view.MainJFrame;

import java.awt.AWTException;
import java.awt.CheckboxMenuItem;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

/**
 * 设置窗口菜单
 *
 */
public class SystemConsoleTray extends SolarPowerTray {
	private static final long serialVersionUID = -8595494141273185107L;

	/**
	 * Static, so each new instance's initTray replaces the popup that other code reads.
	 */
	public static PopupMenu popup;
	
	private MenuItem configItem;
	private Menu updateItem;
	public MenuItem updateOnline;
	public MenuItem updateByUser;
	private MenuItem openItem;
	private MenuItem exitItem;

	private CheckboxMenuItem debugItem;
	
	public SystemConsoleTray() {
		try {
			initTray();

			String language = "en_US";
			try {
				language = GlobalVariables.globalConfig.getLanguage();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			changeLanguage(language);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initTray() throws AWTException {
		// When the platform has no tray, no menu or icon is created.
		if (SystemTray.isSupported()) {
			try {
				tray = SystemTray.getSystemTray();
		
				popup = new PopupMenu();
				// Must run before the TrayIcon is built, because the icon takes the finished
				// popup.
				initMenu();
				String softwareName = GlobalVariables.customerConfig
						.getCustomerName();
				trayIcon = new TrayIcon(Constants.CONNECTEDIMG, softwareName,
						popup);
		
				addToSystemTray();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void addToSystemTray() {
		try {
			// Removing first lets this be called again without adding a duplicate; removing an
			// icon not yet in the tray does nothing.
			tray.remove(trayIcon);
			tray.add(trayIcon);
		} catch (AWTException e) {
			e.printStackTrace();
		}
	}
	
	public void initMenu() throws Exception{
		configItem = new MenuItem("Configuration");
		updateItem = new Menu("Software Upgrade");
		updateOnline = new MenuItem("Online Upgrade");
		updateByUser = new MenuItem("Manually Upgrade");
		updateItem.add(updateOnline);
		updateItem.add(updateByUser);
		openItem = new MenuItem("Open Monitor");
		exitItem = new MenuItem("Exit");
		debugItem = new CheckboxMenuItem("Debug");
		
		popup.add(configItem);
		popup.add(updateItem);
		popup.add(debugItem);//调试模式
		// AWT treats an item labelled "-" as a separator line.
		popup.add("-");
		popup.add(openItem);
		popup.add("-");
		popup.add(exitItem);
		
		configItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConfigFrame.getInstance();
			}
		});
		
		updateOnline.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				StartUpgrade start = new StartUpgrade();
				start.updateOnline();
			}
		});
		
		updateByUser.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				StartUpgrade start = new StartUpgrade();
				start.updateByUser();
			}
		});
		
		debugItem.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A state change of 1 means checked; checking also opens the Debug.URL file with
				// the desktop's default application.
				if(e.getStateChange() == 1){
					Debug.setDebug(true);
					try {
						Desktop.getDesktop().open(new File(Debug.URL));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}else{
					Debug.setDebug(false);
				}
			}
		});

		openItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainJFrame.getNewInstance().setVisible(true);
				// Restores the window if it was minimized.
				MainJFrame.getNewInstance().setState(Frame.NORMAL);
			}
		});

		exitItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UdpClient client = null;
				// Fallback port, used only when reading the configured UDP port throws.
				String port = "38694";
				try {
					port = GlobalVariables.globalConfig.getUdpPort();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					client = new UdpClient("localhost",
							port);
					// Exit is requested by sending this message to the local UDP port rather than
					// ending the process here.
					String msg = "(exit:myself";
					client.send(msg);
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// client stays null if the UdpClient constructor threw, so disconnect runs
					// only on a created client.
					if (client != null) {
						client.disconnect();
					}
				}
			}
		});
	}
	
	/**
	 * Expects initMenu to have run, since it is the only place these two items are created.
	 */
	@Override
	public void refreshUpgrade(boolean online, boolean manually) {
		updateOnline.setEnabled(online);
		updateByUser.setEnabled(manually);
	}
}
