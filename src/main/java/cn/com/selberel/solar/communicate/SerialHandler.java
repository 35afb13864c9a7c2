/*
 * Talks to a device with text commands ended by a carriage return, at 2400 baud, 8 data bits, one
 * stop bit and no parity when built on a port. send writes the command, an optional CRC and a CR,
 * then reads up to the next CR. excuteSimpleCommand returns that raw reply. excuteCommand retries
 * empty or NAK replies and can strip a checked CRC. Both feed a count of consecutive failures, and
 * reaching three closes the notified processor. The query helpers parse "("-prefixed replies built
 * on excuteCommand. Subclasses replace send and keep the retry, CRC and error logic.
 */
package cn.com.selberel.solar.communicate;

import cn.com.selberel.solar.debug.Debug;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.util.CRCUtil;
import cn.com.selberel.solar.util.VolUtil;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * @Description:串口通讯处理类（Q命令协议：命令+CR，回复"("+数据[+CRC]+CR）
 */
public class SerialHandler implements IComUSBHandler, ICommunicateDevice {

    private Logger logger = Logger.getLogger(SerialHandler.class);

    private CommPortIdentifier portId;

    private InputStream input = null;

    private OutputStream output = null;

    private SerialPort serialPort;

    /**
     * Counts consecutive failed exchanges; any success resets it to 0.
     */
    private int _errorcount = 0;

    /** 校验并去掉回复的CRC */
    private boolean crcCheck = false;

    /** 命令后加CRC */
    private boolean isUseCRC = false;

    /**
     * 通讯错误通知处理
     */
    protected AbstractProcessor notifyProcesser;

    /**
     * Leaves the port and streams null for a subclass that supplies its own send and close.
     */
    protected SerialHandler() {
    }

    public SerialHandler(CommPortIdentifier portId) throws Exception {
        this.portId = portId;
        int baudRate = 2400;
        try {
            this.serialPort = (SerialPort) portId.open("SolarMonitor", 2000);
            serialPort.enableReceiveTimeout(1200);
            serialPort.setSerialPortParams(baudRate, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            input = serialPort.getInputStream();
            output = serialPort.getOutputStream();
        } catch (UnsupportedCommOperationException e) {
            logger.error(e.getMessage());
            // The port is already open at this point, so it is closed before rethrowing; a busy
            // port has nothing to close.
            serialPort.close();
            throw e;
        } catch (PortInUseException e) {
            logger.error(e.getMessage());
            throw e;
        }
    }

    /**
     * Discards bytes already waiting, so a late reply to an earlier command is not taken as this
     * one's.
     */
    private void clearbuffer() throws IOException {
        int buflen = this.input.available();
        while (buflen > 0) {
            this.input.read();
            buflen--;
        }
    }

    /**
     * 发送一次命令，读到回车为止（最多3秒），返回原始回复；无回车时返回null
     */
    protected String send(String command, boolean isResponse) throws IOException {
        clearbuffer();
        output.write(command.getBytes());
        if (isUseCRC) {
            output.write(CRCUtil.getCRCByte(command));
        }
        output.write(13);
        output.flush();
        // A command that expects no answer returns "" right after writing, without reading.
        if (!isResponse) {
            return "";
        }
        long timeout = System.currentTimeMillis() + 3 * 1000;
        StringBuilder sb = new StringBuilder();
        while (System.currentTimeMillis() < timeout) {
            int ch = input.read();
            if (ch < 0) {
                continue;
            }
            if (ch == 0x0d) {
                return sb.toString();
            }
            sb.append((char) ch);
        }
        return null;
    }

    /**
     * 发送命令，返回原始回复（含CRC）
     */
    @Override
    public synchronized String excuteSimpleCommand(String command) {
        String returnValue = null;
        try {
            returnValue = send(command, true);
        } catch (Exception ex) {
            logger.debug(ex.getMessage());
        }
        // A null reply, meaning no CR arrived in time or an exception occurred, counts as a
        // failure.
        countErrorandNotifyProcesser(returnValue != null);
        if (returnValue == null) {
            returnValue = "";
        }
        Debug.debug(command, returnValue);
        return returnValue;
    }

    /**
     * 发送查询命令，空回复或(NAK时最多试3次；启用校验时校验并去掉CRC
     */
    @Override
    public synchronized String excuteCommand(String command, boolean isResponse) {
        // result reflects only whether the last attempt got a CR-ended reply; a reply that fails
        // its CRC still counts as success.
        boolean result = true;
        String returnValue = "";
        int time = 0;
        try {
            do {
                String reply = send(command, isResponse);
                if (!isResponse) {
                    // A command with no answer returns null, and the finally block still counts it
                    // as a success.
                    return null;
                }
                result = reply != null;
                returnValue = "";
                // With checking on, a reply longer than two chars must pass checkCRC, and its last
                // two chars are cut; a six-char reply that passes keeps four. A failed check
                // leaves "" and causes another try, and replies of two chars or fewer are kept
                // unchanged.
                if (reply != null && crcCheck && reply.length() > 2) {
                    if (CRCUtil.checkCRC(reply)) {
                        returnValue = reply.substring(0, reply.length() - 2);
                    }
                } else if (reply != null) {
                    returnValue = reply;
                }
                time++;
            } while ((StringUtils.isEmpty(returnValue) || returnValue.startsWith("(NAK")) && time < 3);
        } catch (Exception ex) {
            result = false;
        } finally {
            countErrorandNotifyProcesser(result);
        }
        Debug.debug(command, returnValue);
        return returnValue;
    }

    @Override
    public String excuteSetCommand(String command, boolean isResponse) {
        return excuteCommand(command, isResponse);
    }

    /**
     * 统计连续通讯失败次数，达到三次时通知处理器关闭
     */
    private void countErrorandNotifyProcesser(boolean result) {
        if (result) {
            _errorcount = 0;
        } else {
            _errorcount++;
        }
        // Once the count reaches 3, every further failure calls close again until a success resets
        // it.
        if (_errorcount >= 3 && notifyProcesser != null) {
            logger.debug("---------communication exception---------" + _errorcount);
            notifyProcesser.close();
        }
    }

    /**
     * The streams and the port are closed separately and their errors ignored, so one failure does
     * not leave the rest open.
     */
    public synchronized void close() {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
            }
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
            }
        }
        if (serialPort != null) {
            try {
                serialPort.close();
            } catch (Exception e) {
            }
        }
    }

    public String getDeviceName() {
        String name = this.portId.getName();
        // Keeps the text after the last "/", so "/dev/ttyS0" becomes "ttyS0". A name without a
        // slash, or with one only at index 0, is kept whole.
        int index = name.lastIndexOf("/");
        if (index > 0) {
            name = name.substring(index + 1, name.length());
        }
        return name;
    }

    public void setNotifyProcess(AbstractProcessor process) {
        this.notifyProcesser = process;
    }

    /**
     * 去掉"("后的回复数据，无数据时为""
     */
    private String query(String command) {
        String reply = excuteCommand(command, true);
        // For example "(12345" gives "12345", while "(NAK" or a reply not starting with "(" gives
        // "".
        if (StringUtils.isEmpty(reply) || reply.startsWith("(NAK") || !reply.startsWith("(")) {
            return "";
        }
        return reply.substring(1);
    }

    public String getSerialNo() {
        return query("QID");
    }

    /**
     * QPIRI第9项：机器类型
     */
    public String getModeType() {
        // Fields are separated by spaces, and fewer than nine fields give "".
        String[] qpiri = query("QPIRI").split(" ");
        return qpiri.length > 8 ? qpiri[8] : "";
    }

    /**
     * QPIRI第8项：MPPT路数
     */
    public int getMpptTrackNumber() {
        String[] qpiri = query("QPIRI").split(" ");
        // Fewer than eight fields fall back to 2.
        return qpiri.length > 7 ? VolUtil.parseInt(qpiri[7]) : 2;
    }

    public String getDeviceModel() {
        return query("QDM");
    }

    /**
     * 机型编号（"000"为双路PV）
     */
    public String getModelName() {
        return query("QGMN");
    }

    public void setCrcCheck(boolean checkerr) {
        this.crcCheck = checkerr;
    }

    @Override
    public boolean isUseCRC() {
        return isUseCRC;
    }

    @Override
    public void setUseCRC(boolean useCRC) {
        this.isUseCRC = useCRC;
    }
}
