package cn.com.selberel.solar.dao;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The embedded H2 database: jdbc:h2:<user.dir>/data/solar unless the system property
 * "solar.db.url" or setUrl() gives another. The tables of resource db/schema.sql are created on opening.
 * Beans are read and written by column name: a column matches the bean property of the same name (any case).
 */
public class Database {

	public static final String SCHEMA = "db/schema.sql";

	private static String url = System.getProperty("solar.db.url",
			"jdbc:h2:" + System.getProperty("user.dir") + "/data/solar");

	private static Connection connection;

	/** Closes the open database; the next use opens the one at newUrl. */
	public static synchronized void setUrl(String newUrl) {
		close();
		url = newUrl;
	}

	public static synchronized Connection getConnection() throws SQLException {
		if (connection == null) {
			Connection con = DriverManager.getConnection(url, "sa", "");
			Statement st = con.createStatement();
			st.execute("RUNSCRIPT FROM 'classpath:/" + SCHEMA + "'");
			st.close();
			connection = con;
		}
		return connection;
	}

	public static synchronized void close() {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			connection = null;
		}
	}

	private static PreparedStatement prepare(String sql, Object... params) throws SQLException {
		PreparedStatement ps = getConnection().prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			Object value = params[i];
			if (value instanceof Calendar)
				value = new Timestamp(((Calendar) value).getTimeInMillis());
			else if (value instanceof Date && !(value instanceof java.sql.Date) && !(value instanceof Timestamp))
				value = new Timestamp(((Date) value).getTime());
			ps.setObject(i + 1, value);
		}
		return ps;
	}

	/** Runs an INSERT, UPDATE, MERGE or DELETE; returns the number of rows. */
	public static int update(String sql, Object... params) throws SQLException {
		PreparedStatement ps = prepare(sql, params);
		try {
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/** Returns the first column of the first row, or null. */
	public static Object queryValue(String sql, Object... params) throws SQLException {
		PreparedStatement ps = prepare(sql, params);
		try {
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getObject(1) : null;
		} finally {
			ps.close();
		}
	}

	/** One new bean of type per row, filled through the setters named like the columns (or their labels). */
	public static <T> List<T> query(Class<T> type, String sql, Object... params) throws SQLException {
		List<T> list = new ArrayList<T>();
		PreparedStatement ps = prepare(sql, params);
		try {
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				T bean = type.getConstructor().newInstance();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					Method setter = accessor(type, "set", meta.getColumnLabel(i), 1);
					if (setter != null)
						setter.invoke(bean, value(rs, i, setter.getParameterTypes()[0]));
				}
				list.add(bean);
			}
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new SQLException(e);
		} finally {
			ps.close();
		}
		return list;
	}

	/**
	 * Writes the bean as a row of table: every column that has a getter of the same name. With key
	 * columns given, the row of the same key is replaced (MERGE); otherwise a row is added.
	 */
	public static int save(String table, Object bean, String... keys) throws SQLException {
		List<String> columns = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		PreparedStatement ps = prepare("SELECT * FROM " + table + " WHERE 1=0");
		try {
			ResultSetMetaData meta = ps.executeQuery().getMetaData();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				String column = meta.getColumnName(i);
				Method getter = accessor(bean.getClass(), "get", column, 0);
				if (getter == null)
					getter = accessor(bean.getClass(), "is", column, 0);
				if (getter != null) {
					columns.add(column);
					values.add(getter.invoke(bean));
				}
			}
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new SQLException(e);
		} finally {
			ps.close();
		}
		StringBuilder marks = new StringBuilder("?");
		for (int i = 1; i < columns.size(); i++)
			marks.append(",?");
		String names = columns.toString().replace("[", "(").replace("]", ")");
		String sql = keys.length == 0 ? "INSERT INTO " + table + names + " VALUES(" + marks + ")"
				: "MERGE INTO " + table + names + " KEY(" + String.join(",", keys) + ") VALUES(" + marks + ")";
		return update(sql, values.toArray());
	}

	private static Method accessor(Class<?> type, String prefix, String name, int paramCount) {
		for (Method m : type.getMethods()) {
			if (m.getName().equalsIgnoreCase(prefix + name) && m.getParameterTypes().length == paramCount)
				return m;
		}
		return null;
	}

	private static Object value(ResultSet rs, int i, Class<?> type) throws SQLException {
		if (type == int.class)
			return rs.getInt(i);
		if (type == double.class)
			return rs.getDouble(i);
		if (type == boolean.class)
			return rs.getBoolean(i);
		if (type == String.class)
			return rs.getString(i);
		Timestamp time = rs.getTimestamp(i);
		if (time == null)
			return null;
		if (type == Calendar.class) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(time);
			return cal;
		}
		return new Date(time.getTime());
	}
}
