/*
 * Narrows the generic processor to SNMP, so getHandler hands callers an SNMPHandler without
 * casting.
 */
package cn.com.selberel.solar.snmpprocessor;

import cn.com.selberel.solar.communicate.SNMPHandler;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.protocol.IProtocol;

public abstract class AbstractSNMPProcessor extends AbstractProcessor {

	public AbstractSNMPProcessor(SNMPHandler handler, IProtocol protocol) {
		super(handler, protocol);
	}
	
	@Override
	public SNMPHandler getHandler(){
		// The cast relies on the constructor having passed an SNMPHandler to the base class.
		return (SNMPHandler) super.getHandler();
	}

}
