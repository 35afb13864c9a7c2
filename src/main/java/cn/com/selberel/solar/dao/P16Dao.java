/*
 * Declares a DAO subclass with no members of its own; everything comes from BaseDao.
 */
package cn.com.selberel.solar.dao;

public class P16Dao extends BaseDao {

}
