/*
 * Operations a platform implementation provides: shutting down or suspending the operating system,
 * and sounding a beep.
 */
package cn.com.selberel.solar.system;

public interface ShutdownInterface {
	public void shutdownOS();

	public void beep(int time);

	public void suspendOS();
}
