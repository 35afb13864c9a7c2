/*
 * Declares a DAO subclass that adds nothing and relies entirely on BaseDao.
 */
package cn.com.selberel.solar.dao;

public class P18Dao extends BaseDao {

}
