/*
 * Detects a P18-family inverter below 3000 VA over COM/USB, using the same PI, serial-number and
 * PIRI queries as the other P18 probes. It stores serialNo and outputMode in inherited fields
 * before deciding the match, and reports the protocol ID P18.
 */
package cn.com.selberel.solar.protocol;

import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.util.VolUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class P18VII6k extends P18 implements IProtocol {
	protected static final int TWO_K = 2000;
	public Logger logger = Logger.getLogger(P18VII6k.class);

	@Override
	public boolean matchProtocol(Object handler) {
		if (handler instanceof IComUSBHandler) {
			IComUSBHandler _handler = ((IComUSBHandler) handler);
			return doComUSB(_handler);
		}
		return false;
	}

	/**
	 * COM/USB 匹配协议
	 * 
	 * @param handler
	 * @return
	 */
	private boolean doComUSB(IComUSBHandler handler) {

		handler.setUseCRC(true);
		// 请求机器型号
		String qPI = handler.excuteSimpleCommand("PI");
		if (StringUtils.isEmpty(qPI) || !qPI.startsWith("18")) {
			return false;
		}

		// 请求序列号
		String qID = handler.getSerialNo();
		if (StringUtils.isEmpty(qID)) {
			return false;
		}

		serialNo = qID;

		// QPIRI返回数据
		String pPIRI = handler.excuteCommand("PIRI", true);
		if (StringUtils.isEmpty(pPIRI)) {
			return false;
		}
		String[] piri = pPIRI.split(",");
		outputMode = VolUtil.parseInt(piri[22]);
		int acOutputRatingApparentPower = VolUtil.parseInt(piri[5]);
		int parallelNum = VolUtil.parseInt(piri[19]);

		// A 2000 VA unit matches only with a nonzero parallelNum, and 3000 or more never matches.
		// For example, 1000 matches, 2000 with parallelNum 0 fails, and 2000 with parallelNum 1
		// matches.
		if ((acOutputRatingApparentPower == TWO_K && parallelNum == 0)
				|| acOutputRatingApparentPower >= 3000) {
			return false;
		}
		return true;
	}

	/**
	 * 获取当前协议ID
	 * 
	 * @return
	 */
	@Override
	public String getProtocolID() {
		return "P18";
	}
}
