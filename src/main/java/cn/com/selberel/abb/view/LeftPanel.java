/*
 * Builds a gray sidebar with a header showing the device name from MainJFrame, eight clickable
 * rows (overview, device information, parameters, power generation, data, event log, fault log,
 * login) and a blank filler at the bottom. The constructor stores the frame and the caller's panel
 * list, lays everything out in init(), then adds VirtualWindow listeners. Clicking row n hides
 * every panel in that list and shows the one at position n, so the list's order must match the row
 * order 0 to 7. The row panels and the header label are static, so building a second LeftPanel
 * rebinds them to the newest instance's components.
 */
package cn.com.selberel.abb.view;

import cn.com.selberel.abb.util.VirtualWindow;
import cn.com.selberel.solar.view.MainJFrame;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class LeftPanel extends JPanel {
	private static final long serialVersionUID = 13246545657869980L;

	/**
	 * Header holding the device icon, the caption and comLabel.
	 */
	private JPanel comPanel;
	/**
	 * Static, so each new LeftPanel overwrites it and code in this class then reaches only the
	 * newest instance's label.
	 */
	private static JLabel comLabel;
	private JLabel selectedDeviceIconLabel;
	private JLabel selectedDeviceLabel;

	/**
	 * Public static: reachable as LeftPanel.overviewPanel without an instance, and replaced each
	 * time a LeftPanel is built; the same holds for the other row panels below.
	 */
	public static JPanel overviewPanel;
	private JLabel verticalLineIconLabel;
	private JLabel overviewLabel;

	public static JPanel devicePanel;
	private JLabel deviceInfoLabel;

	public static JPanel parameterPanel;
	private JLabel parameterLabel;

	public static JPanel powerGenerationPanel;
	private JLabel powerLabel;

	public static JPanel dataPanel;
	private JLabel dataLabel;

	public static JPanel eventPanel;
	private JLabel eventLogLabel;

	public static JPanel faultPanel;
	private JLabel faultLabel;

	public static JPanel loginPanel;
	private JLabel loginLabel;

	/**
	 * Bottom filler with no label and no click handling; it takes up spare height.
	 */
	private JPanel emptyPanel;

	private MainJFrame mainJFrame;

	/**
	 * Content panels owned by the caller and switched by setListPanelVisible; the reference is
	 * stored as given, so later changes to the caller's list are seen here.
	 */
	private ArrayList<JPanel> list;

	public LeftPanel(MainJFrame mainJFrame, ArrayList<JPanel> list) {
		this.mainJFrame = mainJFrame;
		this.list = list;
		// init() must run first: mouseEntered() attaches listeners to the fields it creates, which
		// are null before that (or, for the static ones, still an earlier instance's panels).
		init();
		mouseEntered();
	}

	/**
	 * Creates all components, gives each row its gray background, icon and caption, builds a
	 * GroupLayout per row and one for the whole panel, then wires the click handlers. Being
	 * public, a second call rebuilds everything with fresh components and handlers.
	 */
	public void init() {
		comPanel = new JPanel();
		selectedDeviceIconLabel = new JLabel();
		selectedDeviceLabel = new JLabel();
		comLabel = new JLabel();
		overviewPanel = new JPanel();
		verticalLineIconLabel = new JLabel();
		overviewLabel = new JLabel();
		devicePanel = new JPanel();
		deviceInfoLabel = new JLabel();
		parameterPanel = new JPanel();
		parameterLabel = new JLabel();
		powerGenerationPanel = new JPanel();
		powerLabel = new JLabel();
		dataPanel = new JPanel();
		dataLabel = new JLabel();
		eventPanel = new JPanel();
		eventLogLabel = new JLabel();
		faultPanel = new JPanel();
		faultLabel = new JLabel();
		loginPanel = new JPanel();
		loginLabel = new JLabel();
		emptyPanel = new JPanel();

		comPanel.setBackground(new Color(204, 204, 204));
		selectedDeviceIconLabel.setBackground(new Color(255, 255, 255));
		// Icon paths are relative, so they resolve against the process working directory; a
		// missing file yields an icon with no image rather than an exception.
		selectedDeviceIconLabel.setIcon(new ImageIcon("icon/selectedDeviceIcon.png"));

		selectedDeviceLabel.setText("Selected Device:");

		comLabel.setIcon(new ImageIcon("icon/rightArrow.png"));
		// mainJFrame must already be set; a null frame fails here with a NullPointerException.
		comLabel.setText(mainJFrame.getDeviceName());
		comLabel.setFocusTraversalPolicyProvider(true);
		comLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		comLabel.setIconTextGap(10);

		GroupLayout comPanelLayout = new GroupLayout(comPanel);
		comPanel.setLayout(comPanelLayout);
		// Horizontally, a stretchable leading gap (-1 is GroupLayout.DEFAULT_SIZE) pushes the
		// caption (fixed at 134 px) and the device label to the right edge, while the icon sits on
		// its own row indented 24 px.
		comPanelLayout.setHorizontalGroup(
			comPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, comPanelLayout.createSequentialGroup()
					.addContainerGap(-1, Short.MAX_VALUE)
					.addGroup(comPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(selectedDeviceLabel, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
						.addComponent(comLabel))
					.addContainerGap())
				.addGroup(comPanelLayout.createSequentialGroup()
					.addGap(24, 24, 24)
					.addComponent(selectedDeviceIconLabel)
					.addContainerGap())
		);
		// Vertically the icon, caption and device label stack top to bottom with the
		// look-and-feel's related spacing.
		comPanelLayout.setVerticalGroup(
			comPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(comPanelLayout.createSequentialGroup()
					.addComponent(selectedDeviceIconLabel)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(selectedDeviceLabel)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(comLabel))
		);

		overviewPanel.setBackground(new Color(204, 204, 204));

		overviewLabel.setIcon(new ImageIcon("icon/overview.png"));
		overviewLabel.setText("Overview");
		overviewLabel.setIconTextGap(10);

		verticalLineIconLabel.setIcon(new ImageIcon("icon/verticalLine.png"));

		GroupLayout overviewPanelLayout = new GroupLayout(overviewPanel);
		overviewPanel.setLayout(overviewPanelLayout);
		// Only the overview row has the vertical-line icon left of its label; the label takes all
		// remaining width.
		overviewPanelLayout.setHorizontalGroup(
			overviewPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, overviewPanelLayout.createSequentialGroup()
					.addComponent(verticalLineIconLabel)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(overviewLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// The label keeps at least 8 px above and below, and those gaps grow when the row is
		// stretched, while the line icon spans the row's height beside it.
		overviewPanelLayout.setVerticalGroup(
			overviewPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(overviewPanelLayout.createSequentialGroup()
					.addGap(8, 8, Short.MAX_VALUE)
					.addComponent(overviewLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(8, 8, Short.MAX_VALUE))
				.addComponent(verticalLineIconLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
		);

		devicePanel.setBackground(new Color(204, 204, 204));

		deviceInfoLabel.setIcon(new ImageIcon("icon/deviceInfo.png"));
		deviceInfoLabel.setText("Device Infomation");
		deviceInfoLabel.setIconTextGap(10);

		GroupLayout devicePanelLayout = new GroupLayout(devicePanel);
		devicePanel.setLayout(devicePanelLayout);
		// This row and the next two indent the label with a 14 px left gap that may grow; the
		// data, event, fault and login rows fix that gap at 14 px.
		devicePanelLayout.setHorizontalGroup(
			devicePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, devicePanelLayout.createSequentialGroup()
					.addContainerGap(14, Short.MAX_VALUE)
					.addComponent(deviceInfoLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Same vertical pattern as every text row: at least 8 px above and below the label.
		devicePanelLayout.setVerticalGroup(
			devicePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, devicePanelLayout.createSequentialGroup()
					.addGap(8, 8, Short.MAX_VALUE)
					.addComponent(deviceInfoLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(8, 8, Short.MAX_VALUE))
		);

		parameterPanel.setBackground(new Color(204, 204, 204));

		parameterLabel.setIcon(new ImageIcon("icon/parametersSetting.png"));
		parameterLabel.setText("Parameter Setting");
		parameterLabel.setIconTextGap(10);

		GroupLayout parameterPanelLayout = new GroupLayout(parameterPanel);
		parameterPanel.setLayout(parameterPanelLayout);
		parameterPanelLayout.setHorizontalGroup(
			parameterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(parameterPanelLayout.createSequentialGroup()
					.addContainerGap(14, Short.MAX_VALUE)
					.addComponent(parameterLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		parameterPanelLayout.setVerticalGroup(
			parameterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, parameterPanelLayout.createSequentialGroup()
					.addGap(8, 8, Short.MAX_VALUE)
					.addComponent(parameterLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(8, 8, Short.MAX_VALUE))
		);

		powerGenerationPanel.setBackground(new Color(204, 204, 204));

		powerLabel.setIcon(new ImageIcon("icon/powerGeneration.png"));
		powerLabel.setText("Power Generation");
		powerLabel.setIconTextGap(10);

		GroupLayout powerGenerationPanelLayout = new GroupLayout(powerGenerationPanel);
		powerGenerationPanel.setLayout(powerGenerationPanelLayout);
		powerGenerationPanelLayout.setHorizontalGroup(
			powerGenerationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(powerGenerationPanelLayout.createSequentialGroup()
					.addContainerGap(14, Short.MAX_VALUE)
					.addComponent(powerLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		powerGenerationPanelLayout.setVerticalGroup(
			powerGenerationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, powerGenerationPanelLayout.createSequentialGroup()
					.addGap(8, 8, Short.MAX_VALUE)
					.addComponent(powerLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(8, 8, Short.MAX_VALUE))
		);

		dataPanel.setBackground(new Color(204, 204, 204));

		dataLabel.setIcon(new ImageIcon("icon/data.png"));
		dataLabel.setText("Data");
		dataLabel.setIconTextGap(10);

		GroupLayout dataPanelLayout = new GroupLayout(dataPanel);
		dataPanel.setLayout(dataPanelLayout);
		// addContainerGap(14, 14) sets both preferred and maximum, so the left inset stays at
		// exactly 14 px.
		dataPanelLayout.setHorizontalGroup(
			dataPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(dataPanelLayout.createSequentialGroup()
					.addContainerGap(14, 14)
					.addComponent(dataLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		dataPanelLayout.setVerticalGroup(
			dataPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, dataPanelLayout.createSequentialGroup()
					.addGap(8, 8, Short.MAX_VALUE)
					.addComponent(dataLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(8, 8, Short.MAX_VALUE))
		);

		eventPanel.setBackground(new Color(204, 204, 204));

		eventLogLabel.setIcon(new ImageIcon("icon/eventLog.png"));
		eventLogLabel.setText("Event Log");
		eventLogLabel.setIconTextGap(10);

		GroupLayout eventPanelLayout = new GroupLayout(eventPanel);
		eventPanel.setLayout(eventPanelLayout);
		eventPanelLayout.setHorizontalGroup(
			eventPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(eventPanelLayout.createSequentialGroup()
					.addContainerGap(14, 14)
					.addComponent(eventLogLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		eventPanelLayout.setVerticalGroup(
			eventPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, eventPanelLayout.createSequentialGroup()
					.addGap(8, 8, Short.MAX_VALUE)
					.addComponent(eventLogLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(8, 8, Short.MAX_VALUE))
		);

		faultPanel.setBackground(new Color(204, 204, 204));

		faultLabel.setIcon(new ImageIcon("icon/fault.png"));
		faultLabel.setText("Fault Data Log");
		faultLabel.setIconTextGap(10);

		GroupLayout faultPanelLayout = new GroupLayout(faultPanel);
		faultPanel.setLayout(faultPanelLayout);
		faultPanelLayout.setHorizontalGroup(
			faultPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(faultPanelLayout.createSequentialGroup()
					.addContainerGap(14, 14)
					.addComponent(faultLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		faultPanelLayout.setVerticalGroup(
			faultPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, faultPanelLayout.createSequentialGroup()
					.addGap(8, 8, Short.MAX_VALUE)
					.addComponent(faultLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(8, 8, Short.MAX_VALUE))
		);

		loginPanel.setBackground(new Color(204, 204, 204));

		loginLabel.setIcon(new ImageIcon("icon/login.png"));
		loginLabel.setText("Login");
		loginLabel.setIconTextGap(10);

		GroupLayout loginPnelLayout = new GroupLayout(loginPanel);
		loginPanel.setLayout(loginPnelLayout);
		loginPnelLayout.setHorizontalGroup(
			loginPnelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(loginPnelLayout.createSequentialGroup()
					.addContainerGap(14, 14)
					.addComponent(loginLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		loginPnelLayout.setVerticalGroup(
			loginPnelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, loginPnelLayout.createSequentialGroup()
					.addGap(8, 8, Short.MAX_VALUE)
					.addComponent(loginLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(8, 8, Short.MAX_VALUE))
		);

		emptyPanel.setBackground(new Color(204, 204, 204));

		GroupLayout emptyPanelLayout = new GroupLayout(emptyPanel);
		emptyPanel.setLayout(emptyPanelLayout);
		// No children: this horizontal gap only lets the filler match the sidebar width.
		emptyPanelLayout.setHorizontalGroup(
			emptyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 0, Short.MAX_VALUE)
		);
		// Minimum 0, preferred 126 px and unlimited maximum, so the filler absorbs spare height
		// below the login row.
		emptyPanelLayout.setVerticalGroup(
			emptyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 126, Short.MAX_VALUE)
		);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Every section stretches to the full sidebar width.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(comPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(overviewPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(devicePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(parameterPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(powerGenerationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(dataPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(eventPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(faultPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(loginPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(emptyPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// Sections stack top to bottom in click-index order, separated by gaps of at least 1 px
		// that show this panel's own background between the gray rows, with a default container
		// gap at the bottom.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addComponent(comPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(1, 1, Short.MAX_VALUE)
					.addComponent(overviewPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(1, 1, Short.MAX_VALUE)
					.addComponent(devicePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(1, 1, Short.MAX_VALUE)
					.addComponent(parameterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(1, 1, Short.MAX_VALUE)
					.addComponent(powerGenerationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(1, 1, Short.MAX_VALUE)
					.addComponent(dataPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(1, 1, Short.MAX_VALUE)
					.addComponent(eventPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(1, 1, Short.MAX_VALUE)
					.addComponent(faultPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(1, 1, Short.MAX_VALUE)
					.addComponent(loginPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(1, 1, Short.MAX_VALUE)
					.addComponent(emptyPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addContainerGap())
		);

		// Clicking the device name constructs a DeviceList for the frame, and once that
		// constructor returns, asks the frame to show the current device. comLabel also gets a
		// VirtualWindow listener in mouseEntered(), so each click reaches both listeners.
		comLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				new DeviceList(mainJFrame,true);
				mainJFrame.showCurrentDevice();
			}
		});

		// Called last so every row panel it targets already exists.
		listenAction();
	}

	/**
	 * Adds a VirtualWindow listener to the header label and the eight rows but not to the filler;
	 * these sit alongside the listeners added in init().
	 */
	private void mouseEntered() {
		comLabel.addMouseListener(VirtualWindow.getMouseClickedListener(comLabel));
		overviewPanel.addMouseListener(VirtualWindow.getMouseClickedListener(overviewPanel));
		devicePanel.addMouseListener(VirtualWindow.getMouseClickedListener(devicePanel));
		parameterPanel.addMouseListener(VirtualWindow.getMouseClickedListener(parameterPanel));
		powerGenerationPanel.addMouseListener(VirtualWindow.getMouseClickedListener(powerGenerationPanel));
		dataPanel.addMouseListener(VirtualWindow.getMouseClickedListener(dataPanel));
		eventPanel.addMouseListener(VirtualWindow.getMouseClickedListener(eventPanel));
		faultPanel.addMouseListener(VirtualWindow.getMouseClickedListener(faultPanel));
		loginPanel.addMouseListener(VirtualWindow.getMouseClickedListener(loginPanel));
	}

	/**
	 * Maps each row to a content index: overview 0, device 1, parameters 2, power 3, data 4, event
	 * 5, fault 6, login 7. Calling it again stacks a second listener on each row, but since the
	 * switch gives the same result when repeated, the visible panel is unchanged.
	 */
	public void listenAction() {
		overviewPanel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				setListPanelVisible(0);
			}
		});

		devicePanel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				setListPanelVisible(1);
			}
		});
		parameterPanel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				setListPanelVisible(2);
			}
		});
		powerGenerationPanel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				setListPanelVisible(3);
			}
		});
		dataPanel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				setListPanelVisible(4);
			}
		});
		eventPanel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				setListPanelVisible(5);
			}
		});
		faultPanel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				setListPanelVisible(6);
			}
		});
		loginPanel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				setListPanelVisible(7);
			}
		});
	}

	/**
	 * Hides every content panel, then shows the one at index, so the chosen panel ends up visible
	 * even if the same panel also sits at another position. Example: with 8 panels, a click on the
	 * data row hides all 8 and shows panel 4. The list needs more than index entries; clicking
	 * login with only 7 entries hides them all and then throws IndexOutOfBoundsException.
	 */
	private void setListPanelVisible(int index) {
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setVisible(false);
		}
		list.get(index).setVisible(true);
	}

	
}
