/*
 * Builds and shows a plain JFrame with a row of logo, MicroGrid label and minimize, maximize and
 * close buttons above a black panel. The constructor runs initComponents, which lays out the row
 * with a Box, packs the frame and makes it visible; main only creates the frame. The buttons
 * delegate to VertualWindow, which acts on the window registered through setTopBorder. This frame
 * does not register itself and keeps its native decorations.
 */
package cn.com.selberel.abb.view;

import cn.com.selberel.abb.util.VertualWindow;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DeviceList1 extends JFrame {

	private static final long serialVersionUID = 1325435465763443L;
	private JLabel abbLabel;
	private JLabel abbSolarInvertersLabelTop;
	private JPanel centerPanel;
	private JLabel comLabel;
	private JButton connectButton;
	private JLabel deviceLabel;
	private JLabel lineLabel;
	private JPanel mainPanel;
	private JLabel microGridLabelTop;
	private JButton minimzieButton;
	private JButton maximizeButton;
	private JButton closeButton;
	private JButton refreshButton;
	private JPanel topPanel;

	public DeviceList1() {
		this.initComponents();
	}

	private void initComponents() {

		mainPanel = new JPanel();
		topPanel = new JPanel();
		abbLabel = new JLabel();
		microGridLabelTop = new JLabel();
		minimzieButton = new JButton();
		maximizeButton = new JButton();
		closeButton = new JButton();
		centerPanel = new JPanel();
		refreshButton = new JButton();
		lineLabel = new JLabel();
		abbSolarInvertersLabelTop = new JLabel();
		deviceLabel = new JLabel();
		comLabel = new JLabel();
		connectButton = new JButton();

		abbLabel.setIcon(new ImageIcon("icon/abblabel.png")); // NOI18N

		microGridLabelTop.setText("MicroGrid");

		minimzieButton.setIcon(new ImageIcon("icon/minimize.png")); // NOI18N
		minimzieButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				minimzieButtonActionPerformed(evt);
			}
		});

		maximizeButton.setIcon(new ImageIcon("icon/maximize.png")); // NOI18N
		maximizeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				maximzieButtonActionPerformed(evt);
			}
		});
		closeButton.setIcon(new ImageIcon("icon/close.png")); // NOI18N
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				closeButtonActionPerformed(evt);
			}
		});
		// Horizontal glue takes the spare width in the box and pushes the three buttons to the
		// right of the logo and label.
		Box horizontalBox1 = Box.createHorizontalBox();
		horizontalBox1.add(abbLabel);
		horizontalBox1.add(microGridLabelTop);
		horizontalBox1.add(Box.createHorizontalGlue());
		horizontalBox1.add(minimzieButton);
		horizontalBox1.add(maximizeButton);
		horizontalBox1.add(closeButton);
		topPanel.add(horizontalBox1);

		centerPanel.setSize(new Dimension(getWidth(), 400));
		centerPanel.setBackground(Color.black);

		// The content pane uses BorderLayout by default. The title row goes to the center, and the
		// black panel, added with "South", goes to the bottom.
		add(topPanel);
		add(centerPanel, "South");

		// Closing the native window ends the program.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.pack();
		this.setVisible(true);

	}

	private void minimzieButtonActionPerformed(ActionEvent evt) {
		VertualWindow.minimize();
	}

	private void maximzieButtonActionPerformed(ActionEvent evt) {
		VertualWindow.maximize();
	}

	private void closeButtonActionPerformed(ActionEvent evt) {
		VertualWindow.close();
	}

	public static void main(String[] args) {
		new DeviceList1();
	}
}
