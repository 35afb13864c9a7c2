/*
 * Runs one unit of a P18 parallel system through its master's connection: the clock comes from the
 * master, and live data and fault codes come from the unit's own PGS reply for its parallel
 * number. pollQuery must succeed once before pollQueryStatus reports true. Each successful poll
 * fills the bag's workinfo bean, and each failure counts toward reconnectTimes. Energy history
 * cannot be read from a sub unit, and closing a sub unit also closes the master.
 */
package cn.com.selberel.solar.comusbprocessor;

import cn.com.selberel.solar.communicate.ICommunicateDevice;
import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.protocol.IProtocol;
import cn.com.selberel.solar.util.VolUtil;

import java.util.Calendar;

/**
 *  @description   P18并机中的一台子机：通过主机的通信句柄读取PGS<n>，
 *  设置命令带本机并机号；电量只能从所连接的主机读取
 */
public class ParallSubProcessor extends P18ComUSBProcessor {

	private static final String GAP = ",";

	private static final double UNIT_10 = 10.0;

	private P18ComUSBProcessor master;

	private String serialNo;

	/**
	 * Communication failures on the shared handler are reported to the master rather than to this
	 * unit.
	 */
	public ParallSubProcessor(ICommunicateDevice handler, IProtocol protocol, P18ComUSBProcessor master, int parallKey,
			String serialNo) {
		super(handler, protocol);
		this.master = master;
		this.serialNo = serialNo;
		setParallKey(parallKey);
		// 通信失败仍由主机处理
		handler.setNotifyProcess(master);
	}

	@Override
	public String getSerialNo() {
		return serialNo;
	}

	/**
	 * 时钟取主机的，实时数据和故障码来自PGS<n>
	 */
	@Override
	public boolean pollQuery() {
		// Returns false, sending no command, until the master has read its own clock.
		Calendar time = master.getCurrentTime();
		if (time == null) {
			return false;
		}
		// The time is cloned so that later changes to the master's Calendar do not change this
		// unit's timestamp.
		this.currenttime = (Calendar) time.clone();
		IComUSBHandler handler = (IComUSBHandler) this.getHandler();
		try {
			String pgs = handler.excuteCommand("PGS" + getParallKey(), true);
			if (isEmpty(pgs)) {
				return false;
			}
			// The reply needs at least 28 comma-separated fields, since index 27 is read. A
			// shorter reply throws inside the try and is counted as a failed poll, leaving the
			// fields already set in place.
			String[] p = pgs.split(GAP);
			WorkInfo workInfo = (WorkInfo) this.getBeanBag().getBean("workinfo");
			workInfo.setProdid(this._protocol.getProtocolID());
			workInfo.setSerialno(serialNo);
			workInfo.setCurrentTime(this.currenttime.getTime());
			workInfo.setWorkMode(option(WORK_MODES, p[1]));
			// Work-mode code "4" is treated as a fault; p[2] carries the fault codes, which are
			// applied last.
			workInfo.setFault(p[1].equals("4"));
			// Readings sent in tenths are divided by 10, so "2300" becomes 230.0.
			workInfo.setGridVoltageR(VolUtil.parseDouble(p[3]) / UNIT_10);
			workInfo.setGridFrequency(VolUtil.parseDouble(p[4]) / UNIT_10);
			workInfo.setAcOutputVoltageR(VolUtil.parseDouble(p[5]) / UNIT_10);
			workInfo.setAcOutputFrequency(VolUtil.parseDouble(p[6]) / UNIT_10);
			workInfo.setAcOutputApperentPowerR(VolUtil.parseInt(p[7]));
			workInfo.setAcOutputActivePowerR(VolUtil.parseInt(p[8]));
			workInfo.setTotalACOutputApparentPower(VolUtil.parseInt(p[9]));
			workInfo.setTotalACOutputActivePower(VolUtil.parseInt(p[10]));
			workInfo.setOutputLoadPercent(VolUtil.parseInt(p[11]));
			workInfo.setTotalOutputLoadPercent(VolUtil.parseInt(p[12]));
			workInfo.setBatteryVoltage(VolUtil.parseDouble(p[13]) / UNIT_10);
			workInfo.setDisChargingCurrent(VolUtil.parseDouble(p[14]));
			workInfo.setChargingCurrent(VolUtil.parseDouble(p[15]));
			workInfo.setTotalBatteryChargingCurrent(VolUtil.parseInt(p[16]));
			workInfo.setBatteryCapacity(VolUtil.parseInt(p[17]));
			workInfo.setPvInputPower1(VolUtil.parseInt(p[18]));
			workInfo.setPvInputPower2(VolUtil.parseInt(p[19]));
			workInfo.setPvInputVoltage1(VolUtil.parseDouble(p[20]) / UNIT_10);
			workInfo.setPvInputVoltage2(VolUtil.parseDouble(p[21]) / UNIT_10);
			workInfo.setPv1WorkStatus(p[22]);
			workInfo.setPv2WorkStatus(p[23]);
			// PV loss is true only when neither PV status is "2".
			workInfo.setPvLoss(!p[22].equals("2") && !p[23].equals("2"));
			workInfo.setHasLoad(!p[24].equals("0"));
			workInfo.setBatteryStatus(p[25]);
			workInfo.setInvDirection(p[26]);
			workInfo.setLineDirection(p[27]);
			setFaults(workInfo, p[2]);
			this.reconnectTimes = 0;
			return true;
		} catch (Exception e) {
			this.reconnectTimes++;
			return false;
		}
	}

	@Override
	public boolean pollQueryStatus() {
		// True once any pollQuery has obtained a time from the master, even if the PGS read later
		// failed.
		return this.currenttime != null;
	}

	@Override
	public boolean queryMachineInfo() {
		// Reports success without querying, because machine info is not read per sub unit.
		return true;
	}

	@Override
	public double queryEnergyDay(Calendar trandate) throws Exception {
		throw new Exception("energy of a parallel unit is not available");
	}

	@Override
	public double queryEnergyMonth(int year, int month) throws Exception {
		throw new Exception("energy of a parallel unit is not available");
	}

	@Override
	public double queryEnergyYear(int year) throws Exception {
		throw new Exception("energy of a parallel unit is not available");
	}

	@Override
	public double queryEnergyTotal() {
		// Returns 0 instead of throwing, unlike the day, month and year queries.
		return 0.0D;
	}

	/**
	 * 子机与主机共用句柄，关闭时主机一起关闭
	 */
	@Override
	public void close() {
		super.close();
		// The isClosing check stops the call from reaching back into a master that is already
		// closing.
		if (!master.isClosing()) {
			master.close();
		}
	}
}
