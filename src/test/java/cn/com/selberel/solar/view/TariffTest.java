/*
 * Tests the tariff dialog opened with MenuWindows.open(103), and how the web service's day query
 * prices energy from a tariff's first date on. addTariff fills in a date and a price and presses
 * Add while nobody is logged in, so a login dialog follows. One test confirms the login, waits for
 * the table row and checks the amounts of two stored days. The other test cancels the login and
 * checks that no tariff was added. Both tests use the database that WindowTest sets up once for
 * the class.
 */
package cn.com.selberel.solar.view;

import static org.junit.Assert.assertEquals;

import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.dao.EnergyDao;
import cn.com.selberel.solar.dao.PriceDao;
import cn.com.selberel.solar.data.bean.EnergyBean;
import cn.com.selberel.solar.webservice.WebServices;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** Tariffs (menu 103) and the amounts of the history energy (HistoryEnergyDialog's day query). */
public class TariffTest extends WindowTest {

	/** opens the tariffs, enters 0.25 from that date and presses Add, nobody logged in yet */
	static ElectrovalenceJDialog addTariff(final String date) throws Exception {
		// Cleared so that Add goes through the login dialog, which both tests then answer.
		SolarPowerTray.isLogin = false;
		// Posted without waiting, since opening the dialog may block the event thread; shown then
		// polls for the window.
		later(() -> MenuWindows.open(103));
		final ElectrovalenceJDialog dialog = shown(ElectrovalenceJDialog.class);
		// Waits until the fields hold their values, so the Add that click queues afterwards reads
		// them.
		now(() -> {
			all(dialog, JTextField.class).get(0).setText(date); // the date, then the price's editor
			all(dialog, JSpinner.class).get(0).setValue(0.25);
		});
		click(dialog, "message.add");
		return dialog;
	}

	static void storeDay(int day, double quantity) {
		EnergyBean bean = new EnergyBean();
		bean.setTrandate(new GregorianCalendar(2024, Calendar.MARCH, day));
		bean.setQuantity(quantity);
		bean.setComplete(true);
		new EnergyDao().insertDay("P15", "T100", bean);
	}

	@Test
	public void addedTariffPricesTheEnergyFromItsDate() throws Exception {
		ElectrovalenceJDialog dialog = addTariff("2024-03-02");
		login("administrator");
		JTable table = all(dialog, JTable.class).get(0);
		// Polls for up to 50 × 100 ms = 5 s, because the row appears only after the login and the
		// add finish on the event thread.
		for (int i = 0; i < 50 && table.getRowCount() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, table.getRowCount());
		click(dialog, "message.close");

		storeDay(1, 8.0);
		storeDay(2, 10.0);
		// The tariff of 0.25 starts on the 2nd, so the 1st (8.0) is priced at 0, and the 2nd gives
		// 10.0 × 0.25 = 2.5.
		List<EnergyBean> days = new WebServices().queryDaywithPrice("", "T100",
				new GregorianCalendar(2024, Calendar.MARCH, 1), new GregorianCalendar(2024, Calendar.MARCH, 2));
		assertEquals(2, days.size());
		assertEquals(0.0, days.get(0).getAmount(), 1e-9); // before the tariff
		assertEquals(0.25, days.get(1).getPrice(), 1e-9);
		assertEquals(2.5, days.get(1).getAmount(), 1e-9);
	}

	@Test
	public void tariffIsNotAddedWhenLoginIsCancelled() throws Exception {
		// Counted first because the other test may already have added a tariff to the shared
		// database, and test order is not fixed.
		int tariffs = new PriceDao().queryElectrovalence().size();
		ElectrovalenceJDialog dialog = addTariff("2024-04-01");
		click(shown(LoginJDialog.class), "message.cancel");
		// Gives the event thread 500 ms to finish anything the cancel triggers before both counts
		// are compared.
		Thread.sleep(500);
		assertEquals(tariffs, all(dialog, JTable.class).get(0).getRowCount());
		assertEquals(tariffs, new PriceDao().queryElectrovalence().size());
		click(dialog, "message.close");
	}
}
