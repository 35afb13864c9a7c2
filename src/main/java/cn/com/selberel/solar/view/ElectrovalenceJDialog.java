/*
 * Dialog for listing, adding and deleting electricity prices stored through PriceDao. The
 * constructor builds the controls, loads the prices and shows the dialog. queryPrices fills prices
 * and the table rows together in the same order, and it runs again after every add or delete so
 * the two stay aligned. Adding and deleting both require a successful login first.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.solar.dao.PriceDao;
import cn.com.selberel.solar.data.bean.Electrovalence;
import cn.com.selberel.solar.util.DateUtils;
import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AADefaultTableModel;
import cn.com.selberel.solar.view.component.AADialog;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.ComponentFactory;
import cn.com.selberel.solar.view.component.DisplayMessage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * 电价设置Dialog（菜单103）：每个电价从其生效日期起有效，直到下一个
 */
public class ElectrovalenceJDialog extends AADialog {
	private static final long serialVersionUID = -1450632788025764312L;

	private String title[] = { "message.effectdate", "message.electrovalence" };
	private PriceDao priceDao = new PriceDao();
	/**
	 * Same order as the table rows; deletePrice indexes it with the selected row.
	 */
	private List<Electrovalence> prices;
	private AADefaultTableModel tableModel;
	private JTable jTable1;
	private JTextField dateField;
	private JSpinner priceSpinner;

	public ElectrovalenceJDialog(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		queryPrices();
		setTitle("message.electrovalenceSet");
		pack();
		setLocationRelativeTo(null);
		// When the dialog is modal, this call does not return until the dialog closes.
		setVisible(true);
	}

	private void initComponents() {
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		dateField = MenuWindows.dateField();
		priceSpinner = ComponentFactory.createNumberSpinner(0.0, 10000.0, 0.01, 0.0);
		AALabel dateLabel = new AALabel();
		dateLabel.setText("message.effectdate[:]");
		AALabel priceLabel = new AALabel();
		priceLabel.setText("message.electrovalence[:]");
		AAButton addButton = new AAButton();
		addButton.setText("message.add");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addPrice();
			}
		});
		JPanel jPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.add(dateLabel);
		jPanel1.add(dateField);
		jPanel1.add(priceLabel);
		jPanel1.add(priceSpinner);
		jPanel1.add(addButton);
		getContentPane().add(jPanel1, BorderLayout.PAGE_START);

		// Cells are read-only, so prices change only through the add and delete actions.
		tableModel = new AADefaultTableModel(new Object[0][2], title) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		jTable1 = new JTable(tableModel);
		JScrollPane jScrollPane1 = new JScrollPane(jTable1);
		jScrollPane1.setPreferredSize(new java.awt.Dimension(420, 240));
		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		AAButton deleteButton = new AAButton();
		deleteButton.setText("message.del");
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deletePrice();
			}
		});
		AAButton closeButton = new AAButton();
		closeButton.setText("message.close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.add(deleteButton);
		jPanel2.add(closeButton);
		getContentPane().add(jPanel2, BorderLayout.PAGE_END);
	}

	private void queryPrices() {
		prices = priceDao.queryElectrovalence();
		Object[][] data = new Object[prices.size()][2];
		for (int i = 0; i < prices.size(); i++) {
			data[i][0] = DateUtils.getFormatDate(prices.get(i).getEffectdate());
			data[i][1] = prices.get(i).getPrice();
		}
		// Replaces all rows with the freshly queried list.
		tableModel.setDataVector(data, title);
	}

	/**
	 * 添加电价，同一生效日期的旧电价被替换
	 */
	private void addPrice() {
		if (!MenuWindows.login(new Frame())) {
			return;
		}
		Electrovalence price = new Electrovalence();
		// Parsed with the configured date pattern; text that does not match it, such as dashes
		// when slashes are configured, gives null and nothing is written.
		price.setEffectdate(DateUtils.parseDate(dateField.getText().trim(), DateUtils.getDateFormat(true)));
		if (price.getEffectdate() == null) {
			DisplayMessage.showErrorDialog("message.operationfailure");
			return;
		}
		// The cast requires this spinner to hold Double values.
		price.setPrice((Double) priceSpinner.getValue());
		price.setTrandate(new Date());
		Electrovalence old = null;
		// Entries are matched by formatted date text, so times of day are ignored; if several
		// entries match, the last one is kept.
		String newDate = DateUtils.getFormatDate(price.getEffectdate());
		for (Electrovalence p : prices) {
			if (p.getEffectdate() != null && newDate.equals(DateUtils.getFormatDate(p.getEffectdate()))) {
				old = p;
			}
		}
		// The new entry is passed to delete before the insert; if the insert then fails, the
		// matching old entry found above is inserted again.
		priceDao.deleteElectrovalence(price);
		if (!priceDao.insertElectrovalence(price)) {
			if (old != null) {
				priceDao.insertElectrovalence(old);
			}
			DisplayMessage.showErrorDialog("message.operationfailure");
		}
		// Also runs after a failure, reloading the list and the table from the store.
		queryPrices();
	}

	private void deletePrice() {
		int row = jTable1.getSelectedRow();
		if (row < 0) {
			DisplayMessage.showWarningDialog("message.pleaseselect");
			return;
		}
		// Any answer other than 0 to the confirmation, or a failed login, cancels without
		// deleting.
		if (DisplayMessage.showConfirmDialog("message.deleteConfirm", "message.info") != 0 || !MenuWindows.login(new Frame())) {
			return;
		}
		// The selected row can index prices directly because queryPrices builds the table from
		// that list in order and no sorter is set on the table here.
		if (!priceDao.deleteElectrovalence(prices.get(row))) {
			DisplayMessage.showErrorDialog("message.delfailure");
		}
		queryPrices();
	}
}
