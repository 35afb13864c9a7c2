/*
 * Stores three events through EventsHandler.handleEvent and reads them back with
 * EventDao.queryEvents. Only the event whose serial number matches and whose time falls within a
 * second either side may come back, with its code, prodid and exact time kept.
 */
package cn.com.selberel.solar.exception;

import static org.junit.Assert.assertEquals;

import cn.com.selberel.solar.dao.TemporaryDatabase;
import cn.com.selberel.solar.dao.EventDao;
import cn.com.selberel.solar.data.bean.EventBean;

import java.util.Date;
import java.util.List;

import org.junit.Test;

public class EventsHandlerTest extends TemporaryDatabase {

	@Test
	public void storedEventIsListedForItsDeviceAndPeriod() {
		Date time = new Date(1700000000000L);
		EventsHandler.handleEvent("P16", "A100", time, "2001");
		EventsHandler.handleEvent("P16", "B200", time, "1001");
		// Same device exactly one day (86400000 ms) later, so it falls outside the two-second
		// window.
		EventsHandler.handleEvent("P16", "A100", new Date(time.getTime() + 86400000L), "2002");
		List<EventBean> events = new EventDao().queryEvents("A100", new Date(time.getTime() - 1000), new Date(time.getTime() + 1000));
		assertEquals(1, events.size());
		assertEquals("2001", events.get(0).getEventcode());
		assertEquals("P16", events.get(0).getProdid());
		assertEquals(time, events.get(0).getTrandate());
	}
}
