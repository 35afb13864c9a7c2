/*
 * Reuses SerialHandler's retries, CRC stripping and failure counting, but replaces send with a
 * call to the USB driver, locked on the driver object. The CRC flag is handed to the driver before
 * each command.
 */
package cn.com.selberel.solar.communicate;

import org.apache.commons.lang.SystemUtils;

import usb.IUSBComm;

/**
 * <pre><b>USB连接处理类（Q命令协议）</b>
 * 命令加回车交给USB驱动，CRC由驱动按setUseCRC添加
 * </pre>
 */
public class USBComHandler extends SerialHandler {

    private IUSBComm usbComm;

    private String usbId;

    public USBComHandler(IUSBComm usbComm, String usbId) {
        this.usbComm = usbComm;
        this.usbId = usbId;
    }

    @Override
    protected String send(String command, boolean isResponse) {
        synchronized (usbComm) {
            usbComm.setUseCRC(isUseCRC() ? 0x01 : 0x00);
            String reply = usbComm.sendCommand(usbId, command + "\r");
            // The driver reports a timeout with this text. On macOS exitMacServ is also called,
            // and null is returned as a failure.
            if (reply.equals("Receive timed out")) {
                if (SystemUtils.IS_OS_MAC_OSX) {
                    usbComm.exitMacServ();
                }
                return null;
            }
            // An empty reply becomes null, a failure, only when an answer is expected.
            return reply.length() == 0 && isResponse ? null : reply;
        }
    }

    @Override
    public void close() {
        try {
            usbComm.closeUSBPort(usbId);
        } catch (Exception e) {
        }
    }

    @Override
    public String getDeviceName() {
        return "USB" + usbId;
    }
}
