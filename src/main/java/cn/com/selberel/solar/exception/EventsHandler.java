package cn.com.selberel.solar.exception;

import cn.com.selberel.solar.dao.EventDao;

import java.util.Date;

/**
 * Stores the events of the devices (codes of constants.Events).
 */
public class EventsHandler {

	public static void handleEvent(String prodid, String serialno, Date time, String eventCode) {
		new EventDao().insertEvent(prodid, serialno, time, eventCode);
	}
}
