package cn.com.selberel.solar.dao;

import cn.com.selberel.solar.beanbag.BeanBag;
import cn.com.selberel.solar.data.bean.WorkInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps the history of a device's work data in WORK_RECORD.
 */
public class BaseDao implements IDao {

	private BeanBag beanBag;

	public BeanBag getBeanBag() {
		return beanBag;
	}

	public void setBeanBag(BeanBag bag) {
		this.beanBag = bag;
	}

	/**
	 * Stores the bag's current work data as one row; nothing while the serial number is unknown.
	 */
	public void writeRecords() {
		WorkInfo workinfo = (WorkInfo) beanBag.getBean("workinfo");
		if (workinfo == null || workinfo.getSerialno() == null || workinfo.getSerialno().trim().length() == 0) {
			return;
		}
		try {
			Database.save("WORK_RECORD", workinfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The stored work data of a device from..to, oldest first.
	 */
	public List<WorkInfo> queryRecords(String serialno, Date from, Date to) {
		try {
			return Database.query(WorkInfo.class, "SELECT * FROM WORK_RECORD WHERE serialno=? AND currentTime BETWEEN ? AND ? ORDER BY currentTime", serialno, from, to);
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<WorkInfo>();
		}
	}
}
