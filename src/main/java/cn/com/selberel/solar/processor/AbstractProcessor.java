/*
 * Base for a per-device processor that binds one communication handle and one protocol. The
 * constructor registers the processor with the handle and then runs the subclass hooks that build
 * the bean bag, the control module and the protocol setup. start() records the device, reads its
 * firmware, model, capability and settings, and launches the WorkMonitor and Energyquery workers.
 * The device clock in currenttime is shared: pollQuery refreshes it, addTimeCount advances it in
 * place, and pollEnergy dates its records from it. Control and query requests arrive by method
 * name and are dispatched by reflection, and close() deregisters the processor from
 * GlobalProcessors.
 */
package cn.com.selberel.solar.processor;

import cn.com.selberel.solar.beanbag.BeanBag;
import cn.com.selberel.solar.communicate.ICommunicateDevice;
import cn.com.selberel.solar.control.AbstractControlModule;
import cn.com.selberel.solar.dao.DeviceDao;
import cn.com.selberel.solar.dao.EnergyDao;
import cn.com.selberel.solar.data.bean.DeviceBean;
import cn.com.selberel.solar.data.bean.EnergyBean;
import cn.com.selberel.solar.data.bean.EnergyData;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.exception.EventsHandler;
import cn.com.selberel.solar.protocol.IProtocol;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.util.DateUtils;
import cn.com.selberel.solar.util.VolUtil;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Locale;

import net.wimpi.modbus.util.BitVector;

/**
 * 设备处理器基类：一个处理器对应一台已连接的设备，
 * 持有通信句柄、协议、数据包和控制模块，并运行自己的查询线程
 */
public abstract class AbstractProcessor {

	protected static Locale usLocale = Locale.US;

	private ICommunicateDevice _handler;

	protected IProtocol _protocol;

	protected BeanBag _beanbag;

	protected AbstractControlModule _control;

	/** 设备时钟，查询之间由CountTimerTask每秒推进 */
	protected Calendar currenttime;

	/**
	 * Start date of the energy history, filled on demand through getEnergyBeginDate.
	 */
	protected Calendar enerystarttime;

	protected boolean hasFault = false;

	protected String _faultID;

	protected float _fwVersion;

	protected String _deviceModel = "";

	/** 连续查询失败次数，为0时才记录数据 */
	public int reconnectTimes = 0;

	/** 为true时查询线程立即再查一次 */
	boolean isfirstquery = true;

	/**
	 * Cleared on the first pollEnergy that has a device clock to work from.
	 */
	boolean isfirstenery = true;

	private int parallKey = 0;

	/**
	 * Volatile so that a close made on one thread is visible to any thread calling isClosing.
	 */
	private volatile boolean closing = false;

	private boolean startQuerySelfTestResult = false;

	public AbstractProcessor(ICommunicateDevice handler, IProtocol protocol) {
		this._handler = handler;
		this._protocol = protocol;
		// The three init hooks run inside this superclass constructor. In Java, the subclass's own
		// field initializers have not run yet at that point, so the hooks must not rely on them.
		handler.setNotifyProcess(this);
		initBeanBag();
		initControlModule();
		initProtocol();
	}

	/**
	 * 记下设备（能量查询和同步对话框的设备列表），读固件版本、型号、能力和设定参数，再启动设备查询线程（先登记到GlobalProcessors，线程在找不到本处理器时退出）
	 */
	public void start() {
		DeviceBean device = new DeviceBean();
		device.setSerialno(getSerialNo());
		device.setProdid(_protocol.getProtocolID());
		new DeviceDao().saveDevice(device);
		// The results of these four reads are ignored, so start goes on to launch the workers even
		// if the device answers none of them.
		queryFWVersion();
		queryDeviceModel();
		queryCapability();
		queryConfigData();
		new WorkMonitor(this).start();
		new Energyquery(this).start();
	}

	protected abstract void initBeanBag();

	protected abstract void initControlModule();

	public abstract void initProtocol();

	public abstract boolean queryMachineInfo();

	public abstract boolean queryCapability();

	public abstract Calendar queryCurrentTime();

	public abstract double queryEnergyDay(Calendar trandate) throws Exception;

	public abstract double queryEnergyHour(Calendar trandate, int hour) throws Exception;

	public abstract double queryEnergyMonth(int year, int month) throws Exception;

	public abstract double queryEnergyYear(int year) throws Exception;

	public abstract boolean queryConfigData();

	public abstract void queryEnergyBeginDate();

	public abstract void querySelfTestResult();

	public abstract boolean queryDefaultData();

	public abstract boolean supportSelfTest();

	public abstract float getFWVersion();

	public abstract float queryFWVersion();

	public abstract String getDeviceMode();

	public abstract boolean queryDeviceModel();

	public abstract double queryEnergyTotal();

	public ICommunicateDevice getHandler() {
		return _handler;
	}

	public IProtocol getProtocol() {
		return _protocol;
	}

	public BeanBag getBeanBag() {
		return _beanbag;
	}

	/**
	 * 登记键：设备名_序列号
	 */
	public String processorKey() {
		// For a handle named COM3 and serial number 123, the key is COM3_123. close() removes the
		// processor under this same key, so both parts must stay unchanged while it is registered.
		return _handler.getDeviceName() + "_" + getSerialNo();
	}

	public String getSerialNo() {
		return _protocol.getSerialNo();
	}

	public int getParallKey() {
		return parallKey;
	}

	public void setParallKey(int parallKey) {
		this.parallKey = parallKey;
	}

	/**
	 * 读取设备时钟；当前显示的设备由查询线程以最高优先级快速刷新
	 */
	public boolean pollQuery() {
		// Only the WorkMonitor thread is reprioritised. It gets maximum priority while this
		// processor is the one selected in GlobalProcessors and normal priority otherwise, and
		// this is rechecked on every poll.
		if (Thread.currentThread() instanceof WorkMonitor) {
			Thread.currentThread().setPriority(GlobalProcessors.getCurrentProcessor() == this ? Thread.MAX_PRIORITY : Thread.NORM_PRIORITY);
		}
		Calendar time = queryCurrentTime();
		// A failed read keeps the previous clock, which addTimeCount keeps advancing, but the
		// method still returns false.
		if (time != null) {
			currenttime = time;
		}
		// Cleared even when the read fails, so the immediate re-query happens only once.
		isfirstquery = false;
		return time != null;
	}

	public boolean pollQueryStatus() {
		return currenttime != null;
	}

	/**
	 * 读取当天、当月、当年和累计发电量（kWh）到energydata，并存入数据库；每个时段单独查询，
	 * 设备拒绝的时段跳过，其它时段照样保存。至少保存了一个时段时返回true
	 */
	public boolean pollEnergy() {
		// Without a device clock there is no date to file the figures under, so nothing is read.
		if (currenttime == null) {
			return false;
		}
		isfirstenery = false;
		// Cloned because addTimeCount changes currenttime in place. The copy keeps the date fixed
		// while the four queries run.
		Calendar now = (Calendar) currenttime.clone();
		int year = now.get(Calendar.YEAR);
		// Calendar months are 0-based, so +1 gives 1..12. Month 3 is then written as 03 after the
		// year, which is padded to four characters.
		int month = now.get(Calendar.MONTH) + 1;
		EnergyData energydata = (EnergyData) getBeanBag().getBean("energydata");
		String prodid = _protocol.getProtocolID();
		String serialno = getSerialNo();
		EnergyDao dao = new EnergyDao();
		boolean stored = false;
		try {
			// The raw reading is multiplied by 0.001 and passed to VolUtil.round with 3 places, so
			// a reading of 12345 gives 12.345.
			double day = VolUtil.round(queryEnergyDay(now) * 0.001D, 3);
			energydata.setEnergyInD(day);
			EnergyBean bean = new EnergyBean();
			// The period codes used here are 2 for day, 1 for month and 0 for year, each stored
			// with its matching dao insert.
			bean.setQueryperiod(2);
			bean.setYear(year);
			bean.setTrandate(DateUtils.getShortdate(now));
			bean.setQuantity(day);
			// The |= keeps stored true once any period has been saved. An exception in one block
			// skips only the rest of that block.
			stored |= dao.insertDay(prodid, serialno, bean);
		} catch (Exception e) {
		}
		try {
			double mon = VolUtil.round(queryEnergyMonth(year, month) * 0.001D, 3);
			energydata.setEnergyInM(mon);
			EnergyBean bean = new EnergyBean();
			bean.setQueryperiod(1);
			bean.setYear(year);
			bean.setYearmonth(String.format("%4d%02d", year, month));
			bean.setQuantity(mon);
			stored |= dao.insertMonth(prodid, serialno, bean);
		} catch (Exception e) {
		}
		try {
			double yea = VolUtil.round(queryEnergyYear(year) * 0.001D, 3);
			energydata.setEnergyInY(yea);
			EnergyBean bean = new EnergyBean();
			bean.setQueryperiod(0);
			bean.setYear(year);
			bean.setQuantity(yea);
			stored |= dao.insertYear(prodid, serialno, bean);
		} catch (Exception e) {
		}
		try {
			// The total is shown but never stored, so it has no effect on the return value.
			energydata.setEnergyTotal(VolUtil.round(queryEnergyTotal() * 0.001D, 3));
		} catch (Exception e) {
		}
		return stored;
	}

	/**
	 * 按名字反射调用控制模块的公共方法，参数个数相同；出错时返回false
	 */
	public boolean executeControl(String method, Object[] args) {
		// A null argument list is treated as a call with no arguments.
		if (args == null) {
			args = new Object[0];
		}
		// getMethods lists public methods, inherited ones included, in no specified order. The
		// first method matching both name and argument count whose invoke accepts the arguments is
		// the one used.
		for (Method m : _control.getClass().getMethods()) {
			if (!m.getName().equals(method) || m.getParameterTypes().length != args.length) {
				continue;
			}
			try {
				Object result = m.invoke(_control, args);
				// A void or non-Boolean result counts as success; only a Boolean false counts as
				// failure.
				return !(result instanceof Boolean) || ((Boolean) result).booleanValue();
			} catch (IllegalArgumentException e) {
				// 参数类型不符，试下一个同名方法
			} catch (Exception e) {
				// Any other failure ends the search with false. This includes an exception thrown
				// by the control method itself, which arrives wrapped in
				// InvocationTargetException.
				return false;
			}
		}
		return false;
	}

	/**
	 * 按名字反射调用本处理器的无参查询方法
	 */
	public boolean executeQuery(String method) {
		try {
			// getMethod finds only public methods with no parameters, so any other query name
			// yields false. Results are read the same way as in executeControl.
			Object result = getClass().getMethod(method).invoke(this);
			return !(result instanceof Boolean) || ((Boolean) result).booleanValue();
		} catch (Exception e) {
			return false;
		}
	}

	public Calendar getCurrentTime() {
		return currenttime;
	}

	public void setCurrentTime(Calendar currenttime) {
		this.currenttime = currenttime;
	}

	public void addTimeCount(int seconds) {
		// The field is copied to a local first, so the null check and the add act on the same
		// Calendar object.
		Calendar time = currenttime;
		if (time != null) {
			time.add(Calendar.SECOND, seconds);
		}
	}

	public Calendar getEnergyBeginDate() {
		// If the subclass query leaves the field null, the next call asks the device again.
		if (enerystarttime == null) {
			queryEnergyBeginDate();
		}
		return enerystarttime;
	}

	/**
	 * 通信失败后关闭：关闭句柄并注销，查询线程随之退出，下次扫描重新连接
	 */
	public void close() {
		closing = true;
		_handler.close();
		// Removing the registration lets the next DeviceScanner.scan treat this port as free
		// again.
		GlobalProcessors.removeProcessor(processorKey());
	}

	public boolean isClosing() {
		return closing;
	}

	public boolean isStartQuerySelfTestResult() {
		return startQuerySelfTestResult;
	}

	public void setStartQuerySelfTestResult(boolean startQuerySelfTestResult) {
		this.startQuerySelfTestResult = startQuerySelfTestResult;
	}

	/**
	 * 校验码：字符和的低8位，3位十进制
	 */
	public String getValidate(String value) {
		// For "AB" the sum is 65 + 66 = 131, giving "131". A sum of 300 keeps 300 & 0xFF = 44,
		// giving "044". An empty string gives "000".
		int sum = 0;
		for (int i = 0; i < value.length(); i++) {
			sum += value.charAt(i);
		}
		return String.format("%03d", sum & 0xFF);
	}

	/**
	 * 解析回复中的数值，去掉非数字字符
	 */
	public double parseDoubleV(String value) {
		// Only digits, the dot and the minus sign are kept, so "230.5V" becomes "230.5" before it
		// is parsed.
		return VolUtil.parseDouble(value.replaceAll("[^0-9.\\-]", ""));
	}

	/**
	 * 电量查询是否已完成（寄存器的进行中/失败标志未在代码中给出，读到即为完成）
	 */
	public boolean energyqueryCompleted(double value) {
		// Any non-negative value passes, so this method and energyquerySuccess always give the
		// same answer.
		return value >= 0;
	}

	public boolean energyquerySuccess(double value) {
		return value >= 0;
	}

	/**
	 * 告警位新出现时记录事件，消失时移除告警
	 */
	public void refreshWarningStatus(BitVector now, BitVector old, int bit, String eventId, WorkInfo workinfo) {
		// Duplicates are suppressed through the warning list in workinfo. An event is stored once
		// when eventId first appears, and clearing the bit removes it, so a later recurrence is
		// stored again.
		if (now.getBit(bit)) {
			if (!workinfo.getWarnings().contains(eventId)) {
				EventsHandler.handleEvent(workinfo.getProdid(), workinfo.getSerialno(), workinfo.getCurrentTime(), eventId);
				workinfo.addWarning(eventId);
			}
		} else {
			workinfo.removeWarning(eventId);
		}
	}
}
