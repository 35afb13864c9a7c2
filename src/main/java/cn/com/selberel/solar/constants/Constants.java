/*
 * Application-wide constants. Image and font paths are resolved against the working directory when
 * the class loads, so later changes to user.dir or the files have no effect. It also holds one
 * mutable value that records the last reactive power setting.
 */
package cn.com.selberel.solar.constants;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

public class Constants {
	/**
	 * Resolves against the working directory, so the program must be started from its install
	 * folder for images to be found.
	 */
	private static final String IMAGE_PATH = System.getProperty("user.dir") + File.separator + "images" + File.separator;

	/** 图片不存在时为空白图标 */
	public static final Image CONNECTEDIMG = Toolkit.getDefaultToolkit().getImage(IMAGE_PATH + "connected.png");
	public static final String WARNINGLIGHTIMG = IMAGE_PATH + "warning.png";
	public static final String DATE = IMAGE_PATH + "date.png";

	/** 能量图表背景（图上文字为白色） */
	public static final Color BG_COLOR = new Color(102, 102, 102);

	/** PDF导出字体目录（simsun.ttc） */
	public static final String PDF_STYLE_PATH = System.getProperty("user.dir") + File.separator + "fonts" + File.separator;

	/** PDF导出字体（TTC中第2个）：字体目录的simsun.ttc，没有时用系统字体包fonts-wqy-zenhei的文泉驿正黑 */
	public static final String PDF_FONT = (new File(PDF_STYLE_PATH + "simsun.ttc").exists() ? PDF_STYLE_PATH + "simsun.ttc"
			: "/usr/share/fonts/truetype/wqy/wqy-zenhei.ttc") + ",1";

	/**
	 * Matches any lowercased os.name that contains "sunos" or "solaris".
	 */
	public static final boolean IS_OS_SOLARIS = System.getProperty("os.name").toLowerCase().matches(".*(sunos|solaris).*");

	/** 最近一次设置的馈网无功功率 */
	public static double finalNum = 0;
}
