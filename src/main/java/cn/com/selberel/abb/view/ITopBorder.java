/*
 * Lets VertualWindow switch a window's native decorations off without knowing its type.
 */
package cn.com.selberel.abb.view;

public interface ITopBorder {
	public void removeTopBorder(boolean b);
}
