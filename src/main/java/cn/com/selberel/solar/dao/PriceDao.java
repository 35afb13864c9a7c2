package cn.com.selberel.solar.dao;

import cn.com.selberel.solar.data.bean.Electrovalence;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Tariffs: each price applies from its effect date until the next one.
 */
public class PriceDao {

	/** The tariffs by effect date, oldest first. */
	public List<Electrovalence> queryElectrovalence() {
		try {
			return Database.query(Electrovalence.class, "SELECT effectdate, price, trandate FROM ELECTROVALENCE ORDER BY effectdate");
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<Electrovalence>();
		}
	}

	public boolean insertElectrovalence(Electrovalence price) {
		try {
			return Database.save("ELECTROVALENCE", price) > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Deletes the tariffs of that effect date. */
	public boolean deleteElectrovalence(Electrovalence price) {
		try {
			return Database.update("DELETE FROM ELECTROVALENCE WHERE effectdate=?", new java.sql.Date(price.getEffectdate().getTime())) > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}
}
