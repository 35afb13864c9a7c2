/*
 * Declares a named communication device that can be closed and given a processor to notify.
 */
package cn.com.selberel.solar.communicate;

import cn.com.selberel.solar.processor.AbstractProcessor;

public interface ICommunicateDevice {

	String getDeviceName();

	void close();

	void setNotifyProcess(AbstractProcessor process);

}
