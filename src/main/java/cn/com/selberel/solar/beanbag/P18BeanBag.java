/*
 * Overrides BeanBag.initBeans with an empty body, so the call does nothing.
 */
package cn.com.selberel.solar.beanbag;

/**
 * 18机器类型Bean包
 */
public class P18BeanBag extends BeanBag {
   
	@Override
	protected void initBeans() {
		
	}
	
}
