/*
 * Controls a device over Modbus: each setter turns its argument into one or more 16-bit holding
 * registers and writes them through the ModbusHandler that getHandler returns. The two
 * excuteCommand overloads are the shared single-register write path, while string setters pack two
 * characters into each register instead. Many setters then block the calling thread for 3 seconds,
 * read the same registers back and return true only when the read-back equals what was sent. Any
 * exception is caught and reported as false, and several interface operations are not implemented
 * here and just return false.
 */
package cn.com.selberel.solar.control;

import cn.com.selberel.solar.communicate.ModbusHandler;
import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.modbusprocessor.AbstractModbusProcessor;
import cn.com.selberel.solar.util.VolUtil;

import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.procimg.SimpleRegister;
import net.wimpi.modbus.util.ModbusUtil;

public class P15ModbusControlModule extends AbstractControlModule implements IP1516ControlModule{

	public P15ModbusControlModule(Object handler, ConfigData config, Capability capa){
		super(handler, config, capa);
	}
	
	
	/**
	 * Narrows the inherited handler to ModbusHandler. If the cast fails, the stack trace is
	 * printed and null is returned, so the setters' next handler call throws NullPointerException,
	 * which their catch blocks turn into false.
	 */
	@Override
	public ModbusHandler getHandler(){
		ModbusHandler handler=null;
		try{
			handler = (ModbusHandler)super.getHandler();
			
		}catch(Exception e){e.printStackTrace();}
		return handler;
	}
	
	
	/**
	 * Writes one signed 16-bit word to a single register through a multiple-register write. The
	 * int is narrowed to short, so 0x8000 (32768) becomes -32768, and shortToRegister yields bytes
	 * 0x80 and 0x00, which are the same bits. Bits above 0xFFFF are dropped.
	 */
	@Override
	public void excuteCommand(int address, int value) throws Exception {
		byte[] bytes = ModbusUtil.shortToRegister((short)value);
		Register reg = new SimpleRegister(bytes[0],bytes[1]);
		getHandler().writeMultipleRegisters(address, new Register[]{reg});
	}
	
	/**
	 * Same single-register write for a double: the cast truncates toward zero first, so 230.9 is
	 * sent as 230.
	 */
	@Override
	public void excuteCommand(int address, double value) throws Exception {
		byte[] bytes = ModbusUtil.shortToRegister((short)value);
		Register reg = new SimpleRegister(bytes[0],bytes[1]);
		getHandler().writeMultipleRegisters(address, new Register[]{reg});
	}
	
	
	/**
	 * Register 0x000E is written whole, with no read first. Enabling a letter sends a word with
	 * only its bit set, and disabling sends the 16-bit complement, e.g. "A" gives 0x8000 or
	 * 0x7FFF. An unlisted letter sends nothing and still returns true, and a null x is caught and
	 * returns false.
	 */
	@Override
	public boolean setCapability(String x,boolean isEnable) {
		boolean result=true;
		try{
			if(x.equals("A")){
				excuteCommand(0x000E,isEnable?0x8000:0x7FFF);
			}else if(x.equals("B")){
				excuteCommand(0x000E,isEnable?0x4000:0xBFFF);
			}else if(x.equals("D")){
				excuteCommand(0x000E,isEnable?0x2000:0xDFFF);
			}else if(x.equals("I")){
				excuteCommand(0x000E,isEnable?0x0010:0xFFEF);
			}else if(x.equals("M")){
				excuteCommand(0x000E,isEnable?0x0800:0xF7FF);
			}else if(x.equals("R")){
				excuteCommand(0x000E,isEnable?0x0400:0xFBFF);
			}else if(x.equals("S")){
				excuteCommand(0x000E,isEnable?0x0200:0xFDFF);
			}else if(x.equals("T")){
				excuteCommand(0x000E,isEnable?0x0100:0xFEFF);
			}else if(x.equals("C")){
				excuteCommand(0x000E,isEnable?0x0080:0xFF7F);
			}else if(x.equals("F")){
				excuteCommand(0x000E,isEnable?0x0040:0xFFBF);
			}else if(x.equals("H")){
				excuteCommand(0x000E,isEnable?0x0020:0xFFDF);
			}else if(x.equals("L")){
				excuteCommand(0x000E,isEnable?0x1000:0xEFFF);
			}else if(x.equals("O")){
				excuteCommand(0x000E,isEnable?0x0008:0xFFF7);
			}else if(x.equals("P")){
				excuteCommand(0x000E,isEnable?0x0004:0xFFFB);
			}
		}catch(Exception e){
			result=false;
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Writes the truncated integer to 0x05CC, waits 3 s, then compares the double with the
	 * register's value read back. So 230.5 is stored as 230 and then compares unequal.
	 */
	@Override
	public boolean setGILTHV(double value) {
		boolean result=true;
		try{

			excuteCommand(0X05CC, (int)value);
			Thread.sleep(3000);
			
			Register[] query=getHandler().readMultipleRegisters(0x05CC, 1);
			if(value!=query[0].getValue()){
				result=false;
			}
			
		}catch(Exception e){
			e.printStackTrace();
			result=false;
		}
		return result;
	}

	/**
	 * Scales by 10 so one decimal place survives: 50.2 becomes 502 in 0x0354, and the read-back is
	 * compared with that same scaled integer.
	 */
	@Override
	public  boolean setGOHF(double value) {
		boolean result=true;
		try{
			
			excuteCommand(0X0354, (int)(value*10)); //需要乘以 10
			
			Thread.sleep(3000);
			Register[] query=getHandler().readMultipleRegisters(0x0354, 1);
			if((int)(value*10)!=query[0].getValue()){
				result=false;
			}
			
		}catch(Exception e){
			result=false;
		}
		return result;
	}

	/**
	 * Unlike setGOHF, the value is sent unscaled through the double overload to 0x0352 and
	 * compared raw after read-back.
	 */
	@Override
	public  boolean setGOHV(double value) {
		boolean result=true;
		try{
		
			excuteCommand(0X0352, value);
			
			Thread.sleep(3000);
			Register[] query=getHandler().readMultipleRegisters(0x0352, 1);
			if(value!=query[0].getValue()){
				result=false;
			}
			
		}catch(Exception e){
			result=false;
		}
		return result;
	}

	/**
	 * Same scaling as setGOHF but for 0x0355, e.g. 47.5 is stored as 475.
	 */
	@Override
	public  boolean setGOLF(double value) {
		boolean result=true;
		try{
			excuteCommand(0X0355, (int)(value*10)); //需要乘以 10
			
			Thread.sleep(3000);
			Register[] query=getHandler().readMultipleRegisters(0x0355, 1);
			if((int)(value*10)!=query[0].getValue()){
				result=false;
			}
		}catch(Exception e){
			result=false;
		}
		return result;
	}

	/**
	 * Unscaled like setGOHV, using register 0x0353.
	 */
	@Override
	public  boolean setGOLV(double value) {
		boolean result=true;
		try{
			excuteCommand(0X0353, value);
			
			Thread.sleep(3000);
			Register[] query=getHandler().readMultipleRegisters(0x0353, 1);
			if(value!=query[0].getValue()){
				result=false;
			}
			
		}catch(Exception e){
			result=false;
		}
		return result;
	}
	
	/**
	 * Only the first two bytes of the trimmed string, in the platform default charset, go into
	 * register 0x0411. The read-back is decoded as two characters and compared with the whole
	 * trimmed value, so "ABC" reads back "AB" and returns false. An input under two bytes throws
	 * and returns false.
	 */
	@Override
	public  boolean setLCD(String value) {
		boolean result=true;
		try{
			
			value=value.trim();
			
			Register[] regs=new Register[1];
			byte[] bytes1=value.getBytes();

			regs[0]=new SimpleRegister(bytes1[0],bytes1[1]);
			
			getHandler().writeMultipleRegisters(0X0411, regs);
			
			Thread.sleep(3000);
			Register[] query=getHandler().readMultipleRegisters(0x0411, 1);
			if(!value.trim().equals(new String(query[0].toBytes()))){
				result=false;
			}
			
		}catch(Exception e){
			result=false;
		}
		return result;
	}

	/**
	 * Writes the integer part as a 32-bit value across 0x040D and 0x040E, high word first as
	 * intToRegisters orders it. The pair read back is checked through
	 * AbstractModbusProcessor.convert2Regiters.
	 */
	@Override
	public  boolean setOPMP(double value) {
		boolean result=true;
		try{
			byte[] bytes = ModbusUtil.intToRegisters((int)value);
			getHandler().writeMultipleRegisters(0X040D, new Register[]{new SimpleRegister(bytes[0],bytes[1]), new SimpleRegister(bytes[2],bytes[3])});
			
			Thread.sleep(3000);
			Register[] query=getHandler().readMultipleRegisters(0x040D, 2);
			if(value!=AbstractModbusProcessor.convert2Regiters(query[0], query[1])){
				result=false;
			}
			
		}catch(Exception e){
			result=false;
		}
		return result;
	}

	/**
	 * 上限
	 */
	@Override
	public  boolean setPVIPHV(double value) {
		// Stores the truncated integer in 0x0410 and verifies it by read-back after 3 s.
		boolean result=true;
		try{

			
			excuteCommand(0X0410, (int)value);
			
			Thread.sleep(3000);
			Register[] query=getHandler().readMultipleRegisters(0x0410, 1);
			if(value!=query[0].getValue()){
				result=false;
			}
			
		}catch(Exception e){
			result=false;
		}
		return result;
	}

	/**
	 * 下限
	 */
	@Override
	public  boolean setPVIPLV(double value) {
		// Same pattern as setPVIPHV, one register lower at 0x040F.
		boolean result=true;
		try{
			
			excuteCommand(0X040F, (int)value);
			
			Thread.sleep(3000);
			Register[] query=getHandler().readMultipleRegisters(0x040F, 1);
			if(value!=query[0].getValue()){
				result=false;
			}
			
		}catch(Exception e){
			result=false;
		}
		return result;
	}

	/**
	 * 长度1X14
	 * YYYYMMDDHHMMSS
	 */
	@Override
	public  boolean setCurrentTime(String time) {
		// Each two-character slice fills one register, with its first character in the high byte.
		// So "20110124105940" fills the seven registers from 0x0113 with
		// "20","11","01","24","10","59","40". A string under 14 characters throws and returns
		// false. There is no read-back, so true only means the write did not throw.
		boolean result=true;
		try{
			time=time.trim();
			
			Register[] regs=new Register[7];
			byte[] bytes1=time.substring(0, 2).getBytes();
			byte[] bytes2=time.substring(2, 4).getBytes();
			byte[] bytes3=time.substring(4, 6).getBytes();
			byte[] bytes4=time.substring(6, 8).getBytes();
			byte[] bytes5=time.substring(8, 10).getBytes();
			byte[] bytes6=time.substring(10, 12).getBytes();
			// substring(12) takes the whole tail, but only its first two bytes are stored.
			byte[] bytes7=time.substring(12).getBytes();
			regs[0]=new SimpleRegister(bytes1[0],bytes1[1]);
			regs[1]=new SimpleRegister(bytes2[0],bytes2[1]);
			regs[2]=new SimpleRegister(bytes3[0],bytes3[1]);
			regs[3]=new SimpleRegister(bytes4[0],bytes4[1]);
			regs[4]=new SimpleRegister(bytes5[0],bytes5[1]);
			regs[5]=new SimpleRegister(bytes6[0],bytes6[1]);
			regs[6]=new SimpleRegister(bytes7[0],bytes7[1]);
			

			getHandler().writeMultipleRegisters(0x0113, regs);
			
		}catch(Exception e){
			result=false;
			e.printStackTrace();
		}
		return result;
	}
	

	@Override
	public  boolean setMPPTHV(double value) {
		boolean result=true;
		try{
		
			// Register 0x05CD here and 0x05CE in setMPPTLV sit next to 0x05CC used by setGILTHV,
			// and all three use the write, wait, read-back pattern.
			excuteCommand(0x05CD, (int)value);

			Thread.sleep(3000);
			Register[] query=getHandler().readMultipleRegisters(0x05CD, 1);
			if(value!=query[0].getValue()){
				result=false;
			}
			
		}catch(Exception e){
			e.printStackTrace();
			result=false;
		}
	
		return result;
	}

	@Override
	public  boolean setMPPTLV(double value) {
		boolean result=true;
		try{
			
			excuteCommand(0x05CE, (int)value);
			
			Thread.sleep(3000);
			Register[] query=getHandler().readMultipleRegisters(0x05CE, 1);
			if(value!=query[0].getValue()){
				result=false;
			}
			
		}catch(Exception e){
			e.printStackTrace();
			result=false;
		}
		return result;
	}
	
	
	/**
	 * Prints the seven slices setCurrentTime would send for a sample timestamp.
	 */
	public static void main(String[] args){
		String timestamp="20110124105940";
		System.out.println(timestamp.substring(0, 2));
		System.out.println(timestamp.substring(2, 4));
		System.out.println(timestamp.substring(4, 6));
		System.out.println(timestamp.substring(6, 8));
		System.out.println(timestamp.substring(8, 10));
		System.out.println(timestamp.substring(10, 12));
		System.out.println(timestamp.substring(12));
	}
	
	


	@Override
	public boolean setPF() {
		boolean result=true;
		try{
		System.out.println(	"--------------run here---------------");
			// 0x0030 is the same register selfTest writes 0x4000 to. Here 0x8000 is sent, with no
			// read-back.
			excuteCommand(0X0030, 32768);
			
		}catch(Exception e){
			e.printStackTrace();
			result=false;
		}
		return result;
	}


	@Override
	/**
	 * 长度4X1
	 */
	public boolean setPassword(String oldpwd,String newpwd) {
		// Each password is cut into four two-character registers, so it needs at least 8
		// characters. Only 8 characters are stored, so a longer new password cannot read back
		// equal. The new password goes to 0x051E only after checkOldPwd succeeds; it is read back
		// without the 3 s wait, and each register's two characters are joined for the comparison.
		boolean result=true;
		
		try{
			// A rejected old password returns false before anything else is written.
			if(checkOldPwd(oldpwd)==false){
				return false;
			}
			
			Register[] newRegs=new Register[4];
			byte[] bytes5=newpwd.substring(0,2).getBytes();
			byte[] bytes6=newpwd.substring(2,4).getBytes();
			byte[] bytes7=newpwd.substring(4,6).getBytes();
			byte[] bytes8=newpwd.substring(6).getBytes();
			newRegs[0]=new SimpleRegister(bytes5[0],bytes5[1]);
			newRegs[1]=new SimpleRegister(bytes6[0],bytes6[1]);
			newRegs[2]=new SimpleRegister(bytes7[0],bytes7[1]);
			newRegs[3]=new SimpleRegister(bytes8[0],bytes8[1]);

			
			getHandler().writeMultipleRegisters(0x051E, newRegs);
			Register[] newpwdReg=getHandler().readMultipleRegisters(0x051E, 4);
			
			String readBack="";
			for(int item=0;item<newpwdReg.length;item++){
				readBack+=new String(newpwdReg[item].toBytes());
			}
			if(!readBack.equals(newpwd)){
				result=false;
			}
		}catch(Exception e){
			e.printStackTrace();
			result=false;
		}
	
		return result;
	}

	/**
	 * 验证老密码是否可以
	 */
	private boolean checkOldPwd(String oldpwd) throws Exception{
		// Writes the old password to the four registers from 0x0519 and, after 3 s, accepts it
		// only when 0x051D reads 0xAAAA. Exceptions propagate to setPassword, whose catch turns
		// them into false.
		Register[] regs=new Register[4];
		byte[] bytes1=oldpwd.substring(0, 2).getBytes();
		byte[] bytes2=oldpwd.substring(2, 4).getBytes();
		byte[] bytes3=oldpwd.substring(4, 6).getBytes();
		byte[] bytes4=oldpwd.substring(6).getBytes();
		regs[0]=new SimpleRegister(bytes1[0],bytes1[1]);
		regs[1]=new SimpleRegister(bytes2[0],bytes2[1]);
		regs[2]=new SimpleRegister(bytes3[0],bytes3[1]);
		regs[3]=new SimpleRegister(bytes4[0],bytes4[1]);
		getHandler().writeMultipleRegisters(0X0519, regs);
		
		Thread.sleep(3000);
		
		Register[] passwordResultReg1=getHandler().readMultipleRegisters(0X051D, 1);
		if(passwordResultReg1[0].getValue()==0xAAAA){
			return true;
		}else{
			return false;
		}
	
	}
	

	@Override
	public boolean setGridWaittime(double value){
		// The string from VolUtil.leftZero with width 4 must have at least 4 characters. Its first
		// two go to 0x0358 and the next two to 0x0359, e.g. "0030" is stored as "00" and "30". The
		// pair read back is joined and compared as a string.
		int intValue=(int)value;
		String strValue=new StringBuilder().append(intValue).toString();
		strValue=VolUtil.leftZero(strValue, 4);
		boolean result=true;
		try{
			strValue=strValue.trim();
			Register[] regs=new Register[2];
			byte[] bytes1=strValue.substring(0, 2).getBytes();
			byte[] bytes2=strValue.substring(2).getBytes();
			regs[0]=new SimpleRegister(bytes1[0],bytes1[1]);
			regs[1]=new SimpleRegister(bytes2[0],bytes2[1]);
			getHandler().writeMultipleRegisters(0X0358, regs);
			Thread.sleep(3000);
			Register[] query=getHandler().readMultipleRegisters(0x0358, 2);
			String resultStr=new String(query[0].toBytes())+new String(query[1].toBytes());
			if(!strValue.trim().equals(resultStr)){
				result=false;
			}
		}catch(Exception e){
			result=false;
		}
		return result;
	}



	/**
	 * Writes 0x4000 to 0x0030 with no read-back, so true only means the write did not throw.
	 */
	@Override
	public boolean selfTest() {
		boolean result=true;
		try{
			excuteCommand(0X0030, 0X4000);
		}catch(Exception e){
			result=false;
		}
	
		return result;
	}



	/**
	 * Register 0x001A takes 2 here and 1 in epoOn, and neither value is read back.
	 */
	@Override
	public boolean epoOff() {
		boolean result=true;
		try{
			excuteCommand(0X001A, 2);
		}catch(Exception e){
			result=false;
		}
	
		return result;
	}



	@Override
	public boolean epoOn() {
		boolean result=true;
		try{
			excuteCommand(0X001A, 1);
		}catch(Exception e){
			result=false;
		}
	
		return result;
	}


	/**
	 * Not implemented for this module: it returns false without touching the device, as do the
	 * other setters that contain only a return statement.
	 */
	@Override
	public boolean setBatteryNumbers(String value) {
		return false;
	}


	@Override
	public boolean setFeefInReactivePower(double value) {
		return false;
	}


	@Override
	public boolean setPGF(double value) {
		return false;
	}


	@Override
	public boolean setPHV(double value) {
		return false;
	}


	@Override
	public boolean setPLV(double value) {
		return false;
	}


	/**
	 * Writes the truncated integer to 0x05C2 and confirms it by read-back after 3 s.
	 */
	@Override
	public boolean setPVN(double value) {
		boolean result=true;
		try{
			excuteCommand(0X05C2, (int)value);
			
			Thread.sleep(3000);
			Register[] query=getHandler().readMultipleRegisters(0x05C2, 1);
			if(value!=query[0].getValue()){
				result=false;
			}
			
		}catch(Exception e){
			result=false;
		}
		return result;
	}


	@Override
	public boolean setPSF(double value) {
		return false;
	}


	@Override
	public boolean setPowerFactor(double value) {
		return false;
	}


	@Override
	public boolean setPowerPercent(double value) {
		return false;
	}


	@Override
	public boolean setPowerFactorLine(double value) {
		return false;
	}


	@Override
	public boolean setPowerPFCurve(double value) {
		return false;
	}


	@Override
	public boolean setPowerPFPercent(double value) {
		return false;
	}


	@Override
	public boolean setBTNUM(double value) {
		return false;
	}


	
}
