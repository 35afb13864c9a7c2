/*
 * Builds a dialog for choosing which registered processor becomes current. It lists the keys of
 * the GlobalProcessors processor map and echoes the selected key in a label. Connect looks that
 * key up, makes the processor current and closes through VirtualWindow. Refresh rescans devices on
 * a background thread and reloads the list on the event thread. A TopBorder panel sits above a
 * three-column body (list left, status and Connect center, Refresh right) built from nested
 * GroupLayouts. The dialog takes its preferred size and is then centered and shown.
 */
package cn.com.selberel.abb.view;

import cn.com.selberel.abb.util.VirtualWindow;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.DeviceScanner;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.view.component.RoundBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DeviceList extends MyJDialog{
	private static final long serialVersionUID = 1345654686546L;
	private JPanel mainPanel;
	private JPanel topPanel;
	private JPanel bottomPanel;
	private JPanel leftPanel;
	private JPanel deviceListPanel;
	private JPanel centerPanel;
	private JPanel rightPanel;
	private JLabel lineLabel;
	private JLabel solarInverterLabel;
	private JLabel microGridLabel;
	private JLabel deviceLabel;
	private JLabel comLabel;
	private JButton connectButton;
	private JButton refreshButton;
	private JList<String> deviceJList;
	/**
	 * When modal is true, setVisible blocks inside this constructor until the dialog is hidden,
	 * for example by Connect, so the caller only resumes after that.
	 */
	public DeviceList(Frame owner,boolean modal) {
		super(owner,modal);
		init();
		// A null argument centers the dialog on the screen; this comes after init's setSize so the
		// centering uses the final size.
		setLocationRelativeTo(null);//居中
		setVisible(true);
	}
	private void init(){
		mainPanel = new JPanel();
		topPanel = new TopBorder(this);
		// Turning off root-pane decoration leaves the top panel as the only title area.
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		bottomPanel = new JPanel();
		leftPanel = new JPanel();
		deviceListPanel = new JPanel();
		centerPanel = new JPanel();
		rightPanel = new JPanel();
		lineLabel = new JLabel();
		solarInverterLabel = new JLabel();
		microGridLabel = new JLabel();
		deviceLabel = new JLabel();
		comLabel = new JLabel();
		connectButton = new JButton();
		refreshButton = new JButton();

		// This line border is replaced by the WindowBorder set at the end of init.
		mainPanel.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		mainPanel.setForeground(new Color(255, 255, 255));

		leftPanel.setBackground(Color.white);
		// The left and right columns both ask for 180x300, giving the body a symmetric preferred
		// width around the center column.
		leftPanel.setPreferredSize(new Dimension(180, 300));

		lineLabel.setIcon(new ImageIcon("icon/line.png")); // NOI18N

		// Font style 1 is Font.BOLD.
		solarInverterLabel.setFont(new Font("Consolas", 1, 14)); // NOI18N
		solarInverterLabel.setText("ABB Solar Inverters");

		deviceListPanel.setBackground(Color.white);
		// The list gets a snapshot of the map's keys at construction; later changes to the map
		// show up only after Refresh.
		deviceJList = new JList<String>(GlobalProcessors.getProcessorMap().keySet().toArray(new String[0]));
		deviceJList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent evt) {
				// The label follows the selection; when the selection is empty, getSelectedValue
				// yields null and the label is set to that.
				comLabel.setText(deviceJList.getSelectedValue());
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(deviceListPanel);
		deviceListPanel.setLayout(jPanel1Layout);
		// The list fills the panel in both directions, with a preferred height of 224 pixels.
		jPanel1Layout.setHorizontalGroup(
	            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addComponent(deviceJList, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	        );
	        jPanel1Layout.setVerticalGroup(
	            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addComponent(deviceJList, GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE)
	        );
		GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
		leftPanel.setLayout(leftPanelLayout);
		// Horizontally, the left column has a fixed 20-pixel left margin, then a column of icon,
		// title and list, then a right gap of at least 46 pixels that absorbs extra width.
		leftPanelLayout.setHorizontalGroup(
			leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(leftPanelLayout.createSequentialGroup()
				.addGap(20, 20, 20)
				.addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(lineLabel)
					.addComponent(solarInverterLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(deviceListPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap(46, Short.MAX_VALUE))
		);
		// Vertically: a fixed 70-pixel top gap, then the icon, title and list stacked with related
		// spacing; the list stays at its preferred height and any extra height goes below it.
		leftPanelLayout.setVerticalGroup(
			leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(leftPanelLayout.createSequentialGroup()
				.addGap(70, 70, 70)
				.addComponent(lineLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(solarInverterLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(deviceListPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		microGridLabel.setFont(new Font("Consolas", 1, 18)); // NOI18N
		microGridLabel.setText("MicroGrid");

		AbstractProcessor current = GlobalProcessors.getCurrentProcessor();
		// Starts with the key of the current processor, or an empty label when none is current.
		comLabel.setText(current == null ? "" : current.processorKey());

		deviceLabel.setIcon(new ImageIcon("icon/device.png"));

		// Font style 2 is Font.ITALIC; the content area is left unfilled, so only the red
		// RoundBorder outlines the button.
		connectButton.setFont(new Font("Consolas", 2, 14)); // NOI18N
		connectButton.setText("Connect");
		connectButton.setContentAreaFilled(false);
		connectButton.setBorder(new RoundBorder(Color.RED));
		// The press listener shifts the button 2 pixels down while the mouse is held.
		connectButton.addMouseListener(VirtualWindow.getMouseClickedListener(connectButton));
		connectButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				// The selected key is looked up. Only when findProcessor returns a processor does
				// it become current and VirtualWindow.close run. close acts on whichever window
				// was last registered: a dialog is hidden and the frame restored, but a frame
				// would end the program. With no match, the dialog stays open.
				AbstractProcessor processor = GlobalProcessors.findProcessor(deviceJList.getSelectedValue());
				if (processor != null) {
					GlobalProcessors.setCurrentProcessor(processor);
					VirtualWindow.close();
				}
			}
		});

		centerPanel.setBackground(Color.white);
		GroupLayout centerPanelLayout = new GroupLayout(centerPanel);
		centerPanel.setLayout(centerPanelLayout);
		// Each center row has its own horizontal sequential group. Connect is 260 wide after a
		// 19-pixel margin. The device icon is pushed right by a flexible gap. The MicroGrid label
		// is held 121 pixels and the key label 49 pixels from the right edge.
		centerPanelLayout.setHorizontalGroup(
			centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(centerPanelLayout.createSequentialGroup()
				.addGap(19, 19, 19)
				.addComponent(connectButton, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(24, Short.MAX_VALUE))
			.addGroup(centerPanelLayout.createSequentialGroup()
				.addGap(0, 0, Short.MAX_VALUE)
				.addComponent(deviceLabel)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addGroup(GroupLayout.Alignment.TRAILING, centerPanelLayout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(microGridLabel)
				.addGap(121, 121, 121))
			.addGroup(GroupLayout.Alignment.TRAILING, centerPanelLayout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(comLabel)
				.addGap(49, 49, 49))
		);
		// Top to bottom: a flexible gap of at least 190 pixels, the MicroGrid label, the device
		// icon, an 18-pixel gap, the key label, then Connect fixed at 30 pixels tall, with at
		// least 38 pixels below.
		centerPanelLayout.setVerticalGroup(
			centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(centerPanelLayout.createSequentialGroup()
				.addGap(190, 190, Short.MAX_VALUE)
				.addComponent(microGridLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(deviceLabel)
				.addGap(18, 18, 18)
				.addComponent(comLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(connectButton, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(38, Short.MAX_VALUE))
		);

		rightPanel.setBackground(Color.white);
		rightPanel.setPreferredSize(new Dimension(180, 300));

		refreshButton.setFont(new Font("Consolas", 2, 14)); // NOI18N
		refreshButton.setText("Refresh");
		refreshButton.setContentAreaFilled(false);
		refreshButton.setBorder(new RoundBorder(Color.gray));
		refreshButton.addMouseListener(VirtualWindow.getMouseClickedListener(refreshButton));
		refreshButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				// The scan runs on its own thread so the event thread stays responsive. The keys
				// are read after scan returns, and invokeLater applies them to the list on the
				// event dispatch thread, where Swing models must be changed.
				new Thread() {
					public void run() {
						DeviceScanner.scan();
						final String[] keys = GlobalProcessors.getProcessorMap().keySet().toArray(new String[0]);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								deviceJList.setListData(keys);
							}
						});
					}
				}.start();
			}
		});

		GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
		rightPanel.setLayout(rightPanelLayout);
		// Refresh is 100x30 and held at the top right, with at least 70 pixels of flexible space
		// to its left.
		rightPanelLayout.setHorizontalGroup(
			rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
				.addContainerGap(70, Short.MAX_VALUE)
				.addComponent(refreshButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		rightPanelLayout.setVerticalGroup(
			rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(rightPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(refreshButton, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		
		bottomPanel.setBackground(Color.white);
		GroupLayout bottomPanelLayout = new GroupLayout(bottomPanel);
		bottomPanel.setLayout(bottomPanelLayout);
		// The center column keeps its preferred width while the left and right columns stretch.
		// The gaps between columns are at least 20 pixels and can grow.
		bottomPanelLayout.setHorizontalGroup(
			bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(bottomPanelLayout.createSequentialGroup()
				.addComponent(leftPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 20, Short.MAX_VALUE)
				.addComponent(centerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 20, Short.MAX_VALUE)
				.addComponent(rightPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// The three columns share the full height; the side columns prefer 430 pixels, which sets
		// the body's preferred height.
		bottomPanelLayout.setVerticalGroup(
			bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(leftPanel, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
			.addComponent(centerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(rightPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
		);
		
		GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
		mainPanel.setLayout(mainPanelLayout);
		mainPanelLayout.setHorizontalGroup(
			mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(topPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(bottomPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// The top panel keeps its preferred height and the body takes all remaining vertical
		// space.
		mainPanelLayout.setVerticalGroup(
			mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(mainPanelLayout.createSequentialGroup()
				.addComponent(topPanel,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(bottomPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// mainPanel fills the content pane on both axes, so resizing the dialog resizes everything
		// below.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(mainPanel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(mainPanel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// The WindowBorder is also handed this dialog.
		mainPanel.setBorder(new WindowBorder(Color.gray,1,this));
		// This must come after every layout is set, because the preferred size is computed from
		// the nested GroupLayouts.
		setSize(new Dimension(getPreferredSize()));
	}
}
