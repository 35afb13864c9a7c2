/*
 * Holds the application-wide configuration objects and loads settings into them. loadSettings
 * first makes sure the config folder under the working directory has temp.dat and settings.ini,
 * copying any missing one from the classpath root. It then opens settings.ini as properties and
 * passes the four config objects to ConfigureTools. Code that reads properties, such as the
 * upgrade check, needs loadSettings to have run first.
 */
package cn.com.selberel.solar.system;

import cn.com.selberel.solar.configure.ConfigureTools;
import cn.com.selberel.solar.configure.CustomerConfig;
import cn.com.selberel.solar.configure.GlobalConfig;
import cn.com.selberel.solar.configure.IniProperties;
import cn.com.selberel.solar.configure.LimitCOMConfig;
import cn.com.selberel.solar.configure.PasswordConfig;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class GlobalVariables {
	/** 配置文件名：类路径中的默认配置，复制到 <user.dir>/config/ */
	public static final String SETTINGS_FILE = "settings.ini";

	public static GlobalConfig globalConfig = new GlobalConfig();
	public static CustomerConfig customerConfig = new CustomerConfig();
	public static PasswordConfig passwordConfig = new PasswordConfig();
	public static LimitCOMConfig limitCOMConfig = new LimitCOMConfig();
	/**
	 * Null until loadSettings runs.
	 */
	public static IniProperties properties;

	/**
	 * 读取配置文件，不存在时复制默认配置（及版本文件 temp.dat）
	 */
	public static void loadSettings() throws Exception {
		File file = null;
		// Existing files are never overwritten; only missing ones get the bundled default. After
		// the loop, file points at the last name, settings.ini, which is what properties opens.
		for (String name : new String[] { "temp.dat", SETTINGS_FILE }) {
			file = new File(System.getProperty("user.dir") + File.separator + "config", name);
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				InputStream in = GlobalVariables.class.getResourceAsStream("/" + name);
				try {
					Files.copy(in, file.toPath());
				} finally {
					in.close();
				}
			}
		}
		properties = new IniProperties(file.getPath());
		ConfigureTools.wrapProperties(globalConfig);
		ConfigureTools.wrapProperties(customerConfig);
		ConfigureTools.wrapProperties(passwordConfig);
		ConfigureTools.wrapProperties(limitCOMConfig);
	}
}
