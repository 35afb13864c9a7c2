/*
 * Turns a device fault kind into an event code and records it once per fault snapshot.
 * doFaultEvent derives the code and hands it to recordEvent, which stamps the code on the
 * DataBeforeFault, stores it through FaultDataDao unless it is already stored, and only then
 * raises the event through EventsHandler. All state is static, so every caller and every device
 * shares the last recorded code in faultEvent, which removeFaultEvent clears.
 */
package cn.com.selberel.solar.exception;

import cn.com.selberel.solar.dao.FaultDataDao;
import cn.com.selberel.solar.data.bean.DataBeforeFault;

import java.util.HashMap;
import java.util.Map;

public class FaultHandler {
	/**
	 * Holds two-digit fault kinds, each mapped to the same kind prefixed with "10" (for example
	 * "07" to "1007"). It is public and mutable, so any caller can change it.
	 */
	public static Map<String, String> eventMap = new HashMap<String, String>();
	static {
		// The key "55" is put twice with the same value, so the map holds one entry for it.
		eventMap.put("01", "1001");
		eventMap.put("02", "1002");
		eventMap.put("03", "1003");
		eventMap.put("04", "1004");
		eventMap.put("05", "1005");
		eventMap.put("06", "1006");
		eventMap.put("07", "1007");
		eventMap.put("08", "1008");
		eventMap.put("09", "1009");
		eventMap.put("10", "1010");
		eventMap.put("11", "1011");
		eventMap.put("12", "1012");
		eventMap.put("13", "1013");
		eventMap.put("14", "1014");
		eventMap.put("15", "1015");
		eventMap.put("16", "1016");
		eventMap.put("17", "1017");
		eventMap.put("18", "1018");
		eventMap.put("19", "1019");
		eventMap.put("20", "1020");
		eventMap.put("21", "1021");
		eventMap.put("22", "1022");
		eventMap.put("23", "1023");
		eventMap.put("24", "1024");
		eventMap.put("25", "1025");
		eventMap.put("26", "1026");
		eventMap.put("27", "1027");
		eventMap.put("28", "1028");
		eventMap.put("29", "1029");
		eventMap.put("30", "1030");
		eventMap.put("31", "1031");
		eventMap.put("32", "1032");
		eventMap.put("33", "1033");
		eventMap.put("34", "1034");
		eventMap.put("35", "1035");
		eventMap.put("36", "1036");
		eventMap.put("51", "1051");
		eventMap.put("55", "1055");
		eventMap.put("53", "1053");
		eventMap.put("54", "1054");
		eventMap.put("55", "1055");
		eventMap.put("56", "1056");
		eventMap.put("57", "1057");
		eventMap.put("58", "1058");
		eventMap.put("60", "1060");
		eventMap.put("71", "1071");
		eventMap.put("72", "1072");
		eventMap.put("80", "1080");
		eventMap.put("81", "1081");
		eventMap.put("82", "1082");
		eventMap.put("83", "1083");
		eventMap.put("84", "1084");
		eventMap.put("85", "1085");
		eventMap.put("86", "1086");
	}

	/**
	 * Every branch gives the event code "10" followed by faultKind, for example "12" gives "1012".
	 * The listed kinds "01" to "36" and any other kind are treated the same way.
	 */
	public static void doFaultEvent(String faultKind, String prodid, String serialno, DataBeforeFault data) {

		// faultKind must not be null, because this first test calls equals on it rather than on
		// the literal.
		if (faultKind.equals("01")) {
			recordEvent(prodid, serialno, "1001", data);
		} else if ("02".equals(faultKind)) {
			recordEvent(prodid, serialno, "1002", data);
		} else if ("03".equals(faultKind)) {
			recordEvent(prodid, serialno, "1003", data);
		} else if ("04".equals(faultKind)) {
			recordEvent(prodid, serialno, "1004", data);
		} else if ("05".equals(faultKind)) {
			recordEvent(prodid, serialno, "1005", data);
		} else if ("06".equals(faultKind)) {
			recordEvent(prodid, serialno, "1006", data);
		} else if ("07".equals(faultKind)) {
			recordEvent(prodid, serialno, "1007", data);
		} else if ("08".equals(faultKind)) {
			recordEvent(prodid, serialno, "1008", data);
		} else if ("09".equals(faultKind)) {
			recordEvent(prodid, serialno, "1009", data);
		} else if ("10".equals(faultKind)) {
			recordEvent(prodid, serialno, "1010", data);
		} else if ("11".equals(faultKind)) {
			recordEvent(prodid, serialno, "1011", data);
		} else if ("12".equals(faultKind)) {
			recordEvent(prodid, serialno, "1012", data);
		} else if ("13".equals(faultKind)) {
			recordEvent(prodid, serialno, "1013", data);
		} else if ("14".equals(faultKind)) {
			recordEvent(prodid, serialno, "1014", data);
		} else if ("15".equals(faultKind)) {
			recordEvent(prodid, serialno, "1015", data);
		} else if ("16".equals(faultKind)) {
			recordEvent(prodid, serialno, "1016", data);
		} else if ("17".equals(faultKind)) {
			recordEvent(prodid, serialno, "1017", data);
		} else if ("18".equals(faultKind)) {
			recordEvent(prodid, serialno, "1018", data);
		} else if ("19".equals(faultKind)) {
			recordEvent(prodid, serialno, "1019", data);
		} else if ("20".equals(faultKind)) {
			recordEvent(prodid, serialno, "1020", data);
		} else if ("21".equals(faultKind)) {
			recordEvent(prodid, serialno, "1021", data);
		} else if ("22".equals(faultKind)) {
			recordEvent(prodid, serialno, "1022", data);
		} else if ("23".equals(faultKind)) {
			recordEvent(prodid, serialno, "1023", data);
		} else if ("24".equals(faultKind)) {
			recordEvent(prodid, serialno, "1024", data);
		} else if ("25".equals(faultKind)) {
			recordEvent(prodid, serialno, "1025", data);
		} else if ("26".equals(faultKind)) {
			recordEvent(prodid, serialno, "1026", data);
		} else if ("27".equals(faultKind)) {
			recordEvent(prodid, serialno, "1027", data);
		} else if ("28".equals(faultKind)) {
			recordEvent(prodid, serialno, "1028", data);
		} else if ("29".equals(faultKind)) {
			recordEvent(prodid, serialno, "1029", data);
		} else if ("30".equals(faultKind)) {
			recordEvent(prodid, serialno, "1030", data);
		} else if ("31".equals(faultKind)) {
			recordEvent(prodid, serialno, "1031", data);
		} else if ("32".equals(faultKind)) {
			recordEvent(prodid, serialno, "1032", data);
		} else if ("33".equals(faultKind)) {
			recordEvent(prodid, serialno, "1033", data);
		} else if ("34".equals(faultKind)) {
			recordEvent(prodid, serialno, "1034", data);
		} else if ("35".equals(faultKind)) {
			recordEvent(prodid, serialno, "1035", data);
		} else if ("36".equals(faultKind)) {
			recordEvent(prodid, serialno, "1036", data);
		} else {
			// Other fault kinds become event codes by prefixing "10"
			String newFaultCode = "10" + faultKind;
			// The kind is not padded or checked, so "7" gives "107" and "45" gives "1045".
			recordEvent(prodid, serialno, newFaultCode, data);
		}

	}

	/**
	 * Holds the last event code passed to recordEvent across all devices, and is null after
	 * removeFaultEvent.
	 */
	private static String faultEvent;

	public static final void recordEvent(String prodid, String serialno, String eventCode, DataBeforeFault data) {
		// A snapshot without a transaction date is dropped before any state changes, so faultEvent
		// keeps its old value and nothing is stored.
		if (data.getTrandate() == null) {
			return;
		}
		// The shared code is set before the duplicate check, so a snapshot that is already stored
		// still updates it.
		faultEvent = eventCode;
		// The code is stamped on the data before the DAO calls, so the object the DAO receives
		// carries this event code.
		data.setFaultString(eventCode);

		FaultDataDao dao = new FaultDataDao();
		// A duplicate snapshot is neither stored again nor raised again, so repeating the same
		// fault gives only one event.
		if (!dao.alreadyInsert(data)) {
			dao.insertData(data);
			// The event is raised only after insertData returns, using the snapshot's transaction
			// date as its time.
			EventsHandler.handleEvent(prodid, serialno, data.getTrandate(), eventCode);
		}

	}

	/**
	 * Clears the one shared code whatever prodid and serialno are given.
	 */
	public static final void removeFaultEvent(String prodid, String serialno) {
		faultEvent = null;
	}
}
