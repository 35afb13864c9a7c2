/*
 * Combo box of CheckBoxData used as a multi-select list. A mouse click on an enabled item in the
 * open popup flips its checked flag and sets keepOpen, which makes the next hide request be
 * skipped once. The closed box shows the checked labels joined by commas.
 */
package cn.com.selberel.solar.view.component;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * 下拉复选框：可选中多项，按钮上显示已选中的项
 */
public class JComboCheckBox extends JComboBox<CheckBoxData> {
	private static final long serialVersionUID = 1L;

	/** 选中某项后下拉列表保持打开 */
	private boolean keepOpen = false;

	public JComboCheckBox() {
		super();
		// One check box serves every cell and the closed display, so each branch resets text,
		// state and colours before returning it.
		final JCheckBox box = new JCheckBox();
		setRenderer(new ListCellRenderer<CheckBoxData>() {
			public Component getListCellRendererComponent(JList<? extends CheckBoxData> list, CheckBoxData value,
					int index, boolean isSelected, boolean cellHasFocus) {
				// Index -1 is the closed box. Example: with A and C checked out of A, B and C, it
				// shows "A, C", enabled and unticked.
				if (index < 0) {
					box.setText(String.join(", ", getCheckedLabels()));
					box.setSelected(false);
					box.setEnabled(true);
					box.setOpaque(false);
					return box;
				}
				box.setText(value == null ? "" : value.getLabel());
				box.setSelected(value != null && value.isChecked());
				box.setEnabled(value == null || value.isEnabled());
				box.setOpaque(true);
				box.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
				box.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
				return box;
			}
		});
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CheckBoxData data = (CheckBoxData) getSelectedItem();
				// 只在鼠标点击列表时切换选中，键盘移动不切换
				if (data != null && data.isEnabled() && isPopupVisible()
						&& EventQueue.getCurrentEvent() instanceof MouseEvent) {
					data.setChecked(!data.isChecked());
					keepOpen = true;
				}
			}
		});
	}

	@Override
	public void setPopupVisible(boolean visible) {
		// Consumes the hide request that follows a toggling click and resets the flag, so only
		// that one close is skipped. The repaint refreshes the closed box's text.
		if (!visible && keepOpen) {
			keepOpen = false;
			repaint();
			return;
		}
		super.setPopupVisible(visible);
	}

	public void addItems(List<CheckBoxData> items) {
		for (CheckBoxData item : items) {
			addItem(item);
		}
	}

	/**
	 * 已选中项的文字
	 */
	public List<String> getCheckedLabels() {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < getItemCount(); i++) {
			// Every item must be non-null here.
			if (getItemAt(i).isChecked()) {
				labels.add(getItemAt(i).getLabel());
			}
		}
		return labels;
	}
}
