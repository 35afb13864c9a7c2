/*
 * Counts one-second sleeps up to the configured record interval, then starts a fresh RecordHandler
 * without waiting for it and resets the count. On exit it increments SystemEnv.stoped.
 */
package cn.com.selberel.solar.work;

import cn.com.selberel.solar.configure.SystemEnv;
import cn.com.selberel.solar.system.GlobalVariables;

public class RecordWorkinfo extends Thread{		
	public void run(){
		int count = 0;
		while(!SystemEnv.stopping){		
			if(count<GlobalVariables.globalConfig.getDataRecordInterval()){//wait the configured record interval, in seconds
				try {
					sleep(1000);
				} catch (Exception e) {
				}
				count++;
			}else{
				try{
					RecordHandler handler = new RecordHandler();
					handler.start();
					count = 0;
				}catch(Exception ex){
					ex.printStackTrace();
					break;
				}
			}
		}
		SystemEnv.stoped++;
	}
	
}
