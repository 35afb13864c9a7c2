/*
 * Declares one operation: sending a set command line and returning the response string.
 */
package cn.com.selberel.solar.communicate;

public interface ISECProtocolHandler {
	
	/**
	 * 发送普通设置
	 */
	String excuteSetCommand(String commandLine, boolean setCRCErr);
}
