/*
 * Frame counterpart of MyJDialog: removeTopBorder turns the native decorations on or off.
 */
package cn.com.selberel.abb.view;

import javax.swing.JFrame;

public class MyJFrame extends JFrame implements ITopBorder{

	private static final long serialVersionUID = 1885757888686L;

	@Override
	public void removeTopBorder(boolean b) {
		this.setUndecorated(b);
	}
}
