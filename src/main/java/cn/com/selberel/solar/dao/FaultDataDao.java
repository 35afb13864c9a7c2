package cn.com.selberel.solar.dao;

import cn.com.selberel.solar.data.bean.DataBeforeFault;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The work data stored with each fault (FAULT_DATA).
 */
public class FaultDataDao {

	/** True when the same fault of the same device at the same time is stored already. */
	public boolean alreadyInsert(DataBeforeFault data) {
		try {
			Number count = (Number) Database.queryValue("SELECT COUNT(*) FROM FAULT_DATA WHERE serialno=? AND trandate=? AND faultString=?",
					data.getSerialno(), data.getTrandate(), data.getFaultString());
			return count.intValue() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean insertData(DataBeforeFault data) {
		try {
			return Database.save("FAULT_DATA", data) > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The faults of a device from..to, oldest first. */
	public List<DataBeforeFault> queryFaultData(String serialno, Date from, Date to) {
		try {
			return Database.query(DataBeforeFault.class, "SELECT * FROM FAULT_DATA WHERE serialno=? AND trandate BETWEEN ? AND ? ORDER BY trandate", serialno, from, to);
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<DataBeforeFault>();
		}
	}
}
