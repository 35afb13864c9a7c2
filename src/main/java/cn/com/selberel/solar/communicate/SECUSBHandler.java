/*
 * Sends SEC protocol commands to one device through an IUSBComm link addressed by usbId. Each
 * command method locks the IUSBComm object and sets the link's CRC flag from isUseCRC. It then
 * sends the header-wrapped command plus "\r" as one string, extracts the reply with
 * SECFormat.getNodeData, and resends while the reply is empty or starts with "(NAK". The results
 * feed a consecutive-error counter that closes the attached processor after three failures in a
 * row. The query helpers read PIRI, ID and DM replies as the serial handler does.
 */
package cn.com.selberel.solar.communicate;

import cn.com.selberel.solar.debug.Debug;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.util.VolUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;

import usb.IUSBComm;

/**
 * <pre><b>USB连接处理类</b>
 * </pre>
 */
public class SECUSBHandler implements IComUSBHandler, ICommunicateDevice, ISECProtocolHandler {

    private static final Logger LOGGER = Logger.getLogger(SECUSBHandler.class);

    private String usbId;

    /**
     * The link is also the lock object for every exchange and for close, so handlers that share
     * one IUSBComm are serialised together.
     */
    private IUSBComm usbComm;

    protected AbstractProcessor notifyProcesser;

    private int _errorcount = 0;

    /**
     * Chooses the CRC header variant and whether the link flag is set to 0x01 or 0x00.
     */
    private boolean isUseCRC = false;

    /**
     * 基础构造
     *
     * @param usbId
     */
    public SECUSBHandler(IUSBComm usbComm, String usbId) {

        this.usbComm = usbComm;
        this.usbId = usbId;

    }

    /**
     * 简单命令发送，每次发送前等待500毫秒
     */
    public String excuteSimpleCommand(String command) {
        synchronized (usbComm) {
            boolean result = true;
            String returnValue = "";
            try {
                int time = 0;
                do {
                    // Waits 500 ms before every attempt, the first one included, so three attempts
                    // spend 1.5 s sleeping.
                    Thread.sleep(500);
                    if (isUseCRC()) {
                        usbComm.setUseCRC(0x01);
                    } else {
                        usbComm.setUseCRC(0x00);
                    }
                    String returnData = "";
                    if (isUseCRC()) {
                        returnData = usbComm.sendCommand(usbId, SECFormat.addPollHeader(command, 0x02) + "\r");
                    } else {
                        returnData = usbComm.sendCommand(usbId, SECFormat.addPollHeader(command) + "\r");
                    }
                    LOGGER.debug(command + " : " + returnData);
                    returnValue = SECFormat.getNodeData(returnData);
                    LOGGER.debug("getNodeData : " + returnValue);
                    time++;
                } while ((StringUtils.isEmpty(returnValue) || returnValue.startsWith("(NAK")) && time < 3);

                // Success means only a non-empty final value, so a last reply starting with "(NAK"
                // still resets the error count.
                if (StringUtils.isEmpty(returnValue)) {
                    result = false;
                }

            } catch (Exception ex) {
                LOGGER.debug(ex.getMessage());
                result = false;
            } finally {
                countErrorandNotifyProcesser(result);
            }
            Debug.debug(command, returnValue);

            return returnValue;
        }
    }

    public String excuteCommand(String command, boolean isResponse) {
        synchronized (usbComm) {

            // The CRC flag is set once per call, before any send.
            if (isUseCRC()) {
                usbComm.setUseCRC(0x01);
            } else {
                usbComm.setUseCRC(0x00);
            }

            boolean result = true;
            String returnValue = "";
            int time = 0;
            boolean isTimeOut = false;

            try {
                // With isResponse false nothing is sent, and the call returns "" and counts as a
                // success.
                if (isResponse) {
                    do {
                        // Sleeps only between retries, so an answer on the first try costs no
                        // delay.
                        if (time > 0) {
                            Thread.sleep(500);
                        }
                        String returnData = "";
                        if (isUseCRC()) {
                            returnData = usbComm.sendCommand(usbId, SECFormat.addPollHeader(command, 0x02) + "\r");
                        } else {
                            returnData = usbComm.sendCommand(usbId, SECFormat.addPollHeader(command) + "\r");
                        }
                        LOGGER.debug(command + " : " + returnData);
                        // sendCommand reports a timeout as the reply text "Receive timed out",
                        // which stops the retries at once.
                        if (returnData.equals("Receive timed out")) {
                            isTimeOut = true;
                            break;
                        }
                        returnValue = SECFormat.getNodeData(returnData);
                        time++;
                    } while ((StringUtils.isEmpty(returnValue) || returnValue.startsWith("(NAK")) && time < 3);

                    // After a timeout the call returns "", with the failure counted in finally and
                    // Debug.debug skipped; on macOS, exitMacServ is called first.
                    if (isTimeOut) {
                        result = false;
                        if (SystemUtils.IS_OS_MAC_OSX) {
                            usbComm.exitMacServ();
                        }
                        return "";
                    }

                    if (StringUtils.isEmpty(returnValue)) {
                        result = false;
                    }
                }

            } catch (Exception ex) {
                LOGGER.debug(ex.getMessage());
                result = false;
            } finally {
                countErrorandNotifyProcesser(result);
            }
            Debug.debug(command, returnValue);

            return returnValue;
        }
    }

    /**
     * Set-command exchange: at most two attempts, with no sleep and no timeout check; isResponse
     * false sends nothing and returns "" as a success.
     */
    public String excuteSetCommand(String command, boolean isResponse) {
        synchronized (usbComm) {
            if (isUseCRC()) {
                usbComm.setUseCRC(0x01);
            } else {
                usbComm.setUseCRC(0x00);
            }

            boolean result = true;
            String returnValue = "";
            try {
                if (isResponse) {
                    int time = 0;
                    do {
                        if (isUseCRC()) {
                            returnValue = SECFormat.getNodeData(usbComm.sendCommand(usbId, SECFormat.addSetHeader(command, 0x02) + "\r"));
                        } else {
                            returnValue = SECFormat.getNodeData(usbComm.sendCommand(usbId, SECFormat.addSetHeader(command) + "\r"));
                        }
                        time++;
                    } while ((StringUtils.isEmpty(returnValue) || returnValue.startsWith("(NAK")) && time < 2);

                    if (StringUtils.isEmpty(returnValue)) {
                        result = false;
                    }
                }

            } catch (Exception ex) {
                LOGGER.debug(ex.getMessage());
                result = false;
            } finally {
                countErrorandNotifyProcesser(result);
            }

            return returnValue;
        }
    }

    public void close() {
        synchronized (usbComm) {
            if (usbComm != null) {
                try {
                    usbComm.closeUSBPort(usbId);
                } catch (Exception e) {
                }
            }
        }
    }

    /* (non-Javadoc).
     * @see
     * cn.com.selberel.solar.communicate.ICommunicateDevice#getDeviceName()
     */
    public String getDeviceName() {
        // For example, usbId "2" gives "USB2".
        return new StringBuilder("USB").append(usbId).toString();
    }

    /* (non-Javadoc).
     * @see
     * cn.com.selberel.solar.communicate.ICommunicateDevice#setNotifyProcess
     * (cn.com.selberel.solar.processor.AbstractProcessor)
     */
    public void setNotifyProcess(AbstractProcessor process) {
        this.notifyProcesser = process;

    }

    /**
     * 统计连续通讯失败次数，达到三次时通知处理器关闭
     *
     * @param result
     */
    private void countErrorandNotifyProcesser(boolean result) {
        // Success resets the count; from the third consecutive failure on, each failure calls
        // notifyProcesser.close().
        if (result) {
            _errorcount = 0;
        } else {
            _errorcount++;
        }
        if (_errorcount >= 3) {
            if (notifyProcesser != null) {
                LOGGER.debug("---------communication exception---------" + _errorcount);
                notifyProcesser.close();
            }
        }
    }

    public int getMpptTrackNumber() {
        // Stays 2 unless the PIRI reply has at least eight fields, in which case field index 7 is
        // parsed.
        int mpptTrackNumber = 2;
        String piriStr = this.excuteCommand("PIRI",
                true);
        if (!"".equals(piriStr) && !piriStr.equals("(NAK")) {
            String piriArr[] = piriStr.split(",");
            if (piriArr.length > 7) {
                mpptTrackNumber = VolUtil.parseInt(piriArr[7]);
            }
        }

        return mpptTrackNumber;
    }

    /**
     * 机器型号
     */
    public String getModelName() {

        return null;
    }

    //SEC设备序列号

    public String getSerialNo() {
        String serialno = "";
        String serialnoStr = "";
        try {
            //最多取三次值，如果都为空，返回serialno = "" ;
            for (int i = 0; i < 3; i++) {
                // Up to three calls, each of up to three sends. The first two characters give the
                // serial length, so "03ABCxy" yields "ABC". A bad prefix throws and returns "".
                serialnoStr = excuteCommand("ID", true);
                if (!StringUtils.isEmpty(serialnoStr) && !serialnoStr.equalsIgnoreCase("(NAK") && !serialnoStr.equalsIgnoreCase("(ACK")) {
                    //前两个字符为序列号的有效长度
                    String validLen = serialnoStr.substring(0, 2);
                    serialno = serialnoStr.substring(2, 2 + Integer.valueOf(validLen));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return serialno;
    }

    //SEC机器型号

    public String getModeType() {
        String machineTypeStr = "";
        try {
            String qpiriStr = excuteCommand("PIRI", true);
            if (StringUtils.isEmpty(qpiriStr) || qpiriStr.equals("(NAK")) {

            } else {
                String ratingInfo[] = qpiriStr.split(",");
                // Fewer than nine fields throws, and "" is returned.
                machineTypeStr = ratingInfo[8];
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return machineTypeStr;

    }

    @Override
    public String getDeviceModel() {
        String _deviceModel = "";
        try {
            String qdmStr = excuteCommand("DM", true);
            // The DM reply is returned whole unless it is empty or exactly "(NAK".
            if (!StringUtils.isEmpty(qdmStr) && !qdmStr.equals("(NAK")) {
                _deviceModel = qdmStr;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return _deviceModel;
    }

    public void setCrcCheck(boolean isCrcCheck) {
        //do nothing
    }

    @Override
    public boolean isUseCRC() {
        return isUseCRC;
    }

    @Override
    public void setUseCRC(boolean isUseCRC) {
        this.isUseCRC = isUseCRC;
    }

}
