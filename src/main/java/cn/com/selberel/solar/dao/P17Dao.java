/*
 * Declares an empty DAO subclass whose whole behavior is inherited from BaseDao.
 */
package cn.com.selberel.solar.dao;

public class P17Dao extends BaseDao {

}
