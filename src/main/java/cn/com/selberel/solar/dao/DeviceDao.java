package cn.com.selberel.solar.dao;

import cn.com.selberel.solar.data.bean.DeviceBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The known devices, by serial number.
 */
public class DeviceDao {

	public List<String> querySerialnoAll() {
		return serialnos("SELECT serialno FROM DEVICE ORDER BY serialno");
	}

	/**
	 * Serial numbers of the devices whose product id is one of the three.
	 */
	public List<String> querySerialnoAll(String prodid1, String prodid2, String prodid3) {
		return serialnos("SELECT serialno FROM DEVICE WHERE prodid IN (?,?,?) ORDER BY serialno", prodid1, prodid2, prodid3);
	}

	/**
	 * The device of that serial number, or an empty DeviceBean (prodid "") when it is unknown.
	 */
	public DeviceBean queryDevicebySerialno(String serialno) {
		try {
			List<DeviceBean> list = Database.query(DeviceBean.class, "SELECT * FROM DEVICE WHERE serialno=?", serialno);
			if (!list.isEmpty()) {
				return list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return new DeviceBean();
	}

	/**
	 * Adds the device, or replaces the one of the same serial number.
	 */
	public boolean saveDevice(DeviceBean device) {
		try {
			return Database.save("DEVICE", device, "serialno") > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	private List<String> serialnos(String sql, Object... params) {
		List<String> list = new ArrayList<String>();
		try {
			for (DeviceBean device : Database.query(DeviceBean.class, sql, params)) {
				list.add(device.getSerialno());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
