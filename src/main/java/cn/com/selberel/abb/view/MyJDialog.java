/*
 * Dialog that lets VertualWindow remove its native title bar through removeTopBorder, which must
 * be called before the dialog becomes displayable.
 */
package cn.com.selberel.abb.view;

import java.awt.Frame;

import javax.swing.JDialog;

public class MyJDialog extends JDialog implements ITopBorder{


	private static final long serialVersionUID = 1774735746746L;
	
	public MyJDialog(Frame owner, boolean modal) {
		super(owner, modal);
	}

	@Override
	public void removeTopBorder(boolean b) {
		this.setUndecorated(b);
	}
}
