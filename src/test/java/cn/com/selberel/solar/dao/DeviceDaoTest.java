/*
 * Tests DeviceDao on a new database for each test, as TemporaryDatabase sets one up. It covers
 * saving a device and finding it by serial number, the result for an unknown number, and serial
 * lists that are sorted and filtered by prodid.
 */
package cn.com.selberel.solar.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.solar.data.bean.DeviceBean;

import java.util.Arrays;

import org.junit.Test;

public class DeviceDaoTest extends TemporaryDatabase {

	private final DeviceDao dao = new DeviceDao();

	private void save(String serialno, String prodid) {
		DeviceBean device = new DeviceBean();
		device.setSerialno(serialno);
		device.setProdid(prodid);
		device.setMpptnumber(2);
		assertTrue(dao.saveDevice(device));
	}

	@Test
	public void savedDeviceIsFoundBySerialno() {
		save("B200", "P17");
		// Saving the same serial number a second time still returns true, and the later prodid is
		// the one found.
		save("B200", "P16");
		DeviceBean device = dao.queryDevicebySerialno("B200");
		assertEquals("B200", device.getSerialno());
		assertEquals("P16", device.getProdid());
		assertEquals(2, device.getMpptnumber());
	}

	@Test
	public void unknownSerialnoGivesTheEmptyDevice() {
		// An unknown serial number gives a device whose prodid is "", not null.
		assertEquals("", dao.queryDevicebySerialno("none").getProdid());
	}

	@Test
	public void serialnosAreSortedAndFilteredByProdid() {
		save("C300", "P1815K");
		save("A100", "P16");
		save("B200", "P18");
		assertEquals(Arrays.asList("A100", "B200", "C300"), dao.querySerialnoAll());
		// The prodids are passed as varargs; A100 is left out because its prodid P16 is not among
		// them.
		assertEquals(Arrays.asList("B200", "C300"), dao.querySerialnoAll("P18", "P1834K", "P1815K"));
	}
}
