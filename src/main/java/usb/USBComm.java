/*
 * JNI binding to the native library USBDevice, which is loaded once when the class is initialised;
 * every operation is a native method.
 */
package usb;

public class USBComm {
	
    
	public USBComm(){ 
	}
 
	static{
		System.loadLibrary("USBDevice"); 	 
	}
	
   /**
    * 
    * @param vendorId 厂商ID
    * @param productId 产品ID
    */
	public native String  findUSBDevices(int vendorId,int productId); 
	 
    public native byte[] sendCommand(String portID,String command);
 
    public native void closeUSBPort(String portId); 
    
    public native void poweroffOS();
  
    public native void suspendOS();   
    
    public native boolean setUseCRC(int useCRC);  
     
}
