/*
 * Describes one device protocol. matchProtocol decides from a communication handle whether the
 * connected device speaks this protocol and, on a match, keeps details such as the serial number.
 * The remaining methods supply the info panels, parameter sets, history columns, menus and command
 * map that the rest of the program shows and uses. DeviceScanner calls initCommandMap right after
 * a match, once the processor has been created.
 */
package cn.com.selberel.solar.protocol;

import cn.com.selberel.solar.data.bean.AutoMenuList;
import cn.com.selberel.solar.data.bean.BaseInfo;
import cn.com.selberel.solar.data.bean.ComboBoxParameter;
import cn.com.selberel.solar.data.bean.CommandParameterMap;
import cn.com.selberel.solar.data.bean.ControlRelation;
import cn.com.selberel.solar.data.bean.EnableSpinnerParameter;
import cn.com.selberel.solar.data.bean.HistoryDataChartColumns;
import cn.com.selberel.solar.data.bean.HistoryDataColumns;
import cn.com.selberel.solar.data.bean.HistoryFaultDataColumns;
import cn.com.selberel.solar.data.bean.MoreInfo;
import cn.com.selberel.solar.data.bean.ProductInfo;
import cn.com.selberel.solar.data.bean.PurchaseInfo;
import cn.com.selberel.solar.data.bean.RadioParameter;
import cn.com.selberel.solar.data.bean.RatingInfo;
import cn.com.selberel.solar.data.bean.RestoreInfo;
import cn.com.selberel.solar.data.bean.SpinnerParameter;

import java.util.List;

/**
 * 设备协议：匹配设备，并描述界面显示的内容
 */
public interface IProtocol {

	/**
	 * DeviceScanner.createProcessor picks the processor class from this id, and AbstractProcessor
	 * saves it as the device's product id.
	 */
	String getProtocolID();

	/**
	 * 通过通信句柄判断设备是否使用本协议，匹配时记下序列号等信息
	 */
	boolean matchProtocol(Object handler);

	BaseInfo getBaseInfo();

	MoreInfo getMoreInfo();

	ProductInfo getProductInfo();

	PurchaseInfo getPurchaseInfo();

	RatingInfo getRatingInfo();

	RestoreInfo getResotreInfo();

	RadioParameter getRadioParameter();

	SpinnerParameter getSpinnerParameter();

	SpinnerParameter getFactoryParameter();

	HistoryDataColumns getHistoryColumns();

	HistoryFaultDataColumns getHistoryFaultColumns();

	HistoryDataChartColumns getHistoryChartColumns();

	int getMpptTrackNumber();

	void setMpptTrackNumber(int mpptTrackNumber);

	/**
	 * A processor builds its registration key from this value, so it is read only after a
	 * successful match.
	 */
	String getSerialNo();

	String getModelType();

	void setModelType(String modelType);

	String getDeviceModel();

	void setDeviceModel(String deviceModel);

	String getModelName();

	void setModelName(String modelName);

	AutoMenuList getMenuList();

	CommandParameterMap getCommandMap();

	void initCommandMap();

	List<ControlRelation> getRelationList();

	boolean isSupportModelSetting();

	String getDSPVersion();

	String getMCUVersion();

	List<String> spinnerValueRelate();

	EnableSpinnerParameter getEnableSpinnerParameter();

	ComboBoxParameter getComboBoxParameter();

	int getOutputMode();

	void setOutputMode(int outputmode);
}
