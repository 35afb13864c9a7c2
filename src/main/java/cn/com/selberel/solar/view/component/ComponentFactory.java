/*
 * Builds JSpinners: integer or decimal ones whose starting value is clamped into the range, and a
 * time spinner that steps by minute and edits hours and minutes.
 */
package cn.com.selberel.solar.view.component;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;

/**
 * 微调输入框工厂
 */
public class ComponentFactory {

	/**
	 * 整数微调（超出范围的初值取边界值）
	 */
	public static JSpinner createNumberSpinner(int min, int max, int step, int value) {
		// Example: min 0, max 10 and value 15 give 10. Without the clamp, SpinnerNumberModel
		// throws for a value outside min..max.
		value = Math.max(min, Math.min(max, value));
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(value, min, max, step));
		spinner.setEditor(new JSpinner.NumberEditor(spinner, "0"));
		return spinner;
	}

	/**
	 * 小数微调（超出范围的初值取边界值）
	 */
	public static JSpinner createNumberSpinner(double min, double max, double step, double value) {
		value = Math.max(min, Math.min(max, value));
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(value, min, max, step));
		spinner.setEditor(new JSpinner.NumberEditor(spinner, "0.###"));
		return spinner;
	}

	/**
	 * 时间微调（时:分）
	 */
	public static JSpinner createDateSpinner(Date date) {
		// The null bounds leave the date unbounded. The step field is the minute, and the editor
		// shows only hour and minute.
		JSpinner spinner = new JSpinner(new SpinnerDateModel(date, null, null, Calendar.MINUTE));
		spinner.setEditor(new JSpinner.DateEditor(spinner, "HH:mm"));
		return spinner;
	}
}
