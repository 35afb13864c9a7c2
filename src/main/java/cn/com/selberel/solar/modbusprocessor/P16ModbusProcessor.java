/*
 * A P16 processor fills bean-bag objects from Modbus register reads. initControlModule looks up
 * the configdata and capability beans in the bag that initBeanBag creates, so it depends on that
 * bag existing. pollQuery fills workinfo from the QPIGS block, the QMOD register and two status
 * registers. queryMachineInfo fills machineinfo from the QMD and QPIRI blocks, and queryCapability
 * turns one flag register into capability booleans. These three queries catch any exception, print
 * its message and return false, while the other queries return null, zero or false or do nothing.
 */
package cn.com.selberel.solar.modbusprocessor;

import cn.com.selberel.solar.beanbag.P16BeanBag;
import cn.com.selberel.solar.communicate.ModbusHandler;
import cn.com.selberel.solar.control.P16ModbusControlModule;
import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.MachineInfo;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.protocol.IProtocol;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.util.BitVector;

public abstract class P16ModbusProcessor extends AbstractModbusProcessor {
	public P16ModbusProcessor(ModbusHandler handler, IProtocol protocol) {
		super(handler, protocol);
	}

	@Override
	protected void initBeanBag() {
		_beanbag = new P16BeanBag();
	}

	@Override
	protected void initControlModule() {
		// The control module gets whatever the bag returns for the names "configdata" and
		// "capability", cast to their bean types.
		_control = new P16ModbusControlModule(getHandler(),
				(ConfigData) _beanbag.getBean("configdata"),
				(Capability) _beanbag.getBean("capability"));
	}

	@Override
	public void initProtocol() {
		// do Nothing
	}
	
	@Override
	public boolean pollQuery() {
		// The parent's return value is ignored, so the result here depends only on the reads
		// below.
		super.pollQuery();
		
		boolean result = true;
		ModbusHandler handler = (ModbusHandler) getHandler();
		WorkInfo workinfo = (WorkInfo) getBeanBag().getBean("workinfo");
		try {
			// The product id and serial number are set before any register read, so they stay set
			// even if a later read throws.
			workinfo.setProdid("P16");
			workinfo.setSerialno(this.getProtocol().getSerialNo());
			// QPIGS
			Register[] queryQPIGS = handler.readMultipleRegisters(
					P15P16ModbusAddress.QPIGS_START,
					P15P16ModbusAddress.QPIGS_LENGTH);
			// Readings divided by 10.0 are in tenths, e.g. a raw 2301 becomes 230.1. Values used
			// as read, such as grid power at index 1 and current at index 3, are not scaled.
			double gridVoltageR = (queryQPIGS[0].getValue() / 10.0);
			workinfo.setGridVoltageR(gridVoltageR);
			double gridPowerR = (queryQPIGS[1].getValue());
			workinfo.setGridPowerR(gridPowerR);
			double gridFrequency = (queryQPIGS[2].getValue() / 10.0);
			workinfo.setGridFrequency(gridFrequency);
			double gridCurrentR = (queryQPIGS[3].getValue());
			workinfo.setGridCurrentR(gridCurrentR);
			double acOutputVoltageR = (queryQPIGS[4].getValue() / 10.0);
			workinfo.setAcOutputVoltageR(acOutputVoltageR);

			// Unlike grid power at index 1, output power at index 5 is divided by 10.
			double acOutputPowerR = (queryQPIGS[5].getValue() / 10.0);
			workinfo.setAcOutputPowerR(acOutputPowerR);

			double acOutputFrequencyR = (queryQPIGS[6].getValue() / 10.0);
			workinfo.setAcOutputFrequency(acOutputFrequencyR);

			double acOutputCurrentR = (queryQPIGS[7].getValue() / 10.0);
			workinfo.setAcOutputCurrentR(acOutputCurrentR);

			int outputLoadPercent = queryQPIGS[8].getValue();
			workinfo.setOutputLoadPercent(outputLoadPercent);

			double pBUSVoltage = (queryQPIGS[9].getValue() / 10.0);
			workinfo.setPBUSVoltage(pBUSVoltage);

			double sBUSVoltage = (queryQPIGS[10].getValue() / 10.0);
			workinfo.setSBUSVoltage(sBUSVoltage);

			double pBatteryVoltage = (queryQPIGS[11].getValue() / 10.0);
			workinfo.setPBatteryVoltage(pBatteryVoltage);

			double nBatteryVoltage = (queryQPIGS[12].getValue() / 10.0);
			workinfo.setNBatteryVoltage(nBatteryVoltage);

			// batteryCapacity
			int batteryCapacity = queryQPIGS[13].getValue();
			workinfo.setBatteryCapacity(batteryCapacity);
			double chargingCurrent = (queryQPIGS[14].getValue() / 10.0);
			workinfo.setChargingCurrent(chargingCurrent);

			// Indices 15 to 17 are per-input powers stored raw, and 18 to 20 are the matching
			// voltages in tenths.
			int pvInputPower1 = queryQPIGS[15].getValue();
			int pvInputPower2 = queryQPIGS[16].getValue();
			int pvInputPower3 = queryQPIGS[17].getValue();

			workinfo.setPvInputPower1(pvInputPower1);
			workinfo.setPvInputPower2(pvInputPower2);
			workinfo.setPvInputPower3(pvInputPower3);
			double pvInputVoltage1 = (queryQPIGS[18].getValue() / 10.0);
			double pvInputVoltage2 = (queryQPIGS[19].getValue() / 10.0);
			double pvInputVoltage3 = (queryQPIGS[20].getValue() / 10.0);
			workinfo.setPvInputVoltage1(pvInputVoltage1);
			workinfo.setPvInputVoltage2(pvInputVoltage2);
			workinfo.setPvInputVoltage3(pvInputVoltage3);

			// Index 21 is the last one used, so indices 22 to 29 of the 30-register reply play no
			// part.
			double temperature = (queryQPIGS[21].getValue() / 10.0);
			workinfo.setMaxTemperature(temperature);

			// QMOD
			Register[] queryQMOD = handler.readMultipleRegisters(
					P15P16ModbusAddress.QMOD_START,
					P15P16ModbusAddress.QMOD_LENGTH);
			//Power On Standby Grid Fault
			String modestr=queryQMOD[0].toString();
			// The register's toString() text is compared with four labels, and any other text
			// leaves the work mode unchanged from the previous poll.
			if ("Power On".equals(modestr)) {
				workinfo.setWorkMode("Power On");
			} else if ("Standby".equals(modestr)) {
				workinfo.setWorkMode("Standby");
			} else if ("Fault".equals(modestr)) {
				workinfo.setWorkMode("Fault");
			} else if ("Grid".equals(modestr)) {
				workinfo.setWorkMode("Grid");
			}
			List<BitVector> list=new ArrayList<BitVector>();
			// warning status registers
			Register[] reg = handler.readMultipleRegisters(2, 2);
			for (int item = 0; item < reg.length; item++) {
				BitVector warnStatus = new BitVector(16);
				warnStatus.setBytes(reg[item].toBytes(), 16);
				// This fixes which end of each byte getBit(0) refers to; queryCapability uses the
				// same setting, so bit indices mean the same thing in both.
				warnStatus.toggleAccess(true);
				list.add(warnStatus);
			}
			setWarningStatus(list,workinfo);
		} catch (Exception e) {
			// Any failure stops the poll, including an index past the end of a short reply. Fields
			// already set before it keep their new values.
			result = false;
			System.err.println(e.getMessage());
		}
		
		return result;
	}

	@Override
	public boolean queryMachineInfo() {
		boolean result = true;
		ModbusHandler handler = (ModbusHandler) getHandler();
		MachineInfo machineinfo = (MachineInfo) getBeanBag().getBean("machineinfo");
		try {
			// QMD
			Register[] queryQMD = handler.readMultipleRegisters(
					P15P16ModbusAddress.QMD_START, P15P16ModbusAddress.QMD_LENGTH);
			// QMD indices 0 and 1 are skipped. The phases at 2 and 3 are joined as input/output,
			// e.g. 3 and 1 give "3/1".
			int inputPhase = queryQMD[2].getValue();
			int outputPhase = queryQMD[3].getValue();
			machineinfo.setIoPhase(new StringBuilder(String.valueOf(inputPhase)).append("/").append(outputPhase).toString());
			double nominalInputVoltage = (queryQMD[4].getValue() / 10.0);
			machineinfo.setNominalInputVoltage(nominalInputVoltage);
			double nominalOutputVoltage = (queryQMD[5].getValue() / 10.0);
			machineinfo.setNominalOutputVoltage(nominalOutputVoltage);

			// The power factor and VA rating are stored as raw register values with no scaling.
			int outputPowerFactor = queryQMD[6].getValue();
			machineinfo.setOutputPowerFactor(outputPowerFactor);
			int outputRateVA = queryQMD[7].getValue();
			machineinfo.setOutputRateVA(outputRateVA);

			// QPIRI
			Register[] queryQPIRI = handler.readMultipleRegisters(
					P15P16ModbusAddress.QPIRI_START, P15P16ModbusAddress.QPIRI_LENGTH);
			// QPIRI values in tenths are divided by 10.0, e.g. a raw 500 becomes 50.0.
			double gridRatingVoltage = (queryQPIRI[0].getValue() / 10.0);
			machineinfo.setGridRatingVoltage(gridRatingVoltage);
			double gridRatingFrequency = (queryQPIRI[1].getValue() / 10.0);
			machineinfo.setGridRatingFrequency(gridRatingFrequency);

			double gridRatingCurrent = (queryQPIRI[2].getValue() / 10.0);
			machineinfo.setGridRatingCurrent(gridRatingCurrent);

			// register 3 is not used
			double acOutputRatingVoltage = (queryQPIRI[4].getValue() / 10.0);
			machineinfo.setAcOutputRatingVoltage(acOutputRatingVoltage);

			double acOutputRatingCurrent = (queryQPIRI[5].getValue() / 10.0);
			machineinfo.setAcOutputRatingCurrent(acOutputRatingCurrent);
			// registers 6 and 7 are not used
			double perMPPTRatingCurrent = (queryQPIRI[8].getValue() / 10.0);
			machineinfo.setPerMPPTRatingCurrent(perMPPTRatingCurrent);

			double batteryRatingVoltage = (queryQPIRI[9].getValue() / 10.0);
			machineinfo.setBatteryRatingVoltage(batteryRatingVoltage);
			// The tracker count is a plain integer, unscaled.
			int mpptTrackNumber = queryQPIRI[10].getValue();
			machineinfo.setMpptTrackNumber(mpptTrackNumber);
			new String(queryQPIRI[11].toBytes()).trim();
			// The register's two bytes are read as text and trimmed, then only printed to standard
			// output; machineinfo is not updated with them.
			String gridtype = new String(queryQPIRI[12].toBytes()).trim();
			System.out.println(new StringBuilder("-----------------gridtype:").append(gridtype).toString());
		} catch (Exception e) {
			result = false;
			System.err.println(e.getMessage());
		}
		return result;
	}

	@Override
	public boolean queryCapability() {
		boolean result = true;
		ModbusHandler handler = (ModbusHandler) getHandler();
		Capability capability = (Capability) getBeanBag().getBean("capability");
		try {
			BitVector bits = new BitVector(16);

			// Only the first register at QFLAG_START is read, and its 16 bits supply every flag.
			Register[] reg = handler.readMultipleRegisters(
			P15P16ModbusAddress.QFLAG_START, 1);

			bits.setBytes(reg[0].toBytes(), 16);
			bits.toggleAccess(true);

			// one bit per capability flag
			capability.setCapableA(bits.getBit(0));
			capability.setCapableB(bits.getBit(1));
			capability.setCapableD(bits.getBit(2));
			capability.setCapableL(bits.getBit(3));
			capability.setCapableM(bits.getBit(4));
			capability.setCapableR(bits.getBit(5));
			capability.setCapableS(bits.getBit(6));
			capability.setCapableT(bits.getBit(7));
			capability.setCapableC(bits.getBit(8));
			capability.setCapableF(bits.getBit(9));
			capability.setCapableH(bits.getBit(10));
			capability.setCapableI(bits.getBit(11));
			capability.setCapableO(bits.getBit(12));
			capability.setCapableP(bits.getBit(13));
		} catch (Exception e) {
			result = false;
			System.err.println(e.getMessage());
		}
		return result;

	}

	/**
	 * pollQuery calls this after reading the status registers. This version calls clearWarning on
	 * workinfo and does not look at the bit vectors.
	 */
	public void setWarningStatus(List<BitVector> warnStatus, WorkInfo workinfo) {
		workinfo.clearWarning();
	}

	@Override
	public Calendar queryCurrentTime() {
		// No clock register is read, so callers receive null here.
		return null;
	}

	@Override
	public double queryEnergyDay(Calendar trandate) {
		return 0;
	}

	@Override
	public double queryEnergyHour(Calendar trandate, int hoursOptions) {
		return 0;
	}

	@Override
	public double queryEnergyMonth(int year, int month) {
		return 0;
	}

	@Override
	public double queryEnergyYear(int year) {
		return 0;
	}

	@Override
	public boolean queryConfigData() {
		return false;
	}

	@Override
	public void queryEnergyBeginDate() {

	}

	@Override
	public void querySelfTestResult() {

	}

	@Override
	public boolean queryDefaultData() {
		return false;
	}

	@Override
	public boolean supportSelfTest() {
		return false;
	}

	@Override
	public float getFWVersion() {
		return 0;
	}

	@Override
	public float queryFWVersion() {
		return 0;
	}
	

}
