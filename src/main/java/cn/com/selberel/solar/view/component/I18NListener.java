/*
 * Contract for components that change their text on a language switch, plus the shared bundle used
 * to translate captions.
 */
package cn.com.selberel.solar.view.component;

import java.awt.Color;
import java.util.ResourceBundle;

/**
 * 多语言监听：语言切换时 changeLang() 重新显示文字
 */
public interface I18NListener {
	/** 当前语言的资源（可切换，缺少的键原样返回） */
	ResourceBundle bd = new I18NBundle();
	/** 只读日期输入框的背景色 */
	Color bgColor = Color.WHITE;

	void changeLang();
}
