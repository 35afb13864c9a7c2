/*
 * Fits the P16 model into the SNMP processor framework with a P16BeanBag and a
 * P16SNMPControlModule wired from that bag's configdata and capability beans. The bag must exist
 * before initControlModule runs, because the module is built from beans read out of _beanbag. No
 * protocol is set up. Except for pollQuery, which calls the base poll first, the query and version
 * methods return constant false, zero or null values, or do nothing.
 */
package cn.com.selberel.solar.snmpprocessor;

import cn.com.selberel.solar.beanbag.P16BeanBag;
import cn.com.selberel.solar.communicate.SNMPHandler;
import cn.com.selberel.solar.control.P16SNMPControlModule;
import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.protocol.IProtocol;

import java.util.Calendar;

public class P16SNMPProcessor extends AbstractSNMPProcessor{

	public P16SNMPProcessor(SNMPHandler handler, IProtocol protocol) {
		super(handler, protocol);
	}

	@Override
	protected void initBeanBag() {
		_beanbag = new P16BeanBag();
	}

	@Override
	protected void initControlModule() {
		// Each bean is cast to its expected type, so a bag holding a different type under either
		// key throws ClassCastException.
		_control = new P16SNMPControlModule(this.getHandler(), (ConfigData)_beanbag.getBean("configdata"), (Capability)_beanbag.getBean("capability"));
	}

	@Override
	public void initProtocol() {
		//do nothing
	}

	@Override
	public boolean pollQuery() {
		// The base class result is dropped, and callers always receive false.
		super.pollQuery();
		return false;
	}

	@Override
	public boolean queryMachineInfo() {
		return false;
	}

	@Override
	public boolean queryCapability() {
		return false;
	}

	@Override
	public Calendar queryCurrentTime() {
		return null;
	}

	@Override
	public double queryEnergyDay(Calendar trandate) {
		return 0;
	}

	@Override
	public double queryEnergyHour(Calendar trandate, int hour) {
		// Both trandate and hour are ignored, and 0 is returned.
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

	@Override
	public String getDeviceMode() {
		return null;
	}

	@Override
	public boolean queryDeviceModel() {
		return false;
	}

	@Override
	public double queryEnergyTotal() {
		return 0;
	}

}
