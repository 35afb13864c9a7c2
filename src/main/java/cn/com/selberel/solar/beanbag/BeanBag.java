package cn.com.selberel.solar.beanbag;

import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.DefaultData;
import cn.com.selberel.solar.data.bean.EnergyData;
import cn.com.selberel.solar.data.bean.MachineInfo;
import cn.com.selberel.solar.data.bean.ProtocolInfo;
import cn.com.selberel.solar.data.bean.SelfTestResult;
import cn.com.selberel.solar.data.bean.WorkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Beans of one device, by name; subclasses may add or replace beans in initBeans().
 */
public abstract class BeanBag {

	private Map<String, Object> beans = new HashMap<String, Object>();

	public BeanBag() {
		putBean("workinfo", new WorkInfo());
		putBean("machineinfo", new MachineInfo());
		putBean("configdata", new ConfigData());
		putBean("capability", new Capability());
		putBean("defaultdata", new DefaultData());
		putBean("protocolinfo", new ProtocolInfo());
		putBean("selftestresult", new SelfTestResult());
		putBean("energydata", new EnergyData());
		// initBeans runs inside the base constructor, before subclass field initializers, so a
		// subclass's own fields still hold default values there.
		initBeans();
	}

	protected abstract void initBeans();

	/**
	 * Returns null for a name that was never put.
	 */
	public Object getBean(String name) {
		return beans.get(name);
	}

	protected void putBean(String name, Object bean) {
		beans.put(name, bean);
	}
}
