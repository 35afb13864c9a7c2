/*
 * Checks that one RecordHandler run stores the WorkInfo of a processor in GlobalProcessors as a
 * record that BaseDao.queryRecords reads back with the same mode, values and time. QuietProcessor
 * is a P16 processor built on a dynamic proxy device, with its queries overridden, so the bean
 * holds only the values the test sets. The processor is in GlobalProcessors only for the run. It
 * is removed by its key and closed in a finally block, so a failing run still leaves the shared
 * registry as it was. The database comes from the TemporaryDatabase base class.
 */
package cn.com.selberel.solar.work;

import static org.junit.Assert.assertEquals;

import cn.com.selberel.solar.beanbag.P16BeanBag;
import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.communicate.ICommunicateDevice;
import cn.com.selberel.solar.comusbprocessor.P16ComUSBProcessor;
import cn.com.selberel.solar.dao.BaseDao;
import cn.com.selberel.solar.dao.TemporaryDatabase;
import cn.com.selberel.solar.dao.P16Dao;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.protocol.P16;
import cn.com.selberel.solar.system.DaoManager;
import cn.com.selberel.solar.system.GlobalProcessors;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class RecordHandlerTest extends TemporaryDatabase {

	/** A P16 processor on a handler that answers nothing, and that never polls. */
	static class QuietProcessor extends P16ComUSBProcessor {
		QuietProcessor() {
			// The proxy implements both device interfaces. Each call returns an empty String,
			// false or 0 for those return types, and null for any other, so the processor reads no
			// answer from any exchange.
			super((ICommunicateDevice) Proxy.newProxyInstance(RecordHandlerTest.class.getClassLoader(),
					new Class[] { ICommunicateDevice.class, IComUSBHandler.class }, new InvocationHandler() {
						public Object invoke(Object proxy, Method method, Object[] args) {
							Class<?> type = method.getReturnType();
							return type == String.class ? "" : type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
						}
					}), new P16());
		}

		/**
		 * Reports success without any exchange with the device, as do the status and machine-info
		 * queries below.
		 */
		public boolean pollQuery() {
			return true;
		}

		public boolean pollQueryStatus() {
			return true;
		}

		public boolean queryMachineInfo() {
			return true;
		}
	}

	@Test
	public void workDataOfARegisteredBagIsRecordedAndReadBack() {
		// Maps the P16 bean bag to P16Dao, the DAO that the stored work data of this processor is
		// meant to go through.
		DaoManager.registerDAO(P16BeanBag.class, P16Dao.class);
		QuietProcessor processor = new QuietProcessor();
		WorkInfo workinfo = (WorkInfo) processor.getBeanBag().getBean("workinfo");
		workinfo.setProdid("P16");
		workinfo.setSerialno("R100");
		workinfo.setWorkMode("B");
		workinfo.setGridVoltageR(230.5);
		workinfo.setPvInputPower1(1500);
		GlobalProcessors.addProcessor(processor);
		try {
			new RecordHandler().run();
		} finally {
			GlobalProcessors.removeProcessor(processor.processorKey());
			processor.close();
		}
		// A window from the epoch to one minute ahead includes whatever time the run stamped on
		// the record.
		List<WorkInfo> records = new BaseDao().queryRecords("R100", new Date(0), new Date(System.currentTimeMillis() + 60000));
		assertEquals(1, records.size());
		assertEquals("B", records.get(0).getWorkMode());
		assertEquals(230.5, records.get(0).getGridVoltageR(), 1e-9);
		assertEquals(1500, records.get(0).getPvInputPower1());
		// The stored record keeps the bean's own current time, not a time set when it was written.
		assertEquals(workinfo.getCurrentTime(), records.get(0).getCurrentTime());
	}
}
