/*
 * Wraps one properties file: the constructor loads it once, getString reads from that in-memory
 * copy, and updateProperty changes one entry and then rewrites the whole file from memory.
 */
package cn.com.selberel.solar.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

public class PropertiesIni
{
	 private Properties _properties;
	 private String strfile;

	 public String getStrfile() {
		return strfile;
	}

	public void setStrfile(String strfile) {
		this.strfile = strfile;
	}

	public PropertiesIni(String file)
	 {
		 this.strfile=file;
		 InputStream in = null;
		 try
		 {
			 in = new FileInputStream(strfile);
			 _properties = new Properties();
			 _properties.load(in);
		 }
		 catch (Exception e)
		 {
			 // If the file cannot be opened, _properties stays null, so getString returns empty
			 // text until updateProperty creates a fresh map.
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

	public String getString(String key)
	{
		if (_properties != null)
		{
			// An absent key returns null here, not empty text.
			return _properties.getProperty(key);
		}
		else
		{
			return "";
		}
	}

	public void updateProperty(String optSet,String optname) throws Exception
	{

		 if (_properties == null)
			 _properties = new Properties();
		 _properties.setProperty(optSet, optname);
		 // Opening the stream truncates the file, and store then writes every in-memory entry
		 // below a comment line that carries the time.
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
}
