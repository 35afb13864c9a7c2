/*
 * Registry of CommandParameter objects keyed by command string. AddCommand must run before
 * setControl for a command, because setControl silently ignores commands it does not know.
 */
package cn.com.selberel.solar.data.bean;

import java.util.Collection;
import java.util.HashMap;

import javax.swing.JComponent;

public class CommandParameterMap {

	private HashMap<String, CommandParameter> map = new HashMap<String, CommandParameter>();

	/**
	 * Adding a command that already exists replaces the entry, dropping its registered controls.
	 */
	public void AddCommand(String command,int size){
		map.put(command, new CommandParameter(command,size));
	}
	
	public void setControl(String command,int paraindex,JComponent control,int decimal){
		if(map.containsKey(command)){
			map.get(command).setParameter(paraindex, control, decimal);
		}
	}
	
	public CommandParameter getCommandParameter(String command){
		return map.get(command);
	}
	
	public Collection<CommandParameter> getCommandList(){
		return map.values();
	}
	
	public void clear(){
		map.clear();
	}
}
