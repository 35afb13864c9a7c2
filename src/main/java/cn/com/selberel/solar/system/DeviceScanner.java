/*
 * Finds devices on serial ports and USB and attaches a processor to each one that answers. Each
 * free port is probed with the Q-command protocols first, then with the SEC protocols, first
 * without CRC and then with it. The first protocol whose matchProtocol accepts the handle gets a
 * processor from createProcessor, which is then registered and started. Because held ports are
 * skipped, repeated scans pick up only new or released devices, and synchronization makes
 * overlapping calls run one after another.
 */
package cn.com.selberel.solar.system;

import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.communicate.ICommunicateDevice;
import cn.com.selberel.solar.communicate.SECSerialHandler;
import cn.com.selberel.solar.communicate.SECUSBHandler;
import cn.com.selberel.solar.communicate.SerialHandler;
import cn.com.selberel.solar.communicate.USBComHandler;
import cn.com.selberel.solar.comusbprocessor.P15ComUSBProcessor;
import cn.com.selberel.solar.comusbprocessor.P16ComUSBProcessor;
import cn.com.selberel.solar.comusbprocessor.P176TO30KComUSBProcessor;
import cn.com.selberel.solar.comusbprocessor.P17ComUSBProcessor;
import cn.com.selberel.solar.comusbprocessor.P1815KComUSBProcessor;
import cn.com.selberel.solar.comusbprocessor.P18ComUSBProcessor;
import cn.com.selberel.solar.comusbprocessor.P20ComUSBProcessor;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.protocol.IProtocol;
import cn.com.selberel.solar.protocol.P15;
import cn.com.selberel.solar.protocol.P16;
import cn.com.selberel.solar.protocol.P17;
import cn.com.selberel.solar.protocol.P1730K;
import cn.com.selberel.solar.protocol.P175K;
import cn.com.selberel.solar.protocol.P17P1S1;
import cn.com.selberel.solar.protocol.P18;
import cn.com.selberel.solar.protocol.P1815K;
import cn.com.selberel.solar.protocol.P181TO2K;
import cn.com.selberel.solar.protocol.P183TO4K;
import cn.com.selberel.solar.protocol.P18VII6k;
import cn.com.selberel.solar.protocol.P20;

import gnu.io.CommPortIdentifier;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;

import usb.IUSBComm;
import usb.MacUSBRemote;
import usb.USBCommEx;

/**
 * 扫描串口和USB设备：逐个协议匹配，创建处理器，登记到GlobalProcessors并启动其查询线程。
 * 已被登记的处理器占用的端口跳过；处理器关闭后下次扫描重新连接。
 */
public class DeviceScanner {

	private static final Logger LOGGER = Logger.getLogger(DeviceScanner.class);

	/**
	 * Created on the first scan. It stays null if the native library fails to load, and since
	 * usbLoaded is never reset, USB then stays off for the whole run.
	 */
	private static IUSBComm usbComm;

	private static boolean usbLoaded = false;

	/**
	 * 扫描一次（阻塞，无应答的端口每个约20秒）
	 */
	public static synchronized void scan() {
		// Names of devices already held by registered processors. They are compared with the short
		// port name for serial ports and with "USB" plus the id for USB devices.
		Set<String> held = new HashSet<String>();
		for (AbstractProcessor processor : GlobalProcessors.getProcessersCopy()) {
			held.add(processor.getHandler().getDeviceName());
		}

		// 串口，可由LimitCOMConfig限定（端口名以逗号或分号分隔，空为全部）
		String limit = GlobalVariables.limitCOMConfig.getLimitcoms();
		// " COM3 ; COM4" is trimmed and split into [COM3, COM4]. A blank setting gives an empty
		// list, which means no limit.
		List<String> limits = Arrays.asList(StringUtils.isBlank(limit) ? new String[0] : limit.trim().split("\\s*[,;]\\s*"));
		Enumeration<?> ports = CommPortIdentifier.getPortIdentifiers();
		while (ports.hasMoreElements()) {
			CommPortIdentifier portId = (CommPortIdentifier) ports.nextElement();
			// Only serial ports are probed; all other port types are skipped.
			if (portId.getPortType() != CommPortIdentifier.PORT_SERIAL) {
				continue;
			}
			// Any path is stripped, so /dev/ttyUSB0 becomes ttyUSB0; the limit list may name
			// either form.
			String name = portId.getName().substring(portId.getName().lastIndexOf('/') + 1);
			if (held.contains(name) || (!limits.isEmpty() && !limits.contains(name) && !limits.contains(portId.getName()))) {
				continue;
			}
			try {
				SerialHandler handler = new SerialHandler(portId);
				// A port that fails the Q probe is closed and reopened as a SEC handle, which is
				// closed in turn if it also fails. After a successful probe the handle stays open
				// and belongs to the new processor.
				if (!probeQ(handler)) {
					handler.close();
					SECSerialHandler sec = new SECSerialHandler(portId);
					if (!probeSEC(sec)) {
						sec.close();
					}
				}
			} catch (Exception e) {
				// An error on one port is logged, and scanning moves on to the next port.
				LOGGER.error(portId.getName() + ": " + e.getMessage());
			}
		}

		// USB
		IUSBComm usb = getUSBComm();
		if (usb == null) {
			return;
		}
		String devices = usb.findUSBDevices();
		// Ids come joined by '#'. A null result gives no devices, and empty pieces such as those
		// in "a##b" are skipped.
		for (String usbId : (devices == null ? "" : devices).split("#")) {
			if (usbId.length() == 0 || held.contains("USB" + usbId)) {
				continue;
			}
			try {
				if (!probeQ(new USBComHandler(usb, usbId))) {
					SECUSBHandler sec = new SECUSBHandler(usb, usbId);
					if (!probeSEC(sec)) {
						sec.close();
					}
				}
			} catch (Exception e) {
				LOGGER.error("USB" + usbId + ": " + e.getMessage());
			}
		}
	}

	/**
	 * USB驱动：macOS用MacUSBRemote，其他用USBCommEx；本地库缺失时不用USB
	 */
	private static IUSBComm getUSBComm() {
		if (!usbLoaded) {
			usbLoaded = true;
			try {
				// Throwable is caught because a missing native library surfaces as an Error such
				// as UnsatisfiedLinkError, which catching Exception would miss.
				usbComm = SystemUtils.IS_OS_MAC_OSX ? (IUSBComm) new MacUSBRemote() : new USBCommEx();
			} catch (Throwable e) {
				LOGGER.warn("USB not available: " + e);
			}
		}
		return usbComm;
	}

	/**
	 * Q命令协议（P15/P16/P20），设备回答QPI时才逐个匹配
	 */
	private static boolean probeQ(SerialHandler handler) {
		// A missing or empty answer to QPI ends the probe before any protocol is tried.
		if (StringUtils.isEmpty(handler.excuteSimpleCommand("QPI"))) {
			return false;
		}
		// Protocols are tried in array order, and the first match wins.
		return connect(handler, new IProtocol[] { new P15(), new P16(), new P20() });
	}

	/**
	 * SEC协议：先试不带CRC的P17系列，再试带CRC的P18系列（P18VII6k须在P181TO2K之前）
	 */
	private static boolean probeSEC(IComUSBHandler handler) {
		// CRC mode is a setting on the handle, so it is switched before each PI probe. On success,
		// the handle keeps the mode it matched with.
		handler.setUseCRC(false);
		if (StringUtils.isNotEmpty(handler.excuteSimpleCommand("PI"))
				&& connect(handler, new IProtocol[] { new P17(), new P175K(), new P17P1S1(), new P1730K() })) {
			return true;
		}
		handler.setUseCRC(true);
		if (StringUtils.isEmpty(handler.excuteSimpleCommand("PI"))) {
			return false;
		}
		return connect(handler, new IProtocol[] { new P18(), new P1815K(), new P183TO4K(), new P18VII6k(), new P181TO2K() });
	}

	private static boolean connect(IComUSBHandler handler, IProtocol[] protocols) {
		for (IProtocol protocol : protocols) {
			if (protocol.matchProtocol(handler)) {
				// The handle is cast to ICommunicateDevice; if it is not one, the resulting
				// ClassCastException is logged by scan.
				AbstractProcessor processor = createProcessor((ICommunicateDevice) handler, protocol);
				// Only the first matching protocol is used. Its command map is built after the
				// processor's constructor has run, and the processor is registered under
				// processorKey before start.
				protocol.initCommandMap();
				GlobalProcessors.addProcessor(processor);
				processor.start();
				LOGGER.info("connected " + processor.processorKey() + " " + protocol.getProtocolID());
				return true;
			}
		}
		return false;
	}

	/**
	 * 按协议ID选处理器
	 */
	private static AbstractProcessor createProcessor(ICommunicateDevice handler, IProtocol protocol) {
		String id = protocol.getProtocolID();
		// Exact ids are checked before the P17 prefix, so P1730K gets its own processor. Every id
		// not named here, such as P18 or P183TO4K, falls through to P18ComUSBProcessor.
		if (id.equals("P15")) {
			return new P15ComUSBProcessor(handler, protocol);
		} else if (id.equals("P16")) {
			return new P16ComUSBProcessor(handler, protocol);
		} else if (id.equals("P20")) {
			return new P20ComUSBProcessor(handler, protocol);
		} else if (id.equals("P1730K")) {
			return new P176TO30KComUSBProcessor(handler, protocol);
		} else if (id.startsWith("P17")) {
			return new P17ComUSBProcessor(handler, protocol);
		} else if (id.equals("P1815K")) {
			return new P1815KComUSBProcessor(handler, protocol);
		}
		return new P18ComUSBProcessor(handler, protocol);
	}
}
