/*
 * Runs one energy synchronisation on its own minimum-priority thread, passing the plan, processor,
 * end time and auto flag given at construction to SynchroHandler.
 */
package cn.com.selberel.solar.work;

import cn.com.selberel.solar.configure.SystemEnv;
import cn.com.selberel.solar.data.bean.SynchroEnergyPlan;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.util.DateUtils;

import java.util.Calendar;

//当同步准备开始时，该线程被加入
public class SynchroThread extends Thread {

	private SynchroEnergyPlan _plan;

	private AbstractProcessor _processor;

	private Calendar _machineTime;

	private boolean _isAuto;

	public SynchroThread(SynchroEnergyPlan plan, AbstractProcessor processor, Calendar machinetime, boolean isAuto) {
		_plan = plan;
		_processor = processor;
		_machineTime = machinetime;
		_isAuto = isAuto;
		setPriority(Thread.MIN_PRIORITY);
	}

	public void run() {
		// 已有能量同步正在执行时不再启动新的同步
		if (!SystemEnv.energySynchroing) {
			SynchroHandler handler = new SynchroHandler();
			handler.synchroEnergy(_machineTime, _plan, _processor, _isAuto);
		}
	}

	public static void main(String[] args) {
		System.out.println(DateUtils.getFormatDate(DateUtils.getFormatDate(Calendar.getInstance().getTime()), "yyyyMM"));
	}
}
