/*
 * Shows an undecorated-look window whose only content is a top bar: a logo icon, a "MicroGrid"
 * label, then minimize, maximize and close buttons that carry icons but have no listeners. Closing
 * the window exits the program.
 */
package cn.com.selberel.abb.view;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DeviceList1 extends JFrame{
	public DeviceList1() {
		initComponents();
	}

	private static final long serialVersionUID = 1325435465763443L;
	private JLabel abbLabel;
	private JLabel microGridLabelTop;
	private JButton minimzieButton;
	private JButton maximizeButton;
	private JButton closeButton;
	private JPanel topPanel;

	private void initComponents(){
		topPanel = new JPanel();
		abbLabel = new JLabel();
		microGridLabelTop = new JLabel();
		minimzieButton = new JButton();
		maximizeButton = new JButton();
		closeButton = new JButton();
		// Icon paths are relative, so they resolve against the process working directory.
		abbLabel.setIcon(new ImageIcon("icon/abblabel.png"));
		microGridLabelTop.setText("MicroGrid");
		minimzieButton.setIcon(new ImageIcon("icon/minimize.png"));
		maximizeButton.setIcon(new ImageIcon("icon/maximize.png"));
		closeButton.setIcon(new ImageIcon("icon/close.png"));
		Box horizontalBox1 = Box.createHorizontalBox();
		horizontalBox1.add(abbLabel);
		horizontalBox1.add(microGridLabelTop);
		// Horizontal glue takes up all spare width, pushing the three buttons to the right end of
		// the bar.
		horizontalBox1.add(Box.createHorizontalGlue());
		horizontalBox1.add(minimzieButton);
		horizontalBox1.add(maximizeButton);
		horizontalBox1.add(closeButton);
		topPanel.add(horizontalBox1);
		add(topPanel);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// pack sizes the frame to the bar's preferred size; it runs before setVisible so the
		// window first appears at that size.
		pack();
		
		setVisible(true);
	}
	public static void main(String[] args) {
		new DeviceList1();
	}
}
