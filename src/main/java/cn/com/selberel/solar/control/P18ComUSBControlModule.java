/*
 * Sends P18 settings as text commands through an IComUSBHandler and reports whether the device
 * acknowledged them. Each public setter formats its arguments into a parameter string.
 * excuteSetCommand then appends that string directly to the command name and sends it, and success
 * means the reply is exactly "(ACK". Any exception along the way is caught in the setter and
 * turned into false, so callers only ever see a boolean.
 */
package cn.com.selberel.solar.control;

import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.ConfigData;

public class P18ComUSBControlModule extends AbstractControlModule implements IP18ControlModule {

    public P18ComUSBControlModule(final Object handler, final ConfigData config, final Capability capability) {
        super(handler, config, capability);
    }

    /**
     * A null or empty parameter sends the bare command. Otherwise no separator is added, so "PSDV"
     * and "420" become "PSDV420". If the handler is not an IComUSBHandler, the cast throws.
     */
    private boolean excuteSetCommand(final String command, String parameter) throws Exception {
        IComUSBHandler _handler = (IComUSBHandler) getHandler();
        boolean result=false;
        // With a null handler this default stays in place, so the method returns false without
        // sending anything.
        String re="(NAK";
        if (_handler != null) {
			if (parameter == null || "".equals(parameter)) {
				re = _handler.excuteSetCommand(command, true);
			} else {
				re = _handler.excuteSetCommand(command + parameter, true);
			}
		}
        // A null reply from the handler makes this throw NullPointerException, which propagates to
        // the setter and becomes false.
        if(re.equals("(ACK"))
        {result=true;}else
        {result=false;}
        
        
      return result;  
    }


	
	@Override
	public boolean setPF() {
		boolean result=false;
		try
		{
			result=excuteSetCommand("PF", null);
		}catch (Exception e) {
			result=false;
		}
		return result;
	}


	
	@Override
	public boolean setCapability(String x, boolean isEnable) {
		boolean result=false;
		// x also serves as the parameter: x="B" with isEnable true sends "PEB", while x="A" sends
		// "PDA". A null x throws inside the try and yields false.
		try
		{
			// option "A" uses the enable/disable commands the other way round
			if (x.equals("A"))
			{result=excuteSetCommand(isEnable?"PD":"PE", x);}
			else
			{result=excuteSetCommand(isEnable?"PE":"PD", x);}		
		}catch (Exception e) {
			result=false;
		}
		return result;

	}


	
	@Override
	public boolean setMCHGV(double cvVoltage, double floatVoltage) {
		// MCHGV xxx,xxx
		boolean result=false;
		try
		{
			// Both voltages are scaled by 10, truncated and zero-padded to at least three digits,
			// so 54.0 and 5.5 send "MCHGV540,055". Values of 100.0 or more produce four digits.
			result=excuteSetCommand("MCHGV",String.format("%03d,%03d", (int)(cvVoltage*10),(int)(floatVoltage*10)));
		}catch (Exception e) {
			result=false;
		}
		return result;	
	}


	
	@Override
	public boolean setPSDV(double cutoffVoltage) {
		// PSDV	xxx
		boolean result=false;
		try
		{
			// Same scaling as above: 42.0 sends "PSDV420".
			result=excuteSetCommand("PSDV",String.format("%03d", (int)(cutoffVoltage*10)));
		}catch (Exception e) {
			result=false;
		}
		return result;
	}


	
	@Override
	public boolean setBUCD(double chargedV, double dischargedV) {
		// BUCD	xxx,xxx
		boolean result=false;
		try
		{
			result=excuteSetCommand("BUCD",String.format("%03d,%03d", (int)(chargedV*10),(int)(dischargedV*10)));
		}catch (Exception e) {
			result=false;
		}
		return result;
	}


	
	@Override
	public boolean setF(double value) {
		//F	xx
		boolean result=false;
		try
		{
			// The value is truncated but neither scaled nor padded, so 50.7 sends "F50".
			result=excuteSetCommand("F",(int)value+"");
		}catch (Exception e) {
			result=false;
		}
		return result;
	}


	@Override
	public boolean setMCHGC(int parallkey,double value) {
		boolean result=false;
		try
		{
			// Only value is padded, and it is not scaled: parallkey 0 with 60.0 sends
			// "MCHGC0,060". The console line after it omits the comma and prints only when the
			// send did not throw.
			result=excuteSetCommand("MCHGC",parallkey+","+String.format("%03d", (int)value));
			System.out.println("---MCHGC---MCHGC"+parallkey+String.format("%03d", (int)value));
		}catch (Exception e) {
			result=false;
		}
		return result;
	}


	@Override
	public boolean setMUCHGC(int parallkey, double value) {
		boolean result=false;
		try
		{
			result=excuteSetCommand("MUCHGC",parallkey+","+String.format("%03d", (int)value));
			System.out.println("---setMUCHGC---MUCHGC"+parallkey+String.format("%03d", (int)value));
		}catch (Exception e) {
			result=false;
		}
		return result;
	}




	@Override
	public boolean setPBT(int value) {
		//PBT xx
		boolean result=false;
		try
		{
			result=excuteSetCommand("PBT", value+"");
		}catch (Exception e) {
			result=false;
		}
		return result;
	}


	@Override
	public boolean setPSP(int value) {
		//PSP xx
		boolean result=false;
		try
		{
			result=excuteSetCommand("PSP", value+"");
		}catch (Exception e) {
			result=false;
		}
		return result;
	}


	@Override
	public boolean setPCP(int parallkey, int value) {
		boolean result=false;
		try
		{
			// Neither number is padded, so parallkey 1 with value 2 sends "PCP1,2".
			result=excuteSetCommand("PCP",parallkey+","+value);
		}catch (Exception e) {
			result=false;
		}
		return result;
	}


	@Override
	public boolean setPGR(int value) {
		boolean result=false;
		try
		{
			result=excuteSetCommand("PGR", value+"");
		}catch (Exception e) {
			result=false;
		}
		return result;
	}


	@Override
	public boolean setPOP(int value) {
		boolean result=false;
		try
		{
			result=excuteSetCommand("POP", value+"");
		}catch (Exception e) {
			result=false;
		}
		return result;
	}



	@Override
	public boolean setPOPM(int parallkey, int value) {
		boolean result=false;
		try
		{
			result=excuteSetCommand("POPM",parallkey+","+value);
		}catch (Exception e) {
			result=false;
		}
		return result;
	}


	@Override
	public boolean setV(double value) {
		boolean result=false;
		try
		{
			// The value is scaled by 10 and padded to four digits, so 230.0 sends "V2300" and 50.0
			// sends "V0500".
			result=excuteSetCommand("V", String.format("%04d", (int)(value*10)));
		}catch (Exception e) {
			result=false;
		}
		return result;
	}


	@Override
	public boolean setCurrentTime(String time) {
		boolean result=false;
		try
		{
			// The time text is sent unchanged; null or empty sends "DAT" alone.
			result=excuteSetCommand("DAT", time);
		}catch (Exception e) {
			result=false;
		}
		return result;
	}


	@Override
	public boolean setACCT(String time1, String time2) {
		boolean result=false;
		try
		{
			// String concatenation turns a null time into the text "null", so the empty-parameter
			// case never applies here.
			result=excuteSetCommand("ACCT",time1+","+time2);
		}catch (Exception e) {
			result=false;
		}
		return result;
	}


	@Override
	public boolean setACLT(String time1, String time2) {
		boolean result=false;
		try
		{
			result=excuteSetCommand("ACLT",time1+","+time2);
		}catch (Exception e) {
			result=false;
		}
		return result;
	}

	/**
	 * This method is not an interface override; it sends "CLE" with no parameter.
	 */
	public boolean setCLE(){
		boolean result=false;
		try
		{
			result=excuteSetCommand("CLE", null);
		}catch (Exception e) {
			result=false;
		}
		return result;
	}

	@Override
	public boolean setRS(String value) {
		boolean result=false;
		try
		{
			result=excuteSetCommand("RS", value);
		}catch (Exception e) {
			result=false;
		}
		return result;
	}


}
