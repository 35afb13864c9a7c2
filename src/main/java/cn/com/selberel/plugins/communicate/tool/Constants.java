/*
 * Name prefixes; USB equals the literal prefix CommConnector puts on USB ids.
 */
package cn.com.selberel.plugins.communicate.tool;

public class Constants {

	public static final String USB = "USB";
	public static final String COM = "COM";

}
