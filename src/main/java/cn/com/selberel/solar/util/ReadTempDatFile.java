/*
 * Keeps one shared static set of key-value settings from config/temp.dat under the working
 * directory. The static block loads it when the class is first used. The getters read and convert
 * values from memory, and updateProperty writes every entry back to the file.
 */
package cn.com.selberel.solar.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

public class ReadTempDatFile {
	private static Properties _properties = new Properties();
	private final static String FILE_NAME="config/temp.dat";
	private static String strfile=System.getProperty("user.dir")+"/"+FILE_NAME;
	private static InputStream in = null;
	
	/******** 静态块1：加载资源文件 ********/
	static {

		try {
			
			// Creating the parent directory and an empty file first means a first run loads an
			// empty set instead of failing to open the file.
			File dir = new File(strfile.substring(0, strfile.lastIndexOf("/")));
			File file = new File(strfile);
			
			if (!dir.exists()){
				dir.mkdirs();
			}
			
			if(!file.exists()){
				file.createNewFile();
			}
			
			in = new FileInputStream(file);
			// On an earlier exception the field keeps its initial empty instance.
			_properties = new Properties();
			_properties.load(in);
			
		} catch (Exception e) {
			System.err.println(e.getMessage());
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public static String getString(String key) throws Exception
	{
		if (_properties != null)
		{
			return _properties.getProperty(key);
		}
		else
		{
			return "";
		}
	}
		
	public static int getInteger(String key) throws Exception
	{
			// A missing key passes null to parseInt, which throws NumberFormatException.
			int value=Integer.parseInt(_properties.getProperty(key));
			return value;
	}
	
	public static float getFloat(String key) throws Exception{
		// A missing or non-numeric value throws, and the boxed Float is unboxed to float on
		// return.
		Float  value=new Float(_properties.getProperty(key));
		return value;
	}
	
	public static void updateProperty(String optSet,String optname) throws Exception
	{

		 _properties.setProperty(optSet, optname);
		 // This truncates and rewrites the whole file from the shared map, so updates made by any
		 // earlier caller are written again as well.
		 FileOutputStream fileOut= new FileOutputStream(strfile);
		 try
		 {
			 _properties.store(fileOut, "last update time"+new Date().toString());
		 }
		 finally
		 {
			 if (fileOut!=null)
			  fileOut.close();
		 }


	 }	
	
	public static void main(String[] args){
		try {
			System.out.println(getString("version"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
