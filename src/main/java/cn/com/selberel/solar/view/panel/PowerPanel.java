/*
 * Shows power readings together with day, month, year and total energy figures in a titled Swing
 * panel, as rows of caption, value field and unit. Four GroupLayouts are built over the same panel
 * at construction, each arranging a different set of rows, and the panel starts on the four-row
 * one. refreshWork is the update path: it reads the product id from the WorkInfo to pick and
 * install a layout, relabels the first row, writes the power values and toggles the extra power
 * rows, then copies the EnergyData counters into the energy fields. setDefaultValues puts every
 * value field back to 0.0 without touching captions or layout.
 */
package cn.com.selberel.solar.view.panel;

import cn.com.selberel.solar.data.bean.EnergyData;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.debug.Debug;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.AATextField;
import cn.com.selberel.solar.view.component.AATitleBorder;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Panel whose rows are fixed when it is built; later calls only swap which prepared layout is
 * installed, change texts and toggle visibility.
 */
public class PowerPanel extends JPanel {

	private static final long serialVersionUID = -8846985198768255024L;

	/**
	 * Base rows: jLabel1, outputPower and jLabel3 form the power row, while jLabel4, jLabel5 and
	 * jLabel6 caption the day, month and year fields, whose units are jLabel8, jLabel10 and
	 * jLabel12.
	 */
	private AALabel jLabel1;
	private AALabel jLabel10;
	private AATextField outputYear;
	private AALabel jLabel12;
	private AATextField outputPower;
	private AALabel jLabel3;
	private AALabel jLabel4;
	private AALabel jLabel5;
	private AALabel jLabel6;
	private AATextField outputDay;
	private AALabel jLabel8;
	private AATextField outputMonth;
	
	/**
	 * Extra power rows: jLabel21, outputPower22 and jLabel23 make the second row, and jLabel22,
	 * outputPower23 and jLabel24 the third. layoutP17 places only the second; layoutP1815K places
	 * both.
	 */
	private AALabel jLabel21;
	private AALabel jLabel22;
	private AATextField outputPower22;
	private AATextField outputPower23;
	private AALabel jLabel23;
	private AALabel jLabel24;

	/**
	 * Alternative layouts that all use this panel as host; refreshWork switches between them with
	 * setLayout, so the child components stay on the panel and only their arrangement changes.
	 */
	private GroupLayout layoutP16;
	private GroupLayout layoutP17;
	
	/**
	 * Total energy row: jLabel181 is the caption, outputTotal the value and jLabel182 the kWh
	 * unit; it is placed by layoutP18 and layoutP1815K.
	 */
	private AALabel jLabel181;
	private AATextField outputTotal;
	private AALabel jLabel182;
	private GroupLayout layoutP18;
	private GroupLayout layoutP1815K;
	
	public PowerPanel() {
		initComponents();
	}

	/**
	 * Creates every component before any layout is built, since each group definition references
	 * these fields. The texts set here are captions in the message.name[:] form and 0.0
	 * placeholders that stand until refreshWork or setDefaultValues writes new values.
	 */
	private void initComponents() {
		
		jLabel1 = new AALabel();
		outputPower = new AATextField();
		jLabel3 = new AALabel();
		jLabel4 = new AALabel();
		jLabel5 = new AALabel();
		jLabel6 = new AALabel();
		outputDay = new AATextField();
		jLabel8 = new AALabel();
		outputMonth = new AATextField();
		jLabel10 = new AALabel();
		outputYear = new AATextField();
		jLabel12 = new AALabel();
				
		jLabel21 = new AALabel();
		// The second and third power rows get their captions, 0.0 placeholders and W units up
		// front; refreshWork sets the captions again whenever it shows these rows.
		jLabel21.setText("message.pvInputPower2[:]");
		outputPower22 = new AATextField();
		outputPower22.setText("0.0");
		jLabel23 = new AALabel();
		jLabel23.setText("W");
		
		jLabel181 = new AALabel();
		jLabel182 = new AALabel();
		outputTotal = new AATextField();
		
		// The total row is captioned and paired with a kWh unit, matching the day, month and year
		// rows.
		jLabel181.setText("message.totalrow[:]");

		outputTotal.setText("0.0");
		jLabel182.setText("kWh");

		jLabel22 = new AALabel();
		jLabel22.setText("message.pvInputPower3[:]");
		outputPower23 = new AATextField();
		outputPower23.setText("0.0");
		jLabel24 = new AALabel();
		jLabel24.setText("W");
		
		
		
		this.setBorder(new AATitleBorder("message.powerNumber"));

		jLabel1.setText("message.gridPowerR[:]");
		// With the Debug.DEBUG_JIAYI flag set, the first row starts with the PV input caption
		// instead of the grid power one. refreshWork replaces this caption in most of its
		// branches.
		if (Debug.DEBUG_JIAYI) {
			jLabel1.setText("message.pvInputPower[:]");
		}
		
		outputPower.setText("0.0");
		jLabel3.setText("W");

		jLabel4.setText("message.currentD[:]");

		jLabel5.setText("message.currentM[:]");

		jLabel6.setText("message.currentY[:]");

		outputDay.setText("0.0");
		jLabel8.setText("kWh");

		
		outputMonth.setText("0.0");
		jLabel10.setText("kWh");

		outputYear.setText("0.0");
		jLabel12.setText("kWh");

		// All four layouts share this panel as host and are built once here, so switching layouts
		// later needs no new group definitions.
		layoutP16 = new GroupLayout(this);
		layoutP17 = new GroupLayout(this);
		layoutP18 = new GroupLayout(this);
		layoutP1815K = new GroupLayout(this);
		
		// layoutP16 is installed first, so the panel starts with the power, day, month and year
		// rows. The four setLayoutP calls that follow only fill in group definitions and install
		// nothing.
		this.setLayout(layoutP16);
		setLayoutP16();
		setLayoutP17();
		setLayoutP18();
		setLayoutP1815K();
	}

	/**
	 * Defines the four-row arrangement: power, day, month and year, each row made of caption,
	 * value field and unit.
	 */
	private void setLayoutP16() {

		// Lays out three columns after a leading gap of 25 to 40 pixels (35 preferred). Captions
		// are TRAILING-aligned inside a LEADING group, so they right-align against the fields.
		// Fields may be 30 to 300 wide, 50 preferred, with units last. The closing container gap
		// prefers 35 and may stretch up to Short.MAX_VALUE.
		layoutP16.setHorizontalGroup(layoutP16
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layoutP16
								.createSequentialGroup()
								.addGap(25, 35, 40)
								.addGroup(
										layoutP16
												.createParallelGroup(
														Alignment.LEADING)
												.addComponent(jLabel1,
														Alignment.TRAILING)
												.addComponent(jLabel4,
														Alignment.TRAILING)
												.addComponent(jLabel5,
														Alignment.TRAILING)
												.addComponent(jLabel6,
														Alignment.TRAILING))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										layoutP16
												.createParallelGroup(
														Alignment.LEADING)
												.addComponent(outputPower,
														Alignment.TRAILING, 30,
														50, 300)
												.addComponent(outputDay,
														Alignment.TRAILING, 30,
														50, 300)
												.addComponent(outputMonth,
														Alignment.TRAILING, 30,
														50, 300)
												.addComponent(outputYear,
														Alignment.TRAILING, 30,
														50, 300))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										layoutP16
												.createParallelGroup(
														Alignment.LEADING)
												.addComponent(jLabel3)
												.addComponent(jLabel8)
												.addComponent(jLabel10)
												.addComponent(jLabel12))
							    .addContainerGap(35, Short.MAX_VALUE)));

		// Stacks the rows below a fixed 27-pixel top gap. Each caption, field and unit triple is
		// baseline-aligned, rows are separated by UNRELATED gaps, and the bottom gap prefers 145
		// and can stretch.
		layoutP16.setVerticalGroup(layoutP16
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layoutP16
								.createSequentialGroup()
								.addGap(27, 27, 27)
								.addGroup(
										layoutP16
												.createParallelGroup(
														Alignment.BASELINE)
												.addComponent(jLabel1)
												.addComponent(outputPower)
												.addComponent(jLabel3))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										layoutP16
												.createParallelGroup(
														Alignment.BASELINE)
												.addComponent(jLabel4)
												.addComponent(outputDay)
												.addComponent(jLabel8))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										layoutP16
												.createParallelGroup(
														Alignment.BASELINE)
												.addComponent(jLabel5)
												.addComponent(outputMonth)
												.addComponent(jLabel10))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										layoutP16
												.createParallelGroup(
														Alignment.BASELINE)
												.addComponent(jLabel6)
												.addComponent(outputYear)
												.addComponent(jLabel12))
								.addContainerGap(145, Short.MAX_VALUE)));
	}
	
	/**
	 * Uses the same columns and gaps as layoutP16, with the second power row inserted after the
	 * first, giving five rows.
	 */
	private void setLayoutP17() {
		layoutP17.setHorizontalGroup(layoutP17
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layoutP17
								.createSequentialGroup()
								.addGap(25, 35, 40)
								.addGroup(
										layoutP17
												.createParallelGroup(
														Alignment.LEADING)
												.addComponent(jLabel1,
														Alignment.TRAILING)
												.addComponent(jLabel21,
														Alignment.TRAILING)
												.addComponent(jLabel4,
														Alignment.TRAILING)
												.addComponent(jLabel5,
														Alignment.TRAILING)
												.addComponent(jLabel6,
														Alignment.TRAILING))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										layoutP17
												.createParallelGroup(
														Alignment.LEADING)
												.addComponent(outputPower,
														Alignment.TRAILING, 30,
														50, 300)
										        .addComponent(outputPower22,
																Alignment.TRAILING, 30,
																50, 300)
												.addComponent(outputDay,
														Alignment.TRAILING, 30,
														50, 300)
												.addComponent(outputMonth,
														Alignment.TRAILING, 30,
														50, 300)
												.addComponent(outputYear,
														Alignment.TRAILING, 30,
														50, 300))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										layoutP17
												.createParallelGroup(
														Alignment.LEADING)
												.addComponent(jLabel3)
												.addComponent(jLabel23)
												.addComponent(jLabel8)
												.addComponent(jLabel10)
												.addComponent(jLabel12))
							    .addContainerGap(35, Short.MAX_VALUE)));

		// The second power row appears here as well as in the horizontal group, because
		// GroupLayout needs every component it lays out placed in both dimensions.
		layoutP17.setVerticalGroup(layoutP17
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layoutP17
								.createSequentialGroup()
								.addGap(27, 27, 27)
								.addGroup(
										layoutP17
												.createParallelGroup(
														Alignment.BASELINE)
												.addComponent(jLabel1)
												.addComponent(outputPower)
												.addComponent(jLabel3))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										layoutP17
												.createParallelGroup(
														Alignment.BASELINE)
														.addComponent(jLabel21)
														.addComponent(outputPower22)
														.addComponent(jLabel23))
							    .addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										layoutP17
												.createParallelGroup(
														Alignment.BASELINE)
												.addComponent(jLabel4)
												.addComponent(outputDay)
												.addComponent(jLabel8))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										layoutP17
												.createParallelGroup(
														Alignment.BASELINE)
												.addComponent(jLabel5)
												.addComponent(outputMonth)
												.addComponent(jLabel10))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										layoutP17
												.createParallelGroup(
														Alignment.BASELINE)
												.addComponent(jLabel6)
												.addComponent(outputYear)
												.addComponent(jLabel12))
								.addContainerGap(145, Short.MAX_VALUE)));
	}
	
	/**
	 * Five rows: the four of layoutP16 plus the total energy row at the bottom. It shares the same
	 * column widths and gaps.
	 */
	private void setLayoutP18() {

		layoutP18.setHorizontalGroup(layoutP18.createParallelGroup(Alignment.LEADING).addGroup(layoutP18.createSequentialGroup()
						.addGap(25, 35, 40)
						.addGroup(
								layoutP18
										.createParallelGroup(
												Alignment.LEADING)
										.addComponent(jLabel1,
												Alignment.TRAILING)
										.addComponent(jLabel4,
												Alignment.TRAILING)
										.addComponent(jLabel5,
												Alignment.TRAILING)
										.addComponent(jLabel6,
												Alignment.TRAILING)
										.addComponent(jLabel181,
												Alignment.TRAILING))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(
								layoutP18
										.createParallelGroup(
												Alignment.LEADING)
										.addComponent(outputPower,
												Alignment.TRAILING,
												30, 50, 300)
										.addComponent(outputDay,
												Alignment.TRAILING,
												30, 50, 300)
										.addComponent(outputMonth,
												Alignment.TRAILING,
												30, 50, 300)
										.addComponent(outputYear,
												Alignment.TRAILING,
												30, 50, 300)
										.addComponent(outputTotal,
												Alignment.TRAILING,
												30, 50, 300))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(
								layoutP18
										.createParallelGroup(
												Alignment.LEADING)
										.addComponent(jLabel3)
										.addComponent(jLabel8)
										.addComponent(jLabel10)
										.addComponent(jLabel12)
										.addComponent(jLabel182))
						.addContainerGap(35, Short.MAX_VALUE)));

		// Vertical order decides row order. The total row follows the year row, separated by the
		// same UNRELATED gap as the other rows.
		layoutP18.setVerticalGroup(layoutP18.createParallelGroup(Alignment.LEADING)
				.addGroup(layoutP18.createSequentialGroup().addGap(27, 27, 27).addGroup(
								layoutP18.createParallelGroup(Alignment.BASELINE)
										.addComponent(jLabel1)
										.addComponent(outputPower)
										.addComponent(jLabel3))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										layoutP18.createParallelGroup(Alignment.BASELINE)
												.addComponent(jLabel4)
												.addComponent(outputDay)
												.addComponent(jLabel8))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										layoutP18.createParallelGroup(Alignment.BASELINE)
												.addComponent(jLabel5)
												.addComponent(outputMonth)
												.addComponent(jLabel10))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										layoutP18.createParallelGroup(Alignment.BASELINE)
												.addComponent(jLabel6)
												.addComponent(outputYear)
												.addComponent(jLabel12))
							    .addPreferredGap(ComponentPlacement.UNRELATED)
							    .addGroup(
										layoutP18.createParallelGroup(Alignment.BASELINE)
												.addComponent(jLabel181)
												.addComponent(outputTotal)
												.addComponent(jLabel182))
								.addContainerGap(145, Short.MAX_VALUE)));
    }
	
	/**
	 * Seven rows: power, second power, third power, day, month, year and total. It uses every
	 * component created in initComponents.
	 */
	private void setLayoutP1815K() {
		
		// The widest of the seven captions sets the caption column width, so one long caption
		// shifts every value field on the panel to the right.
		layoutP1815K.setHorizontalGroup(layoutP1815K.createParallelGroup(Alignment.LEADING).addGroup(layoutP1815K.createSequentialGroup()
				.addGap(25, 35, 40)
				.addGroup(
						layoutP1815K
						.createParallelGroup(
								Alignment.LEADING)
								.addComponent(jLabel1,
										Alignment.TRAILING)
										.addComponent(jLabel21,
												Alignment.TRAILING)
												.addComponent(jLabel22,
														Alignment.TRAILING)
										.addComponent(jLabel4,
												Alignment.TRAILING)
										.addComponent(jLabel5,
												Alignment.TRAILING)
										.addComponent(jLabel6,
												Alignment.TRAILING)
										.addComponent(jLabel181,
												Alignment.TRAILING))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(
								layoutP1815K
								.createParallelGroup(
										Alignment.LEADING)
										.addComponent(outputPower,
												Alignment.TRAILING,
												30, 50, 300)
										.addComponent(outputPower22,
												Alignment.TRAILING,
												30, 50, 300)
												.addComponent(outputPower23,
														Alignment.TRAILING,
														30, 50, 300)
														
										.addComponent(outputDay,
												Alignment.TRAILING,
												30, 50, 300)
										.addComponent(outputMonth,
												Alignment.TRAILING,
												30, 50, 300)
										.addComponent(outputYear,
												Alignment.TRAILING,
												30, 50, 300)
										.addComponent(outputTotal,
												Alignment.TRAILING,
												30, 50, 300))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(
								layoutP1815K
								.createParallelGroup(
										Alignment.LEADING)
										.addComponent(jLabel3)
										.addComponent(jLabel23)
										.addComponent(jLabel24)
										.addComponent(jLabel8)
										.addComponent(jLabel10)
										.addComponent(jLabel12)
										.addComponent(jLabel182))
						.addContainerGap(35, Short.MAX_VALUE)));
		
		// Rows stack in the same order as the captions are listed horizontally: the three power
		// rows first, then day, month, year and total.
		layoutP1815K.setVerticalGroup(layoutP1815K.createParallelGroup(Alignment.LEADING)
				.addGroup(layoutP1815K.createSequentialGroup().addGap(27, 27, 27).addGroup(
						layoutP1815K.createParallelGroup(Alignment.BASELINE)
						            .addComponent(jLabel1)
								    .addComponent(outputPower)
								    .addComponent(jLabel3))
								    .addPreferredGap(ComponentPlacement.UNRELATED)
								    .addGroup(
								    		layoutP1815K.createParallelGroup(Alignment.BASELINE)
								    		.addComponent(jLabel21)
								    		.addComponent(outputPower22)
								    		.addComponent(jLabel23))
								    .addPreferredGap(ComponentPlacement.UNRELATED)
								    .addGroup(
								    		layoutP1815K.createParallelGroup(Alignment.BASELINE)
								    		.addComponent(jLabel22)
								    		.addComponent(outputPower23)
								    		.addComponent(jLabel24))
													    
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
													
                                    .addGroup(
													layoutP1815K.createParallelGroup(Alignment.BASELINE)
													.addComponent(jLabel4)
													.addComponent(outputDay)
													.addComponent(jLabel8))
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addGroup(
												layoutP1815K.createParallelGroup(Alignment.BASELINE)
												.addComponent(jLabel5)
												.addComponent(outputMonth)
												.addComponent(jLabel10))
								    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addGroup(
												layoutP1815K.createParallelGroup(Alignment.BASELINE)
												.addComponent(jLabel6)
												.addComponent(outputYear)
												.addComponent(jLabel12))
								    .addPreferredGap(ComponentPlacement.UNRELATED)
									.addGroup(
												layoutP1815K.createParallelGroup(Alignment.BASELINE)
												.addComponent(jLabel181)
												.addComponent(outputTotal)
												.addComponent(jLabel182))
												.addContainerGap(145, Short.MAX_VALUE)));
		
	}
	/**
	 * Hides the second and third power rows, but not the total row. Most branches of refreshWork
	 * call it and then re-show only what the chosen layout places, which clears rows left visible
	 * by an earlier product id.
	 */
	private void hideExtraInputs() {
		jLabel21.setVisible(false);
		outputPower22.setVisible(false);
		jLabel23.setVisible(false);
		jLabel22.setVisible(false);
		outputPower23.setVisible(false);
		jLabel24.setVisible(false);
	}

	/**
	 * Writes the 0.0 placeholder into all seven value fields, including the second, third power
	 * and total fields. Captions, visibility and the installed layout keep whatever refreshWork
	 * last set.
	 */
	public void setDefaultValues(){
		outputPower.setText("0.0");
		outputPower22.setText("0.0");
		outputPower23.setText("0.0");
		outputDay.setText("0.0");
		outputMonth.setText("0.0");
		outputYear.setText("0.0");
	    outputTotal.setText("0.0");	
	}
	
	/**
	 * Either argument may be null, and that part of the panel is then left unchanged: workInfo
	 * drives layout, captions and power rows, and energyData drives the four energy fields. For
	 * example, a product id of P1815K installs layoutP1815K with three visible power rows, while
	 * P15 installs layoutP16 and shows the grid power reading in the first row.
	 */
	public void refreshWork(final EnergyData energyData, final WorkInfo workInfo) {
		if (workInfo != null) {
			// Branches match the product id exactly and case-sensitively. For P16 the model name
			// decides further: empty keeps one PV row, 000 switches to two, and any other value
			// leaves layout, captions and power values as they were.
			if (workInfo.getProdid().equals("P16")) {
				String modelName = workInfo.getModelName();
							
						/* 如果名称为空，则认为当前不是P17，显示底图（一路PV输入） */
				        
                        if(modelName.isEmpty()){
                        	
                            // hideExtraInputs runs after the swap, so rows shown for an earlier
                            // two- or three-input product disappear.
                            this.setLayout(layoutP16);
                            hideExtraInputs();
                        	jLabel1.setText("message.pvInputPower[:]");
                            this.outputPower.setText(workInfo.getPvInputPower1()+"");
                        	
                        }else if(modelName.equals("000")){
                           	 
                        	/* 显示两路PV输入 */
                            this.setLayout(layoutP17);
                            // Hiding everything first and then re-showing the second row keeps the
                            // third row hidden, since layoutP17 has no place for it.
                            hideExtraInputs();
                            jLabel1.setText("message.pvInputPower1[:]");
                            this.outputPower.setText(workInfo.getPvInputPower1()+"");
 
                            jLabel21.setText("message.pvInputPower2[:]");
                			outputPower22.setText(workInfo.getPvInputPower2()+"");
                            jLabel21.setVisible(true);
                            this.outputPower22.setVisible(true);
                            jLabel23.setVisible(true);
                        }
                       
                        
			} else if (workInfo.getProdid().equals("P15")) {
				// P15
				this.setLayout(layoutP16);
				// P15, and P20 below, both use the base four-row layout with the grid power
				// reading in the first row.
				hideExtraInputs();
				jLabel1.setText("message.gridPowerR[:]");
				this.outputPower.setText(workInfo.getGridPowerR()+"");
			} else if (workInfo.getProdid().equals("P20")) {
				// P20
				this.setLayout(layoutP16);
				hideExtraInputs();
				jLabel1.setText("message.gridPowerR[:]");
				this.outputPower.setText(workInfo.getGridPowerR()+"");
			}
			else if (workInfo.getProdid().equals("P17")|| workInfo.getProdid().equals("P175K")|| workInfo.getProdid().equals("P18")) 
			{
				// P17, P175K and P18 get the same two-row PV display as a P16 whose model name is
				// 000.
				this.setLayout(layoutP17);
				hideExtraInputs();
				jLabel1.setText("message.pvInputPower1[:]");
				this.outputPower.setText(workInfo.getPvInputPower1()+"");

				jLabel21.setText("message.pvInputPower2[:]");
				outputPower22.setText(workInfo.getPvInputPower2()+"");
				jLabel21.setVisible(true);
				this.outputPower22.setVisible(true);
				
				jLabel23.setVisible(true);
			}else if (workInfo.getProdid().equals("P17P1S1")) {

				// Here hideExtraInputs runs after the caption and value are set. The order does
				// not matter, because it touches only the second and third rows.
				this.setLayout(layoutP16);
				jLabel1.setText("message.pvInputPower[:]");
				this.outputPower.setText(workInfo.getPvInputPower1() + "");
				hideExtraInputs();
				
			}

			else if (workInfo.getProdid().equals("P1834K")||workInfo.getProdid().equals("P1812K")) 
			{
				// P1834K and P1812K use layoutP18, so a single PV row sits above the day, month
				// and year rows, and the total row sits below them.
				this.setLayout(layoutP18);
				hideExtraInputs();
				jLabel1.setText("message.pvInputPower[:]");
				this.outputPower.setText(workInfo.getPvInputPower1()+"");
				
		  }else if (workInfo.getProdid().equals("P1730K"))
		   {
			    // P1730K also uses layoutP18 with one visible power row, but its caption names the
			    // first PV input.
			    this.setLayout(layoutP18);
				jLabel1.setText("message.pvInputPower1[:]");
				this.outputPower.setText(workInfo.getPvInputPower1()+"");
				hideExtraInputs();
			} else if (workInfo.getProdid().equals("P1815K")) {
				
				// P1815K skips hideExtraInputs because it shows all six extra-row components
				// below. The three power values come from getPvInputPower1, getPvInputPower2 and
				// getPvInputPower3.
				this.setLayout(layoutP1815K);
				jLabel1.setText("message.pvInputPower1[:]");
				this.outputPower.setText(workInfo.getPvInputPower1()+"");

				jLabel21.setText("message.pvInputPower2[:]");
				outputPower22.setText(workInfo.getPvInputPower2()+"");
				
				
				jLabel22.setText("message.pvInputPower3[:]");
				outputPower23.setText(workInfo.getPvInputPower3()+"");
				
				
				jLabel21.setVisible(true);
				this.outputPower22.setVisible(true);
				jLabel22.setVisible(true);
				this.outputPower23.setVisible(true);
				jLabel23.setVisible(true);
				jLabel24.setVisible(true);
			}else {
				
				// Any other product id falls back to layoutP16 with the extra rows hidden. The
				// first row keeps its previous caption and value.
				this.setLayout(layoutP16);
				hideExtraInputs();
				jLabel21.setVisible(false);
				this.outputPower22.setVisible(false);
			}
			
            // updateUI reinstalls the look-and-feel delegate for this panel. It runs for every
            // non-null workInfo, including a P16 call whose model name changed nothing.
            updateUI();
					
		}

		// The energy fields are written whether or not workInfo was given, so a call with only
		// energyData refreshes these counters and leaves the layout alone. outputTotal is written
		// even while the installed layout has no total row.
		if (energyData != null) {
			// Concatenating with an empty string turns each counter into text, as String.valueOf
			// does. If a getter returns an object that is null, the field shows the text null.
			outputDay.setText(energyData.getEnergyInD()+"");
			outputMonth.setText(energyData.getEnergyInM() + "");
			outputYear.setText(energyData.getEnergyInY() + "");
			outputTotal.setText(energyData.getEnergyTotal() + "");
		}
	}

}
