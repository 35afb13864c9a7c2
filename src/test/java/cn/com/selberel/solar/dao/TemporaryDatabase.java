package cn.com.selberel.solar.dao;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Gives each test a new database in a temporary folder.
 */
public abstract class TemporaryDatabase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void openTemporaryDatabase() {
		Database.setUrl("jdbc:h2:" + folder.getRoot().getAbsolutePath() + "/solar");
	}

	@After
	public void closeDatabase() {
		Database.close();
	}
}
