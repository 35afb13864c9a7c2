/*
 * Runs a manual energy synchronization for a list of device serial numbers, using a
 * caller-supplied end date and plan template. For each serial number that has a registered
 * processor, it copies the plan's schedule fields under that serial number. It then reads the
 * device clock to settle the date and hour, and passes the result to SynchroHandler.synchroEnergy
 * with false as its last argument. SystemEnv.energySynchroing is raised inside the loop and
 * cleared after all serial numbers are handled.
 */
package cn.com.selberel.solar.work;

import cn.com.selberel.solar.configure.SystemEnv;
import cn.com.selberel.solar.data.bean.SynchroEnergyPlan;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HandSynchroThread extends Thread{
	private List<String> _list;
	private Date _enddate;
	private SynchroEnergyPlan _plan;
	
	public HandSynchroThread(List<String> serialNos,Date enddate,SynchroEnergyPlan plan){
		_list = serialNos;
		_enddate = enddate;
		_plan = plan;
	}

	public void run(){
		for(String serialno:_list){
			// The flag is set inside the loop, so with an empty list it is only ever cleared.
			SystemEnv.energySynchroing = true;
			AbstractProcessor processor = GlobalProcessors.findProcessorBySerialno(serialno);
			if(processor!=null){
				SynchroEnergyPlan newPlan = new SynchroEnergyPlan();
				newPlan.setCycle(_plan.getCycle());
				newPlan.setPlanMonth(_plan.getPlanMonth());
				newPlan.setPlanTime(_plan.getPlanTime());
				newPlan.setPlanWeek(_plan.getPlanWeek());
				newPlan.setSynchroTime(_plan.getSynchroTime());
				newPlan.setSerialno(serialno);
				Calendar machineTime = null;
				try{
					machineTime = processor.getCurrentTime();
					// _enddate is a field, so once it is filled from the first reachable device's
					// clock, that date is reused for every later serial number.
					if(_enddate==null&&machineTime!=null){
						_enddate = machineTime.getTime();
					}
				}catch(Exception ex){
					// The host's current date is used only when the clock read throws and no end
					// date was given.
					if(_enddate==null){
						_enddate = new Date();
					}
					ex.printStackTrace();
				}
				Calendar ca = Calendar.getInstance();
				ca.setTime(_enddate);
				// Keeps the end date's day, minutes and seconds but replaces the hour with the
				// device clock's hour, or with the host's hour when the device returned no time.
				if(machineTime!=null){
					ca.set(Calendar.HOUR_OF_DAY, machineTime.get(Calendar.HOUR_OF_DAY));
				}else{
					ca.set(Calendar.HOUR_OF_DAY, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
				}
				SynchroHandler handler = new SynchroHandler();
				handler.synchroEnergy(ca, newPlan, processor,false);
			}
		}
		SystemEnv.energySynchroing = false;
	}
}
