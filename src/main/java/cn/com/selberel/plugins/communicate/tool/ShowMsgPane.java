/*
 * Appends timestamped, colored lines to MainFrame.jTextPane1. Each showMsg variant builds text,
 * passing its label arguments through bd.getString. setDocs then turns color and size into
 * attributes. insert adds the time, appends at the end and may scroll.
 */
package cn.com.selberel.plugins.communicate.tool;

import cn.com.selberel.solar.view.component.I18NListener;

import java.awt.Color;
import java.util.Date;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class ShowMsgPane implements I18NListener {
	/**
	 * Reassigned on every insert to the pane's current document.
	 */
	public static Document doc;

	/**
	 * Does nothing, so lines already written keep their text.
	 */
	@Override
	public void changeLang() {

	}

	public static void showMsg(String message) {
		setDocs(bd.getString(message), Color.BLACK, false, 12);
	}

	public static void showMsgRed(String message) {
		setDocs(bd.getString(message), Color.RED, false, 12);
	}

	public static void showMsg(String message1, String message2) {
		setDocs(bd.getString(message1) + ": " + message2, Color.BLACK, false,
				12);
	}

	/**
	 * The first argument is shown as a duration and is not passed through bd.getString. For
	 * example, ("15", k, "ok") gives "[15ms] ...: ok".
	 */
	public static void showMsg(String message1, String message2, String message3) {
		setDocs("[" + message1 + "ms] " + bd.getString(message2) + ": "
				+ message3, Color.BLACK, false, 12);
	}
	
	/**
	 * Labels pass through bd.getString, values are shown as given, and pairs are joined with "; ".
	 */
	public static void showMsg(String message1, String value1, String message2, String value2, String message3, String value3) {
		setDocs(bd.getString(message1) + ": " + value1 + "; " + 
				bd.getString(message2) + ": " + value2 + "; " + 
				bd.getString(message3) + ": " + value3 , Color.BLACK, false, 12);
	}

	public static void showMsgRed(String message1, String message2) {
		setDocs(bd.getString(message1) + ": " + message2, Color.RED, false, 12);
	}

	/**
	 * 文本风格
	 *
	 */
	public static void setDocs(String str, Color col, boolean isb, int size) {
		SimpleAttributeSet attrset = new SimpleAttributeSet();
		StyleConstants.setForeground(attrset, col);
		// Every helper here passes false and 12, so their lines are never bold.
		if (isb) {
			StyleConstants.setBold(attrset, true);
		}
		StyleConstants.setFontSize(attrset, size);
		insert(str, attrset);
	}

	/**
	 *
	 * 文档内容操作
	 */
	public static void insert(String str, AttributeSet attrset) {
		doc = MainFrame.jTextPane1.getDocument();
		String time = StringUtils.getTime(new Date());
		// Each entry becomes one line, "[time] text", followed by a newline.
		str = "[" + time + "] " + str + "\n";
		try {
			// Appends at the current end; the caret follows only while MainFrame.isScroll is set.
			doc.insertString(doc.getLength(), str, attrset);
			if (MainFrame.isScroll)
				MainFrame.jTextPane1.setCaretPosition(doc.getLength());
		} catch (BadLocationException e) {
			e.printStackTrace();
		}

	}
}
