/*
 * Shows a window with one power panel per entry in the global processor map, laid out in a
 * four-column grid, plus a summary panel that totals their energy and PV input power. The
 * constructor builds the scroll pane, sizes and centres the window, and arranges teardown on
 * close. scheduleAction rebuilds the panels and, if there is at least one device, starts a
 * background thread. That thread repeatedly pulls each processor's "workinfo" and "energydata"
 * beans into its panel while isFrameOpened stays true. Closing the window clears that flag, which
 * ends the loop, empties powerMap and nulls the static instance.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.solar.constants.Constants;
import cn.com.selberel.solar.data.bean.EnergyData;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.AATitleBorder;
import cn.com.selberel.solar.view.panel.PowerPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class PowerInfoJFrame extends JFrame {

	
	private static final long serialVersionUID = 1L;

	/**
	 * Set only through setInstance and reset to null by the close listener, so callers can tell
	 * whether a window is currently live.
	 */
	private static PowerInfoJFrame instance = null;
	
	private JPanel mainPanel;
	
	private JScrollPane mainScrollPanel;
	
	/**
	 * Keyed by processor-map key plus SUM_POWER_PANEL; refreshPowerInfo only updates processors
	 * that have an entry here.
	 */
	private Map<String, PowerPanel> powerMap = new HashMap<String, PowerPanel>();
	
	private static final String SUM_POWER_PANEL = "sum_power_panel";
	
	/**
	 * Reused across refreshes and overwritten each pass only when at least one device panel is
	 * refreshed.
	 */
	private EnergyData sumEnergyData = new EnergyData();
	
	private WorkInfo sumworkInfo = new WorkInfo();
	
	/**
	 * Loop condition of RefreshThread; set true by scheduleAction and false in windowClosed.
	 */
	private boolean isFrameOpened = false;
	

	private AALabel titleLabel;
	
	
	public PowerInfoJFrame(Frame parent) {
		initComponents();
		PowerInfoJFrame.this.setIconImage(Constants.CONNECTEDIMG);
		PowerInfoJFrame.this.setTitle(titleLabel.getText());
		
		setLocationRelative();
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// windowClosed fires after DISPOSE_ON_CLOSE disposes the frame; the refresh thread notices
		// the cleared flag only after its current sleep ends.
		this.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosed(WindowEvent e) {
				super.windowClosed(e);
				isFrameOpened = false;
				powerMap.clear();
				instance=null;
			}
		});
		
	}

	private void setLocationRelative() {
		Toolkit kit = Toolkit.getDefaultToolkit(); // 定义工具包
		Dimension screenSize = kit.getScreenSize(); // 获取屏幕的尺寸
		int screenWith = screenSize.width; // 获取屏幕的宽
		int screenHeight = screenSize.height; // 获取屏幕的高
		// For example, a 1920x1080 screen gives a 1720x980 window, placed at ((1920-1720)/2,
		// (1080-980)/2) = (100, 50) below.
		this.setSize(new Dimension(screenWith-200, screenHeight-100));
		int with = this.getWidth();
		int height = this.getHeight();
		
		this.mainPanel.setPreferredSize(new Dimension(with-300,height-100));
		this.mainScrollPanel.setPreferredSize(new Dimension(mainPanel.getWidth()-200,mainPanel.getHeight()-100));
		int x = (screenWith-with)/2;
		int y = (screenHeight-height)/2;
		this.setLocation(x, y); // 设置窗体在屏幕的位置
	}
	
	private void initComponents() {
		
		titleLabel = new AALabel();
		titleLabel.setText("message.powerNumber");
		
		mainPanel = new JPanel();
		mainScrollPanel = new JScrollPane();
		mainScrollPanel.setViewportView(mainPanel);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane()); 
		getContentPane().setLayout(layout);

		layout.setHorizontalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(mainScrollPanel)
						.addContainerGap()
				 ));

		layout.setVerticalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(mainScrollPanel)
						 
						.addContainerGap()
						));

		// pack computes an initial size, which setLocationRelative then replaces with the
		// screen-based size.
		pack();
	}
	
	/**
	 * Clears the grid and rebuilds it from the current processor map; existing powerMap entries
	 * with the same keys are replaced.
	 */
	public void scheduleAction() {
		isFrameOpened = true;
		mainPanel.removeAll();
		mainPanel.updateUI();
		updateUIPerformed();
	}

	private void updateUIPerformed() {
		boolean hasDevice = false;
		Map<String, AbstractProcessor> procMap = GlobalProcessors.getProcessorMap();
		// The extra slot is the summary panel; for example, 5 processors give count 6 and rows
		// 6/4+1 = 2, and 8 processors give rows 3.
		int count=procMap.size()+1;
		int cols = 4;
		int rows = count/cols+1;
		int hgap = 6;
		int vgap = 6;
		mainPanel.setLayout(new GridLayout(rows, cols, hgap, vgap));
		Set<String> keySet = procMap.keySet();
		Iterator<String> keys = keySet.iterator();
		PowerPanel powerPanel = null;
		while(keys.hasNext()){
			String key = keys.next();
			powerPanel = new PowerPanel();
			AATitleBorder titleBorder = new AATitleBorder(key);
			titleBorder.setTitleJustification(TitledBorder.CENTER);
			powerPanel.setBorder(titleBorder);
			powerMap.put(key, powerPanel);
			mainPanel.add(powerPanel);
			hasDevice = true;
		}
		// The summary panel and the refresh thread exist only when at least one device panel was
		// added.
		if(hasDevice){
			// summary panel shown after all device panels
			powerPanel = new PowerPanel();
			AATitleBorder titleBorder = new AATitleBorder("message.quantitieList");
			titleBorder.setTitleJustification(TitledBorder.CENTER);
			powerPanel.setBorder(titleBorder);
			powerMap.put(SUM_POWER_PANEL, powerPanel);
			sumworkInfo.setProdid("P16"); 
			mainPanel.add(powerPanel);
		}
		mainPanel.updateUI();
		if(hasDevice)
	    {
		  RefreshThread refreshThread = new RefreshThread();
		  refreshThread.start();
	    }
	}
	
	private class RefreshThread extends Thread{
		public void run(){
			while(isFrameOpened){
				refreshPowerInfo();
				try {
					// For example, an interval of 5 seconds sleeps 4995 ms; an interrupt is
					// printed and the loop carries on.
					Thread.sleep(GlobalVariables.globalConfig.getPageRefreshInterval()* 1000 - 5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	private void refreshPowerInfo(){
		Map<String, AbstractProcessor> procMap = GlobalProcessors.getProcessorMap();
		Set<String> keySet = procMap.keySet();
		Iterator<String> keys = keySet.iterator();
		PowerPanel powerPanel = null;
		double sumEnergyInD = 0;
		double sumEnergyInM = 0;
		double sumEnergyInY = 0;
		int sumPvInputPower = 0;
		while(keys.hasNext()){
			String key = keys.next();
			AbstractProcessor processer = procMap.get(key);
			powerPanel = powerMap.get(key);
			// Processors added after scheduleAction have no panel, so they are neither displayed
			// nor included in the totals.
			if(powerPanel==null)
				continue;
			WorkInfo workInfo = (WorkInfo) processer.getBeanBag().getBean("workinfo");
			EnergyData energydata = (EnergyData)processer.getBeanBag().getBean("energydata");
			powerPanel.refreshWork(energydata,workInfo);
			
			//计算总发电量
			double energyInD = energydata.getEnergyInD();
			double energyInM = energydata.getEnergyInM();
			double energyInY = energydata.getEnergyInY();
			sumEnergyInD += energyInD;
			sumEnergyInM += energyInM;
			sumEnergyInY += energyInY;
			// The totals are written on every iteration, so the summary beans hold the full sums
			// once the loop ends.
			sumEnergyData.setEnergyInD(sumEnergyInD);
			sumEnergyData.setEnergyInM(sumEnergyInM);
			sumEnergyData.setEnergyInY(sumEnergyInY);
			//计算总输入功率
			int pvInputPower1 = workInfo.getPvInputPower1();
			// With 2 tracks, power2 is added (e.g. 1200 + 800 = 2000); with 3 tracks, power2 and
			// power3 are added; any other track count uses power1 alone.
			int mpptTrackNum = processer.getProtocol().getMpptTrackNumber();
			if(mpptTrackNum==2)
				pvInputPower1 += workInfo.getPvInputPower2();
			else if(mpptTrackNum==3)
				pvInputPower1 += workInfo.getPvInputPower2()+workInfo.getPvInputPower3();
			sumPvInputPower += pvInputPower1;
			sumworkInfo.setPvInputPower1(sumPvInputPower);
		}
		// Null when no device panels were built, in which case only the device panels are
		// refreshed.
		powerPanel = powerMap.get(SUM_POWER_PANEL);
		if(powerPanel!=null)
			powerPanel.refreshWork(sumEnergyData,sumworkInfo);
	}

	
	/**
	 * Returns null until setInstance is called and again after the window closes.
	 */
	public static PowerInfoJFrame getInstance() {
		return instance;
	}

	public static void setInstance(PowerInfoJFrame instance) {
		PowerInfoJFrame.instance = instance;
	}


	
}
