/*
 * Runs on its own thread so that the current processor, if there is one, reloads its default data
 * and then its config data; any exception is printed, not rethrown.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;

/**
 * 通过线程，恢复默认设置（query restore）
 * 
 */
class QueryRestoreThread extends Thread {
	public void run() {
		try {
			AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
			if (processor != null) {
				processor.queryDefaultData();
				processor.queryConfigData();//query
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
