/*
 * Appends device events to the EVENT table and reads them back by device and time range, printing
 * any database error and returning false or an empty list.
 */
package cn.com.selberel.solar.dao;

import cn.com.selberel.solar.data.bean.EventBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The event log (codes of constants.Events).
 */
public class EventDao {

	public boolean insertEvent(String prodid, String serialno, Date trandate, String eventcode) {
		try {
			// True when the insert added a row; an error prints its trace and gives false.
			return Database.update("INSERT INTO EVENT(prodid, serialno, trandate, eventcode) VALUES(?,?,?,?)", prodid, serialno, trandate, eventcode) > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The events of a device from..to, oldest first. */
	public List<EventBean> queryEvents(String serialno, Date from, Date to) {
		try {
			// Both bounds are inclusive, and id breaks ties between events that share a time.
			return Database.query(EventBean.class, "SELECT * FROM EVENT WHERE serialno=? AND trandate BETWEEN ? AND ? ORDER BY trandate, id", serialno, from, to);
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<EventBean>();
		}
	}
}
