/*
 * On its own thread, asks the current processor, if there is one, for its capability and config
 * data, and prints any exception.
 */
package cn.com.selberel.abb.view.rightPanel;

import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;

class QueryParameterThread extends Thread {
	@Override
	public void run() {
		try {
			AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
			if (processor != null) {
				processor.queryCapability();
				processor.queryConfigData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
