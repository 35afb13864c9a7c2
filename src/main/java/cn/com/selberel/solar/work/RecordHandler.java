/*
 * Runs a single pass that writes records for each processor that is not closing and has
 * reconnectTimes equal to zero. It gets a DAO for the processor's bean bag and sets that bag on it
 * before calling writeRecords. The pass ends early once SystemEnv.stopping is set, and an
 * exception ends it after being printed.
 */
package cn.com.selberel.solar.work;

import cn.com.selberel.solar.configure.SystemEnv;
import cn.com.selberel.solar.dao.IDao;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.DaoManager;
import cn.com.selberel.solar.system.GlobalProcessors;

import java.util.Collection;

public class RecordHandler extends Thread{

	public void run(){
		try{
			Collection<AbstractProcessor> processors =  GlobalProcessors.getProcessersCopy();
			for(AbstractProcessor processor : processors){
				if(processor != null&&!processor.isClosing()&&processor.reconnectTimes == 0){
					IDao dao = DaoManager.getDaoInstance(processor.getBeanBag());
					dao.setBeanBag(processor.getBeanBag());
					dao.writeRecords();
				}
				if(SystemEnv.stopping){
					return;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
