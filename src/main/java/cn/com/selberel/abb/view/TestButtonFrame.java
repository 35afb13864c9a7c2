/*
 * Opens a 300 by 200 frame titled with a short label and holding one RButton in a flow layout. The
 * frame is shown from the constructor, and closing it ends the program.
 */
package cn.com.selberel.abb.view;

import java.awt.FlowLayout;

import javax.swing.JFrame;

public class TestButtonFrame extends JFrame {

    RButton b2;
    public TestButtonFrame() {
        super("测试");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(300, 200);
        getContentPane().setLayout(new FlowLayout());
        b2 = new RButton("RButton");
        getContentPane().add(b2);
        setVisible(true);
    }

    public static void main(String args[]) {
        new TestButtonFrame();
    }
}
