/*
 * Drives one serial port as a request/reply link to a device that speaks the SEC text protocol.
 * The constructor opens the port at 2400 baud and keeps its two streams. Each command method
 * clears pending input, writes a framed command ending in a carriage return, reads back up to the
 * next carriage return and passes the text through SECFormat.getNodeData. It resends up to three
 * times while the reply is empty or starts with "(NAK". Every exchange reports to a shared
 * consecutive-error counter, which closes the attached processor after three failures in a row.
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
import java.util.Enumeration;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * @Description:串口通讯处理类
 */
public class SECSerialHandler implements IComUSBHandler, ICommunicateDevice, ISECProtocolHandler {

    private Logger logger = Logger.getLogger(SECSerialHandler.class);

    /**
     * Kept so getDeviceName can report the port name.
     */
    private CommPortIdentifier portId;
    /**
     * The streams are set only after the port is configured; clearbuffer and close check them for
     * null, so both work after a failed constructor.
     */
    private InputStream input = null;

    private OutputStream output = null;

    private SerialPort serialPort;

    /**
     * Consecutive failed exchanges across all three command methods; any success resets it to 0.
     */
    private int _errorcount = 0;

    /**
     * When true, frames use the CRC variant of the header and the CRC bytes go out between the
     * text and the carriage return.
     */
    private boolean isUseCRC = false;

    /**
     * 通讯错误通知处理
     */
    protected AbstractProcessor notifyProcesser;

    /**
     * Drains the bytes that available() reports as already received, so a late reply to an earlier
     * command is not read as the answer to the next one; errors are only logged.
     */
    private void clearbuffer() {
        try {
            if (this.input == null) {
                return;
            }
            int buflen = this.input.available();
            while (buflen > 0) {
                this.input.read();
                buflen--;
            }
        } catch (Exception e) {
            logger.info(e.getMessage());
        }
    }

    /**
     * 构造串口参数
     *
     * @throws Exception
     */

    public SECSerialHandler(CommPortIdentifier portId) throws Exception {
        this.portId = portId;
        // 2400 baud, 8 data bits, 1 stop bit and parity 0, which in the gnu.io constants means no
        // parity.
        int baudRate = 2400;
        int dataBits = 8;
        int stopBits = 1;
        int parity = 0;
        try {
            this.serialPort = (SerialPort) portId.open("SolarMonitor", baudRate);
            // 设置超时。
            serialPort.enableReceiveTimeout(1200);
            // 串口参数
            serialPort.setSerialPortParams(baudRate, dataBits, stopBits, parity);
            input = serialPort.getInputStream();
            output = serialPort.getOutputStream();
        } catch (UnsupportedCommOperationException e) {
            logger.error(e.getMessage());
            // Releases whatever was opened before the exception is rethrown.
            close();
            throw e;
        } catch (PortInUseException e) {
            logger.error(e.getMessage());
            // No close here, because the open itself failed and there is nothing to release.
            throw e;
        } catch (NullPointerException e) {
            logger.error(e.getMessage());
            close();
            throw e;
        }
    }

    /**
     * Sends a poll command and returns the extracted reply. result becomes false once any attempt
     * times out and stays false, so a timeout followed by a good reply still counts as one
     * failure.
     */
    @Override
    public synchronized String excuteSimpleCommand(String command) {
        boolean result = true;
        int time = 0;
        String returnValue = "";
        String senddata = SECFormat.addPollHeader(command);
        if (isUseCRC()) {
            senddata = SECFormat.addPollHeader(command, 2);
        }
        try {
            do {
                clearbuffer();
                // The CRC is computed on every attempt but written only when CRC is enabled.
                byte[] crc = CRCUtil.getCRCByte(senddata);
                byte[] bytes = senddata.getBytes();
                output.write(bytes);
                if (isUseCRC()) {
                    output.write(crc);
                }
                // 13 is the carriage return that ends each frame; replies end with the same byte,
                // tested as 0x0d below.
                output.write(13);
                output.flush();

                boolean isMatch = false;
                // The 3-second deadline bounds the whole reply, while the port's 1200 ms receive
                // timeout bounds each single read.
                long timeout = System.currentTimeMillis() + 3 * 1000;
                StringBuilder sb = new StringBuilder();

                while (System.currentTimeMillis() < timeout) {
                    int ch;

                    // A negative read means no byte arrived, and polling goes on until the
                    // deadline instead of failing at once.
                    if ((ch = input.read()) < 0) {
                        continue;
                    }
                    if (ch != 0x0d) {
                        // Each byte becomes one char, so only single-byte characters arrive
                        // intact.
                        sb.append((char) ch);
                    } else {
                        isMatch = true;
                        break;
                    }
                }
                if (!isMatch) {
                    result = false;
                }
                // Text received before a timeout is still passed on, so a partial reply can be
                // returned.
                returnValue = sb.toString();
                returnValue = SECFormat.getNodeData(returnValue);
                // time counts sends: if the replies are "(NAK", "(NAK", "(NAK", the loop stops
                // after the third and returns "(NAK".
                time++;
            } while ((StringUtils.isEmpty(returnValue) || returnValue.startsWith("(NAK")) && time < 3);
        } catch (Exception ex) {
            // An I/O error ends the retries, and returnValue keeps its last value.
            result = false;
        } finally {
            // Runs on success, failure and exception alike, so the counter sees every exchange.
            countErrorandNotifyProcesser(result);
        }
        Debug.debug(command, returnValue);
        return returnValue;
    }

    public void setBaudRate1200() {
        try {
            int baudRate = 1200;
            int dataBits = 8;
            int stopBits = 1;
            int parity = 0;
            serialPort.setSerialPortParams(baudRate, dataBits, stopBits, parity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Differs from excuteSimpleCommand in two ways. result comes from the last attempt only, so a
     * timeout followed by a good reply counts as success. With isResponse false, the frame is
     * written once and null is returned without reading, which also counts as success.
     */
    @Override
    public synchronized String excuteCommand(String command, boolean isResponse) {
        boolean result = true;
        String returnValue = "";
        String senddata = SECFormat.addPollHeader(command);
        if (isUseCRC()) {
            senddata = SECFormat.addPollHeader(command, 2);
        }
        int time = 0;
        try {
            do {
                clearbuffer();
                byte[] crc = CRCUtil.getCRCByte(senddata);
                byte[] bytes = senddata.getBytes();
                output.write(bytes);
                if (isUseCRC()) {
                    output.write(crc);
                }
                output.write(13);
                output.flush();
                if (isResponse) {
                    boolean isMatch = false;
                    long timeout = System.currentTimeMillis() + 3 * 1000;
                    StringBuilder sb = new StringBuilder();

                    while (System.currentTimeMillis() < timeout) {
                        int ch;

                        if ((ch = input.read()) < 0) {
                            continue;
                        }
                        if (ch != 0x0d) {
                            sb.append((char) ch);
                        } else {
                            isMatch = true;
                            break;
                        }
                    }
                    result = isMatch;
                    returnValue = sb.toString();
                    returnValue = SECFormat.getNodeData(returnValue);
                    time++;

                } else {
                    returnValue = null;
                    break;
                }

            } while ((StringUtils.isEmpty(returnValue) || returnValue.startsWith("(NAK")) && time < 3);

        } catch (Exception ex) {
            result = false;
        } finally {
            countErrorandNotifyProcesser(result);
        }
        Debug.debug(command, returnValue);
        return returnValue;
    }

    /**
     * 统计连续通讯失败次数，达到三次时通知处理器关闭
     *
     * @param result
     */
    private void countErrorandNotifyProcesser(boolean result) {
        // Only consecutive failures count. The count is not reset at 3, so every further failure
        // calls close again: for example, fail, fail, fail closes once, a fourth failure closes
        // again, and a success then clears the count.
        if (result) {
            _errorcount = 0;
        } else {
            _errorcount++;
        }
        if (_errorcount >= 3) {
            if (notifyProcesser != null) {
                System.out.println("---------communication exception---------" + _errorcount);
                notifyProcesser.close();
            }
        }
    }

    /**
     * 关闭串口
     */
    public synchronized void close() {
        // The streams close before the port, and each step swallows its own error so the later
        // steps still run.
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
        // Keeps only the part after the last slash, so "/dev/ttyUSB0" becomes "ttyUSB0"; "COM3",
        // or a name whose only slash is its first character, is returned unchanged.
        int index = name.lastIndexOf("/");
        if (index > 0) {
            name = name.substring(index + 1, name.length());
        }

        return name;
    }

    /* (non-Javadoc)
     * @see cn.com.selberel.solar.communicate.ICommunicateDevice#setNotifyProcess(cn.com.selberel.solar.processor.AbstractProcessor)
     */
    public void setNotifyProcess(AbstractProcessor process) {
        this.notifyProcesser = process;
    }

    public int getMpptTrackNumber() {
        // Stays 2 when the PIRI reply is empty, exactly "(NAK", or has fewer than eight
        // comma-separated fields; otherwise field index 7 is parsed.
        int mpptTrackNumber = 2;
        String piriStr = this.excuteCommand("PIRI", true);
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
                // Each try is a full excuteCommand of up to three sends, so up to nine frames can
                // go out; "(ACK" and "(NAK" in any letter case count as no answer.
                serialnoStr = excuteCommand("ID", true);
                if (!StringUtils.isEmpty(serialnoStr) && !serialnoStr.equalsIgnoreCase("(NAK") && !serialnoStr.equalsIgnoreCase("(ACK")) {
                    //前两个字符为序列号的有效长度
                    String validLen = serialnoStr.substring(0, 2);
                    // For example, the reply "05ABCDEXY" gives serial "ABCDE". A non-numeric
                    // prefix or a reply that is too short throws, ending the tries, and "" is
                    // returned.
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
                // A PIRI reply with fewer than nine fields throws inside the try, and "" is
                // returned.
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
            if (!StringUtils.isEmpty(qdmStr) && !qdmStr.equals("(NAK")) {
                _deviceModel = qdmStr;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return _deviceModel;
    }

    /**
     * 主函数测试
     *
     * @param args
     */
    public static void main(String[] args) {
        // Manual test: for each listed port it enables CRC, sends each command and prints the
        // reply, its length and the elapsed milliseconds. It exits after the first port that
        // completes, and a port that throws prints its stack trace before the next port is tried.
        long curtime = 0;
        String[] commands = new String[]{"QEH2013081409218"};
        @SuppressWarnings("unchecked")
        Enumeration<CommPortIdentifier> portList = CommPortIdentifier.getPortIdentifiers();
        while (portList.hasMoreElements()) {
            CommPortIdentifier portId = portList.nextElement();
            try {
                SerialHandler comm = new SerialHandler(portId);
                comm.setCrcCheck(true);
                curtime = System.currentTimeMillis();
                for (String cmd : commands) {

                    String result = comm.excuteCommand(cmd, true);
                    System.out.println("cmd:" + cmd + "=" + result + " length=" + result.length());
                }
                System.out.println(System.currentTimeMillis() - curtime);
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same exchange as excuteSimpleCommand but with the set-command header. With isResponse false
     * it writes once and returns null, and the reply is not passed to Debug.debug.
     */
    public synchronized String excuteSetCommand(String command, boolean isResponse) {
        boolean result = true;
        String returnValue = "";
        String senddata = SECFormat.addSetHeader(command);
        if (isUseCRC()) {
            senddata = SECFormat.addSetHeader(command, 2);
        }
        int time = 0;
        try {
            do {
                clearbuffer();
                byte[] crc = CRCUtil.getCRCByte(senddata);
                byte[] bytes = senddata.getBytes();
                output.write(bytes);
                if (isUseCRC()) {
                    output.write(crc);
                }
                output.write(13);
                output.flush();
                if (isResponse) {
                    boolean isMatch = false;
                    long timeout = System.currentTimeMillis() + 3 * 1000;
                    StringBuilder sb = new StringBuilder();

                    while (System.currentTimeMillis() < timeout) {
                        int ch;

                        if ((ch = input.read()) < 0) {
                            continue;
                        }
                        if (ch != 0x0d) {
                            sb.append((char) ch);
                        } else {
                            isMatch = true;
                            break;
                        }
                    }
                    if (!isMatch) {
                        result = false;
                    }
                    returnValue = sb.toString();
                    returnValue = SECFormat.getNodeData(returnValue);
                    time++;

                } else {
                    returnValue = null;
                    break;
                }

            } while ((StringUtils.isEmpty(returnValue) || returnValue.startsWith("(NAK")) && time < 3);

        } catch (Exception ex) {
            result = false;
        } finally {
            countErrorandNotifyProcesser(result);
        }
        return returnValue;
    }

    public void setCrcCheck(boolean isCrcCheck) {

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
