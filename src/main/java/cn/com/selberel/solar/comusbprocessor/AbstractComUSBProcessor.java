/*
 * Provides the shared reply checks and alarm bookkeeping for COM/USB processors. A reply that is
 * null, empty or exactly "(NAK" counts as no data. The two handlers keep the WorkInfo warnings set
 * in step with the device, so each warning or fault event is reported once when it starts and its
 * id is removed when it ends.
 */
package cn.com.selberel.solar.comusbprocessor;

import cn.com.selberel.solar.communicate.ICommunicateDevice;
import cn.com.selberel.solar.data.bean.DataBeforeFault;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.exception.EventsHandler;
import cn.com.selberel.solar.exception.FaultHandler;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.protocol.IProtocol;

import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 *  @description   USB和COMM处理抽象类
 */
public abstract class AbstractComUSBProcessor extends AbstractProcessor {

	public AbstractComUSBProcessor(ICommunicateDevice handler, IProtocol protocol) {
		super(handler, protocol);
	}
		
	/**
	 * 
	 * @param msg 命令执行结果
	 * @return 结果非空且不是"(NAK"时为true
	 */
	public boolean notEmpty(String msg){
		// StringUtils.isEmpty is true for null and "", and the && short-circuits, so equals is
		// never called on null; this always returns the opposite of isEmpty.
		if((!StringUtils.isEmpty(msg))&&(!msg.equals("(NAK"))){
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @param msg 命令执行结果
	 * @return 结果为空或为"(NAK"时为true
	 */
	public boolean isEmpty(String msg){
		// The || short-circuits on a null msg, so "(NAK" is only compared against a real string.
		if((StringUtils.isEmpty(msg))||(msg.equals("(NAK"))){
			return true;
		}
		return false;
	}
	
	  /**
	   * 告警处理
	   * @param warns 告警信息
	   * @param eventid 事件Id
	   * @param workinfo 设备状态数据
	  */
	  public   void warnsHandler(String warns,String eventid,WorkInfo workinfo){
		   // warns must not be null. "1" means active: the event is sent only if its id is not yet
		   // in the warnings set, so a warning repeated across polls is reported once. Any other
		   // value clears the id, so it can be reported again later.
		   if (warns.equals("1")) {
				if (!workinfo.getWarnings().contains(eventid)) {
					EventsHandler.handleEvent(workinfo.getProdid(), workinfo.getSerialno(), workinfo.getCurrentTime(), eventid);
					workinfo.addWarning(eventid);
				}
		   } else {
				if (workinfo.getWarnings().contains(eventid)) {
					workinfo.getWarnings().remove(eventid);
				}
		   }
	   }
		
	  /**
	   * 处理故障
	   * @param faultCode 故障码
	   * @param workinfo 设备状态数据
	   * @param data 故障前数据
	   */
	  public void faultsHandler(String faultCode,WorkInfo workinfo,DataBeforeFault data){
			// Every mapped fault code is visited. The matching code is recorded once, and every
			// other code's event id is removed. For example, if the code changes from A to B, A's
			// id is dropped and B is recorded.
			Set<String> keys=FaultHandler.eventMap.keySet();
			for(String key:keys){	
				String eventid = FaultHandler.eventMap.get(key);
				if(faultCode.equals(key)){
					if (!workinfo.getWarnings().contains(eventid)) {
						FaultHandler.recordEvent(workinfo.getProdid(), workinfo.getSerialno(), eventid, data);
						workinfo.addWarning(eventid);
					}
				} else {
					if (workinfo.getWarnings().contains(eventid)) {
						workinfo.getWarnings().remove(eventid);
					}
				}
			}
	 }
}
