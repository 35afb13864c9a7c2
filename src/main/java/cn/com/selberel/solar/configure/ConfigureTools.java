/*
 * Copies settings between an IniProperties store and config beans by reflection. wrapProperties
 * looks up a key for each setter in the bean's section, or with no section when getSection returns
 * null. It converts the text to the setter's parameter type and invokes the setter.
 * updateProperties goes the other way through the getters, writing each value as a string. The
 * one-argument forms use the shared GlobalVariables.properties.
 */
package cn.com.selberel.solar.configure;

import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.RunTools;

import java.lang.reflect.Method;
import java.util.List;

public class ConfigureTools {
	public static void wrapProperties(IConfigBean obj) throws Exception{
		wrapProperties(obj,GlobalVariables.properties);
	}
	
	public static void updateProperties(IConfigBean obj) throws Exception{
		updateProperties(obj,GlobalVariables.properties);
	}
	
	public static void wrapProperties(IConfigBean obj,IniProperties properties) throws Exception{
		List<Method> setters=RunTools.getSetters(obj);
		for(Method setter:setters){
			 Class<?> paratype=setter.getParameterTypes()[0];
			 // The key is the setter name minus "set", so setLimitcoms reads the key Limitcoms.
			 String keyName=setter.getName().substring(3);
			 String strvalue="";
			 if(obj.getSection()==null){
					strvalue=properties.getProperty(keyName);
			 }else{
				    strvalue=properties.getProperty(obj.getSection(),keyName);
			 }
			 // A missing key leaves the bean's current value, such as a constructor default,
			 // unchanged.
			 if(strvalue==null){
				 continue;
			 }
			 Object value=null;
			 if(paratype.equals(boolean.class)||paratype.equals(Boolean.class)){
				 // parseBoolean gives false for any text but "true" in any case; the number parses
				 // throw NumberFormatException on bad text, which ends the loop.
				 value=Boolean.parseBoolean(strvalue);
			 }else if(paratype.equals(int.class)||paratype.equals(Integer.class)){
				 value=Integer.parseInt(strvalue);
			 }else if(paratype.equals(long.class)||paratype.equals(Long.class)){
			     value=Long.parseLong(strvalue);
			 }else if(paratype.equals(float.class)||paratype.equals(Float.class)){
				 value=Float.parseFloat(strvalue);
			 }else if(paratype.equals(double.class)||paratype.equals(Double.class)){
			     value=Double.parseDouble(strvalue);	 
			 }else{
				 if(strvalue==null){
					 value="";
				 }else{
					 value=strvalue; 
				 } 
			 }
			 setter.invoke(obj, value);
		 }
	}
	
	public static void updateProperties(IConfigBean obj,IniProperties properties) throws Exception{
		List<Method> getters=RunTools.getGetters(obj);
		for(Method getter:getters){
			 Object value=getter.invoke(obj);
			 if(value==null){
				 // A null value is written as an empty string.
				 value="";
			 }
			 String keyName=getter.getName();
			 // isX maps to key X and getX to X, matching the keys wrapProperties reads.
			 if(keyName.startsWith("is")){
				 keyName=keyName.substring(2);
			 }else{
			     keyName=keyName.substring(3);
			 }
			 if(obj.getSection()==null){
				 properties.setProperty(keyName,String.valueOf(value));
			 }else{
				 properties.setProperty(obj.getSection(),keyName,String.valueOf(value)); 
			 }
			 // The store runs after each getter, so a failure partway leaves the earlier keys
			 // saved.
			 properties.store();
		}
	}
	
	public static void updatePropertiesAndStore(IConfigBean obj,IniProperties properties) throws Exception{
			updateProperties(obj,properties);
			properties.store();
	}
}
