/*
 * Declares the operations a USB device handler offers: running query and set commands that return
 * response strings, reading device details such as serial number, model and MPPT count, and
 * switching CRC use.
 */
package cn.com.selberel.solar.communicate;

public interface IComUSBHandler {

	/**
	 * 关闭USBComHandler
	 */
	void close();
	
	/**
	 * 执行查询指令，不带参数.
	 */
	String excuteSimpleCommand(String commandName);
	
	/**
	 * 执行查询指令.
	 */
	String excuteCommand(String commandName, boolean longCommandLine);
	
	/**
	 * 发送设置命令
	 */
	String excuteSetCommand(String command, boolean setCRCErr);
	
	/**
	 * 获得设备的sn号
	 */
	String getSerialNo();
	
	/**
	 * 获得设备的模式
	 */
	String getModeType();
	
	/**
	 * 获得设备的型号
	 */
	String getDeviceModel();
	
	String getModelName();
	
	/**
	 * 获得通信设备的名字（模块名）
	 */
	String getDeviceName();
	
	/**
	 * 获得设备的MPPT个数
	 */
	int getMpptTrackNumber(); 

	void setCrcCheck(boolean checkerr);
	
	public boolean isUseCRC();

	public void setUseCRC(boolean useCRC);
}
