package cn.com.selberel.solar.dao;

import cn.com.selberel.solar.beanbag.BeanBag;

/**
 * Writes the work data of a device's bean bag (see DaoManager).
 */
public interface IDao {

	public void setBeanBag(BeanBag bag);

	public void writeRecords();
}
