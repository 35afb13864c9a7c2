/*
 * On each timer tick, adds one to the time count of every processor returned by
 * GlobalProcessors.getProcessersCopy().
 */
package cn.com.selberel.solar.work;

import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;

import java.util.TimerTask;

public class CountTimerTask extends TimerTask {
	
	@Override
	public void run() {
		for(AbstractProcessor processor : GlobalProcessors.getProcessersCopy()){
			processor.addTimeCount(1);
		}
	}

}
