/*
 * Sends P16-protocol control commands to the device. Each setter formats its argument into a
 * fixed-width string, passes it with a command code to the inherited excuteCommand, and turns any
 * exception into a false result. Operations the P15 parent supports but this protocol lacks are
 * overridden to return false without sending anything. setModelChange is the one multi-step flow:
 * it puts the device into standby when the model, nominal ratings or PV plan change, then applies
 * the changes in a fixed order where each step runs only after the previous one succeeded. It
 * mirrors every accepted value into ConfigData and finally asks the device to leave standby.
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
import cn.com.selberel.solar.util.VolUtil;

/**
 * P16通讯类，由于P16的通讯协议与P15部分不同，此类重写了部分协议
 **/
public class P16ComUSBControlModule extends P15ComUSBControlModule implements
		IP16ControlModule {

	/**
	 * Passes handler, config and capabilities unchanged to the P15 parent, whose state every
	 * command sent by this class relies on.
	 */
	public P16ComUSBControlModule(Object handler, ConfigData config,
			Capability capa) {
		super(handler, config, capa);
	}

	@Override
	public boolean setLCD(String value) {
		// The initial true is always overwritten by the command's result, and an exception becomes
		// false, so callers only ever see a boolean; most setters below follow this same pattern.
		boolean result = true;
		try {
			result = excuteCommand("LST", getFomatStr(value + "", 2));
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean cancelShutdown() {
		// This protocol has no such command, so the call reports failure without contacting the
		// device; the same holds for every override below that just returns false.
		return false;
	}

	@Override
	public boolean cancelTest() {
		return false;
	}

	@Override
	public boolean remoteTurnOff() {
		boolean result = true;
		try {
			// SOFF and SON take no parameter, so null is passed as the argument.
			result = excuteCommand("SOFF", null);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean remoteTurnOn() {
		boolean result = true;
		try {
			result = excuteCommand("SON", null);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean setBatteryGroupNumber(int number) {
		return false;
	}

	@Override
	public boolean setBatteryPieceNumber(int number) {
		return false;
	}

	@Override
	public boolean setBatteryVoltageAdjust(int value) {
		return false;
	}

	@Override
	public boolean setBatteryVoltageSampling(int value) {
		return false;
	}

	@Override
	public boolean setChargingcurrent(int number) {
		return false;
	}

	@Override
	public boolean shutdown(int minutes) {
		return false;
	}

	@Override
	public boolean shutdownRestore(int shutdowntime, int restoretime) {
		return false;
	}

	@Override
	public boolean tenSencondsBatteryTestCtrl() {
		return false;
	}

	@Override
	public boolean testSpecifiedTime(int time) {
		return false;
	}

	@Override
	public boolean testUntilBatteryLow() {
		return false;
	}

	@Override
	public boolean setMaxChargingCurrent(double value) {
		boolean result = true;
		try {
			// Zero-pads to four characters with one decimal: 5.5 becomes "05.5" and 56.4 stays
			// "56.4"; values of 100 or more give longer strings.
			result = excuteCommand("MCHGC", String.format("%04.01f", value));
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public boolean setMaxAcChargingCurrent(double value) {
		boolean result = true;
		try {
			// Width 2 is narrower than any one-decimal output, so the padding is done by hand: 5.0
			// formats as "5.0" and gains a leading zero to give "05.0", while 30.0 stays "30.0".
			String formatStr = String.format("%02.1f", value);
			if (formatStr.length() < 4) {
				formatStr = "0" + formatStr;
			}
			result = excuteCommand("ACCHC", formatStr);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean setMaxChargingVoltage(double value) {
		boolean result = true;
		try {
			result = excuteCommand("BCHGV", String.format("%04.01f", value));
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean setFloatingVoltage(double value) {
		boolean result = true;
		try {
			result = excuteCommand("MCHGV", String.format("%04.01f", value));

			// update gridChargingLowestBatVol
			AbstractProcessor processor = GlobalProcessors
					.getCurrentProcessor();
			// Runs only after the device accepted the floating voltage; if the new value is below
			// the stored grid-charging lowest battery voltage, ACCV is sent with the same value,
			// e.g. stored 50.0 and new 48.0 sends ACCV "48.0". The ACCV result does not change the
			// return value, and ConfigData is not updated here.
			if (processor != null && result) {
				ConfigData config = (ConfigData) processor.getBeanBag()
						.getBean("configdata");
				if (value < config.getGridChargingLowestBatVol()) {
					excuteCommand("ACCV", String.format("%04.1f", value));
				}
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean setOutputRatingVoltage(int value) {
		boolean result = true;
		try {
			result = excuteCommand("V", String.format("%03d", value));
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public boolean setGNTM(int value) {
		boolean result = true;
		try {
			result = excuteCommand("GNTM", value + "");
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean setChargingTimeH(String value) {
		boolean result = true;
		try {
			result = excuteCommand("CHTH", getFomatStr(value + "", 4));
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean setChargingTimeL(String value) {
		boolean result = true;
		try {
			result = excuteCommand("CHTL", getFomatStr(value + "", 4));
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Feef-In Reactive Power Adjuster
	 * */
	@Override
	public boolean setFeefInReactivePower(double value) {
		boolean result = true;

		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
		ConfigData configdata = (ConfigData) processor.getBeanBag().getBean(
				"configdata");

		try {
			// Positive values need an explicit plus sign, which "%+05d" adds: 25 becomes "+0025",
			// while "%05d" turns -25 into "-0025", so both are five characters. The cast truncates
			// toward zero, so 25.9 sends 25.
			if (value >= 0) {
				result = excuteCommand("FPRA", String.format("%+05d",
						(int) value));
			} else {
				result = excuteCommand("FPRA", String.format("%05d",
						(int) value));
			}

			// Stores the requested, untruncated value in the shared Constants.finalNum and in
			// ConfigData, whatever the command returned.
			Constants.finalNum = value;
			configdata.setFeefInReactivePower(Constants.finalNum);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Maximum Power Feeding Grid Adjuster
	 * */
	@Override
	public boolean setMaxPowerFeedingGrid(double value) {
		boolean result = true;
		try {
			// Truncates the value and zero-pads it to five digits: 3000 becomes "03000".
			result = excuteCommand("GPMP", String.format("%05d", (int) value));
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Returns true only when every attempted step succeeded. ConfigData is updated step by step,
	 * so after a partial failure it holds the values the device already accepted.
	 */
	@Override
	public boolean setModelChange(ModelPlanBean bean, ConfigData configData,
			IProtocol protocol) {
		boolean goStandby = false;
		boolean nextStep = true;
		boolean bchangePvPlan = false;

		boolean needToRefresh = false;

		int time_i = 0;

		// Standby is needed when the model ID differs or when the integer parts of nominal voltage
		// or frequency differ, so 230.0 and 230.4 count as equal. For model types "10" and "01" it
		// is also needed when a plan other than "00" differs ignoring case; that case sets
		// bchangePvPlan, which makes the enable-flag conditions below true.
		if (!bean.getModelID().equals(configData.getModelID())) {
			goStandby = true;
		} else if (((int) bean.getNominalVoltage()) != ((int) configData
				.getNominalVoltage())
				|| ((int) bean.getNominalFreq()) != ((int) configData
						.getNominalFreq())) {
			goStandby = true;
		} else if (bean.getModeltype().equalsIgnoreCase("10")
				|| bean.getModeltype().equalsIgnoreCase("01")) {
			if (!bean.getPlanID().equals("00")
					&& !bean.getPlanID().equalsIgnoreCase(
							configData.getPlanID())) {
				goStandby = true;
				bchangePvPlan = true;
			}
		}

		// Exceptions in this phase are swallowed, leaving nextStep at whatever the failing step
		// last set.
		try {
			if (goStandby) {
				// to standby
				nextStep = false;
				// Up to three attempts: GTS 1, a 1.5 s wait, then QMOD read straight from the
				// handler; a reply starting "(S" confirms standby. If all three fail, nextStep
				// stays false and no setting is applied, yet leaving standby is still attempted
				// later.
				for (time_i = 0; time_i < 3; time_i++) {
					if (excuteCommand("GTS", "1")) {
						try {
							Thread.sleep(1500);
						} catch (Exception e) {
						}

						// make sure the device is in standby mode
						String re = "(NAK";
						IComUSBHandler handler = (IComUSBHandler) getHandler();
						re = handler.excuteCommand("QMOD", true);
						if (re.startsWith("(S")) {
							nextStep = true;
							break;
						}
					}
				}

				if (nextStep) {
					// different model
					if (!bean.getModelID().equals(configData.getModelID())) {
						// to change model
						nextStep = false;
						// Each model, voltage or frequency write is preceded by OEEPB. On success
						// the new model ID and type go to ConfigData and the protocol, and
						// needToRefresh enables the refresh at the end.
						if (excuteCommand("OEEPB", "")
								&& excuteCommand("DMODEL", bean.getModelID())) {
							configData.setModelID(bean.getModelID());
							protocol.setDeviceModel(bean.getModelID());
							protocol.setModelType(bean.getModeltype());

							needToRefresh = true;

							nextStep = true;

							if (bean.getModeltype().equals("10")
									|| bean.getModeltype().equals("01")) {
								nextStep = false;
								// PV model types also receive their plan through PRIO after a
								// model change; the else branch below sends PRIO when only the
								// plan differs.
								if (excuteCommand("PRIO", bean.getPlanID())) {
									configData.setPlanID(bean.getPlanID());
									nextStep = true;
								}
							}
						}
					} else if ((bean.getModeltype().equals("10") || bean
							.getModeltype().equals("01"))
							&& !bean.getPlanID().equals("00")
							&& !bean.getPlanID().equalsIgnoreCase(
									configData.getPlanID())) {
						nextStep = false;
						if (excuteCommand("PRIO", bean.getPlanID())) {
							configData.setPlanID(bean.getPlanID());
							nextStep = true;
						}
					}

					if (nextStep) {
						// Compared by integer part like the standby check; voltage goes out as
						// "%03d" (230 becomes "230") and frequency as "%02d" (50 becomes "50").
						if (((int) bean.getNominalVoltage()) != ((int) configData
								.getNominalVoltage())) {
							nextStep = false;
							if (excuteCommand("OEEPB", "")
									&& excuteCommand(
											"V",
											String.format(
													"%03d",
													(int) bean.getNominalVoltage()))) {
								configData.setNominalVoltage(bean
										.getNominalVoltage());
								nextStep = true;
							}
						}
					}

					if (nextStep) {
						if (((int) bean.getNominalFreq()) != ((int) configData
								.getNominalFreq())) {
							nextStep = false;
							if (excuteCommand("OEEPB", "")
									&& excuteCommand(
											"F",
											String.format("%02d",
													(int) bean.getNominalFreq()))) {

								configData.setNominalFreq(bean.getNominalFreq());
								nextStep = true;

							}
						}
					}
				}
			}

		} catch (Exception e) {
		}

		try {
			// Runs when standby succeeded or was not needed. Flags are sent as their int text:
			// ENFA and ENFB for every type except "00", ENFD and ENFE for "10" and "01", ENFC for
			// "10" and "11", ENFF and ENFG only for "10". Each command clears nextStep first and
			// restores it only on success.
			if (nextStep) {
				// grid work setting
				if (!bean.getModeltype().equals("00")) {

					System.out.println(" set model change 3 " + nextStep);
					if (nextStep
							&& (bean.getCheck_charge() != configData
									.getCheck_charge() || bchangePvPlan)) {
						nextStep = false;
						if (excuteCommand("ENFA",
								bean.getCheck_charge() + "")) {
							configData.setCheck_charge(bean.getCheck_charge());
							nextStep = true;
						}
					}

					System.out.println(" set model change 4 " + nextStep);

					if (nextStep
							&& (bean.getCheck_accharge() != configData
									.getCheck_accharge() || bchangePvPlan)) {
						nextStep = false;
						if (excuteCommand("ENFB",
								bean.getCheck_accharge() + "")) {
							configData.setCheck_accharge(bean
									.getCheck_accharge());
							nextStep = true;
						}
					}

				}

				if (bean.getModeltype().equals("10")
						|| bean.getModeltype().equals("01")) {
					if (nextStep
							&& (bean.getCheck_batdispvon() != configData
									.getCheck_batdispvon() || bchangePvPlan)) {
						nextStep = false;
						if (excuteCommand("ENFD",
								bean.getCheck_batdispvon() + "")) {
							configData.setCheck_batdispvon(bean
									.getCheck_batdispvon());
							nextStep = true;
						}
					}

					if (nextStep
							&& (bean.getCheck_batdispvloss() != configData
									.getCheck_batdispvloss() || bchangePvPlan)) {
						nextStep = false;
						if (excuteCommand("ENFE",
								bean.getCheck_batdispvloss() + "")) {
							configData.setCheck_batdispvloss(bean
									.getCheck_batdispvloss());
							nextStep = true;
						}
					}
				}

				if (bean.getModeltype().equals("10")
						|| bean.getModeltype().equals("11")) {

					if (nextStep
							&& (bean.getCheck_pvfeedgrid() != configData
									.getCheck_pvfeedgrid() || bchangePvPlan)) {
						nextStep = false;
						if (excuteCommand("ENFC",
								bean.getCheck_pvfeedgrid() + "")) {
							configData.setCheck_pvfeedgrid(bean
									.getCheck_pvfeedgrid());
							nextStep = true;
						}
					}
				}

				if (bean.getModeltype().equals("10")) {
					if (nextStep
							&& (bean.getCheck_batfeedpvon() != configData
									.getCheck_batfeedpvon() || bchangePvPlan)) {
						nextStep = false;
						if (excuteCommand("ENFF",
								bean.getCheck_batfeedpvon() + "")) {
							configData.setCheck_batfeedpvon(bean
									.getCheck_batfeedpvon());
							nextStep = true;
						}
					}

					System.out.println(" set model change 5 " + nextStep);

					if (nextStep
							&& (bean.getCheck_batfeedpvloss() != configData
									.getCheck_batfeedpvloss() || bchangePvPlan)) {
						nextStep = false;
						if (excuteCommand("ENFG",
								bean.getCheck_batfeedpvloss() + "")) {
							configData.setCheck_batfeedpvloss(bean
									.getCheck_batfeedpvloss());
							nextStep = true;
						}
					}
				}

				// check charging setting
				if (bean.getCheck_accharge() == 1) {

					// AC charging start time and end time
					if (nextStep
							&& (!bean.getAcChargingStarttime().equals(
									configData.getAcChargeStarttime())
							|| !bean.getAcChargingEndtime().equals(
									configData.getAcChargeEndtime()))) {
						nextStep = false;
						// Start and end times are joined by one space and stored in ConfigData
						// only after the device accepts them.
						if (excuteCommand("PKT", bean.getAcChargingStarttime()
								+ " " + bean.getAcChargingEndtime())) {
							nextStep = true;
							configData.setAcChargeStarttime(bean
									.getAcChargingStarttime());
							configData.setAcChargeEndtime(bean
									.getAcChargingEndtime());
						}
					}

					// GridChargingLowestBatVol Switch
					if (nextStep
							&& bean.getCheck_gridChargingLowestBatVol() != configData
									.getCheck_gridChargingLowestBatVol()) {
						nextStep = false;
						// ENFJ sends the switch state; the lowest voltage itself is written by
						// ACCV below only when the requested switch is 1 and the value differs.
						if (excuteCommand(
								"ENFJ",
								String.valueOf(bean
										.getCheck_gridChargingLowestBatVol()))) {
							nextStep = true;
							configData
									.setCheck_gridChargingLowestBatVol(bean
											.getCheck_gridChargingLowestBatVol());
						}
					}

					// Grid Charging Lowest Bat Vol
					if (nextStep
							&& bean.getCheck_gridChargingLowestBatVol() == 1
							&& bean.getGridChargingLowestBatVol() != configData
									.getGridChargingLowestBatVol()) {
						nextStep = false;
						// One decimal, zero-padded to four characters: 46.0 becomes "46.0", 9.5
						// becomes "09.5".
						if (excuteCommand("ACCV", String.format("%04.1f",
								bean.getGridChargingLowestBatVol()))) {
							nextStep = true;
							configData.setGridChargingLowestBatVol(bean
									.getGridChargingLowestBatVol());
						}
					}

					if (bean.getModelID().equals("01") && nextStep) {
						bean.getAcchargelimit();
						configData.getAcChargingLimit();
					}

				}

				// 常开时间设置
				if (!bean.getModeltype().equals("00")) {
					if (nextStep
							&& (!bean.getAcoutputStarttime().equals(
									configData.getAcoutputStarttime())
							|| !bean.getAcoutputEndtime().equals(
									configData.getAcoutputEndtime()))) {
						nextStep = false;
						// LDT uses the same space-joined start and end format as PKT, for the AC
						// output window.
						if (excuteCommand("LDT", bean.getAcoutputStarttime()
								+ " " + bean.getAcoutputEndtime())) {
							nextStep = true;
							configData.setAcoutputStarttime(bean
									.getAcoutputStarttime());
							configData.setAcoutputEndtime(bean
									.getAcoutputEndtime());
						}
					}
				}
			}
		} catch (Exception e) {
			// Exceptions here are printed, and nextStep keeps the value the failing step left.
			e.printStackTrace();
		}

		System.out.println("nextstep= " + nextStep);
		try {
			if (goStandby) {
				// leave standby
				for (time_i = 0; time_i < 3; time_i++) {
					// Leaving standby is tried up to three times whenever standby was requested,
					// even after a failed step, and its outcome does not affect the return value.
					if (excuteCommand("GTS", "0")) {
						break;
					}
				}
			}
		} catch (Exception e) {
		}

		// Only after a fully successful model ID change: the work info is flagged for refresh and,
		// when the handler reports model type "01", a power factor of 1.00 is sent as "+100",
		// whose result is ignored.
		if (nextStep && needToRefresh) {
			AbstractProcessor processor = GlobalProcessors
					.getCurrentProcessor();
			if (processor != null) {
				WorkInfo workInfo = (WorkInfo) processor.getBeanBag().getBean(
						"workinfo");
				workInfo.setNeedToReresh(true);

				IComUSBHandler _handler = (IComUSBHandler) processor.getHandler();
				String modelType = _handler.getModeType();
				if (modelType.equals("01")) {
					setFeedinPowerFactor(1.00f);
				}
			}
		}

		return nextStep;
	}

	@Override
	public boolean setCutoffVoltage(double volGridloss, double volGridon) {
		boolean result = true;
		try {
			// Two one-decimal voltages separated by a space: 44.0 and 46.5 give "44.0 46.5".
			result = excuteCommand("BSDV", String.format("%04.01f %04.01f",
					volGridloss, volGridon));
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	@Override
	public boolean setLiBatterySetting(double mincurrent,
			double recovervoltage, double time) {
		boolean result = true;
		try {
			// For example 2.0, 52.0 and 5 give "02.0 52.0 005"; the time is truncated to an int.
			result = excuteCommand("OFFC", String.format("%04.01f %04.01f %03d",
					mincurrent, recovervoltage, (int) time));
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean setRecoverVoltage(double volGridloss, double volGridon) {
		boolean result = true;
		try {
			// Same two-voltage layout as BSDV.
			result = excuteCommand("DSUBV", String.format("%04.01f %04.01f",
					volGridloss, volGridon));
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public boolean activeLifeBattery() {
		boolean result = true;
		try {
			// EO1 takes no parameter.
			result = excuteCommand("EO1", null);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
	public boolean setLBF(int value) {
        boolean result = true;
        try {
            // The LiFe flag in the inherited _configdata follows the value, 1 for true and
            // anything else for false, whether or not the command reported success; an exception
            // from the command skips it.
            result = excuteCommand("LBF", value + "");
            
            if (value == 1) {
            	_configdata.setLiFeBattery(true);
			} else {
				_configdata.setLiFeBattery(false);
			}
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
	
	/**
	 * 该命令是设置电池是否全再生
	 * */
	@Override
	public boolean setBDRWF(String isFull) {
		boolean result = true;
		try {
			// The string is sent as given, with no formatting or check.
			result = excuteCommand("BDRWF", isFull);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * 负载功率偏差
	 * */
	public boolean setGridPowerDeviation(double gridPowerDeviation) {
		boolean result = true;
		try {
			// Splits sign from magnitude and pads the magnitude to three digits: -25.7 truncates
			// to -25, its text "-25" loses the minus to "25", and the parameter becomes "-025";
			// 40.2 becomes "+040".
			String deviationStr = gridPowerDeviation < 0 ? String
					.valueOf((int) gridPowerDeviation).substring(1) : String
					.valueOf((int) gridPowerDeviation);

			String param = gridPowerDeviation < 0 ? ("-" + String.format(
					"%03d", VolUtil.parseInt(deviationStr))) : "+"
					+ String.format("%03d", VolUtil.parseInt(deviationStr));

			result = excuteCommand("ABGP", param);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Feed-in Power Factor Enabler
	 * */
	public boolean setFeedinPowerFactor(double value) {

		boolean result = true;
		try {
			// Scaled by 100 and truncated to a signed three-digit value: 1.00 becomes "+100" and
			// -0.5 becomes "-050"; only values above zero get a plus, so 0 goes to the else branch
			// and becomes "-000".
			value = value * 100;

			String valueStr = "";
			if (value > 0) {
				valueStr = "+" + String.format("%03d", (int) value);
			} else {
				value = Math.abs(value);
				valueStr = "-" + String.format("%03d", (int) value);
			}

			result = excuteCommand("SOPF", valueStr);
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	/**
	 * 在混合模式下设置电池最大放电电流
	 * */
	public boolean setBatDischargeMaxCurrentInHybridMode(double value) {
		boolean result = true;
		try {
			// Truncates and pads to three digits: 25.8 becomes "025".
			result = excuteCommand("SMDCC", String.format("%03d", (int) value));
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public boolean setGOLV(double value, boolean isCheck) {
		boolean result = true;
		try {
			// One decimal, zero-padded to five characters: 48.0 becomes "048.0".
			result = excuteCommand("GOLV", String.format("%05.01f", value));

		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public boolean setATPF(int isEnabled, double valueA, double valueB) {
		boolean result = true;
		try {
			// valueA is truncated to two digits (5.7 becomes "05"), valueB loses its sign and maps
			// to 100 plus its magnitude times 100 (±0.5 become 150), so enabled with these values
			// sends "1 05 150".
			int vA = (int) valueA;
			String value1 = String.format("%02d", vA);
			valueB = Math.abs(valueB) * 100 + 100;
			int value2 = (int) valueB;
			result = excuteCommand("ATPF", isEnabled + " " + value1 + " "
					+ value2);

		} catch (Exception e) {
			result = false;
		}
		return result;
	}

}
