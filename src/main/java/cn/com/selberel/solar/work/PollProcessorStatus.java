/*
 * Until SystemEnv.stopping is set, asks each processor that is not closing and has a handler to
 * poll its status, then sleeps for a time chosen from how long the sweep took. After every 20
 * polls it pauses 20 ms. Exceptions are printed and the loop keeps running.
 */
package cn.com.selberel.solar.work;

import cn.com.selberel.solar.configure.SystemEnv;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;

import java.util.Collection;

public class PollProcessorStatus extends Thread{
	private static final int MAX_COUNT = 20;
	
	public void run(){
		int count = 0;
		long currenttime = System.currentTimeMillis();
		while(!SystemEnv.stopping){
			try{
				int sleeptime;
				count = 0;
				Collection<AbstractProcessor> processors =  GlobalProcessors.getProcessersCopy();//iterate over a copy of the processors
				currenttime = System.currentTimeMillis();
				for(AbstractProcessor processor : processors){
					if(SystemEnv.stopping) break;
					if(processor != null&&!processor.isClosing()&&processor.getHandler()!= null){
						processor.pollQueryStatus();
						count++;
						if(count>=MAX_COUNT){
							sleep(20);
							count = 0;
						}
					}
				}
				long diff = System.currentTimeMillis()-currenttime;
				sleeptime = 1000;
				// Example: a 3-second sweep sleeps 2500 ms with fewer than 20 processors and 4000
				// ms with 20 or more; a 6-second sweep sleeps 5000 ms; a 9-second sweep sleeps
				// 6000 ms.
				if (diff < 4000) {
					if(processors.size()<MAX_COUNT){
						sleeptime = 2500;
					}else{
						sleeptime = 4000;
					}
				} else if (diff < 8000) {
					sleeptime = 5000;
				} else {
					sleeptime = 6000;
				}
				sleep(sleeptime);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
}
