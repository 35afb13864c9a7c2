/*
 * Builds a horizontal menu bar of five text labels, each backed by a hidden JList filled from the
 * current device protocol's menu groups. Hovering over a label turns its background white;
 * pressing it shows a shared popup, just below the label, that holds only that label's list.
 * Releasing the mouse over a list entry hides the popup and passes that entry's menu id to
 * MainJFrame.getNewInstance().menuAction. List contents are read once, when the panel is built, so
 * a later protocol change does not show up here.
 */
package cn.com.selberel.abb.view;

import cn.com.selberel.solar.data.bean.AutoMenuItem;
import cn.com.selberel.solar.data.bean.AutoMenuOne;
import cn.com.selberel.solar.data.bean.AutoMenuTwo;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.protocol.IProtocol;
import cn.com.selberel.solar.protocol.P16;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.view.MainJFrame;
import cn.com.selberel.solar.view.component.I18NListener;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.LayoutStyle;

public class MenuPanel extends JPanel {
	private static final long serialVersionUID = 35437576867967981L;

	private JLabel configLabel;
	private JLabel controlLabel;
	private JLabel viewLabel;
	private JLabel languageLabel;
	private JLabel helpLabel;

	private JList<String> configList;
	private JList<String> controlList;
	private JList<String> viewList;
	private JList<String> languageList;
	private JList<String> helpList;

	/**
	 * One popup is shared by all five labels; its content is swapped on each press.
	 */
	private JPopupMenu popupMenu;

	public MenuPanel() {
		init();
	}

	public void init() {
		setBackground(new Color(204, 204, 204));

		configLabel = new JLabel();
		controlLabel = new JLabel();
		viewLabel = new JLabel();
		languageLabel = new JLabel();
		helpLabel = new JLabel();

		configList = new JList<String>();
		controlList = new JList<String>();
		viewList = new JList<String>();
		languageList = new JList<String>();
		helpList = new JList<String>();

		// Lists start hidden and become visible only when placed into the popup.
		configList.setVisible(false);
		controlList.setVisible(false);
		viewList.setVisible(false);
		languageList.setVisible(false);
		helpList.setVisible(false);
		popupMenu = new JPopupMenu();
		// Must come after the JList creation above, since it sets a model and a listener on each
		// list.
		fillLists();

		configLabel.setText("MicroGrid Configuration");

		controlLabel.setText("Device Control");

		viewLabel.setText("View");

		languageLabel.setText("Language");

		helpLabel.setText("Help");

		GroupLayout centerPanelLayout = new GroupLayout(this);
		this.setLayout(centerPanelLayout);
		// Labels sit in one row after a leading gap of 160 px (growing up to 500), separated by
		// gaps that widen with the panel, with at least 10 px after the last label.
		centerPanelLayout.setHorizontalGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(centerPanelLayout.createSequentialGroup().addGap(160, 160, 500).addComponent(configLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(controlLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(viewLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(languageLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(helpLabel).addContainerGap(10, Short.MAX_VALUE)));
		// Each label gets 5 px above and below, and the parallel groups keep all five on the same
		// line.
		centerPanelLayout.setVerticalGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(centerPanelLayout.createSequentialGroup().addGap(5)
								.addComponent(configLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE)
								.addGap(5))
						.addGroup(centerPanelLayout.createSequentialGroup().addGap(5)
								.addComponent(controlLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE)
								.addGap(5))
						.addGroup(centerPanelLayout.createSequentialGroup().addGap(5)
								.addComponent(viewLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE)
								.addGap(5))
						.addGroup(centerPanelLayout.createSequentialGroup().addGap(5)
								.addComponent(languageLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE)
								.addGap(5))
						.addGroup(centerPanelLayout.createSequentialGroup().addGap(5)
								.addComponent(helpLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE)
								.addGap(5))));

		initListener();

	}

	private void initListener() {
		configLabel.addMouseListener(this.getMouseEnteredListener(configLabel));
		controlLabel.addMouseListener(this.getMouseEnteredListener(controlLabel));
		viewLabel.addMouseListener(this.getMouseEnteredListener(viewLabel));
		languageLabel.addMouseListener(this.getMouseEnteredListener(languageLabel));
		helpLabel.addMouseListener(this.getMouseEnteredListener(helpLabel));

		configLabel.addMouseListener(this.getMouseClickedListener(configLabel));
		controlLabel.addMouseListener(this.getMouseClickedListener(controlLabel));
		viewLabel.addMouseListener(this.getMouseClickedListener(viewLabel));
		languageLabel.addMouseListener(this.getMouseClickedListener(languageLabel));
		helpLabel.addMouseListener(this.getMouseClickedListener(helpLabel));
	}

	/**
	 * setOpaque(true) is needed for the white background to paint, because a JLabel is non-opaque
	 * by default; on exit the label goes back to non-opaque with the panel's gray.
	 */
	private MouseListener getMouseEnteredListener(JLabel label) {
		return new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				label.setOpaque(true);
				label.setBackground(Color.white);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				label.setOpaque(false);
				label.setBackground(new Color(204, 204, 204));
			}
		};
	}

	private MouseListener getMouseClickedListener(JLabel label) {
		return new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Picks the list by reference comparison, so any label that is not one of the
				// first four falls through to helpList.
				JList<String> list = label == configLabel ? configList : label == controlLabel ? controlList
						: label == viewLabel ? viewList : label == languageLabel ? languageList : helpList;
				list.setVisible(true);
				// Clearing first keeps only one list in the popup; showing it at y equal to the
				// label height places it right under the label.
				popupMenu.removeAll();
				popupMenu.add(list);
				popupMenu.show(label, 0, label.getHeight());
			}

			@Override
			public void mouseReleased(MouseEvent e) {

			}
		};
	}

	// 五个列表 = 当前设备协议 getMenuList() 的五组菜单，选中一项按其 id 执行
	private void fillLists() {
		// Falls back to a new P16 when no processor is current, so the menus always come from some
		// protocol.
		IProtocol protocol = new P16();
		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
		if (processor != null) {
			protocol = processor.getProtocol();
		}
		List<AutoMenuOne> menus = protocol.getMenuList().getMenuList();
		List<JList<String>> lists = Arrays.asList(configList, controlList, viewList, languageList, helpList);
		// Menu groups pair with lists by position; if there are fewer than five groups, the
		// remaining lists keep their empty default model, and any groups beyond five are ignored.
		for (int i = 0; i < lists.size() && i < menus.size(); i++) {
			final JList<String> list = lists.get(i);
			// items runs parallel to the model, so a list index from locationToIndex maps directly
			// to the item whose id is dispatched.
			final List<AutoMenuItem> items = new ArrayList<AutoMenuItem>();
			DefaultListModel<String> model = new DefaultListModel<String>();
			list.setModel(model);
			for (AutoMenuTwo two : menus.get(i).getItems()) {
				AutoMenuItem item = two.getItem();
				items.add(item);
				model.addElement(I18NListener.bd.getString(item.getCaption()));
				// Radio ids are offset by 401 into MainJFrame.LOCALES: id 401 is LOCALES[0], id
				// 403 is LOCALES[2]. The entry matching the configured language is preselected; a
				// radio id below 401 or past the array end throws ArrayIndexOutOfBoundsException.
				if ("radio".equals(item.getType()) && MainJFrame.LOCALES[item.getId() - 401].equals(GlobalVariables.globalConfig.getLanguage())) {
					list.setSelectedIndex(model.size() - 1);
				}
			}
			list.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					// locationToIndex returns -1 only for an empty list; a release below the last
					// row yields the nearest index, which is the last one.
					int index = list.locationToIndex(e.getPoint());
					// The popup closes on every release, even when no item is hit.
					popupMenu.setVisible(false);
					if (index >= 0) {
						MainJFrame.getNewInstance().menuAction(items.get(index).getId());
					}
				}
			});
		}
	}
}
