/*
 * Lists, checks, saves and deletes rows of SYNCHRO_PLAN, printing any database error and returning
 * an empty list or false.
 */
package cn.com.selberel.solar.dao;

import cn.com.selberel.solar.data.bean.SynchroEnergyPlan;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Energy synchronisation plans, one per serial number.
 */
public class SynchroEnergyDao {

	public List<SynchroEnergyPlan> querySynchroEnergyPlan() {
		try {
			return Database.query(SynchroEnergyPlan.class, "SELECT * FROM SYNCHRO_PLAN ORDER BY serialno");
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<SynchroEnergyPlan>();
		}
	}

	public boolean ifPlanExist(String serialno) {
		try {
			// queryValue yields the serial number, or null when no row matches; an error also
			// reads as no plan.
			return Database.queryValue("SELECT serialno FROM SYNCHRO_PLAN WHERE serialno=?", serialno) != null;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean insertPlan(SynchroEnergyPlan plan) {
		try {
			// serialno is passed as the key column, as in DeviceDao.saveDevice.
			return Database.save("SYNCHRO_PLAN", plan, "serialno") > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean deletePlan(String serialno) {
		try {
			// False both when no plan existed and on an error.
			return Database.update("DELETE FROM SYNCHRO_PLAN WHERE serialno=?", serialno) > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}
}
