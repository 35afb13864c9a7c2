/*
 * Implements the same control interface as the Modbus module but over an SNMP handler. Every
 * operation here returns false without contacting the device, so callers see each command as
 * failed.
 */
package cn.com.selberel.solar.control;

import cn.com.selberel.solar.communicate.SNMPHandler;
import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.ConfigData;

public class P15SNMPControlModule extends AbstractControlModule implements IP1516ControlModule{


	public P15SNMPControlModule(Object handler, ConfigData config, Capability capa){
		super(handler, config, capa);
	}
	
	/**
	 * There is no catch here, so a handler of another type throws ClassCastException to the caller
	 * rather than yielding null as in the Modbus module.
	 */
	@Override
	public SNMPHandler getHandler(){
		return (SNMPHandler)super.getHandler();
	}
	
	
	@Override
	public boolean setCapability(String x,boolean isEnable) {
		// Returns false for every capability letter and either flag; nothing is sent.
		return false;
	}
	
	
	@Override
	public boolean setGILTHV(double value) {
		return false;
	}

	@Override
	public  boolean setGOHF(double value) {
		return false;
	}

	@Override
	public  boolean setGOHV(double value) {
		return false;
	}

	@Override
	public  boolean setGOLF(double value) {
		return false;
	}

	@Override
	public  boolean setGOLV(double value) {
		return false;
	}
	
	
	@Override
	public  boolean setOPMP(double value) {
		return false;
	}

	/**
	 * 上限
	 */
	@Override
	public  boolean setPVIPHV(double value) {
		return false;
	}

	/**
	 * 下限
	 */
	@Override
	public  boolean setPVIPLV(double value) {
		return false;
	}

	/**
	 * 长度1X14
	 * YYYYMMDDHHMMSS
	 */
	@Override
	public  boolean setCurrentTime(String time) {
		// The time string is neither parsed nor sent.
		return false;
	}
	

	@Override
	public  boolean setMPPTHV(double value) {
	
		return false;
	}

	@Override
	public  boolean setMPPTLV(double value) {
		return false;
	}
	
	
	@Override
	public  boolean setLCD(String value) {
		return false;
	}
	

	@Override
	public boolean setPF() {
		return false;
		
	}


	@Override
	/**
	 * 长度4X1
	 */
	public boolean setPassword(String oldpwd,String newpwd) {
		// Neither password is checked or written.
		return false;
	}

	
	
	

	@Override
	public boolean setGridWaittime(double value){
		
		
		return false;
	}



	@Override
	public boolean selfTest() {

		// No self-test command is issued; the caller always gets false.
		return false;
	}



	@Override
	public boolean epoOff() {
		return false;
	}



	@Override
	public boolean epoOn() {
		return false;
	}



	@Override
	public boolean setPVN(double value) {
	
		return false;
	}


	@Override
	public boolean setPGF(double value) {
		return false;
	}


	@Override
	public boolean setPHV(double value) {
		return false;
	}


	@Override
	public boolean setPLV(double value) {
		return false;
	}


	@Override
	public boolean setPSF(double value) {
		return false;
	}


	@Override
	public boolean setPowerFactor(double value) {
		return false;
	}


	@Override
	public boolean setPowerPercent(double value) {
		return false;
	}


	@Override
	public boolean setPowerFactorLine(double value) {
		return false;
	}


	@Override
	public boolean setPowerPFCurve(double value) {
		return false;
	}


	@Override
	public boolean setPowerPFPercent(double value) {
		return false;
	}





	@Override
	public boolean setFeefInReactivePower(double value) {
		return false;
	}





	@Override
	public boolean setBatteryNumbers(String value) {
		return false;
	}


	@Override
	public boolean setBTNUM(double value) {
		return false;
	}


	
	
}
