/*
 * Polls the current processor for its self-test result every three seconds until the processor's
 * query flag is cleared, the processor closes or the system stops.
 */
package cn.com.selberel.solar.thread;

import cn.com.selberel.solar.configure.SystemEnv;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;

/**
 * 自检开始后定时查询自检结果，直到处理器取得结果；结束后允许再次自检
 */
public class SelfTestThread extends Thread {

	private static final int WAIT_TIME = 3000;

	@Override
	public void run() {
		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
		try {
			if (processor != null) {
				processor.setStartQuerySelfTestResult(true);
				while (!SystemEnv.stopping && !processor.isClosing() && processor.isStartQuerySelfTestResult()) {
					sleep(WAIT_TIME);
					processor.querySelfTestResult();
				}
			}
		} catch (InterruptedException e) {
		}
		// Reached on every exit, including interruption and the case with no current processor.
		SystemEnv.printSelfTestResult = "";
	}
}
