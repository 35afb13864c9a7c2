/*
 * Checks how settings.ini is read and written through IniProperties and ConfigureTools with the
 * config beans. Each test works on a fresh copy of the shipped resource in a temporary folder.
 * wrapProperties fills a bean from the file, and updateProperties writes a bean's values back. A
 * bean whose getSection() is null reads its keys without a section.
 */
package cn.com.selberel.solar.configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cn.com.selberel.solar.util.RunTools;

public class ConfigureToolsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File file;

	@Before
	public void copyShippedSettings() throws Exception {
		file = folder.newFile("settings.ini");
		InputStream in = getClass().getResourceAsStream("/settings.ini");
		// newFile has already created an empty file, so REPLACE_EXISTING is needed or Files.copy
		// would throw FileAlreadyExistsException.
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
	}

	@Test
	public void shippedSettingsHoldEveryKeyTheBeansRead() throws Exception {
		IniProperties properties = new IniProperties(file.getPath());
		IConfigBean[] beans = { new GlobalConfig(), new CustomerConfig(), new PasswordConfig(), new LimitCOMConfig() };
		for (IConfigBean bean : beans) {
			for (Method setter : RunTools.getSetters(bean)) {
				// The key is the setter name without "set": setUdpPort gives UdpPort, as in the
				// file's "UdpPort=" line.
				String key = setter.getName().substring(3);
				String value = bean.getSection() == null ? properties.getProperty(key)
						: properties.getProperty(bean.getSection(), key);
				assertNotNull(bean.getSection() + "/" + key, value);
			}
		}
	}

	@Test
	public void shippedSettingsAreRead() throws Exception {
		IniProperties properties = new IniProperties(file.getPath());
		GlobalConfig global = new GlobalConfig();
		// The field is set to "" first, so the assertion can only pass if the value came from the
		// file.
		global.setUdpPort("");
		ConfigureTools.wrapProperties(global, properties);
		PasswordConfig password = new PasswordConfig();
		// Same reason as for UdpPort: an empty start value shows the password was read from the
		// file.
		password.setManagerPassword("");
		ConfigureTools.wrapProperties(password, properties);

		assertEquals("38694", global.getUdpPort());
		assertEquals("yyyy-MM-dd", global.getDateFormat());
		assertEquals("2004e104d85ba508475b60c13b5a9a29", password.getManagerPassword());
	}

	/** a settings file without DataRecordInterval, the first key read, still gives the keys it holds */
	@Test
	public void aMissingKeyLeavesTheOtherKeysRead() throws Exception {
		List<String> lines = Files.readAllLines(file.toPath());
		lines.removeIf(line -> line.startsWith("DataRecordInterval="));
		Files.write(file.toPath(), lines);
		GlobalConfig global = new GlobalConfig();
		global.setUdpPort("");
		ConfigureTools.wrapProperties(global, new IniProperties(file.getPath()));
		assertEquals("38694", global.getUdpPort());
	}

	@Test
	public void changedSettingsAreWrittenBackAndReadAgain() throws Exception {
		IniProperties properties = new IniProperties(file.getPath());
		GlobalConfig global = new GlobalConfig();
		global.setLanguage("fr_FR");
		global.setPageRefreshInterval(9);
		// Writes to the file itself; the new IniProperties opened further down proves the value
		// reached disk.
		ConfigureTools.updateProperties(global, properties);
		LimitCOMConfig limit = new LimitCOMConfig();
		limit.setLimitcoms("COM3,COM4");
		ConfigureTools.updateProperties(limit, properties);

		IniProperties reread = new IniProperties(file.getPath());
		GlobalConfig readGlobal = new GlobalConfig();
		ConfigureTools.wrapProperties(readGlobal, reread);
		LimitCOMConfig readLimit = new LimitCOMConfig();
		ConfigureTools.wrapProperties(readLimit, reread);
		CustomerConfig readCustomer = new CustomerConfig();
		// CustomerConfig is never updated, so reading its shipped value back shows that writing
		// the other beans kept the other keys.
		readCustomer.setCustomerName("");
		ConfigureTools.wrapProperties(readCustomer, reread);

		assertEquals("fr_FR", readGlobal.getLanguage());
		assertEquals(9, readGlobal.getPageRefreshInterval());
		assertEquals("COM3,COM4", readLimit.getLimitcoms());
		assertEquals("SolarPower", readCustomer.getCustomerName());
	}
}
