/*
 * Keeps one window, a MyJFrame or MyJDialog registered through setTopBorder, in static state and
 * runs custom title-bar actions on it. Minimize, maximize and close each branch on whether that
 * window is the frame or a dialog. Registering a frame also records it in mainJFrame: setTopBorder
 * calls setMinSize, which calls getMyJFrame. When minimize or close hides a dialog, that frame is
 * registered again. Between calls, the dialog maximize toggle keeps the dialog's earlier size and
 * position in foreSize and forePoint. The two listener factories make a component shift a few
 * pixels down and back.
 */
package cn.com.selberel.abb.util;

import cn.com.selberel.abb.view.ITopBorder;
import cn.com.selberel.abb.view.MyJDialog;
import cn.com.selberel.abb.view.MyJFrame;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * 使Frame或JDialog顶部的最小化，最大化，关闭虚拟化的方法
 * 本类大部分方法都是静态方法，只提供一个静态的set方法
 */
public class VirtualWindow {
	/**
	 * While this is null, both type checks return false, so minimize, maximize and close do
	 * nothing.
	 */
	private static ITopBorder topBorder;
	private static Dimension currentSize = null;
	/**
	 * foreSize and forePoint hold a dialog's size and position from before it was stretched to
	 * full screen, and are read back on the next maximize.
	 */
	private static Dimension foreSize = null;
	private static Point currentPoint = null;
	private static Point forePoint = null;
	/**
	 * 保存MyJFrame的引用，用于复原使用
	 */
	private static MyJFrame mainJFrame;
	/**
	 * 设置顶部虚拟边框的引用,设置完顶部边框后，应该用该类工具的静态方法
	 * @param topBorder MyJFrame 和 MyJDialog
	 */
	public static void setTopBorder(ITopBorder topBorder){
		VirtualWindow.topBorder = topBorder;
		// setMinSize freezes the window's current size as its minimum, so the window should
		// already have its final size when it is registered.
		setMaxSize();//设置最大尺寸
		setMinSize();//设置最小尺寸
		setUndecorated();
	}
	/**
	 * 移除自带的顶部边框
	 */
	public static void setUndecorated(){
		topBorder.removeTopBorder(true);
	}
	/**
	 * 虚拟中是否存在MyJFrame
	 * @return 布尔值true false
	 */
	public static boolean isMyJFrame(){
		return topBorder instanceof MyJFrame;
	}
	/**
	 * 虚拟中是否存在MyJDialog
	 * @return 布尔值ture false
	 */
	public static boolean isMyJDialog(){
		return topBorder instanceof MyJDialog;
	}
	/**
	 * 获取MyJFrame的实例，当不确定当前有没有的时候最好先对存在与否进行测试，不然会返回null值，可能引发异常
	 * @return 如果不存在就会返回null，反之返回Frame的实例
	 */
	public static MyJFrame getMyJFrame(){
		if(isMyJFrame()){
		    // Reading the frame also stores it in mainJFrame, which the dialog branches of
		    // minimize and close later re-register.
		    mainJFrame = (MyJFrame)topBorder;//获得当前的实例的引用
		    return (MyJFrame)topBorder;//将引用返回
		}
		else
			return null;
	}
	/**
	 * 获得MyJDialog的实例，当不确定当前有没有的时候最好先对存在与否进行测试，不然会返回null值，可能引发异常
	 * @return 返回MyJDialog实例
	 */
	public static MyJDialog getMyJDialog(){
		if(isMyJDialog()){
			return (MyJDialog)topBorder;
		}
		else
			return null;
	}
	/**
	 * 隐藏窗口（最小化）
	 */
	public static void minimize() {
		if(isMyJFrame()){//是否存在Frame中
			getMyJFrame().setExtendedState(JFrame.ICONIFIED);//进行相关操作
		}
		else if(isMyJDialog()){//是否为Dialog
			try{
				if(getMyJDialog().isVisible()){//是否显示
					getMyJDialog().setVisible(false);//隐藏窗口
					// Re-registering the frame also reruns setMaxSize, setMinSize and
					// removeTopBorder(true) on it.
					setTopBorder(mainJFrame);//设置上边框到mainJFrame（换回主窗体框（由全局变量来控制））
				}
			}catch(Exception ex){
				
			}
		}
	}
	/**
	 * 最大化窗口
	 */
	public static void maximize() {
		if(isMyJFrame()){
			if(getMyJFrame().getExtendedState()!=JFrame.MAXIMIZED_BOTH)//设置最大化窗体
			getMyJFrame().setExtendedState(JFrame.MAXIMIZED_BOTH);//最大化
			else
				getMyJFrame().setExtendedState(JFrame.NORMAL);//普通化大小
		}
		else if(isMyJDialog()){
			currentSize = getMyJDialog().getSize();//得到当前view上的MyJDialog的大小
			currentPoint = getMyJDialog().getLocation();//得到当前位置
			// Toggle example with a 1920x1080 screen: an 800x600 dialog at (100,50) is moved to
			// (0,0) and set to 1920x1080, and the old values are saved. On the next call the size
			// matches the screen, so it goes back to 800x600 at (100,50).
			if(isMaxSize(currentSize)){
				getMyJDialog().setLocation(forePoint);
				getMyJDialog().setSize(foreSize);
			}
			else{
				getMyJDialog().setLocation(0,0);//改变位置
				getMyJDialog().setSize(getScreenSize());//设置大小
				foreSize = currentSize;
				forePoint = currentPoint;
			}
		}
	}
	/**
	 * 关闭窗口
	 */
	public static void close() {
		if(isMyJFrame()){//当是Frame窗口的时候退出程序
			// Closing the frame ends the whole JVM with status 0, not just the window.
			System.exit(0);
		}
		else if(isMyJDialog()){
			try{
				getMyJDialog().setVisible(false);//隐藏
				setTopBorder(mainJFrame);//设置上边框到mainJFrame（因为是关闭，所以要换回主窗体框（由全局变量来控制））
			}catch(Exception ex){
				return;
			}
		}
	}
	/**
	 * 获取当前屏幕的分辨率，以Dimension的格式传出，下面有很多方法需要用到该属性，所有对外为public
	 * @return 当前屏幕分辨率
	 */
	public static Dimension getScreenSize(){
		Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();//获取默认分辨率
		int width = (int)ds.getWidth();//获取宽
		int height = (int)ds.getHeight();//获取高
		return new Dimension(width,height);//重新以Dimension类型给出
	}
	/**
	 * 判断dimension是否等于当前屏幕分辨率
	 * @param d 被判断的dimension
	 * @return 是否是当前屏幕分辨率类型
	 */
	public static boolean isMaxSize(Dimension d){
		// Width and height must both match the screen exactly; a dialog the user drags to
		// precisely the screen size also counts as maximized.
		if(d.getWidth()==getScreenSize().getWidth()&&d.getHeight()==getScreenSize().getHeight())
			return true;
		else
			return false;
	}
	/**
	 * 将MyJDialog的最大尺寸设为当前屏幕分辨率
	 */
	public static void setMaxSize(){
		if(isMyJDialog()){
			getMyJDialog().setMaximumSize(getScreenSize());//设置最大尺寸
		}
	}
	/**
	 * 将当前尺寸设为最小尺寸
	 */
	public static void setMinSize(){
		if(isMyJFrame()){
			getMyJFrame().setMinimumSize(getMyJFrame().getSize());
		}
		else if(isMyJDialog()){
			getMyJDialog().setMinimumSize(getMyJDialog().getSize());
		}
	}
	/**
	 * 获取控件 JLabel JButton JToggleButton JComponent上的鼠标单击监听
	 * @param c 对应关联的控件
	 * @return MouseClickedListener，传入addMouseListener
	 */
	public static MouseListener getMouseClickedListener(final JComponent c){
		return new MouseAdapter() {
			
			@Override
			public void mousePressed(MouseEvent e) {
				// Pressing moves the component 2 pixels down and releasing moves it back, so the
				// pair must stay balanced or the component drifts.
				c.setBounds(c.getX(), c.getY()+2, c.getWidth(), c.getHeight());
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				
				c.setBounds(c.getX(), c.getY()-2, c.getWidth(), c.getHeight());
			}
		};
	}
	/**
	 * 获取控件 JLabel JButton JToggleButton JComponent上的鼠标进入监听
	 * @param c 对应关联的控件
	 * @return MouseEnteredListener，传入addMouseListener
	 */
	public static MouseListener getMouseEnteredListener(final JComponent c){
		return new MouseAdapter() {
			
			@Override
			public void mouseEntered(MouseEvent e) {
				// Same paired shift on hover: 1 pixel down on enter and 1 pixel up on exit.
				c.setBounds(c.getX(), c.getY()+1, c.getWidth(), c.getHeight());
			}
			@Override
			public void mouseExited(MouseEvent e) {
				c.setBounds(c.getX(), c.getY()-1, c.getWidth(), c.getHeight());
			}
		};
	}
}
