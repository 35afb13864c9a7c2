/*
 * Talks to a local helper server over UDP: each request is a text command sent by
 * SystemTrayUDPClient, and the reply is read back. Before most requests, startUSBSRVTest sends
 * TEST and launches lib/usbserver unless the reply is (ACK. A ReentrantLock pairs each send with
 * its receive so that concurrent callers do not read each other's replies.
 */
package usb;

import cn.com.selberel.solar.debug.Debug;
import cn.com.selberel.solar.socket.SystemTrayUDPClient;
import cn.com.selberel.solar.system.ShutdownInterface;
import cn.com.selberel.solar.util.UPSCmdutils;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

public class MacUSBRemote implements ShutdownInterface, IUSBComm {

		/**
		 * Static, so each new instance replaces the client used by all instances.
		 */
		private static SystemTrayUDPClient client;
		private ReentrantLock lock = new ReentrantLock();
		/**
		 * Passed to UPSCmdutils.cmdtoString when each command is built; set by setUseCRC.
		 */
		private int useCRC=0;
		
		public MacUSBRemote() { 
			client=new SystemTrayUDPClient("localhost",33656);
			startUSBSRVTest();
		}
	
	/**
	 * 测试MacServer是否已经启动，未启动则启动它
	 */
	public void startUSBSRVTest(){
		boolean success=false;
		try{
			
			String sendData="TEST";
			String result="";
	
			client.send(sendData.getBytes());
			result=client.receiveString().trim();
			if(result.equals("(ACK")){
				success=true;
			}
			 
		 }catch(Exception ex){
			 ex.printStackTrace();
		 }
		 if(!success){
			  startUpUSBServer();
		 }
	}

	@Override
	public String sendCommand(String userId, String command) {    
		 lock.lock();
		try{
			// A blank ID returns an empty reply without sending anything; the finally block still
			// releases the lock.
			if (userId.trim().length()==0) return "";
			String sendData="";
			String result="";
			try{
				sendData= UPSCmdutils.cmdtoString(userId, command,useCRC);
				client.send(sendData.getBytes());

				// A null reply leaves result empty. Otherwise the bytes are copied one by one as
				// chars, and the carriage return and everything after it are dropped.
				byte[] bytes=client.receive();
				StringBuffer sb=new StringBuffer();
				  int ch=0;
				if (bytes!=null){
					// 读取到回车符为止
					for(int i=0;i<bytes.length;i++){
						ch=bytes[i];
						if (ch==0x0D){
							break;
						}
					  	sb.append((char)ch);
					}
					result=sb.toString();
				} 
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return result;
		}finally{
			lock.unlock();
		}
		 
	}

	@Override
	public String findUSBDevices() {    
		lock.lock();
		String result = "";
		// The server check runs while the lock is held, followed by a fixed 500 ms pause before
		// the request is sent.
		startUSBSRVTest();
		try{
			String sendData="findUSBDevices"; 	 
			Thread.sleep(500);
			client.send(sendData.getBytes());  
			result=client.receiveString().trim();                 
	 	}catch(Exception ex){
			 ex.printStackTrace(); 
		 }finally{
			 lock.unlock();
		 }
		 return result;
	}
 
	@Override
	public void shutdownOS() {
		lock.lock();
		try{
			startUSBSRVTest(); 
			String sendData="shutdownOS";  
			client.send(sendData.getBytes());  
	 	}catch(Exception ex){
			 ex.printStackTrace(); 
		 }finally{
			 lock.unlock();
		 }
		
	}

	@Override
	public void beep(int time) {
	 
		lock.lock();
		try{
			startUSBSRVTest();
			String sendData= UPSCmdutils.actiontoString("beep", String.valueOf(time));  
			client.send(sendData.getBytes());  
	 	}catch(Exception ex){
			 ex.printStackTrace(); 
		 }finally{
			 lock.unlock();
		 }
 
	}

	@Override
	public void suspendOS() {
		lock.lock();
		try{
			startUSBSRVTest();
			String sendData="suspendOS";
			client.send(sendData.getBytes());  
	 	}catch(Exception ex){
			 ex.printStackTrace(); 
		 }finally{
			 lock.unlock();
		 }
		
	}

	@Override
	public void closeUSBPort(String usbID) {	 
		lock.lock();
		try{
			if (usbID.trim().length()==0) return ;
			startUSBSRVTest();
			String sendData= UPSCmdutils.actiontoString("closeUSBPort", usbID);
			client.send(sendData.getBytes());  
	 	  }catch(Exception ex){
			 ex.printStackTrace(); 
		 }finally{
			 lock.unlock();
		 } 
	}

 
	@Override
	public void exitMacServ() { 
		// Guards with the lock. After sending EXIT it waits 5 s
		// and runs the test, which relaunches the server if it no longer answers.
		lock.lock();
		try{
		     String sendData="EXIT";
             try{
                 client.send(sendData.getBytes()); 
                 Debug.debug("EXIT","EXIT");
                 Thread.sleep(5000);
                 startUSBSRVTest();
               } catch(Exception ex){ 
            	   ex.printStackTrace();
            }
		}finally{
			lock.unlock();
		}
	}
	
	
	public boolean setUseCRC(int crc) {
		useCRC=crc;
		return true;
	}
	
	private void startUpUSBServer() {
		try {
			// The executable is resolved from user.dir, so the process must run from the
			// application folder. The 1.5 s sleep lets the server start before the next send.
			String serverFile = System.getProperty("user.dir")+ File.separator + "lib" + File.separator + "usbserver";
			Runtime.getRuntime().exec(serverFile); 
			Thread.sleep(1500);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
}
