package cn.com.selberel.abb.view;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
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

		configList.setVisible(false);
		controlList.setVisible(false);
		viewList.setVisible(false);
		languageList.setVisible(false);
		helpList.setVisible(false);

		configLabel.setText("MicroGrid Configuration");

		controlLabel.setText("Device Control");

		viewLabel.setText("View");

		languageLabel.setText("Language");

		helpLabel.setText("Help");

		GroupLayout centerPanelLayout = new GroupLayout(this);
		this.setLayout(centerPanelLayout);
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

			}

			@Override
			public void mouseReleased(MouseEvent e) {

			}
		};
	}

}
