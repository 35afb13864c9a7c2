/*
 * Swing dialog for viewing and changing the operating mode (grid-tie "00", off-grid "01", hybrid
 * "10"/"11"), the grid standard, nominal output voltage and frequency, PV supply plan, charging
 * and load priorities, time windows and battery switches. The constructor takes the processor,
 * protocol and ConfigData from GlobalProcessors, copies them into a ModelPlanBean, builds and
 * fills the controls from it, then shows the dialog. Mode toggles and combo changes rebuild
 * dependent lists and call enableAndCheckCheckBox, which derives checkbox and spinner states from
 * currModetype and the selections. Changing the standard or ticking a battery-to-grid box needs
 * factory login through LoginJDialog. Apply writes the controls back into the bean and runs the
 * processor's setModelChange control.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.ConfigData;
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
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class ModelChangeP16 extends AADialog {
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
	private AALabel lblACTime;
	private AALabel lblACTimeExplain;
	private AALabel lblChargingSource;
	private AALabel lblChargingSrcInfo;
	private AALabel lblChargingSrcInfo2;
	private AALabel lblPVAvailable;
	private AALabel lblPVAvailableInfo1;
	private AALabel lblPVAvailableInfo2;
	private AALabel lblPVLoss;
	private AALabel lblPVLossInfo1;
	private AALabel lblPVLossInfo2;
	private AALabel lblPeakTime;
	private AALabel lblPeakTimeExplain;
	private AALabel lblRule;
	private AAPanel modelTypePanel;
	private AAPanel planConfigPanel;
	private AAPanel settingPanel;
	private JSpinner sprnACEndTime;
	private JSpinner sprnACstartTime;
	private JSpinner sprnPeakEndTime;
	private JSpinner sprnPeakStartTime;
	/**
	 * Item that cboRule lost in the last user-driven change, captured from the DESELECTED event;
	 * the rule listener reselects it when factory login is not obtained.
	 */
	private Object preRuleObj = 0;
	/**
	 * Number of cboRule item events still to be ignored. Restoring the previous rule with
	 * setSelectedItem fires a DESELECTED event for the new item and a SELECTED event for the old
	 * one, so the listener sets this to 2 and each skipped event counts it down by one.
	 */
	private volatile int rollback = 0;
	private AAButton btnApply;
	private AAButton btnCancel;
	/**
	 * Replaced in the constructor by the processor's "configdata" bean when one is available;
	 * apply passes it to setModelChange and re-reads the bean from it on failure. Without a
	 * protocol it keeps a fresh object with model "050" and plan "01" written into it.
	 */
	public ConfigData configData = null;
	/**
	 * Replaced in the constructor by the processor's "capability" bean when a processor is
	 * available.
	 */
	public Capability cappbility = null;
	/**
	 * Mode code the controls currently show: "00", "01", "10" or "11". Set from the bean in
	 * dataToControl, by loadDefault when a mode toggle is selected, and by the plan listener while
	 * Hybrid is selected; apply copies it into the bean, so it decides which fields get saved.
	 */
	private String currModetype;

	private AbstractProcessor processor = null;// 处理器
	private IProtocol protocol = null;// 协议
	/**
	 * Working copy of the mode settings: filled from configData in the constructor, read by
	 * dataToControl and the enable logic, overwritten by apply, and re-read from configData when
	 * setModelChange fails.
	 */
	private ModelPlanBean modelbean = null;// 模式配置

	private AALabel lblPVPlanInfo1;
	private AALabel lblPVPlanInfo2;

	private AALabel AALabel13;
	private AALabel lblACChargingVol;
	private AACheckBox chkACCharBatVolLimit;
	/**
	 * The AC charging voltage label, unit, limit checkbox and spinner are hidden in
	 * initComponents, yet dataToControl still loads the checkbox and spinner from the bean and
	 * enableAndCheckCheckBox still sets their enabled and checked state.
	 */
	private JSpinner sprnACChargingVol;
	private AALabel jLabel1;
	private AALabel jLabel2;
	private JComboBox cboOutputVoltage;
	private JComboBox cboOutputFrequency;

	/**
	 * 市电充电的最低电池电压
	 */
	private AACheckBox gridChargingLowestBatVolBox;
	/**
	 * Unit and explanation labels after the grid-charging minimum battery voltage spinner; instead
	 * of being disabled, their foreground turns white or grey along with the row's enable state.
	 */
	private AALabel gridChargingLowestBatVolUnit;
	/**
	 * Not created in initComponents: dataToControl builds it with a number model bounded by the
	 * bean's minimum and maximum AC charge limit, so it stays null until dataToControl has run.
	 */
	private JSpinner gridChargingLowestBatVolSPinner;
	private AALabel gridChargingLowestBatVolExplain;

	/**
	 * Builds the dialog and shows it. When modal is true, setVisible(true) at the end blocks until
	 * the dialog is disposed, so the constructor returns only after the user closes it.
	 */
	public ModelChangeP16(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		configData = new ConfigData();
		cappbility = new Capability();

		protocol = null;
		// Any exception while fetching the processor or its beans is swallowed; fields keep
		// whatever was assigned before the failure, so configData and cappbility may still be the
		// fresh objects created above and protocol may stay null.
		try {
			processor = GlobalProcessors.getCurrentProcessor();
			if (processor != null) {
				protocol = processor.getProtocol();
				configData = (ConfigData) processor.getBeanBag().getBean("configdata");
				cappbility = (Capability) processor.getBeanBag().getBean("capability");
			}
		} catch (Exception e) {

		}
		// No protocol, either because there is no processor or it supplied none: a P16 instance is
		// used and model "050" and plan "01" are written into configData before the bean reads it.
		if (protocol == null) {
			protocol = new P16();// 默认用P16
			configData.setModelID("050");
			configData.setPlanID("01");
		}

		// The bean must read configData after the fallback above so those defaults reach the
		// controls.
		modelbean = new ModelPlanBean();
		modelbean.readFromConfigData(configData);

		// Clearing the factory-login flag makes the first standard change or battery-to-grid tick
		// in this dialog ask for factory login again.
		SolarPowerTray.loginasFactory = false;
		this.setTitle("message.modelchange");
		// initComponents builds, fills, lays out and packs the controls, so it must come before
		// centering on screen (null argument) and showing.
		initComponents();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Fills the controls from modelbean. Combo models are installed first so the later
	 * setSelectedIndex calls have items; no item listeners exist yet, so none of these selections
	 * triggers the mode or rule handlers. Ends with enableAndCheckCheckBox(true), which derives
	 * the remaining checkbox states and restores the standard from the bean.
	 */
	private void dataToControl() {
		cboRule.setModel(getRuleComboBoxModel());
		cboOutputVoltage.setModel(getNominalOutputVoltage());
		cboOutputFrequency.setModel(getNominalOutputFrequency());

		// currModetype starts equal to the stored mode; the plan lists below are built for it and
		// the stored plan index.
		currModetype = modelbean.getModeltype();

		// 加载下拉框
		cboPVPlan.setModel(getPlanComboBoxModel(modelbean.getModeltype()));
		cboChargingSource.setModel(getChargeSourceComboBoxModel(currModetype, modelbean.getPlanindex()));
		cboPVAvailable.setModel(getLoadPVOnComboBoxModel(currModetype, modelbean.getPlanindex()));
		cboPVLoss.setModel(getLoadPVNoComboBoxModel(currModetype, modelbean.getPlanindex()));

		// 赋值操作
		if (!modelbean.getModeltype().equals("01")) {
			// Off-grid skips this; its standard list stays on the first item and the enable logic
			// forces index 0 for it anyway. A stored index past the list end falls back to 0: with
			// the 24 standards, index 24 or higher selects VDE0126.
			int ruleindex = modelbean.getRuleindex();
			if (ruleindex < cboRule.getItemCount())
				cboRule.setSelectedIndex(ruleindex);
			else
				cboRule.setSelectedIndex(0);
		}

		// Grid-tie has the single "Grid Only" plan, so only the other modes restore a stored plan
		// index.
		if (!modelbean.getModeltype().equals("00"))
			cboPVPlan.setSelectedIndex(modelbean.getPlanindex());

		// These indices must lie within the lists just built for the stored mode and plan, or
		// JComboBox.setSelectedIndex throws IllegalArgumentException; for example mode "10" with
		// plan 0 has a single PV-available item, so only index 0 is valid there.
		if (!modelbean.getModeltype().equals("00")) {
			cboChargingSource.setSelectedIndex(modelbean.getChargingIndex());
			cboPVAvailable.setSelectedIndex(modelbean.getLoadPVonIndex());
			cboPVLoss.setSelectedIndex(modelbean.getLoadPVLossIndex());
		}

		// Voltage and frequency indices point into the fixed lists of getNominalOutputVoltage and
		// getNominalOutputFrequency: index 1 is 230 in the voltage list and 60 in the frequency
		// list.
		cboOutputVoltage.setSelectedIndex(modelbean.getNominalVIndex());
		cboOutputFrequency.setSelectedIndex(modelbean.getNominalFIndex());

		// The four time spinners already carry date models from setTimeFormat; the values set here
		// must be Date objects because apply casts them back to Date.
		sprnACstartTime.setValue(modelbean.getAcoutputStarttimeFormat());
		sprnACEndTime.setValue(modelbean.getAcoutputEndtimeFormat());
		sprnPeakStartTime.setValue(modelbean.getAcChargingStarttimeFormat());
		sprnPeakEndTime.setValue(modelbean.getAcChargingEndtimeFormat());

		SpinnerModel model = sprnACChargingVol.getModel();
		// With the AC charge limit flag at 0 the spinner shows the maximum limit and the box stays
		// clear; otherwise it shows the stored limit and the box is ticked.
		if (modelbean.getCheck_acchargelimit() == 0) {
			chkACCharBatVolLimit.setSelected(false);
			model.setValue(modelbean.getMaxacchargelimit());
		} else {
			model.setValue(modelbean.getAcchargelimit());
			chkACCharBatVolLimit.setSelected(true);
		}

		// 设置选中状态
		chkFeedingGrid.setSelected(modelbean.getCheck_pvfeedgrid() == 1);
		// Together with the grid-feeding box above, these are the only checkboxes read from the
		// bean here; the charging and discharge boxes are derived from the combo selections by
		// enableAndCheckCheckBox, and the AC charging box is restored from the bean only under
		// standard index 8 by vde4105Enabled.
		chkbatFeedingForPVAvailable.setSelected(modelbean.getCheck_batfeedpvon() == 1);
		chkbatFeedingForPVLoss.setSelected(modelbean.getCheck_batfeedpvloss() == 1);

		// 市电充电的最低电池电压
		gridChargingLowestBatVolBox.setSelected(modelbean.getCheck_gridChargingLowestBatVol() == 1);
		// The grid-charging minimum voltage spinner is created here with bounds equal to the
		// bean's AC charge limit range and a 0.1 step; it must exist before enableAndCheckCheckBox
		// below and before the layout in initComponents, which both use it.
		SpinnerNumberModel volModel = new SpinnerNumberModel();
		volModel.setMaximum(modelbean.getMaxacchargelimit());
		volModel.setMinimum(modelbean.getMinacchargelimit());
		volModel.setStepSize(0.1);
		volModel.setValue(modelbean.getGridChargingLowestBatVol());
		gridChargingLowestBatVolSPinner = new javax.swing.JSpinner(volModel);

		// true marks the initial pass: the standard combo is reset from the stored rule index and
		// the AC charging box from the stored flag.
		enableAndCheckCheckBox(true);
	}

	/**
	 * Sets texts and the initial toggle selection. Runs after dataToControl because it reads the
	 * combos' selected indices for the description labels. The toggles are selected before any
	 * listener is attached, so loadDefault does not run at startup.
	 */
	private void componentText() {
		// btnGridTie
		buttonGroup1.add(btnGridTie);
		// The three toggles share one ButtonGroup, so selecting one deselects the others; their
		// listeners act only on the SELECTED event.
		btnGridTie.setText("Grid-Tie");

		// btnOffGrid
		buttonGroup1.add(btnOffGrid);
		btnOffGrid.setText("Off-Grid");

		// btnHybrid
		buttonGroup1.add(btnHybrid);
		btnHybrid.setText("Grid-tie with backup");

		// 根据modeltype去区分
		if (modelbean.getModeltype().equalsIgnoreCase("10")
				|| modelbean.getModeltype().equalsIgnoreCase("11")) {
			// Modes "10" and "11" both show as Hybrid; a mode code outside the four leaves no
			// toggle selected.
			btnHybrid.setSelected(true);
		} else if (modelbean.getModeltype().equalsIgnoreCase("01")) {
			btnOffGrid.setSelected(true);
		} else if (modelbean.getModeltype().equalsIgnoreCase("00")) {
			btnGridTie.setSelected(true);
		}

		// 标签的文字
		lblRule.setText("message.standard[:]");
		jLabel1.setText("message.nominaloutputvoltage[:]");
		jLabel2.setText("message.nominaloutputfreq[:]");

		lblChargingSource.setText("message.chargingsource[:]");
		lblPVAvailable.setText("message.loadsourcepvon[:]");
		lblPVLoss.setText("message.loadsourcepvloss[:]");
		lblPeakTime.setText("message.acchargingtime[:]");

		// 市电充电的最低电池电压
		gridChargingLowestBatVolBox.setText("message.whenBatteryVoltage");
		gridChargingLowestBatVolUnit.setText("V,");
		gridChargingLowestBatVolExplain.setText("message.theACstartsCharging");

		// 时间
		sprnPeakStartTime.setPreferredSize(new Dimension(65, 22));

		lblACTime.setText("message.acoutputtime[:]");
		sprnACstartTime.setPreferredSize(new Dimension(65, 22));
		AALabel11.setText("~");
		AALabel12.setText("/");
		sprnPeakEndTime.setPreferredSize(new Dimension(65, 22));
		sprnACEndTime.setPreferredSize(new Dimension(65, 22));
		lblPeakTimeExplain.setText("message.archargtimeremark");
		lblACTimeExplain.setText("message.aroutputtimeremark");

		// 复选框
		chkChargingBat.setText("message.allowcharge");
		chkACChargingBat.setText("message.allowaccharge");
		chkFeedingGrid.setText("message.allowfeedgrid");

		// 当市电可用时，电池能放电。
		chkbatDischargForPVAvailable.setText("message.allowdischargwhenpvon");
		// 当市电不可用时，电池能放电。
		chkbatDischargForPVLoss.setText("message.allowdischargwhenpvloss");

		// 当市电可用时，电池能向电网放电
		chkbatFeedingForPVAvailable.setText("message.allowbatfeedgridwhenpvon");
		// 当市电不可用时，电池能向电网放电
		chkbatFeedingForPVLoss.setText("message.allowbatfeedgridwhenpvloss");

		// btn
		btnApply.setText("message.apply");
		btnCancel.setText("message.close");

		/** 说明文字的显示 */
		String desc[] = getPlanDescription(currModetype, modelbean.getPlanindex());
		// Descriptions use the stored plan index and the combos' current selections; displayDesc
		// at the end of this method recomputes the same four label pairs with the same arguments
		// and also picks the charging-time caption for mode "11".
		lblPVPlanInfo1.setText(desc[0]);
		lblPVPlanInfo2.setText(desc[1]);

		desc = getChargingDescription(currModetype, modelbean.getPlanindex(), cboChargingSource.getSelectedIndex());
		lblChargingSrcInfo.setText(desc[0]);
		lblChargingSrcInfo2.setText(desc[1]);

		desc = getLoadpvonDescription(currModetype, modelbean.getPlanindex(), cboPVAvailable.getSelectedIndex());
		lblPVAvailableInfo1.setText(desc[0]);
		lblPVAvailableInfo2.setText(desc[1]);

		desc = getLoadpvnoDesctiption(currModetype, modelbean.getPlanindex(), cboPVLoss.getSelectedIndex());
		lblPVLossInfo1.setText(desc[0]);
		lblPVLossInfo2.setText(desc[1]);

		lblACChargingVol.setText("AC Charging Voltage:");
		chkACCharBatVolLimit.setText("AC charging battery voltage limit");
		sprnACChargingVol.setPreferredSize(new Dimension(65, 22));
		AALabel13.setText("V");

		// 显示说明
		displayDesc(this.currModetype, modelbean.getPlanindex());
	}

	/**
	 * Creates the controls, then loads data, sets texts, lays out and wires listeners, in that
	 * order. Most components must exist before dataToControl because it selects items, sets values
	 * and toggles enabled state on them; listeners come last so loading fires none of them.
	 */
	private void initComponents() {
		buttonGroup1 = new ButtonGroup();
		modelTypePanel = new AAPanel();
		cboRule = new JComboBox();
		btnGridTie = new JToggleButton();
		btnOffGrid = new JToggleButton();
		btnHybrid = new JToggleButton();
		lblRule = new AALabel();
		settingPanel = new AAPanel();
		PVPlanPanel = new AAPanel();
		cboPVPlan = new JComboBox();
		planConfigPanel = new AAPanel();
		lblChargingSource = new AALabel();
		cboChargingSource = new JComboBox();
		lblChargingSrcInfo = new AALabel();
		lblChargingSrcInfo2 = new AALabel();
		lblPVAvailable = new AALabel();
		cboPVAvailable = new JComboBox();
		lblPVAvailableInfo1 = new AALabel();
		lblPVAvailableInfo2 = new AALabel();
		lblPVLoss = new AALabel();
		cboPVLoss = new JComboBox();
		lblPVLossInfo1 = new AALabel();
		lblPVLossInfo2 = new AALabel();
		lblPeakTime = new AALabel();
		sprnPeakStartTime = new JSpinner();
		// Each time spinner gets an HH:mm date model right after creation; dataToControl sets its
		// value later.
		setTimeFormat(sprnPeakStartTime);

		lblACTime = new AALabel();
		sprnACstartTime = new JSpinner();
		setTimeFormat(sprnACstartTime);

		AALabel11 = new AALabel();
		AALabel12 = new AALabel();

		sprnPeakEndTime = new JSpinner();
		setTimeFormat(sprnPeakEndTime);
		sprnACEndTime = new JSpinner();
		setTimeFormat(sprnACEndTime);

		lblPeakTimeExplain = new AALabel();

		lblACTimeExplain = new AALabel();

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

		// sprnACChargingVol
		lblACChargingVol = new AALabel();
		AALabel13 = new AALabel();
		chkACCharBatVolLimit = new AACheckBox();
		jLabel1 = new AALabel();
		jLabel2 = new AALabel();
		cboOutputVoltage = new JComboBox();
		cboOutputFrequency = new JComboBox();

		// The hidden AC charging voltage spinner uses the bean's AC charge limit range as bounds
		// with a 0.1 step.
		SpinnerNumberModel model = new SpinnerNumberModel();
		model.setMinimum(modelbean.getMinacchargelimit());
		model.setMaximum(modelbean.getMaxacchargelimit());
		model.setStepSize(0.1);

		sprnACChargingVol = new javax.swing.JSpinner(model);
		lblACChargingVol.setVisible(false);
		AALabel13.setVisible(false);
		chkACCharBatVolLimit.setVisible(false);
		sprnACChargingVol.setVisible(false);

		// 市电充电的最低电池电压
		gridChargingLowestBatVolBox = new AACheckBox();
		// These grid-charging controls must exist before dataToControl runs, since it sets the
		// checkbox and, through enableAndCheckCheckBox, switches them; the matching spinner is
		// made inside dataToControl.
		gridChargingLowestBatVolUnit = new AALabel();
		gridChargingLowestBatVolExplain = new AALabel();

		// 加载数据
		dataToControl();
		// 设置界面上的文字
		componentText();

		// Top panel: one row with the three mode toggles, the standard combo and the voltage and
		// frequency combos, baseline aligned.
		modelTypePanel.setBorder(
				javax.swing.BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), bd.getString("message.mode")));

		javax.swing.GroupLayout modelTypePanelLayout = new javax.swing.GroupLayout(modelTypePanel);
		modelTypePanel.setLayout(modelTypePanelLayout);
		modelTypePanelLayout.setHorizontalGroup(modelTypePanelLayout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						modelTypePanelLayout.createSequentialGroup().addContainerGap().addComponent(btnHybrid)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(btnGridTie)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(btnOffGrid)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGap(54, 54, 54)
								.addComponent(lblRule).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(cboRule, javax.swing.GroupLayout.PREFERRED_SIZE, 100,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addGap(24, 24, 24).addComponent(jLabel1)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(cboOutputVoltage, javax.swing.GroupLayout.PREFERRED_SIZE, 60,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addGap(24, 24, 24).addComponent(jLabel2)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(cboOutputFrequency,
										javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addContainerGap(100, Short.MAX_VALUE)));
		modelTypePanelLayout.setVerticalGroup(modelTypePanelLayout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(modelTypePanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(modelTypePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(btnGridTie).addComponent(btnOffGrid).addComponent(btnHybrid).addComponent(lblRule)
								.addComponent(cboRule, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel1).addComponent(cboOutputVoltage, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel2).addComponent(cboOutputFrequency, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addContainerGap(20, Short.MAX_VALUE)));

		settingPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(
				javax.swing.BorderFactory.createEtchedBorder(), bd.getString("message.setting")));
		PVPlanPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(
				javax.swing.BorderFactory.createEtchedBorder(), bd.getString("message.pvenergysupplypriorities")));
		// PV plan panel: the plan combo at a fixed 400 pixel width with its two description lines
		// beneath.
		javax.swing.GroupLayout PVPlanPanelLayout = new javax.swing.GroupLayout(PVPlanPanel);
		PVPlanPanel.setLayout(PVPlanPanelLayout);
		PVPlanPanelLayout.setHorizontalGroup(PVPlanPanelLayout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(PVPlanPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(PVPlanPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(cboPVPlan, javax.swing.GroupLayout.PREFERRED_SIZE, 400,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(lblPVPlanInfo1)// PV供电优先级配置说明
								.addComponent(lblPVPlanInfo2))
						.addContainerGap(663, Short.MAX_VALUE)));

		PVPlanPanelLayout.setVerticalGroup(PVPlanPanelLayout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(PVPlanPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(cboPVPlan, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(lblPVPlanInfo1)// PV供电优先级配置说明
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lblPVPlanInfo2).addContainerGap(2,
								Short.MAX_VALUE)));

		planConfigPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(
				javax.swing.BorderFactory.createEtchedBorder(), bd.getString("message.detailconfiguration")));
		// Detail panel in three columns: right-aligned captions, then the combos, description
		// labels and minimum-voltage and time rows, then the seven checkboxes stacked on the
		// right.
		javax.swing.GroupLayout planConfigPanelLayout = new javax.swing.GroupLayout(planConfigPanel);
		planConfigPanel.setLayout(planConfigPanelLayout);
		planConfigPanelLayout.setHorizontalGroup(planConfigPanelLayout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(planConfigPanelLayout.createSequentialGroup().addGap(10, 10, 10)
						.addGroup(planConfigPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(lblChargingSource, javax.swing.GroupLayout.Alignment.TRAILING)
								.addComponent(lblPVAvailable, javax.swing.GroupLayout.Alignment.TRAILING)
								.addComponent(lblPVLoss, javax.swing.GroupLayout.Alignment.TRAILING)
								.addComponent(gridChargingLowestBatVolBox, GroupLayout.Alignment.TRAILING)
								.addComponent(lblPeakTime, javax.swing.GroupLayout.Alignment.TRAILING)
								.addComponent(lblACTime, javax.swing.GroupLayout.Alignment.TRAILING))
						.addGap(18, 18, 18)
						.addGroup(planConfigPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(planConfigPanelLayout.createSequentialGroup()
										.addComponent(sprnACstartTime, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(AALabel12)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(sprnACEndTime, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(lblACTimeExplain))
								.addGroup(planConfigPanelLayout.createSequentialGroup()
										.addComponent(sprnPeakStartTime, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(AALabel11)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(sprnPeakEndTime, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(lblPeakTimeExplain))
								.addGroup(planConfigPanelLayout.createSequentialGroup()
										.addComponent(gridChargingLowestBatVolSPinner, 65, 65, 65)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(gridChargingLowestBatVolUnit)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(gridChargingLowestBatVolExplain))
								.addGroup(planConfigPanelLayout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
										.addComponent(lblPVAvailableInfo1).addComponent(lblPVAvailableInfo2)
										.addComponent(lblChargingSrcInfo).addComponent(lblChargingSrcInfo2)
										.addComponent(lblPVLossInfo1).addComponent(lblPVLossInfo2)
										.addComponent(cboChargingSource, 0, 317, Short.MAX_VALUE)
										.addComponent(cboPVAvailable, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(cboPVLoss, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
						.addGap(14, 14, 14)
						.addGroup(planConfigPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(chkChargingBat)
								.addComponent(chkbatDischargForPVAvailable)
								.addComponent(chkACChargingBat)
								.addComponent(chkFeedingGrid)
								.addComponent(chkbatFeedingForPVLoss)
								.addComponent(chkbatFeedingForPVAvailable)
								.addComponent(chkbatDischargForPVLoss)
						)
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Vertically each caption is centre-aligned with its control, each combo is followed by
		// its two description lines, then come the minimum-voltage row and the two time-window
		// rows; the checkbox column runs in parallel at a fixed 23 pixel height per box.
		planConfigPanelLayout.setVerticalGroup(planConfigPanelLayout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(planConfigPanelLayout.createSequentialGroup().addContainerGap().addGroup(planConfigPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(planConfigPanelLayout.createSequentialGroup()
								.addGroup(planConfigPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(lblChargingSource)
										.addComponent(cboChargingSource, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(lblChargingSrcInfo)// 充电选项下面的说明
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lblChargingSrcInfo2)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGap(12, 12, 12)
								.addGroup(planConfigPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(lblPVAvailable)
										.addComponent(cboPVAvailable, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(lblPVAvailableInfo1)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(lblPVAvailableInfo2)// 市电可用
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(planConfigPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(lblPVLoss)
										.addComponent(cboPVLoss, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(lblPVLossInfo1)
								.addGap(10, 10, 10).addComponent(lblPVLossInfo2).addGap(18, 18, 18)
								.addGroup(planConfigPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(gridChargingLowestBatVolBox).addComponent(gridChargingLowestBatVolSPinner,
												javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(gridChargingLowestBatVolUnit).addComponent(gridChargingLowestBatVolExplain))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(planConfigPanelLayout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(lblPeakTime)
										.addComponent(sprnPeakStartTime, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(AALabel11)
										.addComponent(sprnPeakEndTime, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(lblPeakTimeExplain))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(planConfigPanelLayout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(lblACTime)
										.addComponent(sprnACstartTime, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(AALabel12)
										.addComponent(sprnACEndTime, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(lblACTimeExplain)))
						.addGroup(planConfigPanelLayout.createSequentialGroup()
								.addComponent(chkChargingBat, javax.swing.GroupLayout.PREFERRED_SIZE, 23,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addGap(4, 4, 4).addComponent(chkACChargingBat, javax.swing.GroupLayout.PREFERRED_SIZE, 23,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(chkFeedingGrid, javax.swing.GroupLayout.PREFERRED_SIZE, 23,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(chkbatDischargForPVAvailable, javax.swing.GroupLayout.PREFERRED_SIZE, 23,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(chkbatDischargForPVLoss, javax.swing.GroupLayout.PREFERRED_SIZE, 23,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(chkbatFeedingForPVAvailable, javax.swing.GroupLayout.PREFERRED_SIZE, 23,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(chkbatFeedingForPVLoss, javax.swing.GroupLayout.PREFERRED_SIZE, 23,
										javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));

		// Setting panel stacks the plan and detail panels, with Apply and Close right-aligned
		// below them.
		javax.swing.GroupLayout settingPanelLayout = new javax.swing.GroupLayout(settingPanel);
		settingPanel.setLayout(settingPanelLayout);
		settingPanelLayout.setHorizontalGroup(settingPanelLayout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(settingPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(settingPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(settingPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(PVPlanPanel, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(planConfigPanel, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
										settingPanelLayout.createSequentialGroup().addComponent(btnApply)
												.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(btnCancel)
												.addContainerGap()))));
		settingPanelLayout.setVerticalGroup(settingPanelLayout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(settingPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(PVPlanPanel, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(planConfigPanel,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(settingPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(btnCancel).addComponent(btnApply))
						.addGap(10, 10, 10)));

		// Content pane: mode panel on top at preferred height, setting panel below taking any
		// extra height.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)

				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup().addContainerGap().addGroup(layout
								.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
								.addComponent(modelTypePanel, javax.swing.GroupLayout.Alignment.LEADING,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(settingPanel, javax.swing.GroupLayout.Alignment.LEADING,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addContainerGap())

		);
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout
				.createSequentialGroup().addContainerGap()
				.addComponent(modelTypePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
						javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(settingPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)
				.addContainerGap()));

		// 控件监听器
		componentListener();
		// 点击事件
		clickButtonEvent();
		// Listeners were attached just above, after the initial selections, so loading fired no
		// handlers; pack then sizes the dialog to the layouts.
		this.pack();
	}

	protected void componentListener() {
		// Standard change handler. Events are ignored while the combo is disabled, which the
		// enable logic relies on when it selects a rule programmatically, and while rollback is
		// positive, each ignored event then decrementing it.
		cboRule.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// 回滚选择时产生的事件直接跳过
				if (!cboRule.isEnabled() || rollback > 0) {
					if (rollback > 0) {
						rollback--;
					}
					return;
				}
				// The deselected item is remembered so a refused change can be undone.
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					preRuleObj = e.getItem();
				} else if (e.getStateChange() == ItemEvent.SELECTED) {
					// Without factory login, a login dialog is opened in factory mode; the
					// LoginJDialog flag is set around the call and cleared after it, and
					// SolarPowerTray.loginasFactory is checked again below.
					if (!SolarPowerTray.loginasFactory) {
						LoginJDialog.loginasFactory = true;
						new LoginJDialog(new Frame(), true);
						LoginJDialog.loginasFactory = false;
					}
					// Still no factory login: the previous item is reselected, and rollback = 2
					// swallows the DESELECTED and SELECTED events that reselection fires.
					if (!SolarPowerTray.loginasFactory) {
						rollback = 2;
						cboRule.setSelectedItem(preRuleObj);
					}
					// Runs for accepted and refused changes alike, re-deriving the AC charging box
					// from whatever rule is now selected.
					vde4105CboRule();
				}
			}
		});

		// 加载PV组合，改变下面的
		cboPVPlan.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Picking a plan rebuilds the three dependent lists for it; a DefaultComboBoxModel
				// built from an array selects its first item, so earlier charging and load choices
				// fall back to index 0.
				if (e.getStateChange() == ItemEvent.SELECTED) {

					// 加载PV组合，改变下面的
					if (btnHybrid.isSelected()) {
						// In Hybrid, plan index 3 (item IV) switches the mode code to "11" and any
						// other plan to "10"; for example item V at index 4 gives "10".
						if (cboPVPlan.getSelectedIndex() == 3) {
							currModetype = "11";
						} else {
							currModetype = "10";
						}
					}

					// 充电设备
					cboChargingSource.setModel(getChargeSourceComboBoxModel(currModetype, cboPVPlan.getSelectedIndex()));
					cboChargingSource.updateUI();

					// 切换PV组合时，清空加载PV时的设定
					cboPVAvailable.setModel(getLoadPVOnComboBoxModel(currModetype, cboPVPlan.getSelectedIndex()));
					cboPVAvailable.updateUI();

					cboPVLoss.setModel(getLoadPVNoComboBoxModel(currModetype, cboPVPlan.getSelectedIndex()));
					cboPVLoss.updateUI();

					// 显示说明
					displayDesc(currModetype, cboPVPlan.getSelectedIndex());
					// 状态监听
					enableAndCheckCheckBox(false);
				}
			}
		});
		// Charging source and the two load-priority combos only refresh the descriptions and
		// checkbox states; they do not rebuild any list.
		cboChargingSource.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// 显示说明
					displayDesc(currModetype, cboPVPlan.getSelectedIndex());
					// 状态监听
					enableAndCheckCheckBox(false);
				}
			}
		});
		cboPVAvailable.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// 显示说明
					displayDesc(currModetype, cboPVPlan.getSelectedIndex());
					// 状态监听
					enableAndCheckCheckBox(false);
				}
			}
		});
		cboPVLoss.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// 显示说明
					displayDesc(currModetype, cboPVPlan.getSelectedIndex());
					// 状态监听
					enableAndCheckCheckBox(false);
				}
			}
		});
		// btnHybrid
		btnHybrid.addItemListener(new ItemListener() {
			// Selecting a mode toggle resets the lists to plan 0 of that mode; Hybrid always
			// starts as "10".
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					loadDefault("10");
				}
			}
		});

		// btnGridTie
		btnGridTie.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					loadDefault("00");
				}
			}
		});

		// btnOffGrid
		btnOffGrid.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					loadDefault("01");
				}
			}
		});
	}

	/**
	 * Action handlers for the checkboxes and buttons plus the window-close hook. Grid feeding is
	 * the only checkbox whose handler re-runs the enable logic, and the two battery-to-grid boxes
	 * are gated by login.
	 */
	protected void clickButtonEvent() {
		// 充电设备
		chkChargingBat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}

		});

		// 允许馈电到电网
		chkFeedingGrid.addActionListener(new ActionListener() {
			// Grid feeding decides, for Hybrid plans 0 to 2, whether the battery-to-grid boxes are
			// enabled and clears them when it is off, so the states are recomputed on each click.
			public void actionPerformed(ActionEvent e) {
				// 状态监听
				enableAndCheckCheckBox(false);
			}

		});
		// 充电选项为“PV电或市电”时，AC市电充电:
		chkACChargingBat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}

		});
		// 当市电可用时，电池能放电
		chkbatDischargForPVAvailable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}

		});
		// 当市电不可用时，电池能放电
		chkbatDischargForPVLoss.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}

		});
		/**
		 * 当市电可用时，电池能向电网放电
		 */
		chkbatFeedingForPVAvailable.addActionListener(new ActionListener() {
			// A tick is undone at once and restored only after factory login: without any login
			// the login dialog is shown and the box stays clear; with a login but no factory login
			// a factory login dialog is shown, and the box is re-ticked only if
			// SolarPowerTray.loginasFactory is true afterwards. Unticking passes straight through.
			public void actionPerformed(ActionEvent e) {
				if (chkbatFeedingForPVAvailable.isSelected()) {
					chkbatFeedingForPVAvailable.setSelected(false);
					if (!SolarPowerTray.isLogin) {
						new LoginJDialog(new Frame(), true);
						return;
					} else {
						if (!SolarPowerTray.loginasFactory) {
							LoginJDialog.loginasFactory = true;
							new LoginJDialog(new Frame(), true);
							LoginJDialog.loginasFactory = false;
						}

						if (SolarPowerTray.loginasFactory) {
							chkbatFeedingForPVAvailable.setSelected(true);
						}
					}
				}
			}

		});
		/**
		 * 当市电不可用时，电池能向电网放电
		 */
		chkbatFeedingForPVLoss.addActionListener(new ActionListener() {
			// Same login gate as the box above, for the PV-loss case.
			public void actionPerformed(ActionEvent e) {
				if (chkbatFeedingForPVLoss.isSelected()) {
					chkbatFeedingForPVLoss.setSelected(false);
					if (!SolarPowerTray.isLogin) {
						new LoginJDialog(new Frame(), true);
						return;
					} else {
						if (!SolarPowerTray.loginasFactory) {
							LoginJDialog.loginasFactory = true;
							new LoginJDialog(new Frame(), true);
							LoginJDialog.loginasFactory = false;
						}

						if (SolarPowerTray.loginasFactory) {
							chkbatFeedingForPVLoss.setSelected(true);
						}
					}
				}
			}

		});

		/******* 激活充电电压限制 *******/
		chkACCharBatVolLimit.addActionListener(new ActionListener() {
			// The AC charging voltage spinner is editable only while its limit box is ticked.
			public void actionPerformed(ActionEvent e) {
				if (chkACCharBatVolLimit.isSelected()) {
					sprnACChargingVol.setEnabled(true);
				} else {
					sprnACChargingVol.setEnabled(false);
				}
			}
		});
		// Apply修改
		btnApply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply();
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeWindows();
			}
		});

		// 市电充电的最低电池电压
		gridChargingLowestBatVolBox.addActionListener(new ActionListener() {
			// Net effect: the minimum-voltage spinner is enabled exactly when its checkbox is
			// ticked.
			public void actionPerformed(ActionEvent e) {
				gridChargingLowestBatVolSPinner.setEnabled(true);
				if (!gridChargingLowestBatVolBox.isSelected()) {
					gridChargingLowestBatVolSPinner.setEnabled(false);
				}
			}
		});

		// 关闭窗口监听
		this.addWindowListener(new WindowAdapter() {
			// Closing from the title bar takes the same path as the Close button.
			@Override
			public void windowClosing(WindowEvent e) {
				closeWindows();
			}
		});
	}

	/**
	 * 关闭当前窗口
	 */
	private synchronized void closeWindows() {
		// 查询参数
		QueryParameterThread thread = new QueryParameterThread();
		// Shared by Close and window closing: starts a QueryParameterThread and then disposes the
		// dialog without saving anything. Being synchronized, it cannot run at the same time as
		// apply on this dialog.
		thread.start();
		this.dispose();
	}

	/**
	 * 设置参数
	 */
	private synchronized void apply() {
		// Saves the controls through the processor. Does nothing without a processor. Without a
		// login it only opens the login dialog and returns, so the user must press Apply again
		// afterwards.
		boolean result = false;
		if (processor != null) {
			if (!SolarPowerTray.isLogin) {
				new LoginJDialog(new Frame(), true);
				return;
			}
			modelbean.setModeltype(currModetype);
			// Standard index: a nominal voltage of at least 180 keeps the combo choice, a lower
			// one forces 8 (VDE4105), and off-grid always gets 0. For example 120 in mode "10"
			// saves 8, while 230 saves the combo index. The decision uses the bean's nominal
			// voltage before the combo indices below are written into it.
			if (modelbean.getNominalVoltage() >= 180) {
				if (!modelbean.getModeltype().equals("01")) {
					modelbean.setRuleindex(cboRule.getSelectedIndex());
				} else {
					modelbean.setRuleindex(0);
				}
			} else {
				if (!modelbean.getModeltype().equals("01")) {
					modelbean.setRuleindex(8);// 这里输入的是VDE4105的序号
				} else {
					modelbean.setRuleindex(0);// 这里是VDE0126
				}
			}

			modelbean.setNominalVIndex(cboOutputVoltage.getSelectedIndex());
			modelbean.setNominalFIndex(cboOutputFrequency.getSelectedIndex());

			// Grid-tie saves only mode, standard, voltage and frequency with plan 0; every other
			// mode also saves the plan, all seven checkboxes as 1 or 0, the four time values and
			// the minimum-voltage settings.
			if (!modelbean.getModeltype().equalsIgnoreCase("00")) {

				modelbean.setPlanindex(cboPVPlan.getSelectedIndex());

				// 充电
				if (chkChargingBat.isSelected()) {
					modelbean.setCheck_charge(1);
				} else {
					modelbean.setCheck_charge(0);
				}
				// AC充电
				if (chkACChargingBat.isSelected()) {
					modelbean.setCheck_accharge(1);
				} else {
					modelbean.setCheck_accharge(0);
				}
				// 馈电到电网
				if (chkFeedingGrid.isSelected()) {
					modelbean.setCheck_pvfeedgrid(1);
				} else {
					modelbean.setCheck_pvfeedgrid(0);
				}

				if (chkbatDischargForPVAvailable.isSelected()) {
					modelbean.setCheck_batdispvon(1);
				} else {
					modelbean.setCheck_batdispvon(0);
				}

				if (chkbatDischargForPVLoss.isSelected()) {
					modelbean.setCheck_batdispvloss(1);
				} else {
					modelbean.setCheck_batdispvloss(0);
				}

				if (chkbatFeedingForPVAvailable.isSelected()) {
					modelbean.setCheck_batfeedpvon(1);
				} else {
					modelbean.setCheck_batfeedpvon(0);
				}
				if (chkbatFeedingForPVLoss.isSelected()) {
					modelbean.setCheck_batfeedpvloss(1);
				} else {
					modelbean.setCheck_batfeedpvloss(0);
				}

				// Spinner values come from the date models set up in setTimeFormat, so the Date
				// casts hold.
				modelbean.setAcChargingStarttime((Date) sprnPeakStartTime.getValue());
				modelbean.setAcChargingEndtime((Date) sprnPeakEndTime.getValue());
				System.out.println("sprnPeakEndTime" + (Date) sprnPeakEndTime.getValue());
				modelbean.setAcoutputStarttime((Date) sprnACstartTime.getValue());
				modelbean.setAcoutputEndtime((Date) sprnACEndTime.getValue());

				// 市电充电的最低电池电压
				if (gridChargingLowestBatVolBox.isSelected()) {
					modelbean.setCheck_gridChargingLowestBatVol(1);
				} else {
					modelbean.setCheck_gridChargingLowestBatVol(0);
				}

				// The spinner value is converted through its string form by VolUtil.parseDouble.
				modelbean.setGridChargingLowestBatVol(
						VolUtil.parseDouble(gridChargingLowestBatVolSPinner.getValue().toString()));

			} else {
				modelbean.setPlanindex(0);
			}

			// 注意：参数设置
			result = processor.executeControl("setModelChange", new Object[] { modelbean, configData, protocol });
			// setModelChange received the bean, configData and protocol; its boolean result picks
			// the info or the error dialog.
			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");
			} else {
				System.out.println("before:" + modelbean.getRuleindex());
				DisplayMessage.showErrorDialog("message.setFalse");

				// On failure the bean is re-read from configData, dropping the edits held in the
				// bean; the controls keep what the user entered.
				modelbean.readFromConfigData(configData);
				System.out.println("after:" + modelbean.getRuleindex());
			}
		}
	}

	/**
	 * Resets the lists for a newly selected mode toggle: the plan list for the mode and the three
	 * dependent lists for plan 0, then refreshes the descriptions and checkbox states for plan 0.
	 */
	private void loadDefault(String modetype) {
		currModetype = modetype;

		// PV组合
		cboPVPlan.setModel(getPlanComboBoxModel(currModetype));
		cboPVPlan.updateUI();

		// 充电源设备
		cboChargingSource.setModel(getChargeSourceComboBoxModel(currModetype, 0));
		cboChargingSource.updateUI();

		// 切换PV组合时，清空加载PV时的设定
		cboPVAvailable.setModel(getLoadPVOnComboBoxModel(currModetype, 0));
		cboPVAvailable.updateUI();

		// 加载PV市电不可用优先级
		cboPVLoss.setModel(getLoadPVNoComboBoxModel(currModetype, 0));
		cboPVLoss.updateUI();

		System.out.println("---------:" + modelbean.getRuleindex());
		// 显示说明
		displayDesc(currModetype, 0);
		// 状态监听
		enableAndCheckCheckBox(false);
	}

	/**
	 * 标准列表
	 */
	private DefaultComboBoxModel getRuleComboBoxModel() {
		// Standards in a fixed order: the bean stores the position, and other code relies on index
		// 0 being VDE0126 and index 8 being VDE4105, so reordering or inserting entries changes
		// what stored indices mean.
		return new DefaultComboBoxModel(new String[] { "VDE0126", // /////0
				"AS4777", // //////1
				"DK", // ////////2
				"RD1663", // /////3
				"G83", // //////4
				"TaiWan", // ////5
				"USH(240V)", // //6
				"USL(208V)", // //7
				"VDE4105", // /8
				"Korea", // //// 9
				"Sweden", // /// 10
				"JET(50HZ)", // /11
				"JET(60HZ)", // /// 12
				"Denmark" // /////13
				, "France VDE0126(2013)" // /// 14
				, "France VDE0126(2014)"// /// 15
				, "NRS097-2-1"// /16
				, "Indian Type" // /// 17
				, "EN50438"// 18
				, "Czech Type"// 19
				, " DanMark Type"// 20
				, "Finland Type"// 21
				, "Ireland Type"// 22
				, "NorWay Type"// 23
		});

	}

	private DefaultComboBoxModel getNominalOutputVoltage() {
		// Nominal voltages in fixed order; the bean stores the index, so reordering changes which
		// voltage a saved index selects.
		return new DefaultComboBoxModel(new String[] { "240", // /////0
				"230", // //////1
				"220", // ////////2
				"208", // /////3
				"202", // //////4
				"127", // ////5
				"120", // //6
				"110", // //7
				"101" });
	}

	private DefaultComboBoxModel getNominalOutputFrequency() {
		// Frequency index 0 is 50 and index 1 is 60.
		return new DefaultComboBoxModel(new String[] { "50", // /////0
				"60" });
	}

	/**
	 * Plan list per mode: Hybrid ("10" or "11") gets four or five items, off-grid three, any other
	 * code only "Grid Only".
	 */
	private DefaultComboBoxModel getPlanComboBoxModel(String modeltype) {
		DefaultComboBoxModel model = null;
		if (modeltype.equalsIgnoreCase("10") || modeltype.equals("11")) {
			// 如果MCU版本 >= 14-01-15，可选择5项设置
			if (protocol.getMCUVersion().compareTo("14-01-15") >= 0) {
				// MCU versions are compared as plain strings, character by character, so a version
				// sorting at or after the constant gets the fifth plan and any earlier one only
				// four.
				model = new DefaultComboBoxModel(
						new String[] { "Grid-Tie with Backup (I)", "Grid-Tie with Backup (II)", "Grid-Tie with Backup (III)"
								, "Grid-Tie with Backup(IV)", "Grid-Tie with Backup(V)" });
			} else {
				// 旧版本只有4项设置
				model = new DefaultComboBoxModel(new String[] { "Grid-Tie with Backup (I)", "Grid-Tie with Backup (II)",
						"Grid-Tie with Backup (III)", "Grid-Tie with Backup(IV)" });
			}
		} else if (modeltype.equalsIgnoreCase("01")) {
			model = new DefaultComboBoxModel(new String[] { "Off-Grid (I)", "Off-Grid (II)", "Off-Grid (III)" });
		} else {
			model = new DefaultComboBoxModel(new String[] { "Grid Only" });
		}

		return model;
	}

	/**
	 * Charging-source items by mode: Hybrid "10" and off-grid offer three sources in the same
	 * order (PV with grid, PV only, none), mode "11" one peak item, other modes "N/A";
	 * enableAndCheckCheckBox relies on indices 0, 1 and 2 meaning that order.
	 */
	private DefaultComboBoxModel getChargeSourceComboBoxModel(String modeltype, int plan) {
		DefaultComboBoxModel model = null;
		if (modeltype.equalsIgnoreCase("10")) {
			model = new DefaultComboBoxModel(new String[] { "PV and Grid", "PV Only", "None" });
		} else if (modeltype.equalsIgnoreCase("01")) {
			model = new DefaultComboBoxModel(new String[] { "PV or Grid", "PV Only", "None" });
		} else if (modeltype.equals("11")) {
			model = new DefaultComboBoxModel(new String[] { "Peak/Off-Peak Grid Electricity Demand" });
		} else {
			model = new DefaultComboBoxModel(new String[] { "N/A" });
		}
		return model;
	}

	/**
	 * PV-available priorities by mode and plan. Order matters: the enable logic ticks the
	 * discharge-when-PV-available box for index 0 where a list starts with "PV-Battery-Grid". Any
	 * mode other than the four leaves the model null.
	 */
	private DefaultComboBoxModel getLoadPVOnComboBoxModel(String modeltype, int plan) {
		DefaultComboBoxModel model = null;
		if (modeltype.equalsIgnoreCase("10")) {
			if (plan == 0) {
				model = new DefaultComboBoxModel(new String[] { "PV-Grid-Battery" });
			} else {
				model = new DefaultComboBoxModel(new String[] { "PV-Battery-Grid", "PV-Grid-Battery" });
			}
		} else if (modeltype.equalsIgnoreCase("00")) {
			model = new DefaultComboBoxModel(new String[] { "N/A" });
		} else if (modeltype.equalsIgnoreCase("01")) {
			if (plan == 0) {
				model = new DefaultComboBoxModel(new String[] { "PV-Battery-Grid", "PV-Grid-Battery" });
			} else if (plan == 1) {
				model = new DefaultComboBoxModel(new String[] { "PV-Grid-Battery" });
			} else {
				model = new DefaultComboBoxModel(new String[] { "PV-Battery-Grid" });
			}
		} else if (modeltype.equals("11")) {
			model = new DefaultComboBoxModel(new String[] { "Peak/Off-Peak Grid Electricity Demand" });
		}
		return model;
	}

	/**
	 * PV-loss priorities. Order differs by plan: Hybrid plan 0 and off-grid plans 1 and 2 start
	 * with "Grid-Battery", while Hybrid plans above 0 and off-grid plan 0 start with
	 * "Battery-Grid", which is why the enable logic gives index 0 opposite outcomes across plans.
	 */
	private DefaultComboBoxModel getLoadPVNoComboBoxModel(String modeltype, int plan) {

		DefaultComboBoxModel model = null;
		if (modeltype.equalsIgnoreCase("10")) {
			if (plan == 0) {
				model = new DefaultComboBoxModel(new String[] { "Grid-Battery", "Battery-Grid" });
			} else {
				model = new DefaultComboBoxModel(new String[] { "Battery-Grid", "Grid-Battery" });
			}
		} else if (modeltype.equalsIgnoreCase("00")) {
			model = new DefaultComboBoxModel(new String[] { "N/A" });
		} else if (modeltype.equalsIgnoreCase("01")) {
			if (plan == 0) {
				model = new DefaultComboBoxModel(new String[] { "Battery-Grid", "Grid-Battery" });
			} else if (plan == 1) {
				model = new DefaultComboBoxModel(new String[] { "Grid-Battery", "Battery-Grid" });
			} else {
				model = new DefaultComboBoxModel(new String[] { "Grid-Battery", "Battery-Grid" });
			}
		} else if (modeltype.equals("11")) {
			model = new DefaultComboBoxModel(new String[] { "Peak/Off-Peak Grid Electricity Demand" });
		}
		return model;
	}

	/**
	 * 获得PV组合说明
	 */
	private String[] getPlanDescription(String modeltype, int plan) {
		// Returns the two plan description keys for the labels; callers read only elements 0 and
		// 1. Hybrid plan 3 and off-grid plans above 2 fall through to two empty strings; for
		// example "10" with plan 1 yields an empty first line and "message.pvplbg" as the second.
		if (modeltype.equalsIgnoreCase("10")) {
			if (plan == 0) {
				return new String[] { "", "message.pvpblg", "" };
			} else if (plan == 1) {
				return new String[] { "", "message.pvplbg", "" };
			} else if (plan == 2) {
				return new String[] { "", "message.pvplgb" };
			} else if (plan == 4) {
				return new String[] { "message.pvplbg", "message.pvdis4" };
			}
		} else if (modeltype.equalsIgnoreCase("00")) {
			return new String[] { "", "" };
		} else if (modeltype.equalsIgnoreCase("01")) {
			if (plan == 0) {
				return new String[] { "message.pvplb", "message.pvpdis1" };
			} else if (plan == 1) {
				return new String[] { "message.pvpbl", "message.pvpdis1" };
			} else if (plan == 2) {
				return new String[] { "message.pvplb", "message.pvpdis2" };
			}
		} else if (modeltype.equalsIgnoreCase("11")) {
			return new String[] { "message.pvppk", "message.pvpopk" };
		}
		return new String[] { "", "" };
	}

	/**
	 * 充电源选项说明文字
	 */
	private String[] getChargingDescription(String modeltype, int plan, int chargplan) {
		// Charging description from the charging-source index: index 0 gives message.chargpvorgrid
		// for off-grid and message.chargpvandgrid for Hybrid, matching their first items, index 1
		// the PV-only key and any other index the none key. Mode "11" has fixed two-line text,
		// other modes blanks.
		if (modeltype.equalsIgnoreCase("10") || modeltype.equalsIgnoreCase("01")) {
			if (chargplan == 0) {
				if (modeltype.equalsIgnoreCase("01")) {
					return new String[] { "message.chargpvorgrid", "" };
				} else {
					return new String[] { "message.chargpvandgrid", "" };
				}
			} else if (chargplan == 1) {
				return new String[] { "message.chargpvonly", "" };
			} else {
				return new String[] { "message.chargnone", "" };
			}
		} else if (modeltype.equalsIgnoreCase("11")) {
			return new String[] { "message.chargpeak", "message.chargpeak2" };
		}
		return new String[] { "", "" };
	}

	/**
	 * 加载市电可用
	 */
	private String[] getLoadpvonDescription(String modeltype, int plan, int pvonplan) {
		// PV-available description: the key follows the item the index selects in
		// getLoadPVOnComboBoxModel's list for the same mode and plan; for example "01" plan 0
		// index 1 selects "PV-Grid-Battery" and returns message.loadpvonpgb.
		if (modeltype.equalsIgnoreCase("10")) {
			if (plan == 0) {
				return new String[] { "message.loadpvonpgb", "" };
			} else {
				if (pvonplan == 0) {
					return new String[] { "message.loadpvonpbg", "" };
				} else {
					return new String[] { "message.loadpvonpgb", "" };
				}
			}
		} else if (modeltype.equalsIgnoreCase("00")) {
			return new String[] { "", "" };
		} else if (modeltype.equalsIgnoreCase("01")) {
			if (plan == 0) {
				if (pvonplan == 0) {
					return new String[] { "message.loadpvonpbg", "" };
				} else {
					return new String[] { "message.loadpvonpgb", "" };
				}
			} else if (plan == 1) {
				return new String[] { "message.loadpvonpgb", "" };
			} else if (plan == 2) {
				return new String[] { "message.loadpvonpbg", "" };
			}
		} else if (modeltype.equalsIgnoreCase("11")) {
			return new String[] { "message.loadpvonpeak", "message.loadpvonopeak" };
		}
		return new String[] { "", "" };
	}

	/**
	 * 加载市电不可用
	 */
	private String[] getLoadpvnoDesctiption(String modeltype, int plan, int pvnoplan) {
		// PV-loss description, keyed the same way against getLoadPVNoComboBoxModel; battery-first
		// items also fill the second line. For example "10" plan 0 index 1 selects "Battery-Grid"
		// and returns message.loadpvlossbg with message.loadpvlossbg2. Grid-tie gets blanks.
		if (modeltype.equalsIgnoreCase("10")) {
			if (plan == 0) {
				if (pvnoplan == 0) {
					return new String[] { "message.loadpvlossgb", "" };
				} else {
					return new String[] { "message.loadpvlossbg", "message.loadpvlossbg2" };
				}
			} else {
				if (pvnoplan == 0) {
					return new String[] { "message.loadpvlossbg", "message.loadpvlossbg2" };
				} else {
					return new String[] { "message.loadpvlossgb", "" };
				}
			}
		} else if (modeltype.equalsIgnoreCase("01")) {
			if (plan == 0) {
				if (pvnoplan == 0) {
					return new String[] { "message.loadpvlossbg", "message.loadpvlossbg2" };
				} else {
					return new String[] { "message.loadpvlossgb", "" };
				}
			} else {
				if (pvnoplan == 0) {
					return new String[] { "message.loadpvlossgb", "" };
				} else {
					return new String[] { "message.loadpvlossbg", "message.loadpvlossbg2" };
				}
			}
		} else if (modeltype.equalsIgnoreCase("11")) {
			return new String[] { "message.loadpvlosspeak", "message.loadpvlossopeak" };
		}

		return new String[] { "", "" };
	}

	/**
	 * 根据模式和选项设置控件的可用及勾选状态
	 */
	private void enableAndCheckCheckBox(boolean isInint) {
		// Central rule engine, run after mode, plan, source, priority and grid-feeding changes. It
		// derives enabled and checked states from currModetype, the PV plan index and the combo
		// selections, then vde4105Enabled adjusts the AC charging box for standard 8. A discharge
		// box ends up ticked exactly when the chosen priority puts the battery before the grid.
		// isInint is true only from dataToControl and restores the standard and AC charging box
		// from the bean.
		int pvplan = cboPVPlan.getSelectedIndex();
		// Both charging boxes start disabled in every mode; within this method only vde4105Enabled
		// at the end can re-enable the AC one.
		chkChargingBat.setEnabled(false);
		chkACChargingBat.setEnabled(false);
		if (currModetype.equalsIgnoreCase("10")) {
			// 启动控件
			cboPVPlan.setEnabled(true);
			cboChargingSource.setEnabled(true);
			cboPVAvailable.setEnabled(true);
			cboPVLoss.setEnabled(true);
			// At 180 or more the standard combo stays selectable; on the first pass, or when a
			// previous pass left it disabled, the stored rule is reselected while disabled so the
			// rule listener ignores the event. Below 180 it is locked on index 8, again while
			// disabled.
			if (modelbean.getNominalVoltage() >= 180) {
				if (isInint || !cboRule.isEnabled()) {
					cboRule.setEnabled(false);
					cboRule.setSelectedIndex(modelbean.getRuleindex());
				}
				cboRule.setEnabled(true);
			} else {
				cboRule.setEnabled(false);
				cboRule.setSelectedIndex(8);// 强制变成vde4105
			}
			sprnACEndTime.setEnabled(true);
			sprnACstartTime.setEnabled(true);
			// 馈电机制
			chkFeedingGrid.setEnabled(true);

			// 充电源设备
			if (cboChargingSource.getSelectedIndex() == 0) {
				// PV和市电
				chkChargingBat.setSelected(true);
				// Source index 0 (PV and Grid) ticks both charging boxes and opens the charging
				// window, minimum-voltage and AC limit controls; PV only keeps just the first box
				// ticked; none clears both and locks those controls.
				chkACChargingBat.setSelected(true);
				// 充电时段可以设置
				sprnPeakStartTime.setEnabled(true);
				sprnPeakEndTime.setEnabled(true);

				gridChargingLowestBatVolEnabled();

				// 激活充电电压限制
				chkACCharBatVolLimit.setEnabled(true);
				if (chkACCharBatVolLimit.isSelected()) {
					sprnACChargingVol.setEnabled(true);
				} else {
					sprnACChargingVol.setEnabled(false);
				}
			} else if (cboChargingSource.getSelectedIndex() == 1) {
				// PV only
				chkChargingBat.setSelected(true);
				chkACChargingBat.setSelected(false);

				// 充电时段不可设置
				sprnPeakStartTime.setEnabled(false);
				sprnPeakEndTime.setEnabled(false);

				gridChargingLowestBatVolDisabled();

				chkACCharBatVolLimit.setSelected(false);
				chkACCharBatVolLimit.setEnabled(false);
				sprnACChargingVol.setEnabled(false);
			} else {
				// none
				chkChargingBat.setSelected(false);
				chkACChargingBat.setSelected(false);

				// 充电时段不可设置
				sprnPeakStartTime.setEnabled(false);
				sprnPeakEndTime.setEnabled(false);
				gridChargingLowestBatVolDisabled();

				chkACCharBatVolLimit.setSelected(false);
				chkACCharBatVolLimit.setEnabled(false);
				sprnACChargingVol.setEnabled(false);
			}

			// 加载PV被市电不可用对应的下拉框的优先级，联动关系
			if (pvplan == 0) {
				// Plan 0: no battery discharge and no battery-to-grid while PV is available;
				// battery-to-grid on PV loss is allowed only with grid feeding on. Loss index 0
				// here is "Grid-Battery", so it leaves the loss discharge box clear.
				chkbatDischargForPVAvailable.setEnabled(false);
				chkbatDischargForPVAvailable.setSelected(false);
				chkbatDischargForPVLoss.setEnabled(false);
				chkbatFeedingForPVAvailable.setEnabled(false);
				chkbatFeedingForPVAvailable.setSelected(false);

				if (chkFeedingGrid.isSelected()) {
					chkbatFeedingForPVLoss.setEnabled(true);
				} else {
					chkbatFeedingForPVLoss.setEnabled(false);
					chkbatFeedingForPVLoss.setSelected(false);
				}

				// 当PV被市电不可用启用
				if (cboPVLoss.getSelectedIndex() == 0) {
					chkbatDischargForPVLoss.setSelected(false);
				} else {
					chkbatDischargForPVLoss.setSelected(true);
				}
			} else if ((pvplan == 1) || (pvplan == 2)) {
				// Plans 1 and 2: both battery-to-grid boxes follow grid feeding; both priority
				// lists start with battery-first items here, so index 0 ticks the discharge boxes.
				chkbatDischargForPVAvailable.setEnabled(false);
				chkbatDischargForPVLoss.setEnabled(false);
				if (chkFeedingGrid.isSelected()) {
					chkbatFeedingForPVAvailable.setEnabled(true);
					chkbatFeedingForPVLoss.setEnabled(true);
				} else {
					chkbatFeedingForPVAvailable.setEnabled(false);
					chkbatFeedingForPVAvailable.setSelected(false);
					chkbatFeedingForPVLoss.setEnabled(false);
					chkbatFeedingForPVLoss.setSelected(false);
				}
				if (cboPVAvailable.getSelectedIndex() == 0) {
					chkbatDischargForPVAvailable.setSelected(true);
				} else {
					chkbatDischargForPVAvailable.setSelected(false);
				}

				// 当PV被市电不可用启用
				if (cboPVLoss.getSelectedIndex() == 0) {
					chkbatDischargForPVLoss.setSelected(true);
				} else {
					chkbatDischargForPVLoss.setSelected(false);
				}
			} else if (pvplan == 4) {
				// Plan 4: battery-to-grid is locked off whatever grid feeding says; discharge
				// boxes follow the priorities as for plans 1 and 2.
				chkbatDischargForPVAvailable.setEnabled(false);
				chkbatDischargForPVLoss.setEnabled(false);
				chkbatFeedingForPVAvailable.setEnabled(false);
				chkbatFeedingForPVAvailable.setSelected(false);
				chkbatFeedingForPVLoss.setEnabled(false);
				chkbatFeedingForPVLoss.setSelected(false);

				// 当PV电可用
				if (cboPVAvailable.getSelectedIndex() == 0) {
					chkbatDischargForPVAvailable.setSelected(true);
				} else {
					chkbatDischargForPVAvailable.setSelected(false);
				}

				// 当PV市电不可用
				if (cboPVLoss.getSelectedIndex() == 0) {
					chkbatDischargForPVLoss.setSelected(true);
				} else {
					chkbatDischargForPVLoss.setSelected(false);
				}
			}
		} else if (currModetype.equalsIgnoreCase("00")) {
			// Grid-tie: same standard handling; all seven checkboxes are locked with only grid
			// feeding ticked, and the time windows and voltage controls are disabled.
			if (modelbean.getNominalVoltage() >= 180) {
				if (isInint || !cboRule.isEnabled()) {
					cboRule.setEnabled(false);
					cboRule.setSelectedIndex(modelbean.getRuleindex());
				}
				cboRule.setEnabled(true);
			} else {
				cboRule.setEnabled(false);
				cboRule.setSelectedIndex(8);// 强制变成vde4105
			}

			// grid 时，充电细则，放电细则，都是灰色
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

			// AC输出时段
			sprnACEndTime.setEnabled(false);
			sprnACstartTime.setEnabled(false);

			// 充电时段不可设置
			sprnPeakStartTime.setEnabled(false);
			sprnPeakEndTime.setEnabled(false);

			gridChargingLowestBatVolDisabled();

			// 充电电压限制
			chkACCharBatVolLimit.setSelected(false);
			chkACCharBatVolLimit.setEnabled(false);
			sprnACChargingVol.setEnabled(false);

		} else if (currModetype.equalsIgnoreCase("01")) {
			// offgrid 详细设置，馈电默认为灰色，且未选定

			// 启动控件
			cboPVPlan.setEnabled(true);
			// Off-grid: combos enabled, standard locked on index 0, grid feeding and
			// battery-to-grid locked off, AC output window editable, discharge boxes locked but
			// ticked from the priorities below.
			cboChargingSource.setEnabled(true);
			cboPVAvailable.setEnabled(true);
			cboPVLoss.setEnabled(true);

			cboRule.setEnabled(false);
			cboRule.setSelectedIndex(0);// 强制变成vde0126

			// 馈电机制, 充电
			chkFeedingGrid.setEnabled(false);
			chkFeedingGrid.setSelected(false);
			// 馈电机制, 放电
			chkbatFeedingForPVAvailable.setEnabled(false);
			chkbatFeedingForPVLoss.setEnabled(false);
			chkbatFeedingForPVAvailable.setSelected(false);
			chkbatFeedingForPVLoss.setSelected(false);

			// AC输出时段
			sprnACEndTime.setEnabled(true);
			sprnACstartTime.setEnabled(true);

			// 放电选项
			chkbatDischargForPVAvailable.setEnabled(false);
			chkbatDischargForPVLoss.setEnabled(false);

			// 充电源设备
			if (cboChargingSource.getSelectedIndex() == 0) {
				// PV或市电
				chkChargingBat.setSelected(true);
				// Index 0 here is "PV or Grid" and enables the same controls as Hybrid's index 0.
				chkACChargingBat.setSelected(true);
				// 充电时段可以设置
				sprnPeakStartTime.setEnabled(true);
				sprnPeakEndTime.setEnabled(true);

				gridChargingLowestBatVolEnabled();

				// 激活充电电压限制
				chkACCharBatVolLimit.setEnabled(true);
				if (chkACCharBatVolLimit.isSelected()) {
					sprnACChargingVol.setEnabled(true);
				} else {
					sprnACChargingVol.setEnabled(false);
				}

			} else if (cboChargingSource.getSelectedIndex() == 1) {
				// PV only
				chkChargingBat.setSelected(true);
				chkACChargingBat.setSelected(false);

				// 充电时段不可设置,灰色
				sprnPeakStartTime.setEnabled(false);
				sprnPeakEndTime.setEnabled(false);
				gridChargingLowestBatVolDisabled();

				chkACCharBatVolLimit.setSelected(false);
				chkACCharBatVolLimit.setEnabled(false);
				sprnACChargingVol.setEnabled(false);
			} else {
				// none，都是灰色
				chkChargingBat.setSelected(false);
				chkACChargingBat.setSelected(false);

				// 充电时段不可设置
				sprnPeakStartTime.setEnabled(false);
				sprnPeakEndTime.setEnabled(false);

				gridChargingLowestBatVolDisabled();

				chkACCharBatVolLimit.setSelected(false);
				chkACCharBatVolLimit.setEnabled(false);
				sprnACChargingVol.setEnabled(false);
			}

			// 加载PV被市电不可用对应的下拉框的优先级：联动关系
			if (pvplan == 0) {
				// Plan 0: both boxes follow index 0, whose items are battery-first. Plan 1 has
				// only a grid-first PV-available item and plan 2 only a battery-first one, so that
				// box is fixed clear or ticked; their loss lists start with "Grid-Battery", so
				// only index 1 ticks the loss box.
				if (cboPVAvailable.getSelectedIndex() == 0) {
					chkbatDischargForPVAvailable.setSelected(true);
				} else {
					chkbatDischargForPVAvailable.setSelected(false);
				}

				// 当PV被市电不可用启用
				if (cboPVLoss.getSelectedIndex() == 0) {
					chkbatDischargForPVLoss.setSelected(true);
				} else {
					chkbatDischargForPVLoss.setSelected(false);
				}
			} else if (pvplan == 1) {
				chkbatDischargForPVAvailable.setSelected(false);
				if (cboPVLoss.getSelectedIndex() == 0) {
					chkbatDischargForPVLoss.setSelected(false);
				} else {
					chkbatDischargForPVLoss.setSelected(true);
				}
			} else if (pvplan == 2) {
				chkbatDischargForPVAvailable.setSelected(true);
				if (cboPVLoss.getSelectedIndex() == 0) {
					chkbatDischargForPVLoss.setSelected(false);
				} else {
					chkbatDischargForPVLoss.setSelected(true);
				}
			}
		} else if (currModetype.equalsIgnoreCase("11")) {
			// Mode "11": standard handled as in Hybrid; only grid feeding is editable, both
			// charging boxes ticked, discharge and battery-to-grid cleared, AC limit off, and all
			// time windows plus the minimum-voltage controls available.
			if (modelbean.getNominalVoltage() >= 180) {
				if (isInint || !cboRule.isEnabled()) {
					cboRule.setEnabled(false);
					cboRule.setSelectedIndex(modelbean.getRuleindex());
				}
				cboRule.setEnabled(true);
			} else {
				cboRule.setEnabled(false);
				cboRule.setSelectedIndex(8);// 强制变成vde4105
			}

			// 充放电复选框禁用，只有馈电可用
			chkChargingBat.setEnabled(false);
			chkACChargingBat.setEnabled(false);
			chkFeedingGrid.setEnabled(true);
			chkbatDischargForPVAvailable.setEnabled(false);
			chkbatDischargForPVLoss.setEnabled(false);
			chkbatFeedingForPVAvailable.setEnabled(false);
			chkbatFeedingForPVLoss.setEnabled(false);

			// 复选框默认选项
			chkChargingBat.setSelected(true);
			chkACChargingBat.setSelected(true);
			chkbatDischargForPVAvailable.setSelected(false);
			chkbatDischargForPVLoss.setSelected(false);
			chkbatFeedingForPVAvailable.setSelected(false);
			chkbatFeedingForPVLoss.setSelected(false);

			// 充电电压限制
			chkACCharBatVolLimit.setSelected(false);
			chkACCharBatVolLimit.setEnabled(false);
			sprnACChargingVol.setEnabled(false);

			// 时间选择控件都可以使用
			sprnACEndTime.setEnabled(true);
			sprnACstartTime.setEnabled(true);
			sprnPeakStartTime.setEnabled(true);
			sprnPeakEndTime.setEnabled(true);

			gridChargingLowestBatVolEnabled();
		}

		/*
		 * vde4105处理
		 */
		vde4105Enabled(isInint);

	}

	/**
	 * Turns a spinner into an HH:mm time picker stepping by minute with no bounds.
	 * DateFormat.parse reads the leading "00:00" and ignores the trailing seconds, so the start
	 * value is midnight on the formatter's default date; the editor then shows hours and minutes
	 * only.
	 */
	private void setTimeFormat(JSpinner spinner) {
		String format = "HH:mm";
		DateFormat timeFormat = new SimpleDateFormat(format);
		SpinnerModel dateModel = null;
		try {
			dateModel = new SpinnerDateModel(timeFormat.parse("00:00:00"), null, null, Calendar.MINUTE);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		spinner.setModel(dateModel);
		JSpinner.DateEditor editor = new JSpinner.DateEditor(spinner, format);
		spinner.setEditor(editor);
	}

	/**
	 * Refreshes the four description label pairs for the given mode and plan, reading the combos'
	 * current indices, and switches the charging-time caption to message.offpeaktime for mode
	 * "11".
	 */
	private void displayDesc(String modetype, int pvplan) {
		// 显示说明
		String desc[] = getPlanDescription(modetype, pvplan);
		lblPVPlanInfo1.setText(desc[0]);
		lblPVPlanInfo2.setText(desc[1]);

		desc = getChargingDescription(modetype, pvplan, cboChargingSource.getSelectedIndex());
		lblChargingSrcInfo.setText(desc[0]);
		lblChargingSrcInfo2.setText(desc[1]);

		desc = getLoadpvonDescription(modetype, pvplan, cboPVAvailable.getSelectedIndex());
		lblPVAvailableInfo1.setText(desc[0]);
		lblPVAvailableInfo2.setText(desc[1]);

		desc = getLoadpvnoDesctiption(modetype, pvplan, cboPVLoss.getSelectedIndex());
		lblPVLossInfo1.setText(desc[0]);
		lblPVLossInfo2.setText(desc[1]);

		if (modetype.equals("11")) {// 模式11时显示离峰时段
			lblPeakTime.setText("message.offpeaktime[:]");
		} else {
			lblPeakTime.setText("message.acchargingtime[:]");
		}

	}

	/**
	 * Enables the minimum-voltage row: the spinner only while its box is ticked; the unit and
	 * explanation labels turn white instead of being enabled.
	 */
	private void gridChargingLowestBatVolEnabled() {
		gridChargingLowestBatVolBox.setEnabled(true);
		gridChargingLowestBatVolSPinner.setEnabled(true);

		if (!gridChargingLowestBatVolBox.isSelected()) {
			gridChargingLowestBatVolSPinner.setEnabled(false);
		}

		gridChargingLowestBatVolUnit.setForeground(new Color(255, 255, 255));
		gridChargingLowestBatVolExplain.setForeground(new Color(255, 255, 255));
	}

	/**
	 * Locks the minimum-voltage row without changing the box's tick; the labels turn grey.
	 */
	private void gridChargingLowestBatVolDisabled() {
		gridChargingLowestBatVolBox.setEnabled(false);
		gridChargingLowestBatVolSPinner.setEnabled(false);
		gridChargingLowestBatVolUnit.setForeground(new Color(158, 158, 158));
		gridChargingLowestBatVolExplain.setForeground(new Color(158, 158, 158));
	}

	/***************************** VDE4105 ************************************/
	/**
	 * 标准变更后，按VDE4105（序号8）处理AC充电复选框
	 */
	private void vde4105CboRule() {
		// Run after a standard change. The AC charging box is first disabled and cleared; grid-tie
		// stops there. Under standard 8 outside mode "11" the box becomes editable but stays clear
		// when the charging source is index 0; otherwise index 0 ticks it while it stays disabled.
		// For example Hybrid with source 0: picking index 8 gives an enabled empty box, picking
		// index 3 a disabled ticked one.
		boolean homesolar = currModetype.equalsIgnoreCase("11");
		int chargingid = cboChargingSource.getSelectedIndex();

		chkACChargingBat.setEnabled(false);
		chkACChargingBat.setSelected(false);

		if (this.currModetype.equalsIgnoreCase("00"))
			return;
		if (cboRule.getSelectedIndex() == 8 && !homesolar) {
			if (chargingid == 0)
				chkACChargingBat.setEnabled(true);
		} else {
			if (chargingid == 0)
				chkACChargingBat.setSelected(true);
		}
	}

	/**
	 * VDE4105标准下AC充电复选框的可用状态
	 */
	private void vde4105Enabled(boolean isInint) {
		// Last step of enableAndCheckCheckBox, acting only under standard 8 outside mode "11": the
		// AC charging box is editable only with charging source index 0 outside grid-tie, and it
		// is cleared unless this is the initial pass, which restores it from the stored flag.
		boolean homesolar = currModetype.equalsIgnoreCase("11");
		if (cboRule.getSelectedIndex() == 8 && !homesolar) {
			chkACChargingBat.setEnabled(true);
			if (cboChargingSource.getSelectedIndex() != 0)
				chkACChargingBat.setEnabled(false);
			if (this.currModetype.equalsIgnoreCase("00"))
				chkACChargingBat.setEnabled(false);
			chkACChargingBat.setSelected(false);
			if (isInint)
				chkACChargingBat.setSelected(modelbean.getCheck_accharge() == 1);
		}
	}

}
