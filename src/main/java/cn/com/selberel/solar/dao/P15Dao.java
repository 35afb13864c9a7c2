/*
 * Declares a DAO subclass that adds no members and inherits all behavior from BaseDao.
 */
package cn.com.selberel.solar.dao;

public class P15Dao extends BaseDao {

}
