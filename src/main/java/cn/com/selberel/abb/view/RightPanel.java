/*
 * Takes eight prebuilt panels from a list and stacks them top to bottom in one column, all aligned
 * to the left edge, on a white background. GroupLayout skips invisible components by default, so
 * only the panels that are visible take up height in the column.
 */
package cn.com.selberel.abb.view;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class RightPanel extends JPanel {
	private static final long serialVersionUID = 174385468058L;
	private JPanel overviewPanel,deviceInfoPanel,parameterPanel,powerGenerationPanel,dataPanel,eventPanel,faultPanel,loginPanel;
	/**
	 * The list must hold at least eight panels, or get throws IndexOutOfBoundsException; any items
	 * past index 7 are ignored.
	 */
	public RightPanel(ArrayList<JPanel> list) {
		this.overviewPanel = list.get(0);
		this.deviceInfoPanel = list.get(1);
		this.parameterPanel = list.get(2);
		this.powerGenerationPanel = list.get(3);
		this.dataPanel=list.get(4);
		// Index 6 goes to eventPanel and index 5 goes to faultPanel, so in the column the list
		// item at 6 sits above the item at 5.
		this.eventPanel=list.get(6);
		this.faultPanel=list.get(5);
		this.loginPanel=list.get(7);
		// init reads all eight fields, so it must run after every assignment above.
		init();
		this.setBackground(Color.white);
	}
	@SuppressWarnings("deprecation")
	public void init(){
		
		GroupLayout baseInfoPanelLayout = new GroupLayout(this);
        this.setLayout(baseInfoPanelLayout);
        baseInfoPanelLayout.setHorizontalGroup(
            baseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(overviewPanel)
                .addComponent(deviceInfoPanel)
                .addComponent(parameterPanel)
                .addComponent(powerGenerationPanel)
                .addComponent(dataPanel)
                .addComponent(eventPanel)
                .addComponent(faultPanel)
                .addComponent(loginPanel)
            );
        // The sequential group stacks the panels with no gaps between them, because no gaps are
        // added and automatic gaps are off by default.
        baseInfoPanelLayout.setVerticalGroup(
            baseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(baseInfoPanelLayout.createSequentialGroup()
                    .addComponent(overviewPanel)
                    .addComponent(deviceInfoPanel)
                    .addComponent(parameterPanel)
                    .addComponent(powerGenerationPanel)
                    .addComponent(dataPanel)
                    .addComponent(eventPanel)
                    .addComponent(faultPanel)
                    .addComponent(loginPanel)
                    )
           );
        
	}

}
