/*
 * Sends settings to a device as short text commands through a USB handler. Each setter scales and
 * truncates its numbers, zero-pads them into fixed-width fields and appends them to a command
 * mnemonic. It then passes the text to excuteSetCommand, which returns true only when the handler
 * replies "(ACK". setModelChange applies a model plan in a fixed order: model id, plan, nominal
 * voltage and frequency, then feature flags and time windows. After each acknowledged command it
 * copies the new value into ConfigData, and it stops issuing commands once one is refused,
 * tracking this in its nextStep flag.
 */
package cn.com.selberel.solar.control;

import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.constants.Constants;
import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.ModelPlanBean;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.protocol.IProtocol;
import cn.com.selberel.solar.system.GlobalProcessors;

/**
 * Builds on P16ComUSBControlModule and uses its getHandler and getFomatStr; it declares no fields
 * of its own.
 */
public class P17ComUSBControlModule extends P16ComUSBControlModule implements IP1516ControlModule, IP16ControlModule {

	/**
	 * Hands the handler, configuration and capability straight to the parent; nothing else is kept
	 * here.
	 */
	public P17ComUSBControlModule(Object handler, ConfigData config, Capability capability) {
		super(handler, config, capability);
	}
	
	/**
	 * With a null parameter, excuteSetCommand sends the bare mnemonic "PF".
	 */
	public boolean setPF() {
		boolean result = true;
		try {
			result = this.excuteSetCommand("PF", null);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
	/**
	 * The flag picks the mnemonic and x is appended without a separator: setCapability("A", true)
	 * sends "PEA". A null or empty x sends just "PE" or "PD".
	 */
	public boolean setCapability(String x, boolean isEnable) {
		boolean result = true;
		try {
			result = this.excuteSetCommand(isEnable ? "PE" : "PD", x);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
	public boolean setPVIPLV(double value) {
		boolean result = true;
		
		try {
			// The value is multiplied by ten, truncated toward zero and padded to at least four
			// digits, so 48.5 becomes "0485" and the command is "SILV0485". %04d pads but never
			// cuts, so values of 1000.0 or more produce five or more digits.
			result = this.excuteSetCommand("SILV", String.format("%04d", (int)(value * 10)));
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setPVIPHV(double value) {
		boolean result = true;
		
		try {
			// Same tenths encoding as setPVIPLV, under the SIHV mnemonic.
			result = this.excuteSetCommand("SIHV", String.format("%04d", (int)(value * 10)));      
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
	public boolean setMPPTLV(double value) {
		boolean result = true;
		
		try {
			// Tenths, four digits: 120.0 is sent as "MPPTLV1200".
			result = this.excuteSetCommand("MPPTLV", String.format("%04d", (int)(value * 10)));
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setMPPTHV(double value) {
		boolean result = true;
		
		try {
		    // Same tenths encoding, sent under MPPTHV.
		    result = this.excuteSetCommand("MPPTHV", String.format("%04d", (int)(value * 10)));
		} catch (Exception e) {
	        result = false;
        }
		
		return result;
	}
	
	public boolean setMaxChargingCurrent(double value) {
		boolean result = true;
		
		try {
			// Tenths of the given current: 60 is sent as "MCHGC0600".
			result = this.excuteSetCommand("MCHGC", String.format("%04d", (int)(value * 10)));
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setMaxAcChargingCurrent(double value) {
		boolean result = true;
		
		try {
			// Same tenths encoding as setMaxChargingCurrent, under MUCHGC.
			result = this.excuteSetCommand("MUCHGC", String.format("%04d", (int)(value * 10)));
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}

	
	public boolean setMCHGV(double floatChargeVol, double maxChargeVol) {
		boolean result = true;
		
		try {
		    // The maximum voltage is written first, even though it is the second argument: float
		    // 54.0 and max 56.5 give "MCHGV0565,0540".
		    result = this.excuteSetCommand("MCHGV", String.format("%04d,%04d", (int)(maxChargeVol * 10), (int)(floatChargeVol * 10)));
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setGOLV(double value) {
		boolean result = true;
		
		try {
			// Tenths, four digits, under GOLV.
			result = this.excuteSetCommand("GOLV", String.format("%04d", (int)(value * 10)));
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setGOHV(double value) {
		boolean result = true;
		
		try {
			// Tenths, four digits, under GOHV.
			result = this.excuteSetCommand("GOHV", String.format("%04d", (int)(value * 10)));
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setGOLF(double value) {
		boolean result = true;
		
		try {
			// Frequencies are scaled by one hundred, not ten: 47.5 becomes 4750 and is sent as
			// "GOLF4750".
			result = this.excuteSetCommand("GOLF", String.format("%04d", (int)(value * 100)));
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setGOHF(double value) {
		boolean result = true;
		
		try {
			// Hundredths, four digits, as in setGOLF.
			result = this.excuteSetCommand("GOHF", String.format("%04d", (int)(value * 100)));
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setGridWaittime(double value) {
		boolean result = true;
		try {
			// No scaling; the value is truncated to an integer and padded to three digits, so 60
			// is sent as "FT060".
			result = this.excuteSetCommand("FT", String.format("%03d", (int)value));
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
	public boolean setGILTHV(double value) {
		boolean result = true;
		
		try {
			// Tenths, four digits, under GLTHV.
			result = this.excuteSetCommand("GLTHV", String.format("%04d", (int)(value * 10)));
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setMaxPowerFeedingGrid(double value) {
		boolean result = true;
		
		try {
			// Unscaled and padded to six digits: 3000.7 is truncated to 3000 and sent as
			// "GPMP003000".
			result = this.excuteSetCommand("GPMP", String.format("%06d", (int)value));
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setLCD(String value) {
		boolean result = true;
		
		try {
			// Concatenating with "" turns a null value into the text "null" before it is formatted
			// to width 2 by getFomatStr.
			result = this.excuteSetCommand("LST", this.getFomatStr(value + "", 2));
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setBTNUM(double value) {
		boolean result = true;
		
		try {
			// Unscaled and padded to two digits: 4 is sent as "BTNUM04".
			result = this.excuteSetCommand("BTNUM", String.format("%02d", (int)value));
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setBatDischargeVol(double batUnderVol, double underBackVol, double batWeakVol, double weakBackVol) {
		boolean result = true;
		
		try {
			// All four voltages are sent in tenths, in argument order: 44.0, 46.0, 45.0, 47.0
			// gives "BATDV0440,0460,0450,0470".
			result = this.excuteSetCommand("BATDV", String.format("%04d,%04d,%04d,%04d", (int)(batUnderVol * 10), (int)(underBackVol * 10), (int)(batWeakVol * 10), (int)(weakBackVol * 10)));
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setCurrentTime(String time) {
		boolean result = true;
		
		try {
			// The time text goes out unchanged; a null time becomes "null" through the
			// concatenation.
			result = this.excuteSetCommand("DAT", time + "");
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setLiBatterySetting(double mincurrent, double recovervoltage, double time) {
		boolean result = true;
		
		try {
			// The field order differs from the argument order: current in tenths, then time as a
			// whole number, then voltage in tenths. Inputs 2.0, 52.0 and 30 give
			// "BCA0020,030,0520".
			result = this.excuteSetCommand("BCA", String.format("%04d,%03d,%04d", (int)(mincurrent * 10), (int)time, (int)(recovervoltage * 10)));
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean loadsMachineSupplyPower(String isEnable) {
		boolean result = true;
		
		try {
			// The string is passed as-is; null or empty sends the bare "LON".
			result = this.excuteSetCommand("LON", isEnable);
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setBatTptCompensate(double tptCompensate) {
		boolean result = true;
		
		try {
			// Tenths padded to three digits: 3.5 gives "BTS035". A negative value keeps its minus
			// sign inside the width, so -3.5 gives "-35".
			result = this.excuteSetCommand("BTS", String.format("%03d", (int)(tptCompensate * 10)));
		} catch (Exception e) {
			result = false;
		}

		return result;
	}
	
	public boolean setLBF(int value) {
		boolean result = true;
		
		try {
			// The integer is appended unpadded: 2 sends "BT2".
			result = this.excuteSetCommand("BT", value + "");
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean activeLifeBattery() {
		boolean result = true;
		
		try {
			// Sent with no parameter, as the bare "BST".
			result = this.excuteSetCommand("BST", null);
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setGridPowerDeviation(double value) {
		boolean result = true;
		
		try {
			// The sign becomes a leading flag, 0 for negative and 1 for zero or positive, followed
			// by the truncated magnitude in four digits: -25.7 sends "FPADJ0,0025" and 25.7 sends
			// "FPADJ1,0025".
			if(value < 0) {
				value = Math.abs(value);
				result = this.excuteSetCommand("FPADJ", "0," + String.format("%04d", (int)value));
			} else {
				result = this.excuteSetCommand("FPADJ", "1," + String.format("%04d", (int)value));
			}
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setFeedingGridCalibrationPowerR(double value) {
		boolean result = true;
		
		try {
			// Same sign-flag encoding as setGridPowerDeviation, under FPRADJ.
			if(value < 0) {
				value = Math.abs(value);
				result = this.excuteSetCommand("FPRADJ", "0," + String.format("%04d", (int)value));
			} else {
				result = this.excuteSetCommand("FPRADJ", "1," + String.format("%04d", (int)value));
			}
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setFeedingGridCalibrationPowerS(double value) {
		boolean result = true;
		
		try {
			// Same sign-flag encoding, under FPSADJ.
			if(value < 0) {
				value = Math.abs(value);
				result = this.excuteSetCommand("FPSADJ", "0," + String.format("%04d", (int)value));
			} else {
				result = this.excuteSetCommand("FPSADJ", "1," + String.format("%04d", (int)value));
			}
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setFeedingGridCalibrationPowerT(double value) {
		boolean result = true;
		
		try {
			// Same sign-flag encoding, under FPTADJ.
			if(value < 0) {
				value = Math.abs(value);
				result = this.excuteSetCommand("FPTADJ", "0," + String.format("%04d", (int)value));
			} else {
				result = this.excuteSetCommand("FPTADJ", "1," + String.format("%04d", (int)value));
			}
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setBatDischargeMaxCurrentInHybridMode(double value) {
		boolean result = true;
		
		try {
			// Unscaled whole amps padded to four digits: 30 is sent as "BDCM0030".
			result = this.excuteSetCommand("BDCM", String.format("%04d", (int)value));
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setFeedinPowerFactor(double value) {
		boolean result = true;
		
		try {
			// The factor is first turned into hundredths. For example, 1 gives "FPPF100", 0.5
			// gives "050" and -0.5 gives 50 + 100 = "150".
			value = 100 * value;
			// negative factors are encoded as 100 + |value|
			if(value < 0) {
				value = Math.abs(value)+100;
			}
			result = this.excuteSetCommand("FPPF", String.format("%03d", (int)value));
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * The integer is appended as text with no padding.
	 */
	public boolean setPALE(int value){
		boolean result = true;
		
		try {
			result = this.excuteSetCommand("PALE", value+"");
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	} 
	
	public boolean setAAPF(int isEnabled, double valueA, double valueB){
		boolean result = true;
		
		try {
			// valueA is truncated with no scaling and padded to three digits. valueB uses the
			// offset-by-100 factor encoding, but here zero takes the negative branch and becomes
			// 100. Inputs 1, 50 and -0.5 send "AAPF1,050,150".
			int vA = (int)valueA;
			String value1 = String.format("%03d", vA);
			if(valueB>0){
				valueB = 100*valueB;
			}else{
				valueB =Math.abs(valueB)*100+100;
			}
			
		    int value2 = (int)valueB;
		    String newValue2 = String.format("%03d", value2);
		    
		    result = this.excuteSetCommand("AAPF", isEnabled+","+value1+","+newValue2);
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setEPS(int isEnabled, double valueA, double valueB){
		boolean result = true;
		
		try {
			// Both values are in tenths and padded to four digits, after the unpadded enable flag:
			// 1, 22.0 and 23.5 send "EPS1,0220,0235".
			int vA = (int)(valueA*10);
			String value1 = String.format("%04d", vA);
			
			int vB = (int)(valueB*10);
		    String value2 = String.format("%04d", vB);

		    result = this.excuteSetCommand("EPS", isEnabled+","+value1+","+value2);

		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public boolean setPLE(int value) {
		boolean result = true;
		
		try {
			// The integer is appended as text with no padding.
			result = this.excuteSetCommand("PLE", value+"");
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Returns true when every command this plan needed was acknowledged and false at the first
	 * refusal or exception. Values already acknowledged stay written into configData, so a later
	 * call only resends the steps that still differ.
	 */
	public boolean setModelChange(ModelPlanBean bean, ConfigData configData, IProtocol protocol) {
		boolean goStandby = false;
		boolean nextStep = true;
		boolean bchangePvPlan=false;
		boolean needToRefresh = false;
		
		// The first stage runs if the model id differs, if the truncated nominal voltage or
		// frequency differs, or, for model types "10" and "01", if the plan id differs. Only the
		// plan-only case sets bchangePvPlan, which later forces every EDx flag to be resent even
		// when it is unchanged.
		if(!bean.getP17ModelID().equals(configData.getModelID())) {
			goStandby = true;
		} else if(((int)bean.getP17NominalVoltage()) != (int)configData.getNominalVoltage() 
				|| ((int)bean.getNominalFreq()) != (int)configData.getNominalFreq() ) {
			goStandby = true;
		}else if(bean.getModeltype().equalsIgnoreCase("10")||bean.getModeltype().equalsIgnoreCase("01")){
			if(!bean.getP17PlanID().equalsIgnoreCase(configData.getPlanID())){
				goStandby = true;
				bchangePvPlan = true;
			}
			
		}
		
		if(goStandby) {
			// Any exception in this stage is swallowed and nextStep keeps its last value. A
			// command that throws after nextStep was cleared therefore blocks all later steps.
			try {
				
			// DM is sent first. configData and the protocol are updated, and a refresh is flagged,
			// only after it is acknowledged. For types "10" and "01", SEP then follows
			// unconditionally, because the plan must be reapplied under the new model.
			if(!bean.getP17ModelID().equals(configData.getModelID())) {
				nextStep = false;
				if(this.excuteSetCommand("DM", bean.getP17ModelID())) {
					configData.setModelID(bean.getP17ModelID());
					protocol.setDeviceModel(bean.getP17ModelID());
					protocol.setModelType(bean.getModeltype());
					needToRefresh = true;
					nextStep = true;
					if(bean.getModeltype().equals("10")){
						nextStep = false;
						if(this.excuteSetCommand("SEP", bean.getP17PlanID())) {
							configData.setPlanID(bean.getP17PlanID());
							nextStep = true;
						}
					}else if(bean.getModeltype().equals("01")){
						// model type "01" maps plan ids to different SEP codes
						nextStep = false;
						String planid = bean.getP17PlanID();

						// For type "01", plan ids "02" and "01" both send "SEP00" and "00" sends
						// "SEP01". configData still stores the bean's own plan id. Any other plan
						// id leaves nextStep false, so nothing after this runs.
						if(planid.equals("02")) {
							if(this.excuteSetCommand("SEP", "00")) {
								configData.setPlanID(bean.getP17PlanID());
								nextStep = true;
							}
						}else if(planid.equals("00")) {
							if(this.excuteSetCommand("SEP", "01")) {
								configData.setPlanID(bean.getP17PlanID());
								nextStep = true;
							}
						}
						else if(planid.equals("01")) {
							if(this.excuteSetCommand("SEP", "00")) {
								configData.setPlanID(bean.getP17PlanID());
								nextStep = true;
							}
						}
						 
					}
				}
			    
			} else {
				        // The model is unchanged here, so SEP is sent only when the plan id
				        // actually differs, using the same type-"01" remapping as above.
				        if(bean.getModeltype().equals("10")){
				        	if(!bean.getP17PlanID().equalsIgnoreCase(configData.getPlanID())) {
								nextStep = false;
								if(this.excuteSetCommand("SEP", bean.getP17PlanID())) {
									configData.setPlanID(bean.getP17PlanID());
									nextStep = true;
								}
							}
						}
						else if(bean.getModeltype().equals("01")){
							if(!bean.getP17PlanID().equalsIgnoreCase(configData.getPlanID())) {
							nextStep = false;
							String planid = bean.getP17PlanID();
							if(planid.equals("02")) {
								if(this.excuteSetCommand("SEP", "00")) {
									configData.setPlanID(bean.getP17PlanID());
									nextStep = true;
								}
							}else if(planid.equals("00")) {
								if(this.excuteSetCommand("SEP", "01")) {
									configData.setPlanID(bean.getP17PlanID());
									nextStep = true;
								}
							}else if(planid.equals("01")) {
								if(this.excuteSetCommand("SEP", "00")) {
									configData.setPlanID(bean.getP17PlanID());
									nextStep = true;
								}
							}
						   }
						}
					
			}
			// The voltage is truncated, padded to three digits and given a trailing "0": 230.0 is
			// sent as "V2300". This step is skipped once an earlier step has failed.
			if(nextStep) {
				if(((int)bean.getP17NominalVoltage()) != (int)configData.getNominalVoltage()) {
					nextStep = false;
					if(this.excuteSetCommand("V",String.format("%03d", (int)bean.getP17NominalVoltage())+"0")) {
						configData.setNominalVoltage(bean.getP17NominalVoltage());
						nextStep = true;
					}
				}
			}
			
			if(nextStep) {
				if(((int)bean.getNominalFreq()) != (int)configData.getNominalFreq())  {
					nextStep = false;
					// The frequency is truncated to two digits: 50.0 is sent as "F50".
					if(this.excuteSetCommand("F", String.format("%02d", (int)bean.getNominalFreq()))) {
						configData.setNominalFreq(bean.getNominalFreq());
						nextStep = true;
					}
				}
			}
			
			// Type "01" gets its power factor reset to 1, which sends "FPPF100". The result is
			// ignored and does not affect nextStep.
			if(bean.getModeltype().equals("01")){
				this.setFeedinPowerFactor(1);
			}
			// Keeps the active processor's protocol in step with the new model type; with no
			// active processor this is skipped.
			AbstractProcessor processor=GlobalProcessors.getCurrentProcessor();
			if(processor!=null){
				
			processor.getProtocol().setModelType(bean.getModeltype());
			}
			} catch (Exception e) {
				
			}
		}
		// The second stage runs whether or not the first stage did, as long as nothing has failed.
		// Each flag is sent only when it differs from configData or when the plan alone changed.
		// The int value is appended as text, so check_charge 1 sends "EDA1".
		try {
			if(nextStep) {
			     String planid = bean.getP17PlanID();
			         // Model type "00" skips the EDA and EDB flags here, and later the ACLT output
			         // window.
			         if(!bean.getModeltype().equals("00")){
					if(nextStep && (bean.getCheck_charge() != configData.getCheck_charge()||bchangePvPlan)) {
						nextStep = false;
						if(this.excuteSetCommand("EDA", bean.getCheck_charge()+"")) {
							configData.setCheck_charge(bean.getCheck_charge());
						    nextStep = true;
						}
					}
			
					if(nextStep && (bean.getCheck_accharge() != configData.getCheck_accharge()||bchangePvPlan)) {
						nextStep = false;
						if(this.excuteSetCommand("EDB", bean.getCheck_accharge()+"")) {
							configData.setCheck_accharge(bean.getCheck_accharge());
							nextStep = true;
						}
					}
			     }
			         // EDC is sent only for model type "10".
			         if(bean.getModeltype().equals("10")){
			        	 if(nextStep) {
				    		if(bean.getCheck_pvfeedgrid() != configData.getCheck_pvfeedgrid()||
				    				bchangePvPlan) {
				    			nextStep = false;
				    			if(this.excuteSetCommand("EDC", bean.getCheck_pvfeedgrid()+"")) {
				    				configData.setCheck_pvfeedgrid(bean.getCheck_pvfeedgrid());
				    				nextStep = true;
				    			}
				    		}
				    	}
			         }
			     // EDD and EDE apply to every type-"01" plan and to type-"10" plans other than
			     // "03".
			     if((bean.getModeltype().equals("10")&&!planid.equals("03"))||bean.getModeltype().equals("01")) {
						if(nextStep && (bean.getCheck_batdispvon() != configData.getCheck_batdispvon()||
								bchangePvPlan)) {
							nextStep = false;
							if(this.excuteSetCommand("EDD", bean.getCheck_batdispvon()+"")) {
								configData.setCheck_batdispvon(bean.getCheck_batdispvon());
								nextStep = true;
							}
						}
					
						if(nextStep && (bean.getCheck_batdispvloss() != configData.getCheck_batdispvloss()||
								bchangePvPlan)) {
							nextStep = false;
							if(this.excuteSetCommand("EDE",bean.getCheck_batdispvloss()+"")) {
								configData.setCheck_batdispvloss(bean.getCheck_batdispvloss());
								nextStep = true;
							}
						}
			     }
					
			     // EDF and EDG apply only to type "10" with a plan other than "03".
			     if(bean.getModeltype().equals("10")&&!planid.equals("03")) {
							if(nextStep && (bean.getCheck_batfeedpvon() != configData.getCheck_batfeedpvon()||
								bchangePvPlan	)) {
								nextStep = false;
								if(this.excuteSetCommand("EDF", bean.getCheck_batfeedpvon()+"")) {
									configData.setCheck_batfeedpvon(bean.getCheck_batfeedpvon());
									nextStep = true;
								}
							}
						
							if(nextStep && (bean.getCheck_batfeedpvloss() != configData.getCheck_batfeedpvloss()||
									bchangePvPlan)) {
								nextStep = false;
								if(this.excuteSetCommand("EDG",bean.getCheck_batfeedpvloss()+"")) {
									configData.setCheck_batfeedpvloss(bean.getCheck_batfeedpvloss());
									nextStep = true;
								}
							}
				  }
			    
					
				// AC charging time window
				if(bean.getCheck_accharge()==1){
					if(nextStep) {
						if(!bean.getAcChargingStarttime().equals(configData.getAcChargeStarttime()) ||
								!bean.getAcChargingEndtime().equals(configData.getAcChargeEndtime()) ||
								!bean.getAcChargingStarttime2().equals(configData.getAcChargeStarttime2()) ||
								!bean.getAcChargingEndtime2().equals(configData.getAcChargeEndtime2())) {
							nextStep = false;

							// With four timing parameters, ACCT carries both windows as
							// start1,end1,start2,end2. Otherwise only the first start and end are
							// sent, and only those two are stored back into configData.
							if(configData.getAcctParams() == 4) {
								if(this.excuteSetCommand("ACCT", new StringBuilder()
								  		 .append(bean.getAcChargingStarttime()).append(",")
								  		 .append(bean.getAcChargingEndtime()).append(",")
								  		 .append(bean.getAcChargingStarttime2()).append(",")
								  		 .append(bean.getAcChargingEndtime2()).toString())) {
									nextStep = true;

									configData.setAcChargeStarttime(bean.getAcChargingStarttime());;
									configData.setAcChargeEndtime(bean.getAcChargingEndtime());
									configData.setAcChargeStarttime2(bean.getAcChargingStarttime2());
									configData.setAcChargeEndtime2(bean.getAcChargingEndtime2());
								}
							} else {	
								if(this.excuteSetCommand("ACCT", new StringBuilder()
								  		 .append(bean.getAcChargingStarttime()).append(",")
								  		 .append(bean.getAcChargingEndtime())
								  		 .toString())) {
									nextStep = true;

									configData.setAcChargeStarttime(bean.getAcChargingStarttime());
									configData.setAcChargeEndtime(bean.getAcChargingEndtime());
								}
							}
						}
					} 
			
								
					if(nextStep){
						 // Either a changed flag or a changed voltage triggers the same ACCB
						 // payload: the flag, a comma, then the voltage in four-digit tenths. Flag
						 // 1 with 46.5 gives "ACCB1,0465". On acknowledgment both values are
						 // stored.
						 if(bean.getCheck_gridChargingLowestBatVol()!=configData.getCheck_gridChargingLowestBatVol()){
							 nextStep=false;
								if(this.excuteSetCommand("ACCB", new StringBuilder()
			    				 .append(bean.getCheck_gridChargingLowestBatVol())
								 .append(",")
			    				 .append(String.format("%04d", (int)(bean.getGridChargingLowestBatVol() * 10))).toString())) {
									 nextStep = true;
									 configData.setCheck_gridChargingLowestBatVol(bean.getCheck_gridChargingLowestBatVol());
									 configData.setGridChargingLowestBatVol(bean.getGridChargingLowestBatVol());
								}	
						 }else if(bean.getGridChargingLowestBatVol()!=configData.getGridChargingLowestBatVol()){
							nextStep=false;
							if(this.excuteSetCommand("ACCB", new StringBuilder()
			    				 .append(bean.getCheck_gridChargingLowestBatVol())
								 .append(",")
			    				 .append(String.format("%04d", (int)(bean.getGridChargingLowestBatVol() * 10))).toString())) {
									 nextStep = true;
									 configData.setCheck_gridChargingLowestBatVol(bean.getCheck_gridChargingLowestBatVol());
									 configData.setGridChargingLowestBatVol(bean.getGridChargingLowestBatVol());
								}	 
						 }
					}
			       if(bean.getP17ModelID().equals("01")){
			    	   if(nextStep){
					    if(bean.getAcchargelimit()!=configData.getAcChargingLimit()){
					    	
					    }	    					    
			    	   }
				}
				}
			    // The AC output window is handled outside the AC-charging check, so it is sent for
			    // any model type other than "00" whenever either time differs.
			    if(!bean.getModeltype().equals("00")){
				if(nextStep) {
					if(!bean.getAcoutputStarttime().equals(configData.getAcoutputStarttime()) ||
							!bean.getAcoutputEndtime().equals(configData.getAcoutputEndtime())) {
						nextStep = false;

						if(this.excuteSetCommand("ACLT", new StringBuilder()
						  		 .append(bean.getAcoutputStarttime()).append(",")
						  		 .append(bean.getAcoutputEndtime()).toString())) {
							nextStep = true;

							configData.setAcoutputStarttime(bean.getAcoutputStarttime());
							configData.setAcoutputEndtime(bean.getAcoutputEndtime());
						}
					}
				}
					
				}
			    
			}
			}catch (Exception e) {
				// An exception in the second stage is printed and counted as failure, unlike the
				// first stage, which stays silent.
				System.out.println(e.getMessage());
				nextStep = false;
			}
		// The refresh happens only after a DM was acknowledged and every later step succeeded. It
		// marks the shared workinfo bean for refresh and, if the live handler reports mode type
		// "01", sends the unity power factor again.
		if(nextStep && needToRefresh) {
			AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
			if(processor != null) {
				WorkInfo workInfo = (WorkInfo)processor.getBeanBag().getBean("workinfo");
				workInfo.setNeedToReresh(true);
				
				IComUSBHandler _handler = (IComUSBHandler)processor.getHandler();
				String modelType = _handler.getModeType();
				if(modelType.equals("01")) {
					this.setFeedinPowerFactor(1);
				}

			}
		}
		
		
		return nextStep;
	}
	/**
	 * On acknowledgment the value is stored both in the static Constants.finalNum and in the
	 * processor's configdata bean, so other code reading that static sees the last accepted value.
	 */
	public boolean setFeefInReactivePower(double value){
		boolean result=true;
		AbstractProcessor processor=GlobalProcessors.getCurrentProcessor();
		ConfigData configdata = (ConfigData) processor.getBeanBag().getBean(
				"configdata");
		
		try {
			// Both branches produce a signed field five characters wide. Non-negative values get
			// an explicit plus, so 150 becomes "+0150", while %05d already keeps the minus, so
			// -150 becomes "-0150".
			if(value>=0){
				result = this.excuteSetCommand("FPRA", String.format("%+05d", (int)value));

			}else{
				result = this.excuteSetCommand("FPRA", String.format("%05d", (int)value));

			}
			
			if(result) {
				Constants.finalNum=value;
				configdata.setFeefInReactivePower(Constants.finalNum);
			}
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}

	/**
	 * The reply defaults to "(NAK", so with no handler the method returns false without sending
	 * anything. A non-empty parameter is glued directly onto the command with no separator. Only
	 * an exact "(ACK" reply counts as success.
	 */
	public boolean excuteSetCommand(String command, String parmeter) throws Exception {
		IComUSBHandler _handler = this.getHandler();
		
		boolean result = false;
		String re="(NAK";
        if(_handler != null) {
        	if(parmeter != null && !"".equals(parmeter)) {
        		re = _handler.excuteSetCommand(command + parmeter, true);
        		System.out.println("command="+command+","+"parameter="+parmeter+","+"result="+re);
        	} else {
        		re = _handler.excuteSetCommand(command, true);
			}
		}
		if(re.equals("(ACK")){
			result = true;
		}else{
			result = false;
		}
		
		return result; 
	}
}
