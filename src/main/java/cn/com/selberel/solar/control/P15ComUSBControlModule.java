/*
 * Drives a device through a COM/USB handler by turning each setting into a short text command and
 * counting only an "(ACK" reply as success. Each sending setter formats its argument, usually as a
 * zero-padded integer or a fixed-width decimal. It then calls excuteCommand with a command prefix
 * and that text, and turns any exception into false, so callers only ever see a boolean.
 * excuteCommand gets the handler from the base class, appends the parameter to the command, logs
 * the exchange and compares the trimmed reply.
 */
package cn.com.selberel.solar.control;

import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.ConfigData;

import org.apache.log4j.Logger;

public class P15ComUSBControlModule extends AbstractControlModule implements IP1516ControlModule {
    /**
     * Shared by all instances; excuteCommand logs every command and its reply through it.
     */
    private static Logger logger = Logger.getLogger(P15ComUSBControlModule.class);
    public P15ComUSBControlModule(Object handler, ConfigData ucd, Capability capability) {
        super(handler, ucd, capability);
    }

    /**
     * Narrows the base-class handler. A handler of another type throws ClassCastException, which
     * each sending setter catches and reports as false.
     */
    public IComUSBHandler getHandler() {
        return (IComUSBHandler) super.getHandler();
    }

    /**
     * Sends PE followed by x to enable, or PD followed by x to disable. If x is null or empty, the
     * bare PE or PD is sent, because excuteCommand drops an empty parameter.
     */
    @Override
    public boolean setCapability(String x, boolean isEnable) {
        boolean result = true;
        try {
            result = excuteCommand(isEnable ? "PE" : "PD",
                    x);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    public boolean setGILTHV(double value) {
        boolean result = true;
        try {
            // The value is truncated to an int and padded to three digits, e.g. 52.9 becomes
            // GLTHV052. Values of 1000 or more grow past three digits rather than being cut.
            result = excuteCommand("GLTHV", String.format("%03d", (int) value));
        } catch (Exception e) {
            result = false;
        }
        return result;

    }

    public boolean setGOHF(double GOHF) {
        boolean result = true;
        try {
            // Four characters wide with one decimal, e.g. 50.0 gives GOHF50.0 and 5.5 gives
            // GOHF05.5. setGOLF uses the same format.
            result = excuteCommand("GOHF", String.format("%04.01f", GOHF));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean setGOHV(double GOHV) {
        boolean result = true;
        try {
            // Five characters wide with one decimal, e.g. 264.0 gives GOHV264.0 and 90.0 gives
            // GOHV090.0. setGOLV uses the same format.
            result = excuteCommand("GOHV", String.format("%05.01f", GOHV));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean setGOLF(double GOLF) {
        boolean result = true;
        try {
            result = excuteCommand("GOLF", String.format("%04.01f", GOLF));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean setGOLV(double GOLV) {
        boolean result = true;
        try {
            result = excuteCommand("GOLV", String.format("%05.01f", GOLV));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean setOPMP(double value) {
        boolean result = true;
        try {
            // Padded to five digits, e.g. 3000 becomes OPMP03000.
            result = excuteCommand("OPMP", String.format("%05d", (int) value));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean setPVIPHV(double value) {
        boolean result = true;
        try {
            result = excuteCommand("PVIPHV", String.format("%03d", (int) value));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean setPVIPLV(double value) {
        boolean result = true;
        try {
            result = excuteCommand("PVIPLV", String.format("%03d", (int) value));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean setCurrentTime(String time) {
        boolean result = true;
        try {
            // The time text follows DAT exactly as given, with no formatting. An empty string
            // sends the bare DAT command.
            result = excuteCommand("DAT", time + "");
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean setMPPTHV(double hv) {
        boolean result = true;
        try {
            result = excuteCommand("MPPTHV", String.format("%03d", (int) hv));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean setMPPTLV(double lv) {
        boolean result = true;
        try {
            result = excuteCommand("MPPTLV", String.format("%03d", (int) lv));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean setLCD(String value) {
        boolean result = true;
        try {
            // The value goes through the base class's getFomatStr with width 2 before it is
            // appended to LST.
            result = excuteCommand("LST", getFomatStr(value + "", 2));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean setPF() {
        boolean result = true;
        try {
            // A null parameter makes excuteCommand send PF on its own.
            result = excuteCommand("PF", null);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean setPassword(String oldpwd, String newpwd) {
        // Sends nothing and always reports failure.
        boolean result = false;
        return result;
    }

    public boolean setGridWaittime(double value) {
        boolean result = true;
        try {
            // FT carries the value truncated and padded to three digits, e.g. 60 becomes FT060.
            result = excuteCommand("FT", String.format("%03d", (int) value));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean selfTest() {
        boolean result = true;
        try {
            result = excuteCommand("ST", null);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean epoOff() {
        boolean result = true;
        try {
            // epoOff sends FGD, while epoOn below sends FGE; neither takes a parameter.
            result = excuteCommand("FGD", null);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean epoOn() {
        boolean result = true;
        try {
            result = excuteCommand("FGE", null);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean setPVN(double value) {
        boolean result = true;
        try {
            // Two digits, e.g. 3 becomes PVN03.
            result = excuteCommand("PVN", String.format("%02d", (int) value));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean setPGF(double PGF) {
        boolean result = true;
        try {
            // PGF + "" gives Java's default double text, e.g. 50.0 becomes "50.0", which is then
            // passed to getFomatStr with width 4. setPSF does the same, while setPHV and setPLV
            // use width 5.
            result = excuteCommand("PGF", getFomatStr(PGF + "", 4));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean setPHV(double PHV) {
        boolean result = true;
        try {
            result = excuteCommand("PHV", getFomatStr(PHV + "", 5));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean setPLV(double PLV) {
        boolean result = true;
        try {
            result = excuteCommand("PLV", getFomatStr(PLV + "", 5));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean setPSF(double PSF) {
        boolean result = true;
        try {
            result = excuteCommand("PSF", getFomatStr(PSF + "", 4));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    // Sends the command (with its parameter, if any); succeeds only on an "(ACK" reply
    public boolean excuteCommand(String command, String parmeter) throws Exception {
        IComUSBHandler _handler = getHandler();
        boolean result = false;
        // Starts as "(NAK", so a null handler leaves a reply that fails the check below.
        String re = "(NAK";
        if (_handler != null) {
            // A null or empty parameter sends the bare command. Otherwise the parameter is
            // appended directly, with no separator.
            if (parmeter == null || "".equals(parmeter)) {
                re = _handler.excuteCommand(command, true);
                logger.error(command + " = " + re);
            } else {
                re = _handler.excuteCommand(command + parmeter, true);
                logger.error(command + parmeter + " = " + re);
            }
        }
        // The reply is trimmed first, so surrounding whitespace or a line ending still matches.
        // Any other text, including "(NAK", gives false. A null reply throws here, and the calling
        // setter turns that into false.
        if (re.trim().equals("(ACK")) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean setPowerFactor(double value) {
        boolean result = true;
        try {
            String valueStr = "";
            // Positive values get a plus sign and anything else a minus, e.g. 95 gives SOPF+095,
            // -90.7 gives SOPF-090 and 0 gives SOPF-000.
            if (value > 0) {
                valueStr = "+" + String.format("%03d", (int) value);
            } else {
                value = Math.abs(value);
                valueStr = "-" + String.format("%03d", (int) value);
            }
            result = excuteCommand("SOPF", valueStr);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean setPowerPercent(double percent) {
        boolean result = true;
        try {
            // Three-digit padding like PPD below, e.g. 80 gives PPS080.
            result = excuteCommand("PPS", String.format("%03d", (int) percent));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean setPowerFactorLine(double duration) {
        boolean result = true;
        try {
            // Unpadded integer text, e.g. 30.7 gives PDG30.
            result = excuteCommand("PDG", (int) duration + "");
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean setPowerPFCurve(double P2) {
        boolean result = true;
        try {
            // The sign is dropped before truncation, so -90.5 and 90.5 both send PFL090.
            P2 = Math.abs(P2);
            result = excuteCommand("PFL", String.format("%03d", (int) P2));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean setPowerPFPercent(double percent) {
        boolean result = true;
        try {
            result = excuteCommand("PPD", String.format("%03d", (int) percent));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Like setBTNUM and setFeefInReactivePower below, it sends nothing and returns false.
     */
    @Override
    public boolean setBatteryNumbers(String value) {
        return false;
    }

    @Override
    public boolean setBTNUM(double value) {
        return false;
    }

    @Override
    public boolean setFeefInReactivePower(double value) {
        return false;
    }
}
