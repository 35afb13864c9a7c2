/*
 * Binds a command string to a fixed number of Swing input controls and reads their current values
 * back as plain objects. The constructor sizes the control and decimal arrays, setParameter fills
 * one slot, and getValues and getDoubleValue both read through getValue. getValue branches on the
 * control's type, and only spinner values are rounded.
 */
package cn.com.selberel.solar.data.bean;

import cn.com.selberel.solar.util.VolUtil;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

public class CommandParameter {
	public static int DATA_DOUBLE = 0;
	public static int DATA_BOOL = 1;
	public static int DATA_STRING = 2;

	private String command;
	private int parasize;
	private JComponent[] controls;

	/**
	 * Number of decimal places kept for each slot; only read when that slot's control is a
	 * JSpinner.
	 */
	private int[] decimals;

	public CommandParameter(String command, int parasize) {
		this.command = command;
		this.parasize = parasize;
		controls = new JComponent[parasize];
		decimals = new int[parasize];
	}

	public String getCommand() {
		return command;
	}

	/**
	 * The index must be below the size given to the constructor, or the array write throws.
	 */
	public void setParameter(int i, JComponent control, int decimal) {
		controls[i] = control;
		decimals[i] = decimal;
	}

	public JComponent getParameter(int i) {
		return controls[i];
	}

	public int getSize() {
		return parasize;
	}

	public Object[] getValues() {
		Object[] values = new Object[parasize];
		for (int i = 0; i < parasize; i++) {
			values[i] = getValue(i);
		}
		return values;
	}

	/**
	 * Scans the slots in order and casts the value of the first slot holding this control. Returns
	 * 0.0 when the control is not registered.
	 */
	public double getDoubleValue(JComponent control) {
		for (int i = 0; i < parasize; i++) {
			if (controls[i].equals(control))
				return (Double) getValue(i);
		}
		return 0.0;
	}

	/**
	 * Returns null for an empty slot or an unlisted control type. A spinner's model value goes
	 * through toString and parseDouble, so any numeric model type is read.
	 */
	private Object getValue(int i) {
		Object value = null;
		double dbvalue = 0.0;
		if (controls[i] instanceof JSpinner) {
			dbvalue = Double.parseDouble(((JSpinner) controls[i])
					.getValue().toString());
			value = VolUtil.round(dbvalue, decimals[i]);
		} else if (controls[i] instanceof JRadioButton) {
			value = ((JRadioButton) controls[i]).isSelected();
		} else if (controls[i] instanceof JTextField) {
			value = ((JTextField) controls[i]).getText();
		} else if (controls[i] instanceof JCheckBox) {
			value = ((JCheckBox) controls[i]).isSelected();
		} else if (controls[i] instanceof JComboBox<?>) {
			value = ((JComboBox<?>) controls[i]).getSelectedItem();
		}
		return value;
	}

}
