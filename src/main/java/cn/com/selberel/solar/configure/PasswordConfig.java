/*
 * Holds the manager password under key ManagerPassword in the PASSWORD section.
 */
package cn.com.selberel.solar.configure;

import cn.com.selberel.solar.util.MD5Util;

public class PasswordConfig implements IConfigBean{
	//密码
	private String _managerPassword;//管理员密码


	/**
	 * The default comes from MD5Util.encodeByMD5 of a fixed literal, and a loaded ManagerPassword
	 * value replaces it.
	 */
	public PasswordConfig(){
		_managerPassword=MD5Util.encodeByMD5("administrator");
	}
	
	public String getManagerPassword() {
		return _managerPassword;
	}
	

	public void setManagerPassword(String managerPassword) {
		_managerPassword = managerPassword;
	}
   
	@Override
	public String getSection() {
		return "PASSWORD";
	}
}
