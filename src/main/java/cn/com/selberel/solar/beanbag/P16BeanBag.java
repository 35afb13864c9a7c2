/*
 * Overrides BeanBag.initBeans with an empty body, so the call does nothing.
 */
package cn.com.selberel.solar.beanbag;

/**
 * 16机器类型Bean包
 */
public class P16BeanBag extends BeanBag {
   
	@Override
	protected void initBeans() {
		
	}
	
}
