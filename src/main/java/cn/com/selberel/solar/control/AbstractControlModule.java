/*
 * Base class for control modules, holding the connection handler with the device's configuration
 * and capability data. The default command methods throw for register writes and return false for
 * text commands, so a subclass overrides only what its protocol supports.
 */
package cn.com.selberel.solar.control;

import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.util.VolUtil;

/**
 * 控制模块基类：保存通信句柄和设备的配置、能力数据，
 * 子类的公共方法由处理器按名字反射调用
 */
public abstract class AbstractControlModule {

	private Object _handler;

	protected ConfigData _configdata;

	protected Capability _capability;

	public AbstractControlModule(Object handler, ConfigData config, Capability capability) {
		this._handler = handler;
		this._configdata = config;
		this._capability = capability;
	}

	public Object getHandler() {
		return _handler;
	}

	/**
	 * 数值左补0到指定长度
	 */
	public String getFomatStr(String value, int len) {
		return VolUtil.leftZero(value, len);
	}

	/**
	 * 按地址写寄存器（Modbus）
	 */
	public void excuteCommand(int address, int value) throws Exception {
		// Subclasses that write registers override these; the default rejects every write.
		throw new Exception("not supported");
	}

	public void excuteCommand(int address, double value) throws Exception {
		throw new Exception("not supported");
	}

	/**
	 * 发送文本命令；Modbus和SNMP不支持，返回false
	 */
	public boolean excuteCommand(String command, String parameter) throws Exception {
		return false;
	}
}
