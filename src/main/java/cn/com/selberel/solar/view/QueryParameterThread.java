/*
 * Runs the capability query and then the configuration query for the current processor on its own
 * thread. It does nothing when no processor is current, and any exception is printed, not
 * rethrown.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;

/**
 * 通过线程，查询设备参数（query command）
 * 
 */
class QueryParameterThread extends Thread {
	public void run() {
		try {
			AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
			if (processor != null) {
				processor.queryCapability();// 设定参数查询
				processor.queryConfigData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
