/*
 * Shows an empty default JDialog, then turns off look-and-feel decoration for dialogs created
 * afterwards.
 */
package cn.com.selberel.abb.view;

import javax.swing.JDialog;

public class Test {

	public static void main(String[] args) {
		JDialog dialog = new JDialog();
		JDialog.setDefaultLookAndFeelDecorated(false);
		dialog.setVisible(true);
	}
	
}
