/*
 * Opens a titled 300 by 200 pixel frame holding one RButton in a flow layout. Closing the frame
 * exits the program. main only constructs the frame, because the constructor already makes it
 * visible.
 */
package cn.com.selberel.abb.view;

import java.awt.FlowLayout;

import javax.swing.JFrame;

public class TestButtonFrame extends JFrame { 
	private static final long serialVersionUID = 1L;
	// 声明按钮对象 
	RButton b2;
	public TestButtonFrame() { 
		// 设置标题 
		super("测试"); 
		// 设置关闭方式 
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// 设置窗口大小 
		this.setSize(300, 200);
		// 设置布局管理器 
		this.getContentPane().setLayout(new FlowLayout());
		// 创建按钮对象 
		b2 = new RButton("RButton"); 
		this.getContentPane().add(b2);
		// 设置窗口可视
		this.setVisible(true);
	} 

	public static void main(String args[]) { 
		// 创建类实例 
		new TestButtonFrame(); 
	} 
}
