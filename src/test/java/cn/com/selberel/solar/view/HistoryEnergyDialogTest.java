/*
 * Stores the same energy for three devices and two tariffs before each test, then builds a new
 * HistoryEnergyDialog on the event thread. The tests reach the dialog's private controls by
 * reflection, set the device, cycle and period, and call queryHistoryEnergy. They compare the
 * total labels and table cells with values worked out from the stored numbers, delete a day and
 * check that its month and year are rebuilt, read the .xls and .pdf exports back, and check the
 * chart's dataset. Button clicks that open modal dialogs are posted with invokeLater so that the
 * test thread can answer them.
 */
package cn.com.selberel.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.dao.DeviceDao;
import cn.com.selberel.solar.dao.EnergyDao;
import cn.com.selberel.solar.dao.PriceDao;
import cn.com.selberel.solar.dao.TemporaryDatabase;
import cn.com.selberel.solar.data.bean.DeviceBean;
import cn.com.selberel.solar.data.bean.Electrovalence;
import cn.com.selberel.solar.data.bean.EnergyBean;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.view.component.AACheckBox;
import cn.com.selberel.solar.view.component.AAComboBox;
import cn.com.selberel.solar.view.component.AALabel;

import java.io.File;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jxl.Sheet;
import jxl.Workbook;

import org.jfree.data.category.DefaultCategoryDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/**
 * The energy history dialog over stored data: year, month, day and hour queries with their totals
 * (and, for P15, amounts from the tariffs), the delete, the chart tab and the .xls / .pdf exports.
 */
public class HistoryEnergyDialogTest extends TemporaryDatabase {

	/**
	 * P18 is stored with product id "P1834K", not "P18".
	 */
	static final String P15 = "P15SN0000000001", P16 = "P16SN0000000001", P18 = "P18SN0000000001";

	/**
	 * A new dialog is built before each test and disposed after it.
	 */
	HistoryEnergyDialog dialog;

	@BeforeClass
	public static void settings() throws Exception {
		GlobalVariables.loadSettings();
	}

	/**
	 * The same energy for each device: 2015 100 kWh; 2016 36 = January 10 + February 20 + March 6,
	 * March 1..3 1, 2, 3 kWh, March 2 hours 8..10 0.5, 0.75, 0.75 kWh. Tariffs: 0.5 from 2014-06-01,
	 * 1.0 from 2016-03-02.
	 */
	@Before
	public void storeEnergy() throws Exception {
		// The stored numbers are consistent at every level: the 2016 year total of 36 is 10 + 20 +
		// 6, March's 6 is days 1 + 2 + 3, and day 2's 2 kWh is hours 0.5 + 0.75 + 0.75. The delete
		// test needs this consistency when it checks the rebuilt totals.
		EnergyDao dao = new EnergyDao();
		for (String[] device : new String[][] { { P15, "P15" }, { P16, "P16" }, { P18, "P1834K" } }) {
			DeviceBean bean = new DeviceBean();
			bean.setSerialno(device[0]);
			bean.setProdid(device[1]);
			new DeviceDao().saveDevice(bean);
			// Year rows have no year-month and no date; hour 0 is given where the hour does not
			// matter.
			dao.insertYear(device[1], device[0], energy(2015, null, null, 0, 100));
			dao.insertYear(device[1], device[0], energy(2016, null, null, 0, 36));
			dao.insertMonth(device[1], device[0], energy(2016, "201601", null, 0, 10));
			dao.insertMonth(device[1], device[0], energy(2016, "201602", null, 0, 20));
			dao.insertMonth(device[1], device[0], energy(2016, "201603", null, 0, 6));
			for (int day = 1; day <= 3; day++) {
				dao.insertDay(device[1], device[0], energy(2016, null, march(day), 0, day));
			}
			dao.insertHour(device[1], device[0], energy(2016, null, march(2), 8, 0.5));
			dao.insertHour(device[1], device[0], energy(2016, null, march(2), 9, 0.75));
			dao.insertHour(device[1], device[0], energy(2016, null, march(2), 10, 0.75));
		}
		PriceDao prices = new PriceDao();
		prices.insertElectrovalence(price(new GregorianCalendar(2014, Calendar.JUNE, 1), 0.5));
		// The second tariff starts on 2016-03-02, so priced periods split there: March 1 and
		// earlier at 0.5, later days at 1.0.
		prices.insertElectrovalence(price(march(2), 1.0));

		// A one-element array carries the dialog out of the Runnable, which can only assign final
		// locals through an array.
		final HistoryEnergyDialog[] built = new HistoryEnergyDialog[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				built[0] = new HistoryEnergyDialog(null, false);
			}
		});
		dialog = built[0];
	}

	@After
	public void closeDialog() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.dispose();
			}
		});
	}

	static Calendar march(int day) {
		return new GregorianCalendar(2016, Calendar.MARCH, day);
	}

	/**
	 * yearmonth and date are null where the row's level does not use them; every row is marked
	 * complete.
	 */
	static EnergyBean energy(int year, String yearmonth, Calendar date, int hour, double quantity) {
		EnergyBean bean = new EnergyBean();
		bean.setYear(year);
		bean.setYearmonth(yearmonth);
		bean.setTrandate(date);
		bean.setHour(hour);
		bean.setQuantity(quantity);
		bean.setComplete(true);
		return bean;
	}

	static Electrovalence price(Calendar effect, double price) {
		Electrovalence bean = new Electrovalence();
		bean.setEffectdate(effect.getTime());
		bean.setPrice(price);
		bean.setTrandate(effect.getTime());
		return bean;
	}

	/**
	 * getDeclaredField finds only fields declared by the owner's own class, not inherited ones.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * The labels and cells are compared with the default locale's number text, e.g. 70.5 shows as
	 * "70.5" in an English locale and "70,5" in a German one.
	 */
	static String number(double value) {
		return NumberFormat.getInstance().format(value);
	}

	/**
	 * Chooses the device and cycle (0 year, 1 month, 2 day, 3 hour), sets the period fields
	 * (from, to: years, months 1..12, dates or hours; date the day of the hours) and presses "View".
	 */
	void query(final String serialno, final int cycle, final Object from, final Object to, final String date) throws Exception {
		// The controls are set and the query runs on the event thread in one task, so the query
		// sees every field set.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					((JComboBox) field(dialog, "jComboBox1")).setSelectedItem(serialno);
					((AAComboBox) field(dialog, "jComboBox3")).setSelectedIndex(cycle);
					if (cycle == 0) {
						((JSpinner) field(dialog, "yearSpinner1")).setValue(from);
						((JSpinner) field(dialog, "yearSpinner2")).setValue(to);
					} else if (cycle == 1) {
						((JSpinner) field(dialog, "yearSpinner1")).setValue(2016);
						((AAComboBox) field(dialog, "jComboBox4")).setSelectedIndex((Integer) from - 1);
						((AAComboBox) field(dialog, "jComboBox5")).setSelectedIndex((Integer) to - 1);
					} else if (cycle == 2) {
						((JTextField) field(dialog, "jTextField1")).setText((String) from);
						((JTextField) field(dialog, "jTextField2")).setText((String) to);
					} else {
						((JTextField) field(dialog, "jTextField1")).setText(date);
						((JSpinner) field(dialog, "hourSpinner1")).setValue(from);
						((JSpinner) field(dialog, "hourSpinner2")).setValue(to);
					}
				} catch (Exception e) {
					// Reflection failures are rethrown unchecked, and invokeAndWait then reports
					// them to the test.
					throw new RuntimeException(e);
				}
				dialog.queryHistoryEnergy();
			}
		});
	}

	String total(String label) throws Exception {
		return ((AALabel) field(dialog, label)).getText();
	}

	JTable table() throws Exception {
		return (JTable) field(dialog, "jTable1");
	}

	@Test
	public void pricedQueriesShowTotalsAndAmounts() throws Exception {
		// 2015 at 0.5; 2016 split at March 2: January..March 1 (31 kWh) at 0.5, the rest (5 kWh) at 1.0
		query(P15, 0, 2015, 2016, null);
		// Worked numbers: 2015 is 100 × 0.5 = 50. 2016 is (10 + 20 + 1) × 0.5 = 15.5 plus (2 + 3)
		// × 1.0 = 5. The total amount is 50 + 15.5 + 5 = 70.5, and the total quantity is 100 + 36
		// = 136.
		assertEquals(number(136), total("totalQuantityV"));
		assertEquals(number(70.5), total("totalAmountV"));
		assertEquals(2015, table().getValueAt(0, 0));
		assertEquals(2016, table().getValueAt(2, 0));
		// Row 2 is 2016's part at price 1 with quantity 5, and column 5 holds the whole year's 36.
		assertEquals(number(5), table().getValueAt(2, 2));
		assertEquals(number(1), table().getValueAt(2, 3));
		assertEquals(number(36), table().getValueAt(2, 5));

		query(P15, 1, 1, 3, null);
		assertEquals(number(36), total("totalQuantityV"));
		// The months give the same split as the year: 31 × 0.5 + 5 × 1.0 = 20.5. March appears
		// twice, and its part at 1.0 is row 3.
		assertEquals(number(20.5), total("totalAmountV"));
		assertEquals("201603", table().getValueAt(3, 0));

		query(P15, 2, "2016-03-01", "2016-03-03", null);
		assertEquals(number(6), total("totalQuantityV"));
		// Days: 1 × 0.5 + 2 × 1.0 + 3 × 1.0 = 5.5; row 1, March 2, has amount 2 × 1.0 = 2.
		assertEquals(number(5.5), total("totalAmountV"));
		assertEquals("2016-03-02", table().getValueAt(1, 0));
		assertEquals(number(2), table().getValueAt(1, 3));

		query(P15, 3, 8, 10, "2016-03-02");
		assertEquals(number(2), total("totalQuantityV"));
		// All three hours fall on March 2 at 1.0, so the amount equals the 2 kWh.
		assertEquals(number(2), total("totalAmountV"));
		assertEquals(9, table().getValueAt(1, 1));
	}

	@Test
	public void queriesWithoutPriceShowTotals() throws Exception {
		query(P16, 0, 2015, 2016, null);
		assertEquals(number(136), total("totalQuantityV"));
		// Without prices the table has no split rows: row 1 is 2016 and column 1 its quantity.
		assertEquals(number(36), table().getValueAt(1, 1));
		query(P16, 1, 1, 3, null);
		assertEquals(number(36), total("totalQuantityV"));
		query(P16, 2, "2016-02-29", "2016-03-03", null);
		assertEquals(number(6), total("totalQuantityV"));
		assertEquals("2016-02-29", table().getValueAt(0, 0));
		// 2016-02-29 exists because 2016 is a leap year; it is listed with 0, and the total stays
		// 6.
		assertEquals(number(0), table().getValueAt(0, 1));
		query(P16, 3, 0, 23, "2016-03-02");
		assertEquals(number(2), total("totalQuantityV"));
		// Hours 0..23 give one row each, so row 10 is hour 10 with 0.75.
		assertEquals(number(0.75), table().getValueAt(10, 2));
	}

	@Test
	public void deletingADayRebuildsItsMonthAndYear() throws Exception {
		query(P16, 2, "2016-03-01", "2016-03-03", null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					// Row 1 of the day query is 2016-03-02, the day that has hour rows.
					table().setRowSelectionInterval(1, 1);
					table().setColumnSelectionInterval(0, 0);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		// Delete goes ahead only when logged in.
		SolarPowerTray.isLogin = true;
		// The click is posted with invokeLater because the confirmation is modal and would block
		// the test thread.
		clickDelete();
		assertEquals("Delete the selected record?", OptionPanes.answer(0));
		// the delete and the query after it run on the event thread
		finish();
		EnergyDao dao = new EnergyDao();
		// After deleting March 2 its hours are gone, March drops to 6 - 2 = 4 and 2016 drops to 36
		// - 2 = 34; the repeated query shows 1 + 3 = 4.
		assertEquals(2, dao.queryDay(P16, march(1), march(3)).size());
		assertTrue(dao.queryHour(P16, march(2), 0, march(2), 23).isEmpty());
		assertEquals(4, dao.queryMonth(P16, "201603", "201603").get(0).getQuantity(), 1e-9);
		assertEquals(34, dao.queryYear(P16, 2016, 2016).get(0).getQuantity(), 1e-9);
		assertEquals(number(4), total("totalQuantityV"));
		// the other device keeps its energy
		assertEquals(3, dao.queryDay(P15, march(1), march(3)).size());
	}

	void clickDelete() throws Exception {
		// jButton1 is the delete button.
		final AbstractButton delete = (AbstractButton) field(dialog, "jButton1");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				delete.doClick();
			}
		});
	}

	/** "Save as" with the Excel box set or not, to file through the file chooser. */
	void saveAs(final boolean excel, File file) throws Exception {
		final AACheckBox box = (AACheckBox) field(dialog, "excelCheckBox");
		final AbstractButton save = (AbstractButton) field(dialog, "jButton8");
		SolarPowerTray.isLogin = true;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				box.setSelected(excel);
			}
		});
		// Posted with invokeLater because the click opens a modal file chooser that
		// OptionPanes.approve answers from this thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				save.doClick();
			}
		});
		OptionPanes.approve(file);
	}

	/** Waits until the event thread has finished the export (or shows a dialog). */
	static void finish() throws Exception {
		// invokeAndWait returns only after the events queued before this empty task have run,
		// which includes the export.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	@Test
	public void exportsAreReadBackWithTheRows() throws Exception {
		// priced days
		query(P15, 2, "2016-03-01", "2016-03-03", null);
		File xls = new File(folder.getRoot(), "days.xls");
		saveAs(true, xls);
		finish();
		Workbook book = Workbook.getWorkbook(xls);
		Sheet sheet = book.getSheet(0);
		// A header row plus the three days.
		assertEquals(4, sheet.getRows());
		assertEquals("Date", sheet.getCell(0, 0).getContents());
		assertEquals("Amount", sheet.getCell(3, 0).getContents());
		assertEquals("2016-03-01", sheet.getCell(0, 1).getContents());
		// March 1: 1.0 kWh at price 0.5 gives amount 0.5; row 3, March 3, has 3.0 × 1.0 = 3.0.
		assertEquals("1.0", sheet.getCell(1, 1).getContents());
		assertEquals("0.5", sheet.getCell(2, 1).getContents());
		assertEquals("0.5", sheet.getCell(3, 1).getContents());
		assertEquals("3.0", sheet.getCell(3, 3).getContents());
		book.close();

		File pdf = new File(folder.getRoot(), "days.pdf");
		saveAs(false, pdf);
		// For the PDF export a "Saved successfully." message is answered before the file is read.
		assertEquals("Saved successfully.", OptionPanes.answer(0));
		finish();
		PdfReader reader = new PdfReader(pdf.getPath());
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		reader.close();
		assertTrue(text, text.contains("Date Energy (kWh) Price Amount"));
		assertTrue(text, text.contains("2016-03-01 1.0 0.5 0.5"));
		assertTrue(text, text.contains("2016-03-03 3.0 1.0 3.0"));

		// months without price
		query(P16, 1, 1, 3, null);
		xls = new File(folder.getRoot(), "months.xls");
		saveAs(true, xls);
		finish();
		book = Workbook.getWorkbook(xls);
		sheet = book.getSheet(0);
		// The unpriced month export has a header and three months, without price or amount
		// columns.
		assertEquals(4, sheet.getRows());
		assertEquals("Month", sheet.getCell(0, 0).getContents());
		assertEquals("201602", sheet.getCell(0, 2).getContents());
		assertEquals("20.0", sheet.getCell(1, 2).getContents());
		book.close();

		pdf = new File(folder.getRoot(), "months.pdf");
		saveAs(false, pdf);
		finish();
		reader = new PdfReader(pdf.getPath());
		text = PdfTextExtractor.getTextFromPage(reader, 1);
		reader.close();
		assertTrue(text, text.contains("Month Energy (kWh)"));
		assertTrue(text, text.contains("201601 10.0"));
		assertTrue(text, text.contains("201603 6.0"));
	}

	@Test
	public void chartShowsTheStoredEnergy() throws Exception {
		final HistoryEnergyChart chart = (HistoryEnergyChart) field(dialog, "chartPanel");
		final JComboBox devices = (JComboBox) field(chart, "jComboBox1");
		// The chart's device list holds only the P18 serial.
		assertEquals(1, devices.getItemCount());
		assertEquals(P18, devices.getItemAt(0));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					((JSpinner) field(chart, "yearSpinner1")).setValue(2015);
					((JSpinner) field(chart, "yearSpinner2")).setValue(2016);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				chart.viewAction();
			}
		});
		DefaultCategoryDataset dataset = (DefaultCategoryDataset) field(chart, "dataset");
		// Years 2015 and 2016 give one column each under the "Year" series.
		assertEquals(2, dataset.getColumnCount());
		assertEquals(100.0, dataset.getValue("Year", "2015").doubleValue(), 1e-9);
		assertEquals(36.0, dataset.getValue("Year", "2016").doubleValue(), 1e-9);

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Index 2 picks the day cycle, whose series key is "Day".
				try {
					((AAComboBox) field(chart, "jComboBox3")).setSelectedIndex(2);
					((JTextField) field(chart, "jTextField1")).setText("2016-03-01");
					((JTextField) field(chart, "jTextField2")).setText("2016-03-04");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				chart.viewAction();
			}
		});
		// March 1..4 gives four columns, and March 4, with nothing stored, is 0.
		assertEquals(4, dataset.getColumnCount());
		assertEquals(2.0, dataset.getValue("Day", "2016-03-02").doubleValue(), 1e-9);
		assertEquals(0.0, dataset.getValue("Day", "2016-03-04").doubleValue(), 1e-9);
	}
}
