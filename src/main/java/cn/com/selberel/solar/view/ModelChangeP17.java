/*
 * Builds the inverter mode-change dialog and sends the chosen settings to the device through the
 * current processor. The constructor loads the processor's ConfigData into a ModelPlanBean.
 * initComponents creates the widgets, dataToControl copies the bean into them, and componentText
 * sets their texts. Listeners are attached only after that, so the values set during setup fire no
 * handlers. Afterwards, a change of mode button, plan, charging source or load source rebuilds the
 * dependent combo models, refreshes the description labels and reruns enableAndCheckCheckBox,
 * which decides what is enabled and checked. apply copies the widgets back into the bean and calls
 * the processor's "setModelChange" control.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.MachineInfo;
import cn.com.selberel.solar.data.bean.ModelPlanBean;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.protocol.IProtocol;
import cn.com.selberel.solar.protocol.P16;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.util.VolUtil;
import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AACheckBox;
import cn.com.selberel.solar.view.component.AADialog;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.AAPanel;
import cn.com.selberel.solar.view.component.DisplayMessage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class ModelChangeP17 extends AADialog{
	
	private static final long serialVersionUID = 1L;
	private JPanel PVPlanPanel;
    private JToggleButton btnGridTie;
    private JToggleButton btnHybrid;
    private JToggleButton btnOffGrid;
    private ButtonGroup buttonGroup1;
    private JComboBox cboChargingSource;
    private JComboBox cboPVAvailable;
    private JComboBox cboPVLoss;
    private JComboBox cboPVPlan;
    private JComboBox cboRule;
    private AACheckBox chkACChargingBat;
    private AACheckBox chkChargingBat;
    private AACheckBox chkFeedingGrid;
    private AACheckBox chkbatDischargForPVAvailable;
    private AACheckBox chkbatDischargForPVLoss;
    private AACheckBox chkbatFeedingForPVAvailable;
    private AACheckBox chkbatFeedingForPVLoss;
    private AALabel AALabel11;
    private AALabel AALabel12;
    private AALabel AALabel13;
    private AALabel AALabel14;
    private AALabel lblAcOutputTime;
    private AALabel lblAcOutputTimeExplain;
    private AALabel lblChargingSource;
    private AALabel lblChargingSrcInfo;
    private AALabel lblChargingSrcInfo2;
    private AALabel lblPVAvailable;
    private AALabel lblPVAvailableInfo1;
    private AALabel lblPVAvailableInfo2;
    private AALabel lblPVLoss;
    private AALabel lblPVLossInfo1;
    private AALabel lblPVLossInfo2;
    private AALabel lblAcChgTime;
    private AALabel lblAcChgTimeExplain;
    private AALabel lblAcChgTime2;
    private AALabel lblAcChgTimeExplain2;
    private AALabel lblRule;
    private AAPanel modelTypePanel;
    private AAPanel planConfigPanel;
    private AAPanel settingPanel;
    private JSpinner sprnAcOutputEndTime;
    private JSpinner sprnAcOutputstartTime;
    private JSpinner sprnAcChgEndTime;
    private JSpinner sprnAcChgStartTime;
    private JSpinner sprnAcChgEndTime2;
    private JSpinner sprnAcChgStartTime2;
    /**
     * Rule item most recently deselected in cboRule. The rule listener records it on every
     * DESELECTED event while the listener is active. If the factory login that follows is not
     * granted, the listener selects this item again to undo the change.
     */
    private Object preRuleObj = 0; 
	/**防止二次触发规则下拉框切回原有值时通报内容二次弹出*/
    private volatile int rollback = 0;
    /**apply按钮*/
    private AAButton btnApply;
    /**close按钮*/
    private AAButton btnCancel;
    /**
     * Device configuration. It starts as an empty ConfigData and is replaced by the processor's
     * "configdata" bean when a processor is available. modelbean is read from it, apply passes it
     * to "setModelChange", and a failed apply reads modelbean from it again.
     */
    public ConfigData configData = null;
    /**
     * Replaced by the processor's "capability" bean when a processor is found; otherwise it keeps
     * the freshly constructed instance.
     */
    public Capability cappbility = null;
    /**
     * Mode code that the widgets currently show: "10" for the Grid-tie with backup button, "01"
     * for Off-Grid and "00" for Grid-Tie, as componentText maps them. loadDefault and the plan
     * listener change it, and apply writes it into modelbean.
     */
    private String currModetype;
    /**
     * Stays null when GlobalProcessors returns no processor or throws. In that case apply does
     * nothing, and the voltage list falls back to its default entries.
     */
    private AbstractProcessor processor = null;
    /**
     * Protocol of the current processor, or a new P16 when none could be obtained. Its ID "P1730K"
     * limits the hybrid plans to three and hides the lowest-battery-voltage row.
     */
    private IProtocol protocol = null;
    /**
     * Working copy of the settings. dataToControl reads from it and apply writes into it before
     * passing it to the processor.
     */
    private ModelPlanBean modelbean = null;
    private AALabel lblPVPlanInfo1;
    private AALabel lblPVPlanInfo2;
    private AALabel lblACChargingVol;
    private AACheckBox chkACCharBatVolLimit;
    /**
     * AC charging voltage spinner. Its bounds come from the bean's minimum and maximum AC charge
     * limit and its step is 0.1. initComponents hides it together with its label, unit and
     * checkbox.
     */
    private JSpinner sprnACChargingVol;
    
    private AALabel jLabel1; // 标准出厂电压
    private AALabel jLabel2; // 标准出厂频率
    private JComboBox cboOutputVoltage; // 额定电压
    private JComboBox cboOutputFrequency; // 额定频率

    /**
     * When checked, the spinner value is sent as the battery voltage bound for grid charging. The
     * box is enabled only in the modes and charging sources where grid charging applies.
     */
    private AACheckBox gridChargingLowestBatVolBox; // 电网充电最低电池电压
    private AALabel gridChargingLowestBatVolUnit;
    /**
     * Created in dataToControl rather than in initComponents. It is null until dataToControl runs,
     * so nothing may use it earlier.
     */
    private JSpinner gridChargingLowestBatVolSPinner; // 电压范围
    private AALabel gridChargingLowestBatVolExplain;
	
	
    /**
     * Collects the processor, protocol and beans, builds the bean and the widgets, then centres
     * and shows the dialog. Every part of the dialog must be built before the setVisible call at
     * the end of this constructor.
     */
    public ModelChangeP17(Frame parent, boolean modal){
        super(parent, modal);
        configData = new ConfigData();
        cappbility = new Capability();
        protocol = null;
        // Any exception while looking up the processor or its beans is swallowed. The dialog then
        // opens with the defaults created above, or with whatever was assigned before the failure.
        try{
            processor = GlobalProcessors.getCurrentProcessor();
            if(processor != null){
                protocol = processor.getProtocol();
                configData = (ConfigData)processor.getBeanBag().getBean("configdata");
                cappbility = (Capability)processor.getBeanBag().getBean("capability");
            }
        }catch (Exception e){
        }
        // Without a protocol, the dialog falls back to P16 and stamps model "050" and plan "01"
        // into configData before the bean reads it. Those values therefore decide what the widgets
        // show.
        if(protocol==null) {
        	protocol = new P16();
        	configData.setModelID("050");
        	configData.setPlanID("01");
        }
        modelbean = new ModelPlanBean();
        // The bean is filled from configData before initComponents runs. initComponents reads the
        // bean's AC charge limit bounds, and dataToControl reads all its indices.
        modelbean.readFromConfigDataP17(configData);
        // Clearing the factory-login flag means the first rule change or battery-feeding tick in
        // this dialog opens the factory login again.
        SolarPowerTray.loginasFactory = false;
        setTitle("message.modelchange");
        initComponents();
        setLocationRelativeTo(null);
        setVisible(true);
    }
    /**
     * Copies modelbean into the widgets. It installs fresh combo models first, then selects
     * indices and sets spinner and checkbox values. It finishes by running enableAndCheckCheckBox
     * in init mode, which restores the saved rule and AC charge flag.
     */
    private void dataToControl(){
        cboRule.setModel(getRuleComboBoxModel());
        cboOutputVoltage.setModel(getNominalOutputVoltage());
        cboOutputFrequency.setModel(getNominalOutputFrequency());
        currModetype = modelbean.getModeltype();
        cboPVPlan.setModel(getPlanComboBoxModel(modelbean.getModeltype()));
        // The three dependent combos are built for the saved plan index so that the indices
        // selected below match their entries.
        cboChargingSource.setModel(getChargeSourceComboBoxModel(currModetype,modelbean.getPlanindex()));
        cboPVAvailable.setModel(getLoadPVOnComboBoxModel(currModetype,modelbean.getPlanindex()));
        cboPVLoss.setModel(getLoadPVNoComboBoxModel(currModetype,modelbean.getPlanindex()));
        // The rule is not restored for off-grid mode. For that mode enableAndCheckCheckBox
        // disables the rule combo and forces index 0.
        if(!modelbean.getModeltype().equals("01")){
			try{
				cboRule.setSelectedIndex(modelbean.getRuleindex());
			}catch(Exception ex){
				ex.printStackTrace();
				cboRule.setSelectedIndex(0);
			}
        }
        // Grid-tie mode has the single "Grid Only" plan, and a new DefaultComboBoxModel already
        // selects its first entry, so no plan index is applied there.
        if(!modelbean.getModeltype().equals("00"))
            cboPVPlan.setSelectedIndex(modelbean.getPlanindex());
        if(!modelbean.getModeltype().equals("00")){
	        // In grid-tie mode these three combos hold only "N/A" and keep that first entry. In
	        // the other modes they take the bean's indices. An index outside the current model
	        // makes setSelectedIndex throw.
	        cboChargingSource.setSelectedIndex(modelbean.getChargingIndex17(modelbean.getPlanindex()));
	        cboPVAvailable.setSelectedIndex(modelbean.getLoadPVonIndex());
	        cboPVLoss.setSelectedIndex(modelbean.getLoadPVLossIndex());
        }
        // The voltage index refers to whichever list getNominalOutputVoltage returned. Index 1
        // means "230" in the default list and "120" in the low-voltage list.
        cboOutputVoltage.setSelectedIndex(modelbean.getNominalVIndex());
        cboOutputFrequency.setSelectedIndex(modelbean.getNominalFIndex());
        sprnAcOutputstartTime.setValue(modelbean.getAcoutputStarttimeFormat());
        sprnAcOutputEndTime.setValue(modelbean.getAcoutputEndtimeFormat());
        sprnAcChgStartTime.setValue(modelbean.getAcChargingStarttimeFormat());
        sprnAcChgEndTime.setValue(modelbean.getAcChargingEndtimeFormat());
        sprnAcChgStartTime2.setValue(modelbean.getAcChargingStarttimeFormat2());
        sprnAcChgEndTime2.setValue(modelbean.getAcChargingEndtimeFormat2());
        
        SpinnerModel model = sprnACChargingVol.getModel();
		// Example: with the limit check at 0 and a maximum of 58.4, the box is unchecked and the
		// spinner shows 58.4. With the check at 1 and a limit of 56, it is checked and shows 56.
		if(modelbean.getCheck_acchargelimit()==0){
			chkACCharBatVolLimit.setSelected(false);
			model.setValue(modelbean.getMaxacchargelimit());
		}else{
			model.setValue(modelbean.getAcchargelimit());
			chkACCharBatVolLimit.setSelected(true);
		}
        
		// Only the value 1 checks a box; any other stored value leaves it unchecked.
		chkFeedingGrid.setSelected(modelbean.getCheck_pvfeedgrid()==1);
		chkbatFeedingForPVAvailable.setSelected(modelbean.getCheck_batfeedpvon()==1);
		chkbatFeedingForPVLoss.setSelected(modelbean.getCheck_batfeedpvloss()==1);
		gridChargingLowestBatVolBox.setSelected(modelbean.getCheck_gridChargingLowestBatVol()==1);
		
		// The lowest-battery-voltage spinner gets a fresh number model bounded to 40 through 60
		// volts in 0.1 steps. The minimum and maximum are set before the bean's value.
		SpinnerNumberModel volModel = new SpinnerNumberModel();
		volModel.setMaximum(60d);
		volModel.setMinimum(40d);
		volModel.setStepSize(0.1d);
		volModel.setValue(modelbean.getGridChargingLowestBatVol());
		// This spinner instance is the one the layout in initComponents adds. It must exist before
		// enableAndCheckCheckBox and componentText use it.
		gridChargingLowestBatVolSPinner	= new JSpinner(volModel);
		
        // Init mode lets enableAndCheckCheckBox reselect the saved rule, and lets vde4105Enabled
        // restore the saved AC charge flag instead of the defaults it derives.
        enableAndCheckCheckBox(true);
    }
    /**
     * Sets the visible texts and sizes and the initial mode button, then fills the description
     * labels from the saved plan. It also decides whether the lowest-battery-voltage row is shown.
     */
    private void componentText(){
        // The button group keeps exactly one mode button selected. Selecting a button here does
        // not call loadDefault, because the item listeners are added only later in initComponents.
        buttonGroup1.add(btnGridTie);
        btnGridTie.setText("Grid-Tie");
        buttonGroup1.add(btnOffGrid);
        btnOffGrid.setText("Off-Grid");
        buttonGroup1.add(btnHybrid);
        btnHybrid.setText("Grid-tie with backup");
        // A mode code other than "10", "01" or "00" leaves all three buttons unselected.
        if(modelbean.getModeltype().equalsIgnoreCase("10")){
	        btnHybrid.setSelected(true);
        }else if(modelbean.getModeltype().equalsIgnoreCase("01")){
        	btnOffGrid.setSelected(true);
        }else if(modelbean.getModeltype().equalsIgnoreCase("00")){
        	btnGridTie.setSelected(true);
        }
        lblRule.setText("message.standard[:]");
        jLabel1.setText("message.nominaloutputvoltage[:]");
        jLabel2.setText("message.nominaloutputfreq[:]");
        lblChargingSource.setText("message.chargingsource[:]");
        lblPVAvailable.setText("message.loadsourcepvon[:]");
        lblPVLoss.setText("message.loadsourcepvloss[:]");
        lblAcChgTime.setText("message.acchargingtime[:]");
        lblAcOutputTime.setText("message.acoutputtime[:]");
        AALabel11.setText("~");
        AALabel14.setText("~");
        AALabel12.setText("/");
        sprnAcChgStartTime.setPreferredSize(new Dimension(65,22));
        sprnAcChgEndTime.setPreferredSize(new Dimension(65,22));
        sprnAcChgStartTime2.setPreferredSize(new Dimension(65,22));
        sprnAcChgEndTime2.setPreferredSize(new Dimension(65,22));
        sprnAcOutputstartTime.setPreferredSize(new Dimension(65,22));
        sprnAcOutputEndTime.setPreferredSize(new Dimension(65,22));
        lblAcChgTimeExplain.setText("message.archargtimeremark");
        lblAcChgTimeExplain2.setText("message.archargtimeremark");
        lblAcOutputTimeExplain.setText("message.aroutputtimeremark");
        chkChargingBat.setText("message.allowcharge");
        chkACChargingBat.setText("message.allowaccharge");
        chkFeedingGrid.setText("message.allowfeedgrid");
        chkbatDischargForPVAvailable.setText("message.allowdischargwhenpvon");
        chkbatDischargForPVLoss.setText("message.allowdischargwhenpvloss");
        chkbatFeedingForPVAvailable.setText("message.allowbatfeedgridwhenpvon");
        chkbatFeedingForPVLoss.setText("message.allowbatfeedgridwhenpvloss");
        btnApply.setText("message.apply");
        btnCancel.setText("message.close");
        // Each description array holds two label lines. Some hybrid plan arrays carry a third
        // element that is never read.
        String[] desc = getPlanDescription(currModetype,modelbean.getPlanindex()); 
        lblPVPlanInfo1.setText(desc[0]);
        lblPVPlanInfo2.setText(desc[1]);
        desc = getChargingDescription(currModetype,modelbean.getPlanindex(),cboChargingSource.getSelectedIndex()); 
        lblChargingSrcInfo .setText(desc[0]);
        lblChargingSrcInfo2 .setText(desc[1]);
        desc = getLoadpvonDescription(currModetype,modelbean.getPlanindex(),cboPVAvailable.getSelectedIndex()); 
        lblPVAvailableInfo1 .setText(desc[0]);
        lblPVAvailableInfo2 .setText(desc[1]);
        desc = getLoadpvnoDesctiption(currModetype,modelbean.getPlanindex(),cboPVLoss.getSelectedIndex()); 
        lblPVLossInfo1 .setText(desc[0]);
        lblPVLossInfo2 .setText(desc[1]);
        lblACChargingVol.setText("AC Charging Voltage:");
        chkACCharBatVolLimit.setText("AC charging battery voltage limit");
        sprnACChargingVol.setPreferredSize(new Dimension(65,22));
        AALabel13.setText("V");
        // displayDesc fills the same six labels again from the same inputs. It also switches the
        // AC charging time label to the off-peak key for hybrid plan 3.
        displayDesc(currModetype,modelbean.getPlanindex()); 
        // The lowest-battery-voltage row is labelled and shown unless the maximum output power is
        // exactly 20000. Even when labelled, it is hidden for protocol "P1730K" by the check that
        // follows.
        if(configData.getMaxMaxoutputPower()!=20000) {
        	gridChargingLowestBatVolBox.setText("message.whenBatteryVoltage");
        	gridChargingLowestBatVolUnit.setText("V,");
        	gridChargingLowestBatVolExplain.setText("message.theACstartsCharging");
        }else {
        	setLowestBatVolComponentsInvisible();
        }
        if("P1730K".equals(protocol.getProtocolID())) {
        	setLowestBatVolComponentsInvisible();
        }
    }
    /**
     * Hides the checkbox, spinner, unit and explanation of the lowest-battery-voltage row. Their
     * selected and enabled states still change through enableAndCheckCheckBox, and apply still
     * reads them.
     */
    public void setLowestBatVolComponentsInvisible(){
    	gridChargingLowestBatVolBox.setVisible(false);
    	gridChargingLowestBatVolSPinner.setVisible(false);
    	gridChargingLowestBatVolUnit.setVisible(false);
    	gridChargingLowestBatVolExplain.setVisible(false);
    }
  
  
    /**
     * Creates every widget, fills the widgets from the bean, lays out the four panels, then
     * attaches listeners and packs. The order matters: data and text go in before the listeners
     * exist, and the layout needs the spinner that dataToControl creates.
     */
    private void initComponents(){

        buttonGroup1 = new ButtonGroup();
        modelTypePanel = new AAPanel();
        cboRule = new JComboBox<Object>();
        btnGridTie = new JToggleButton();
        btnOffGrid = new JToggleButton();
        btnHybrid = new JToggleButton();
        lblRule = new AALabel();
        settingPanel = new AAPanel();
        PVPlanPanel = new AAPanel();
        cboPVPlan = new JComboBox<Object>();
        planConfigPanel = new AAPanel();
        lblChargingSource = new AALabel();
        cboChargingSource = new JComboBox<Object>();
        lblChargingSrcInfo = new AALabel();
        lblChargingSrcInfo2 = new AALabel();
        lblPVAvailable = new AALabel();
        cboPVAvailable = new JComboBox<Object>();
        lblPVAvailableInfo1 = new AALabel();
        lblPVAvailableInfo2 = new AALabel();
        lblPVLoss = new AALabel();
        cboPVLoss = new JComboBox<Object>();
        lblPVLossInfo1 = new AALabel();
        lblPVLossInfo2 = new AALabel();
        lblAcChgTime = new AALabel();
        lblAcChgTime2 = new AALabel();
        lblAcOutputTime = new AALabel();
        sprnAcOutputstartTime = new JSpinner();
        // Each time spinner is switched to an HH:mm date model right after construction, because
        // dataToControl later assigns Date values to it.
        setTimeFormat(sprnAcOutputstartTime);
        AALabel11 = new AALabel();
        AALabel12 = new AALabel();
        AALabel14 = new AALabel();
        sprnAcChgStartTime = new JSpinner();
        setTimeFormat(sprnAcChgStartTime);
        sprnAcChgStartTime2 = new JSpinner();
        setTimeFormat(sprnAcChgStartTime2);
        sprnAcChgEndTime = new JSpinner();
        setTimeFormat(sprnAcChgEndTime);
        sprnAcChgEndTime2 = new JSpinner();
        setTimeFormat(sprnAcChgEndTime2);
        sprnAcOutputEndTime = new JSpinner();
        setTimeFormat(sprnAcOutputEndTime);
        lblAcChgTimeExplain = new AALabel();
        lblAcChgTimeExplain2 = new AALabel();
        lblAcOutputTimeExplain = new AALabel();
        chkChargingBat = new AACheckBox();
        chkACChargingBat = new AACheckBox();
        chkFeedingGrid = new AACheckBox();
        chkbatDischargForPVAvailable = new AACheckBox();
        chkbatDischargForPVLoss = new AACheckBox();
        chkbatFeedingForPVAvailable = new AACheckBox();
        chkbatFeedingForPVLoss = new AACheckBox();
        btnApply = new AAButton();
        btnCancel = new AAButton();
        lblPVPlanInfo1 = new AALabel();
        lblPVPlanInfo2 = new AALabel();
        lblACChargingVol = new AALabel();
        AALabel13 = new AALabel();
        chkACCharBatVolLimit = new AACheckBox();
        
        jLabel1 = new AALabel();
        jLabel2 = new AALabel();
        cboOutputVoltage = new JComboBox<Object>();
        cboOutputFrequency = new JComboBox<Object>();
        // Bounds for the AC charging voltage come from modelbean, which is why the bean must be
        // read before initComponents runs.
        SpinnerNumberModel model = new SpinnerNumberModel();
		model.setMinimum(modelbean.getMinacchargelimit());
		model.setMaximum(modelbean.getMaxacchargelimit());
		model.setStepSize(0.1d);
		sprnACChargingVol = new JSpinner(model);
		
		// The whole AC charging voltage limit row is hidden. enableAndCheckCheckBox and the
		// checkbox listener still change its enabled and selected state.
		lblACChargingVol.setVisible(false);
		AALabel13.setVisible(false);
		chkACCharBatVolLimit.setVisible(false); // 关闭该功能
		sprnACChargingVol.setVisible(false);

        gridChargingLowestBatVolBox = new AACheckBox();
        gridChargingLowestBatVolUnit = new AALabel();
		gridChargingLowestBatVolExplain = new AALabel();
        
        // Must run after all widgets above exist and before the layout code, which adds the
        // gridChargingLowestBatVolSPinner instance created inside dataToControl.
        dataToControl();
        componentText();
        // Panel titles are looked up from bd by message key.
        modelTypePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), bd.getString("message.mode")));
        javax.swing.GroupLayout modelTypePanelLayout = new javax.swing.GroupLayout(modelTypePanel);
        modelTypePanel.setLayout(modelTypePanelLayout);
        // Lays out one horizontal row: the three mode buttons, then the rule combo 100 wide, then
        // the voltage and frequency combos 60 wide each. A gap of up to 100 is kept at the right.
        modelTypePanelLayout.setHorizontalGroup(
            modelTypePanelLayout
            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(
                modelTypePanelLayout
                .createSequentialGroup()
                .addContainerGap()
                .addComponent(btnHybrid)
                .addPreferredGap(
                    javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(btnGridTie)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnOffGrid)
                .addPreferredGap(
                    javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGap(54, 54, 54)
                .addComponent(lblRule)
                .addPreferredGap(
                    javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cboRule, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(24, 24, 24)
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cboOutputVoltage, javax.swing.GroupLayout.PREFERRED_SIZE, 60,javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(24, 24, 24)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cboOutputFrequency,javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(100, Short.MAX_VALUE)));
        // Baseline alignment keeps the buttons, labels and combos of the mode row on one text
        // line.
        modelTypePanelLayout.setVerticalGroup(modelTypePanelLayout
            .createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(
                modelTypePanelLayout
                .createSequentialGroup()
                .addContainerGap()
                .addGroup(
                    modelTypePanelLayout
                    .createParallelGroup(
                        javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnGridTie)
                    .addComponent(btnOffGrid)
                    .addComponent(btnHybrid)
                    .addComponent(lblRule)
                    .addComponent(cboRule, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(cboOutputVoltage, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(cboOutputFrequency, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    )
                .addContainerGap(20, Short.MAX_VALUE)
                )
        );
        settingPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), bd.getString("message.setting")));
        PVPlanPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), bd.getString("message.pvenergysupplypriorities")));
        javax.swing.GroupLayout PVPlanPanelLayout = new javax.swing.GroupLayout(PVPlanPanel);
        PVPlanPanel.setLayout(PVPlanPanelLayout);
        // The PV plan combo is 400 wide, with its two description lines stacked beneath it.
        PVPlanPanelLayout
            .setHorizontalGroup(
                PVPlanPanelLayout
                .createParallelGroup(
                    javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(
                    PVPlanPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(
                        PVPlanPanelLayout
                        .createParallelGroup(
                            javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(cboPVPlan, javax.swing.GroupLayout.PREFERRED_SIZE,400, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblPVPlanInfo1)
                        .addComponent(lblPVPlanInfo2)
                    )
                .addContainerGap(663, Short.MAX_VALUE)));
        PVPlanPanelLayout.setVerticalGroup(PVPlanPanelLayout
            .createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(
                PVPlanPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cboPVPlan, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(
                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblPVPlanInfo1)
                .addPreferredGap(
                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblPVPlanInfo2)
                .addContainerGap(2, Short.MAX_VALUE)));
        planConfigPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), bd.getString("message.detailconfiguration")));
        javax.swing.GroupLayout planConfigPanelLayout = new javax.swing.GroupLayout(planConfigPanel);
        planConfigPanel.setLayout(planConfigPanelLayout);

        // Three columns: right-aligned captions, then the controls with their descriptions, then
        // the seven permission checkboxes. The caption column lists the lowest-battery-voltage
        // checkbox among the captions.
        planConfigPanelLayout.setHorizontalGroup(planConfigPanelLayout.createParallelGroup(
            javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(
                planConfigPanelLayout
                .createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(
                    planConfigPanelLayout
                    .createParallelGroup(
                        javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblChargingSource,javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(lblPVAvailable,javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(lblPVLoss,javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(gridChargingLowestBatVolBox,javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(lblAcChgTime,javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(lblAcChgTime2,javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(lblAcOutputTime,javax.swing.GroupLayout.Alignment.TRAILING))
                .addGap(18, 18, 18)
                .addGroup(
                    planConfigPanelLayout
                    .createParallelGroup(
                        javax.swing.GroupLayout.Alignment.LEADING)
                        
					.addGroup(
						planConfigPanelLayout
							.createSequentialGroup()
							.addComponent(sprnAcOutputstartTime,javax.swing.GroupLayout.PREFERRED_SIZE,javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(AALabel12)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(sprnAcOutputEndTime,javax.swing.GroupLayout.PREFERRED_SIZE,javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(lblAcOutputTimeExplain))
					.addGroup(
						planConfigPanelLayout
							.createSequentialGroup()
							.addComponent(sprnAcChgStartTime2,javax.swing.GroupLayout.PREFERRED_SIZE,javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(AALabel14)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(sprnAcChgEndTime2,javax.swing.GroupLayout.PREFERRED_SIZE,javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(lblAcChgTimeExplain2))
					.addGroup(
						planConfigPanelLayout
							.createSequentialGroup()
							.addComponent(sprnAcChgStartTime,javax.swing.GroupLayout.PREFERRED_SIZE,javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(AALabel11)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(sprnAcChgEndTime,javax.swing.GroupLayout.PREFERRED_SIZE,javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(lblAcChgTimeExplain))
					.addGroup(
		                planConfigPanelLayout
		                .createSequentialGroup()
		                .addComponent(gridChargingLowestBatVolSPinner,65,65,65)
		                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
		                .addComponent(gridChargingLowestBatVolUnit)
		                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
		                .addComponent(gridChargingLowestBatVolExplain))
            		.addGroup(
                        planConfigPanelLayout.createParallelGroup(
                            javax.swing.GroupLayout.Alignment.LEADING,false)
                        .addComponent(lblPVAvailableInfo1)
                        .addComponent(lblPVAvailableInfo2)
                        .addComponent(lblChargingSrcInfo)
                        .addComponent(lblChargingSrcInfo2)
                        .addComponent(lblPVLossInfo1)
                        .addComponent(lblPVLossInfo2)
                        .addComponent(cboChargingSource,0,317,Short.MAX_VALUE)
                        .addComponent(cboPVAvailable,0,javax.swing.GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
                        .addComponent(cboPVLoss,0,javax.swing.GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
                        ))
                        .addGap(14, 14, 14)
            .addGroup(
                planConfigPanelLayout
                .createParallelGroup(
                    javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(chkChargingBat)
                .addComponent(chkbatDischargForPVAvailable)
                .addComponent(chkACChargingBat)
                .addComponent(chkFeedingGrid)
                .addComponent(chkbatFeedingForPVLoss)
                .addComponent(chkbatFeedingForPVAvailable)
                .addComponent(chkbatDischargForPVLoss))
                .addContainerGap(-1, Short.MAX_VALUE)));
        // Vertically, the left side stacks each source combo with its two description lines. Below
        // those come the lowest-battery-voltage row and the three time rows. The checkboxes form a
        // separate stack of 23 pixel rows.
        planConfigPanelLayout
            .setVerticalGroup(
                planConfigPanelLayout
                .createParallelGroup(
                    javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(
                    planConfigPanelLayout
                    .createSequentialGroup()
                    .addContainerGap()
                    .addGroup(
                        planConfigPanelLayout
                        .createParallelGroup(
                            javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                            planConfigPanelLayout
                            .createSequentialGroup()
                            .addGroup(
                                planConfigPanelLayout
                                .createParallelGroup(
                                    javax.swing.GroupLayout.Alignment.CENTER)
                                .addComponent(lblChargingSource)
                                .addComponent(
                                    cboChargingSource,
                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                    javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(lblChargingSrcInfo)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(lblChargingSrcInfo2)
                            .addPreferredGap(
                                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGap(12, 12, 12)
                            .addGroup(
                                planConfigPanelLayout
                                .createParallelGroup(
                                    javax.swing.GroupLayout.Alignment.CENTER)
                                .addComponent(lblPVAvailable)
                                .addComponent(
                                    cboPVAvailable,
                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                    javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(lblPVAvailableInfo1)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(lblPVAvailableInfo2)
                            .addPreferredGap(
                                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(
                                planConfigPanelLayout
                                .createParallelGroup(
                                    javax.swing.GroupLayout.Alignment.CENTER)
                                .addComponent(lblPVLoss)
                                .addComponent(
                                    cboPVLoss,
                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                    javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(lblPVLossInfo1)
                                    .addGap(10, 10, 10)
                                    .addComponent(lblPVLossInfo2)
                        .addGap(18, 18, 18)
                        .addGroup(
                            planConfigPanelLayout
                            .createParallelGroup(
                                javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(gridChargingLowestBatVolBox)
                            .addComponent(gridChargingLowestBatVolSPinner,  javax.swing.GroupLayout.PREFERRED_SIZE,javax.swing.GroupLayout.DEFAULT_SIZE,  javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(gridChargingLowestBatVolUnit)
                            .addComponent(gridChargingLowestBatVolExplain)
                            )
                        .addPreferredGap(
                            javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(
							planConfigPanelLayout
							.createParallelGroup(
								javax.swing.GroupLayout.Alignment.CENTER)
								.addComponent(lblAcChgTime)
															.addComponent(
								sprnAcChgStartTime,
								javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(AALabel11)
							.addComponent(
								sprnAcChgEndTime,
								javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(lblAcChgTimeExplain))
						.addPreferredGap(
							javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
							planConfigPanelLayout
							.createParallelGroup(
								javax.swing.GroupLayout.Alignment.CENTER)
								.addComponent(lblAcChgTime2)
								.addComponent(
								sprnAcChgStartTime2,
								javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(AALabel14)
							.addComponent(
								sprnAcChgEndTime2,
								javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(lblAcChgTimeExplain2))
						.addPreferredGap(
							javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
							planConfigPanelLayout
							.createParallelGroup(
								javax.swing.GroupLayout.Alignment.CENTER)
								.addComponent(lblAcOutputTime)
																.addComponent(
								sprnAcOutputstartTime,
								javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(AALabel12)
							.addComponent(
								sprnAcOutputEndTime,
								javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(lblAcOutputTimeExplain)))
                            .addGroup(
                                planConfigPanelLayout
                                .createSequentialGroup()
                                .addComponent(chkChargingBat, javax.swing.GroupLayout.PREFERRED_SIZE, 23,  javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(4, 4, 4)
								.addComponent(chkACChargingBat, javax.swing.GroupLayout.PREFERRED_SIZE, 23,javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chkFeedingGrid, javax.swing.GroupLayout.PREFERRED_SIZE, 23,javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chkbatDischargForPVAvailable, javax.swing.GroupLayout.PREFERRED_SIZE, 23,javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chkbatDischargForPVLoss, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chkbatFeedingForPVAvailable, javax.swing.GroupLayout.PREFERRED_SIZE, 23,javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chkbatFeedingForPVLoss, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(-1, Short.MAX_VALUE)));
        


        // The PV plan panel and the detail panel fill the width of the setting panel, with Apply
        // and Close right-aligned below them.
        javax.swing.GroupLayout settingPanelLayout = new javax.swing.GroupLayout(settingPanel);
        settingPanel.setLayout(settingPanelLayout);
        settingPanelLayout.setHorizontalGroup(settingPanelLayout
            .createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(
                settingPanelLayout
                .createSequentialGroup()
                .addContainerGap()
                .addGroup(
                    settingPanelLayout
                    .createParallelGroup(
                        javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(settingPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(PVPlanPanel,javax.swing.GroupLayout.DEFAULT_SIZE,javax.swing.GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
						.addComponent(planConfigPanel,javax.swing.GroupLayout.DEFAULT_SIZE,javax.swing.GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
						)
					.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,settingPanelLayout.createSequentialGroup().addComponent(btnApply)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(btnCancel).addContainerGap()))));
        settingPanelLayout.setVerticalGroup(settingPanelLayout
            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(settingPanelLayout.createSequentialGroup().addContainerGap()
							.addComponent(PVPlanPanel,javax.swing.GroupLayout.PREFERRED_SIZE,javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(planConfigPanel,javax.swing.GroupLayout.DEFAULT_SIZE,javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addPreferredGap(
							  javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(settingPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
											.addComponent(btnCancel)
											.addComponent(btnApply))
										.addGap(10, 10, 10)));
        // The mode panel keeps its preferred height at the top, and the setting panel takes all
        // the remaining space.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout
            .createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(
                javax.swing.GroupLayout.Alignment.TRAILING,
                layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(
                    layout
                    .createParallelGroup(
                        javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(
                        modelTypePanel,
                        javax.swing.GroupLayout.Alignment.LEADING,
                        javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE)
                    .addComponent(
                        settingPanel,
                        javax.swing.GroupLayout.Alignment.LEADING,
                        javax.swing.GroupLayout.DEFAULT_SIZE,
                        javax.swing.GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(layout
            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(
                layout
                .createSequentialGroup()
                .addContainerGap()
                .addComponent(modelTypePanel, javax.swing.GroupLayout.PREFERRED_SIZE,javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(settingPanel,javax.swing.GroupLayout.DEFAULT_SIZE,
                    javax.swing.GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE).addContainerGap()));
        // The listeners are attached only now, so none of the selections made during setup fired
        // them.
        componentListener();
        clickButtonEvent();

        pack();
    }
    /**
     * Registers item listeners on the rule, plan and source combos and on the three mode buttons.
     * Every combo change ends in displayDesc and enableAndCheckCheckBox so that the descriptions
     * and checkboxes follow the new selection.
     */
    protected void componentListener(){
        cboRule.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
            	// The listener acts only while the rule combo is enabled and no rollback is
            	// pending. Programmatic changes made while the combo is disabled, as in off-grid
            	// mode, are therefore ignored.
            	if(cboRule.isEnabled() && rollback == 0){
            		if(e.getStateChange() == ItemEvent.DESELECTED){
            			// A user change first fires DESELECTED for the old item, which is stored
            			// here before SELECTED arrives for the new item.
            			preRuleObj =  e.getItem();
            		}else if(e.getStateChange() == ItemEvent.SELECTED){
        				// If not yet logged in as factory, the factory login dialog is opened with
        				// LoginJDialog's flag set for just that call. The shared flag is checked
        				// right after the dialog is constructed.
        				if(!SolarPowerTray.loginasFactory){
        					LoginJDialog.loginasFactory = true;
        					new LoginJDialog(new Frame(),true);
        					LoginJDialog.loginasFactory = false;
        				}
       					// Example of a refused change: rollback is set to 2, and setSelectedItem
       					// fires one DESELECTED and one SELECTED event. Each of those takes the
       					// rollback branch below and counts down, 2 to 1 to 0, so no second login
       					// prompt appears.
       					if(!SolarPowerTray.loginasFactory){
    						rollback = 2;
    						cboRule.setSelectedItem(preRuleObj);
    					}
            			// Runs after an accepted change and also after a rollback. The AC charging
            			// checkbox therefore always matches the rule that ends up selected.
            			vde4105CboRule();
             		}
            	}else if(rollback > 0){
            		rollback--;
            	}
            }
        });
        // A new plan rebuilds the charging source and both load source combos for that plan index.
        // The new models start at their first entry.
        cboPVPlan.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
            if(e.getStateChange() == ItemEvent.SELECTED){
                // Only hybrid mode resets the code here; other modes keep the code loadDefault
                // last set.
                if(btnHybrid.isSelected())
                    currModetype = "10";
                cboChargingSource.setModel(getChargeSourceComboBoxModel(currModetype,cboPVPlan.getSelectedIndex()));
                cboChargingSource.updateUI();
                cboPVAvailable.setModel(getLoadPVOnComboBoxModel(currModetype,cboPVPlan.getSelectedIndex()));
                cboPVAvailable.updateUI();
                cboPVLoss.setModel(getLoadPVNoComboBoxModel(currModetype,cboPVPlan.getSelectedIndex()));
                cboPVLoss.updateUI();
                displayDesc(currModetype, cboPVPlan.getSelectedIndex());
                enableAndCheckCheckBox(false);
            }
        }});
        // A changed charging source only refreshes the descriptions and the checkbox states; the
        // other combo models stay as they are.
        cboChargingSource.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
            if(e.getStateChange() == ItemEvent.SELECTED){
                displayDesc(currModetype, cboPVPlan.getSelectedIndex());
                enableAndCheckCheckBox(false);
            }
        }});
        cboPVAvailable.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
            if(e.getStateChange() == ItemEvent.SELECTED){
                displayDesc(currModetype, cboPVPlan.getSelectedIndex());
                enableAndCheckCheckBox(false);
            }
        }});
        cboPVLoss.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
            if(e.getStateChange() == ItemEvent.SELECTED){
                displayDesc(currModetype, cboPVPlan.getSelectedIndex());
                enableAndCheckCheckBox(false);
            }
        }});
        // Each mode button reloads that mode's defaults only when it becomes selected. The
        // DESELECTED event of the previous button is ignored.
        btnHybrid.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
            if(e.getStateChange() == ItemEvent.SELECTED){
                loadDefault("10");
            }
        }});
        btnGridTie.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
            if(e.getStateChange() == ItemEvent.SELECTED){
            	loadDefault("00");
            }
        }});
        btnOffGrid.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
            if(e.getStateChange() == ItemEvent.SELECTED){
                loadDefault("01");
            }
        }});
    }
    /**
     * Adds action listeners to the checkboxes, the two buttons and the window. Several checkboxes
     * have empty handlers, because enableAndCheckCheckBox decides their state.
     */
    protected void clickButtonEvent(){
        chkChargingBat.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
            }
        });
        // Unticking PV feeding to the grid unchecks and disables the battery-feeding boxes in the
        // next pass of enableAndCheckCheckBox. Ticking it makes them available again.
        chkFeedingGrid.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
            	enableAndCheckCheckBox(false);
            }
        });
        chkACChargingBat.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
            }
        });
        chkbatDischargForPVAvailable.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
            }
        });
        chkbatDischargForPVLoss.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
            }
        });
        // A user tick is undone at once and is restored only after both logins succeed. Example:
        // without any login, the box ends unchecked and a plain login dialog opens. When logged in
        // but not as factory, the factory login opens, and the box is ticked only if the factory
        // flag is set afterwards.
        chkbatFeedingForPVAvailable.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // Unticking needs no login; the handler returns and leaves the box cleared.
                if(!chkbatFeedingForPVAvailable.isSelected()) return;
                chkbatFeedingForPVAvailable.setSelected(false);
                if(!SolarPowerTray.isLogin){
                    new LoginJDialog(new Frame(), true);
                    return;
                }
                if(!SolarPowerTray.loginasFactory){
                    LoginJDialog.loginasFactory = true;
                    new LoginJDialog(new Frame(), true);
                    LoginJDialog.loginasFactory = false;
                }
                if(SolarPowerTray.loginasFactory)
                	chkbatFeedingForPVAvailable.setSelected(true);
            }
        });
        chkbatFeedingForPVLoss.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                if(!chkbatFeedingForPVLoss.isSelected()) return;
                chkbatFeedingForPVLoss.setSelected(false);
                if(!SolarPowerTray.isLogin){
                    new LoginJDialog(new Frame(), true);
                    return;
                }
                if(!SolarPowerTray.loginasFactory){
                    LoginJDialog.loginasFactory = true;
                    new LoginJDialog(new Frame(), true);
                    LoginJDialog.loginasFactory = false;
                }
                if(SolarPowerTray.loginasFactory)
                	chkbatFeedingForPVLoss.setSelected(true);
            }
        });
        // The spinner follows the limit checkbox. Both are hidden in this dialog.
        chkACCharBatVolLimit.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                if(chkACCharBatVolLimit.isSelected()){
                	sprnACChargingVol.setEnabled(true);
                }else{
                	sprnACChargingVol.setEnabled(false);
                }
            }
        });
        
        btnApply.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                apply();
            }
        });
        btnCancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                closeWindows();
            }
        });
        
        // The spinner is enabled only while the box is checked. The same rule is applied in
        // gridChargingLowestBatVolEnabled.
        gridChargingLowestBatVolBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
            	gridChargingLowestBatVolSPinner.setEnabled(true);
            	if(!gridChargingLowestBatVolBox.isSelected()){
            		gridChargingLowestBatVolSPinner.setEnabled(false);
            	}
            }
        });
        
        // Closing the window through its frame takes the same path as the Close button.
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
            	closeWindows();
            }
        });
    }

	/** 关闭窗口，同步窗口信息 */
    private synchronized void closeWindows(){
		// Starts a QueryParameterThread and then disposes the dialog. Edits that were never
		// applied are dropped.
		QueryParameterThread thread = new QueryParameterThread();
		thread.start();
        dispose();
    }
	/** 应用设置 */
    private synchronized void apply(){
		// Copies the widgets into modelbean and sends the bean, configData and protocol to the
		// processor's "setModelChange" control, then reports the outcome. Without a processor
		// nothing happens, and without a login only the login dialog opens.
		boolean result = false;
    	if(processor != null){
			if(!SolarPowerTray.isLogin){
				new LoginJDialog(new Frame(),true);
				return;
			}
			// The mode is taken from currModetype, not read back from the buttons, so it is the
			// code that loadDefault or the plan listener last set.
			modelbean.setModeltype(currModetype);
			// Both arms of the 180 V test store the rule the same way: the combo index in every
			// mode except off-grid, where 0 is stored.
			if(modelbean.getP17NominalVoltage()>=180){
		        if(!modelbean.getModeltype().equals("01")){
		        	modelbean.setRuleindex(cboRule.getSelectedIndex());
		        }else{
		        	modelbean.setRuleindex(0);
		        }
			}else {
		        if(!modelbean.getModeltype().equals("01")){
		        	modelbean.setRuleindex(cboRule.getSelectedIndex());
		        }else{
		        	modelbean.setRuleindex(0);
		        }
			}
			
	        modelbean.setNominalVIndex(cboOutputVoltage.getSelectedIndex());
	        modelbean.setNominalFIndex(cboOutputFrequency.getSelectedIndex());
			// Plan, permission flags, time windows and the lowest-battery-voltage settings are
			// copied only outside grid-tie mode. In grid-tie mode only plan index 0 is written,
			// and the other bean fields keep the values read from configData.
			if(!modelbean.getModeltype().equalsIgnoreCase("00")){
				modelbean.setPlanindex(cboPVPlan.getSelectedIndex());
				if(chkChargingBat.isSelected()){
					modelbean.setCheck_charge(1);
				}else{
					modelbean.setCheck_charge(0);
				}
				if(chkACChargingBat.isSelected()){
					modelbean.setCheck_accharge(1);
				}else{
					modelbean.setCheck_accharge(0);
				}
				if(chkFeedingGrid.isSelected()){
					modelbean.setCheck_pvfeedgrid(1);
				}else{
					modelbean.setCheck_pvfeedgrid(0);
				}
				if(chkbatDischargForPVAvailable.isSelected()){
					modelbean.setCheck_batdispvon(1);
				}else{
					modelbean.setCheck_batdispvon(0);
				}
				if(chkbatDischargForPVLoss.isSelected()){
					modelbean.setCheck_batdispvloss(1);
				}else{
					modelbean.setCheck_batdispvloss(0);
				}
				if(chkbatFeedingForPVAvailable.isSelected()){
					modelbean.setCheck_batfeedpvon(1);
				}else{
					modelbean.setCheck_batfeedpvon(0);
				}
				if(chkbatFeedingForPVLoss.isSelected()){
					modelbean.setCheck_batfeedpvloss(1);
				}else{
					modelbean.setCheck_batfeedpvloss(0);
				}
				// The spinners hold Date values from their SpinnerDateModel. Only their hour and
				// minute are shown, because of the HH:mm editor.
				modelbean.setAcChargingStarttime((Date)sprnAcChgStartTime.getValue());
				modelbean.setAcChargingEndtime((Date)sprnAcChgEndTime.getValue());
				modelbean.setAcChargingStarttime2((Date)sprnAcChgStartTime2.getValue());
				modelbean.setAcChargingEndtime2((Date)sprnAcChgEndTime2.getValue());
				modelbean.setAcoutputStarttime((Date)sprnAcOutputstartTime.getValue());
				modelbean.setAcoutputEndtime((Date)sprnAcOutputEndTime.getValue());
				
				if(gridChargingLowestBatVolBox.isSelected()){
					modelbean.setCheck_gridChargingLowestBatVol(1);
            	}else{
            		modelbean.setCheck_gridChargingLowestBatVol(0);
            	}
				// The spinner value is converted to text and parsed by VolUtil. This happens even
				// when the lowest-battery-voltage box is unchecked or the row is hidden.
				modelbean.setGridChargingLowestBatVol(VolUtil.parseDouble(gridChargingLowestBatVolSPinner.getValue().toString()));				
			}else{
				modelbean.setPlanindex(0);
			}
			// The argument order bean, configData, protocol is what the "setModelChange" control
			// receives.
			result = processor.executeControl("setModelChange",new Object[]{modelbean,configData,protocol });
			if(result){
				DisplayMessage.showInfoDialog("message.setTrue");
			}else{
				DisplayMessage.showErrorDialog("message.setFalse");
	            // After a failure the bean is read from configData again, discarding the copied
	            // edits. The widgets keep showing them and the dialog stays open.
	            modelbean.readFromConfigDataP17(configData);
			}
    	}
    }
    /**
     * Switches the dialog to a mode: it stores the code, rebuilds the plan list for it, builds the
     * source combos for plan 0, and refreshes the descriptions and checkbox states. Installing a
     * new model does not fire the plan listener, so each step is done here directly.
     */
    private void loadDefault(String modetype){
        currModetype = modetype;
        cboPVPlan.setModel(getPlanComboBoxModel(currModetype));
        cboPVPlan.updateUI();
        cboChargingSource.setModel(getChargeSourceComboBoxModel(currModetype,0));
        cboChargingSource.updateUI();
        cboPVAvailable.setModel(getLoadPVOnComboBoxModel(currModetype,0));
        cboPVAvailable.updateUI();
        cboPVLoss.setModel(getLoadPVNoComboBoxModel(currModetype,0));
        cboPVLoss.updateUI();
        displayDesc(currModetype, 0);
        enableAndCheckCheckBox(false);
    }

    private DefaultComboBoxModel getRuleComboBoxModel()
    {
        // Index 8 of this list is "VDE4105", the index that vde4105CboRule and vde4105Enabled test
        // for.
        return new DefaultComboBoxModel<Object>(new String[]{
			"VDE0126","AS4777","DK","RD1663","G83","TaiWan","USH(240V)","USL(208V)","VDE4105","Korea","HongSun","Sweden","NRS097-2-1","Indian Type","EN50438","Czech Type"," DanMark Type","Finland Type","Ireland Type","NorWay Type","CEI Type","G59 Type","NZLD Type","Cyprus","TOR-D4"
        });
    }

    private DefaultComboBoxModel getNominalOutputVoltage()
    {
    	// The low-voltage list is offered only for protocol "P1730K" with a machine rating below
    	// 180 V. Example: a rating of 120 gives the six entries from "132" to "102", while a
    	// rating of 230 or a missing machineinfo bean gives the five entries from "240" to "202".
    	MachineInfo machineInfo = null;
    	String prodid = null;
    	if(processor!=null){
    		prodid = processor.getProtocol().getProtocolID();
    	}
    	if("P1730K".equals(prodid)){
    		machineInfo = (MachineInfo)processor.getBeanBag().getBean("machineinfo");
        	if(machineInfo!=null && machineInfo.getAcOutputRatingVoltage()<180){
        		return new DefaultComboBoxModel<Object>(new String[]{"132","120","110","108","104","102"});
        	}
        }
        return new DefaultComboBoxModel<Object>(new String[]{"240","230","220","208","202"});
    }
    
    private DefaultComboBoxModel getNominalOutputFrequency()
    {
        return new DefaultComboBoxModel<Object>(new String[]{"50","60"});
    }
    
    //电能置换方案
    private DefaultComboBoxModel getPlanComboBoxModel(String modeltype)
    {
        // Hybrid mode offers four plans, or three for protocol "P1730K"; off-grid mode offers
        // three. Any other code gets the single "Grid Only" entry. With three hybrid entries the
        // index-3 peak/off-peak plan cannot be chosen.
        DefaultComboBoxModel model = null;
        if(modeltype.equalsIgnoreCase("10")){
        	if(protocol.getProtocolID().equals("P1730K")){
        		model = new DefaultComboBoxModel<Object>(new String[]{"Grid-Tie with Backup (I)","Grid-Tie with Backup (II)","Grid-Tie with Backup (III)"});
        	}else{
        		model = new DefaultComboBoxModel<Object>(new String[]{"Grid-Tie with Backup (I)","Grid-Tie with Backup (II)","Grid-Tie with Backup (III)","Grid-Tie with Backup(IV)"});
        	}
        }else if(modeltype.equalsIgnoreCase("01")){
            model = new DefaultComboBoxModel<Object>(new String[]{"Off-Grid (I)","Off-Grid (II)","Off-Grid (III)"});
        }else{
            model = new DefaultComboBoxModel<Object>(new String[]{"Grid Only"});
        }
        return model;
    }

    //充电来源
    private DefaultComboBoxModel getChargeSourceComboBoxModel(String modeltype,int plan)
    {
        // Hybrid plan 3 allows only the peak/off-peak source. Other hybrid plans offer PV and
        // Grid, PV Only or None, and off-grid offers PV or Grid, PV Only or None. Index 0, 1 and 2
        // therefore mean grid charging allowed, PV only, and no charging, which is how
        // enableAndCheckCheckBox reads them.
        DefaultComboBoxModel model = null;
        if(modeltype.equalsIgnoreCase("10")){
            if(plan != 3){
                model = new DefaultComboBoxModel<Object>(new String[]{"PV and Grid","PV Only","None"});
            }else{
                model = new DefaultComboBoxModel<Object>(new String[]{"Peak/Off-Peak Grid Electricity Demand"});
            }
        }else if(modeltype.equalsIgnoreCase("01")){
            model = new DefaultComboBoxModel<Object>(new String[]{"PV or Grid","PV Only","None"});
        }else{
            model = new DefaultComboBoxModel<Object>(new String[]{"N/A"});
        }
        return model;
    }

    //PV可用时的负载供电来源
    private DefaultComboBoxModel getLoadPVOnComboBoxModel(String modeltype,int plan)
    {
        // The order of the entries depends on the plan, so an index means different things in
        // different plans. Example: index 0 is "PV-Battery-Grid" in off-grid plan 0 but
        // "PV-Grid-Battery" in hybrid plan 0. A mode code outside "10", "01" and "00" returns
        // null.
        DefaultComboBoxModel model = null;
        if(modeltype.equalsIgnoreCase("10") && plan != 3){
            if(plan == 0)
                model = new DefaultComboBoxModel<Object>(new String[]{"PV-Grid-Battery"});
            else
                model = new DefaultComboBoxModel<Object>(new String[]{"PV-Battery-Grid","PV-Grid-Battery"});
        }else if(modeltype.equalsIgnoreCase("00")){
            model = new DefaultComboBoxModel<Object>(new String[]{"N/A"});
        }else if(modeltype.equalsIgnoreCase("01")){
            if(plan == 0)
                model = new DefaultComboBoxModel<Object>(new String[]{"PV-Battery-Grid","PV-Grid-Battery"});
            else if(plan == 1)
            	model = new DefaultComboBoxModel<Object>(new String[]{"PV-Grid-Battery"});
            else {
            	model = new DefaultComboBoxModel<Object>(new String[]{"PV-Battery-Grid"});
            }
        }else if(modeltype.equalsIgnoreCase("10") && plan == 3){
            model = new DefaultComboBoxModel<Object>(new String[]{"Peak/Off-Peak Grid Electricity Demand"});
        }
        return model;
    }

    //PV丢失时的负载供电来源
    private DefaultComboBoxModel getLoadPVNoComboBoxModel(String modeltype,int plan)
    {
        // Entry order again depends on the plan. Index 0 is "Grid-Battery" for hybrid plan 0 and
        // for off-grid plans 1 and 2, and "Battery-Grid" for hybrid plans 1 and 2 and for off-grid
        // plan 0. The description and discharge logic follow these same orders.
        DefaultComboBoxModel model = null;
        
        if(modeltype.equalsIgnoreCase("10") && plan != 3){
            if(plan == 0){
            	model = new DefaultComboBoxModel<Object>(new String[]{"Grid-Battery","Battery-Grid"});
            }else
                model = new DefaultComboBoxModel<Object>(new String[]{"Battery-Grid","Grid-Battery"});
        }else if(modeltype.equalsIgnoreCase("00")){
            model = new DefaultComboBoxModel<Object>(new String[]{"N/A"});
        }else if(modeltype.equalsIgnoreCase("01")){
            if(plan == 0){
            	model = new DefaultComboBoxModel<Object>(new String[]{"Battery-Grid","Grid-Battery"});
	        }else if(plan == 1){
	        	model = new DefaultComboBoxModel<Object>(new String[]{"Grid-Battery","Battery-Grid"});
	        }else{
	        	model = new DefaultComboBoxModel<Object>(new String[]{"Grid-Battery","Battery-Grid"});
	        }
        }else if(modeltype.equalsIgnoreCase("10") && plan == 3){
            model = new DefaultComboBoxModel<Object>(new String[]{"Peak/Off-Peak Grid Electricity Demand"});
        }
        return model;
    }

    //获得电能置换方案的描述
    private String[] getPlanDescription(String modeltype, int plan)
    {
        // Returns the message keys for the two plan description lines. Hybrid plans 0 to 2 leave
        // the first line blank, and hybrid plan 3 fills both lines. Unknown combinations return
        // two blanks.
        if(modeltype.equalsIgnoreCase("10")){
            if(plan == 0)
                return new String[]{"","message.pvpblg",""};
            else if(plan == 1)
                return new String[]{"","message.pvplbg",""};
            else if(plan == 2)
                return new String[]{"","message.pvplgb"};
            else if(plan == 3)
                return new String[]{"message.pvppk","message.pvpopk"};
        }else if(modeltype.equalsIgnoreCase("00")){
            return new String[]{"",""};
        }else if(modeltype.equalsIgnoreCase("01")){
            if(plan == 0)
                return new String[]{"message.pvplb","message.pvpdis1"};
            else if(plan == 1)
                return new String[]{"message.pvpbl","message.pvpdis1"};
	        else if(plan == 2)
                return new String[]{"message.pvplb","message.pvpdis2"};
        }
        return new String[]{"",""};
    }

    //获得充电来源的描述
    private String[] getChargingDescription(String modeltype, int plan,int chargplan)
    {
        // Index 0 reads as "PV or Grid" in off-grid mode and "PV and Grid" in hybrid mode. Index 1
        // is PV only. Any other index, including -1 for an empty selection, falls to "none".
        if((modeltype.equalsIgnoreCase("10") && plan != 3) || modeltype.equalsIgnoreCase("01")){
            if(chargplan == 0){
                if(modeltype.equalsIgnoreCase("01"))
                    return new String[]{"message.chargpvorgrid",""};
                else
                    return new String[]{"message.chargpvandgrid",""};
            }else if(chargplan == 1){
                return new String[]{"message.chargpvonly",""};
            }else
                return new String[]{"message.chargnone",""};
        }else if(modeltype.equalsIgnoreCase("10") && plan == 3){
            return new String[]{"message.chargpeak","message.chargpeak2"};
        }
        return new String[]{"",""};
    }

    //获得PV可用时负载供电来源的描述
    private String[] getLoadpvonDescription(String modeltype, int plan,int pvonplan)
    {
        // Mirrors the entry order of getLoadPVOnComboBoxModel. Example: in hybrid plan 1, index 0
        // is "PV-Battery-Grid" and yields the pbg key, and index 1 yields pgb. In hybrid plan 0
        // the pgb key is returned regardless of the index.
        if(modeltype.equalsIgnoreCase("10") && plan != 3){
            if(plan == 0){
                return new String[]{"message.loadpvonpgb",""};
            }else{
                if(pvonplan == 0){
                    return new String[]{"message.loadpvonpbg",""};
                }else
                    return new String[]{"message.loadpvonpgb",""};
            }
        }else if(modeltype.equalsIgnoreCase("00")){
            return new String[]{"",""};
        }else if(modeltype.equalsIgnoreCase("01")){
            if(plan == 0){
                if(pvonplan == 0){
                    return new String[]{"message.loadpvonpbg",""};
                }else{
                    return new String[]{"message.loadpvonpgb",""};
                }
            }else if(plan == 1){
                return new String[]{"message.loadpvonpgb",""};
            }else if(plan == 2){
            	return new String[]{"message.loadpvonpbg",""};
            }
        }else if(modeltype.equalsIgnoreCase("10") && plan == 3){
            return new String[]{"message.loadpvonpeak","message.loadpvonopeak"};
        }
        return new String[]{"",""};
    }

    //获得PV丢失时负载供电来源的描述
    private String[] getLoadpvnoDesctiption(String modeltype, int plan,int pvnoplan)
    {
        // Mirrors the entry order of getLoadPVNoComboBoxModel. Example: in hybrid plan 0, index 0
        // ("Grid-Battery") yields the gb key. In hybrid plan 1, index 0 ("Battery-Grid") yields
        // the bg pair of lines.
        if(modeltype.equalsIgnoreCase("10") && plan != 3){
            if(plan == 0){
                if(pvnoplan == 0){
                    return new String[]{"message.loadpvlossgb",""};
                }else
                    return new String[]{"message.loadpvlossbg","message.loadpvlossbg2"};
            }else{
                if(pvnoplan == 0){
                    return new String[]{"message.loadpvlossbg","message.loadpvlossbg2"};
                }else
                    return new String[]{"message.loadpvlossgb",""};
            }
        }else if(modeltype.equalsIgnoreCase("01")){
            if(plan == 0){
                if(pvnoplan == 0){
                    return new String[]{"message.loadpvlossbg","message.loadpvlossbg2"};
                }else{
                    return new String[]{"message.loadpvlossgb",""};
                }
            }else{
                if(pvnoplan == 0){
                    return new String[]{"message.loadpvlossgb",""};
                }else{
                    return new String[]{"message.loadpvlossbg","message.loadpvlossbg2"};
                }
            }
        }else if(modeltype.equalsIgnoreCase("10") && plan == 3){
            return new String[]{"message.loadpvlosspeak","message.loadpvlossopeak"};
        }
        return new String[]{"",""};
    }

    //依照平面置换方案和能量补给来源启动按钮
    private void enableAndCheckCheckBox(boolean isInint){
        // Derives the enabled and checked state of every option from the mode, the plan and the
        // selected sources. Init mode also reselects the saved rule. The charging and AC charging
        // boxes are disabled first and are never enabled again here, so they only display the
        // charging source; vde4105Enabled may enable the AC box afterwards.
        int pvplan = cboPVPlan.getSelectedIndex();
        chkChargingBat.setEnabled(false);
        chkACChargingBat.setEnabled(false);
        if(currModetype.equalsIgnoreCase("10") && pvplan != 3){
            cboPVPlan.setEnabled(true);
            cboChargingSource.setEnabled(true);
            cboPVAvailable.setEnabled(true);
            cboPVLoss.setEnabled(true);
            // The saved rule is reselected only during init, when no listener exists yet, or while
            // the combo is disabled, when the listener ignores events. Both cases avoid a
            // factory-login prompt. Example: returning from off-grid mode restores the bean's
            // rule.
            if(isInint || !cboRule.isEnabled())
                cboRule.setSelectedIndex(modelbean.getRuleindex());
            cboRule.setEnabled(true);
            sprnAcOutputEndTime.setEnabled(true);
            sprnAcOutputstartTime.setEnabled(true);

            //正常情况下允许使用pv并网
            chkFeedingGrid.setEnabled(true);
            // Charging source 0 allows grid charging, so both charging boxes are ticked and the AC
            // charging window is enabled. The second window is enabled only when configData
            // reports AcctParams 4.
            if(cboChargingSource.getSelectedIndex() == 0){
                chkChargingBat.setSelected(true);//允许电池充电
                chkACChargingBat.setSelected(true);//允许市电充电
                sprnAcChgStartTime.setEnabled(true);//市电充电开始时间
                sprnAcChgEndTime.setEnabled(true);//市电充电结束时间
                if(configData.getAcctParams() == 4){
                    sprnAcChgStartTime2.setEnabled(true);//市电充电开始时间
                    sprnAcChgEndTime2.setEnabled(true);//市电充电结束时间
                }else{
                    sprnAcChgStartTime2.setEnabled(false);//市电充电开始时间
                    sprnAcChgEndTime2.setEnabled(false);//市电充电结束时间
                }
                gridChargingLowestBatVolEnabled();
                
        		chkACCharBatVolLimit.setEnabled(true);//电池限制充电电压
        		if(chkACCharBatVolLimit.isSelected()){
        			sprnACChargingVol.setEnabled(true);//市电充电电压
        		}else{
        			sprnACChargingVol.setEnabled(false);//市电充电电压
        		}
            }else if(cboChargingSource.getSelectedIndex() == 1){
                chkChargingBat.setSelected(true);//允许电池充电
                chkACChargingBat.setSelected(false);//允许市电充电
                sprnAcChgStartTime.setEnabled(false);
                sprnAcChgEndTime.setEnabled(false);
                if(configData.getAcctParams() == 4){
                    sprnAcChgStartTime2.setEnabled(false);
                    sprnAcChgEndTime2.setEnabled(false);
                }else{
                    sprnAcChgStartTime2.setEnabled(false);
                    sprnAcChgEndTime2.setEnabled(false);
                }
                
                gridChargingLowestBatVolDisabled();
                
        		chkACCharBatVolLimit.setSelected(false);//电池限制充电电压
        		chkACCharBatVolLimit.setEnabled(false);//电池限制充电电压
				sprnACChargingVol.setEnabled(false);//市电充电电压
            }else{
                chkChargingBat.setSelected(false);//允许电池充电
                chkACChargingBat.setSelected(false);//允许市电充电
                sprnAcChgStartTime.setEnabled(false);
                sprnAcChgEndTime.setEnabled(false);
                if(configData.getAcctParams() == 4){
                    sprnAcChgStartTime2.setEnabled(false);
                    sprnAcChgEndTime2.setEnabled(false);
                }else{
                    sprnAcChgStartTime2.setEnabled(false);
                    sprnAcChgEndTime2.setEnabled(false);
                }
                
                gridChargingLowestBatVolDisabled();
                
        		chkACCharBatVolLimit.setSelected(false);//电池限制充电电压
        		chkACCharBatVolLimit.setEnabled(false);//电池限制充电电压
				sprnACChargingVol.setEnabled(false);//市电充电电压
            }
            // In hybrid plan 0 battery discharge is not user-editable, and battery feeding with PV
            // on is forced off. Feeding with PV lost stays available only while PV feeding to the
            // grid is ticked.
            if(pvplan == 0){
                chkbatDischargForPVAvailable.setEnabled(false);
                chkbatDischargForPVAvailable.setSelected(false);
                chkbatDischargForPVLoss.setEnabled(false);
                chkbatFeedingForPVAvailable.setEnabled(false);
                chkbatFeedingForPVAvailable.setSelected(false);
                if(chkFeedingGrid.isSelected()){
                    chkbatFeedingForPVLoss.setEnabled(true);
                }else{
                    chkbatFeedingForPVLoss.setEnabled(false);
                    chkbatFeedingForPVLoss.setSelected(false);
                }
                // The discharge-on-PV-loss box shows whether the battery comes before the grid:
                // index 0 here is "Grid-Battery", which leaves it unchecked, and index 1,
                // "Battery-Grid", checks it.
                if(cboPVLoss.getSelectedIndex() == 0)
                    chkbatDischargForPVLoss.setSelected(false);
                else{
                    chkbatDischargForPVLoss.setSelected(true);
                }
            }else if(pvplan == 1||pvplan == 2){
                chkbatDischargForPVAvailable.setEnabled(false);
                chkbatDischargForPVLoss.setEnabled(false);
                if(chkFeedingGrid.isSelected()){
                    chkbatFeedingForPVAvailable.setEnabled(true);
                    chkbatFeedingForPVLoss.setEnabled(true);
                }else{
                    chkbatFeedingForPVAvailable.setEnabled(false);
                    chkbatFeedingForPVAvailable.setSelected(false);
                    chkbatFeedingForPVLoss.setEnabled(false);
                    chkbatFeedingForPVLoss.setSelected(false);
                }
                if(cboPVAvailable.getSelectedIndex() == 0)
                    chkbatDischargForPVAvailable.setSelected(true);
                else
                    chkbatDischargForPVAvailable.setSelected(false);
                if(cboPVLoss.getSelectedIndex() == 0)
                    chkbatDischargForPVLoss.setSelected(true);
                else
                    chkbatDischargForPVLoss.setSelected(false);
            }
        }else if(currModetype.equalsIgnoreCase("00")){
            if(isInint || !cboRule.isEnabled())
                cboRule.setSelectedIndex(modelbean.getRuleindex());
            cboRule.setEnabled(true);
            chkChargingBat.setEnabled(false);
            chkACChargingBat.setEnabled(false);
            chkFeedingGrid.setEnabled(false);
            chkbatDischargForPVAvailable.setEnabled(false);
            chkbatDischargForPVLoss.setEnabled(false);
            chkbatFeedingForPVAvailable.setEnabled(false);
            chkbatFeedingForPVLoss.setEnabled(false);
            
            chkChargingBat.setSelected(false);
            chkACChargingBat.setSelected(false);
			chkFeedingGrid.setSelected(true);
			chkbatDischargForPVAvailable.setSelected(false);
			chkbatDischargForPVLoss.setSelected(false);
			chkbatFeedingForPVAvailable.setSelected(false);
			chkbatFeedingForPVLoss.setSelected(false);

			sprnAcOutputEndTime.setEnabled(false);
			sprnAcOutputstartTime.setEnabled(false);

			sprnAcChgStartTime.setEnabled(false);
			sprnAcChgEndTime.setEnabled(false);
			if(configData.getAcctParams() == 4){
				sprnAcChgStartTime2.setEnabled(false);
				sprnAcChgEndTime2.setEnabled(false);
			}else{
				sprnAcChgStartTime2.setEnabled(false);
				sprnAcChgEndTime2.setEnabled(false);
			}
            gridChargingLowestBatVolDisabled();
            
    		chkACCharBatVolLimit.setSelected(false);//电池限制充电电压
    		chkACCharBatVolLimit.setEnabled(false);//电池限制充电电压
			sprnACChargingVol.setEnabled(false);//市电充电电压
        }else if(currModetype.equalsIgnoreCase("01")){
			cboPVPlan.setEnabled(true);
			cboChargingSource.setEnabled(true);
			cboPVAvailable.setEnabled(true);
            cboPVLoss.setEnabled(true);
            cboRule.setEnabled(false);
            cboRule.setSelectedIndex(0);
            chkFeedingGrid.setEnabled(false);
            chkFeedingGrid.setSelected(false);
            chkbatFeedingForPVAvailable.setEnabled(false);
            chkbatFeedingForPVLoss.setEnabled(false);
            chkbatFeedingForPVAvailable.setSelected(false);
            chkbatFeedingForPVLoss.setSelected(false);
            sprnAcOutputEndTime.setEnabled(true);
            sprnAcOutputstartTime.setEnabled(true);
            chkbatDischargForPVAvailable.setEnabled(false);
            chkbatDischargForPVLoss.setEnabled(false);
			
            if(cboChargingSource.getSelectedIndex() == 0){
                chkChargingBat.setSelected(true);
                chkACChargingBat.setSelected(true);
                sprnAcChgStartTime.setEnabled(true);
                sprnAcChgEndTime.setEnabled(true);
                if(configData.getAcctParams() == 4){
                    sprnAcChgStartTime2.setEnabled(true);
                    sprnAcChgEndTime2.setEnabled(true);
                }else{
                    sprnAcChgStartTime2.setEnabled(false);
                    sprnAcChgEndTime2.setEnabled(false);
                }
                
                gridChargingLowestBatVolEnabled();
                
        		chkACCharBatVolLimit.setEnabled(true);//电池限制充电电压
        		if(chkACCharBatVolLimit.isSelected()){
        			sprnACChargingVol.setEnabled(true);//市电充电电压
        		}else{
        			sprnACChargingVol.setEnabled(false);//市电充电电压
        		}
            }else if(cboChargingSource.getSelectedIndex() == 1){
                chkChargingBat.setSelected(true);
                chkACChargingBat.setSelected(false);
                sprnAcChgStartTime.setEnabled(false);
                sprnAcChgEndTime.setEnabled(false);
                if(configData.getAcctParams() == 4){
                    sprnAcChgStartTime2.setEnabled(false);
                    sprnAcChgEndTime2.setEnabled(false);
                }else{
                    sprnAcChgStartTime2.setEnabled(false);
                    sprnAcChgEndTime2.setEnabled(false);
                }
                gridChargingLowestBatVolDisabled();
                
        		chkACCharBatVolLimit.setSelected(false);//电池限制充电电压
        		chkACCharBatVolLimit.setEnabled(false);//电池限制充电电压
				sprnACChargingVol.setEnabled(false);//市电充电电压
            }else{
                chkChargingBat.setSelected(false);
                chkACChargingBat.setSelected(false);
                sprnAcChgStartTime.setEnabled(false);
                sprnAcChgEndTime.setEnabled(false);
                if(configData.getAcctParams() == 4){
                    sprnAcChgStartTime2.setEnabled(false);
                    sprnAcChgEndTime2.setEnabled(false);
                }else{
                    sprnAcChgStartTime2.setEnabled(false);
                    sprnAcChgEndTime2.setEnabled(false);
                }
                gridChargingLowestBatVolDisabled();
                
        		chkACCharBatVolLimit.setSelected(false);//电池限制充电电压
        		chkACCharBatVolLimit.setEnabled(false);//电池限制充电电压
				sprnACChargingVol.setEnabled(false);//市电充电电压
            }
            // The discharge boxes again mirror battery-before-grid order. Plan 0 ticks them for
            // index 0 of each list. Plan 1 never ticks discharge with PV on ("PV-Grid-Battery").
            // Plan 2 always ticks it ("PV-Battery-Grid"). For plans 1 and 2 the PV-loss box is
            // ticked only for index 1, "Battery-Grid".
            if(pvplan == 0){
            	if(cboPVAvailable.getSelectedIndex() == 0)
                    chkbatDischargForPVAvailable.setSelected(true);
                else
                    chkbatDischargForPVAvailable.setSelected(false);
                if(cboPVLoss.getSelectedIndex() == 0)
                    chkbatDischargForPVLoss.setSelected(true);
                else
                    chkbatDischargForPVLoss.setSelected(false);
            }else if(pvplan == 1){
            	chkbatDischargForPVAvailable.setSelected(false);
                if(cboPVLoss.getSelectedIndex() == 0)
                    chkbatDischargForPVLoss.setSelected(false);
                else
                    chkbatDischargForPVLoss.setSelected(true);
            }else if(pvplan == 2){
            	chkbatDischargForPVAvailable.setSelected(true);
                if(cboPVLoss.getSelectedIndex() == 0)
                    chkbatDischargForPVLoss.setSelected(false);
                else{
                    chkbatDischargForPVLoss.setSelected(true);
                }
            }
        }else if(currModetype.equalsIgnoreCase("10") && pvplan == 3){
			if(isInint || !cboRule.isEnabled())
				cboRule.setSelectedIndex(modelbean.getRuleindex());
			cboRule.setEnabled(true);
			chkChargingBat.setEnabled(false);
			chkACChargingBat.setEnabled(false);
            chkFeedingGrid.setEnabled(true);
			chkbatDischargForPVAvailable.setEnabled(false);
			chkbatDischargForPVLoss.setEnabled(false);
			chkbatFeedingForPVAvailable.setEnabled(false);
			chkbatFeedingForPVLoss.setEnabled(false);
			
			chkChargingBat.setSelected(true);
			chkACChargingBat.setSelected(true);
			chkbatDischargForPVAvailable.setSelected(false);
			chkbatDischargForPVLoss.setSelected(false);
			chkbatFeedingForPVAvailable.setSelected(false);
			chkbatFeedingForPVLoss.setSelected(false);
            
			
    		chkACCharBatVolLimit.setSelected(false);//电池限制充电电压
    		chkACCharBatVolLimit.setEnabled(false);//电池限制充电电压
			sprnACChargingVol.setEnabled(false);//市电充电电压
          
			sprnAcOutputEndTime.setEnabled(true);
			sprnAcOutputstartTime.setEnabled(true);
			sprnAcChgStartTime.setEnabled(true);
			sprnAcChgEndTime.setEnabled(true);
			if(configData.getAcctParams() == 4){
				sprnAcChgStartTime2.setEnabled(true);
				sprnAcChgEndTime2.setEnabled(true);
			}else{
				sprnAcChgStartTime2.setEnabled(false);
				sprnAcChgEndTime2.setEnabled(false);
			}
            
            gridChargingLowestBatVolEnabled();
        }
        // Runs last so that the VDE4105 rule can override the AC charging box state set above.
        vde4105Enabled(isInint);
    }

    private void setTimeFormat(JSpinner spinner){
        // The pattern HH:mm parses only the leading "00:00" of the string, so the model starts at
        // midnight and steps by minute with no bounds. If the parse failed, a null model would
        // reach setModel.
        String format = "HH:mm";
		DateFormat timeFormat = new SimpleDateFormat(format);
		SpinnerModel dateModel = null;
		try {
			dateModel = new SpinnerDateModel(timeFormat.parse("00:00:00"), null, null, Calendar.MINUTE);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		spinner.setModel(dateModel);
		spinner.setEditor(new JSpinner.DateEditor(spinner, format));
    }

	/** 显示平台置换方案的信息 */
    private void displayDesc(String modetype, int pvplan){
    	// Fills the six description labels from the given mode and plan and the current source
    	// selections. For hybrid plan 3 it relabels the AC charging time row as the off-peak time.
    	String[] desc = getPlanDescription(modetype,pvplan); 
        lblPVPlanInfo1.setText(desc[0]);
        lblPVPlanInfo2.setText(desc[1]);
        desc = getChargingDescription(modetype,pvplan,cboChargingSource.getSelectedIndex()); 
        lblChargingSrcInfo .setText(desc[0]);
        lblChargingSrcInfo2 .setText(desc[1]);
        desc = getLoadpvonDescription(modetype,pvplan,cboPVAvailable.getSelectedIndex()); 
        lblPVAvailableInfo1 .setText(desc[0]);
        lblPVAvailableInfo2 .setText(desc[1]);
        desc = getLoadpvnoDesctiption(modetype,pvplan,cboPVLoss.getSelectedIndex()); 
        lblPVLossInfo1 .setText(desc[0]);
        lblPVLossInfo2 .setText(desc[1]);
    	if(modetype.equals("10")&&pvplan==3){
    		lblAcChgTime.setText("message.offpeaktime[:]");
    	}else{
    		lblAcChgTime.setText("message.acchargingtime[:]");
    	}
    }
    private void gridChargingLowestBatVolEnabled(){
    	// The box is enabled, and the spinner only while the box is ticked. The unit and
    	// explanation labels turn white; gridChargingLowestBatVolDisabled greys them with RGB
    	// 158,158,158.
    	gridChargingLowestBatVolBox.setEnabled(true);
    	gridChargingLowestBatVolSPinner.setEnabled(true);
    	if(!gridChargingLowestBatVolBox.isSelected()){
    		gridChargingLowestBatVolSPinner.setEnabled(false);
    	}
		gridChargingLowestBatVolUnit.setForeground(Color.white);
		gridChargingLowestBatVolExplain.setForeground(Color.white);
    }
    private void gridChargingLowestBatVolDisabled(){
    	gridChargingLowestBatVolBox.setEnabled(false);
    	gridChargingLowestBatVolSPinner.setEnabled(false);
		gridChargingLowestBatVolUnit.setForeground(new Color(158,158,158));
		gridChargingLowestBatVolExplain.setForeground(new Color(158,158,158));
    }

	/** 规则切换后按VDE4105规则和充电来源设置市电充电选项 **/
	private void vde4105CboRule() {
		// After an accepted or rolled-back rule change, the AC charging box is ticked when
		// charging source 0 is selected outside grid-tie mode. It can be toggled only under
		// VDE4105 (index 8) outside hybrid plan 3. Example: VDE0126 with source 0 ticks it but
		// leaves it disabled.
		int pvplan = cboPVPlan.getSelectedIndex();
		boolean homesolar = currModetype.equalsIgnoreCase("10") && pvplan == 3;
		int chargingid = cboChargingSource.getSelectedIndex();
		chkACChargingBat.setEnabled(false);
		chkACChargingBat.setSelected(false);
		if (currModetype.equalsIgnoreCase("00")) {
			return;
		}
		if (cboRule.getSelectedIndex() == 8 && !homesolar) {
			if (chargingid == 0) {
				chkACChargingBat.setEnabled(true);
				chkACChargingBat.setSelected(true);
			}
		} else {
			if (chargingid == 0) {
				chkACChargingBat.setSelected(true);
			}
		}
	}

    private void vde4105Enabled(boolean isInint){
        // Applies only when rule index 8 (VDE4105) is selected outside hybrid plan 3. The AC
        // charging box is enabled and ticked, then cleared and disabled when the charging source
        // is not index 0 or the mode is grid-tie. Other rules leave the state that
        // enableAndCheckCheckBox set.
        int pvplan = cboPVPlan.getSelectedIndex();
        boolean homesolar = currModetype.equalsIgnoreCase("10") && pvplan == 3;
        if(cboRule.getSelectedIndex() == 8 && !homesolar){
            chkACChargingBat.setEnabled(true);
            chkACChargingBat.setSelected(true);
            if(cboChargingSource.getSelectedIndex() != 0){
                chkACChargingBat.setEnabled(false);
                chkACChargingBat.setSelected(false);
            }
            if(currModetype.equalsIgnoreCase("00")){
                chkACChargingBat.setEnabled(false);
                chkACChargingBat.setSelected(false);
            }
            // During init the saved flag replaces the derived tick. Example: VDE4105, hybrid plan
            // 1, source 0 and a saved AC charge flag of 0 leave the box enabled but unticked.
            if(isInint)
                chkACChargingBat.setSelected(modelbean.getCheck_accharge() == 1);
        }
    }
	
}
