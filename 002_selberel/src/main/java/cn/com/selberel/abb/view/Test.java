/*
 * Prints true to standard output when run as a program.
 */
package cn.com.selberel.abb.view;

public class Test {
	
	
	public static void main(String[] args) {
	
		System.out.println(true);
		
	}

}
