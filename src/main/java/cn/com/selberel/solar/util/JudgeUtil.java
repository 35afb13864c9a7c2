/*
 * Recognises P18-series product ids and sizes windows to the screen, capped at 1280 by 800.
 */
package cn.com.selberel.solar.util;

import java.awt.Dimension;
import java.awt.Toolkit;

public class JudgeUtil {

	/**
	 * P18系列机型（P18、P1815K、P1812K、P1834K…）
	 */
	public static boolean isP18SubProdid(String prodid) {
		return prodid != null && prodid.startsWith("P18");
	}

	public static int getProperWidth() {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// A 1920-wide screen gives 1280 - 300 = 980; a 1024 by 768 screen gives a width of 724 and
		// a height of 568.
		return Math.min(screen.width, 1280) - 300;
	}

	public static int getProperHeight() {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		return Math.min(screen.height, 800) - 200;
	}
}
