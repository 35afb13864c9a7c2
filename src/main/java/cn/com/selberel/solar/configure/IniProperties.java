/*
 * Reads and writes a UTF-8 INI file held in memory as ordered maps, with section name mapped to
 * its key/value pairs. The empty section name holds keys that appear before any header. store
 * writes the sections back in insertion order, so comments and unknown lines from the original
 * file are not kept.
 */
package cn.com.selberel.solar.configure;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * INI配置文件：[SECTION] 下的 key=value，文件开头可有无节名的键
 */
public class IniProperties {
	private String file;
	private Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();

	public IniProperties(String file) throws IOException {
		this.file = file;
		// Added first so sectionless keys are always written before any [SECTION] header; without
		// a header they would be read back into the preceding section.
		sections.put("", new LinkedHashMap<String, String>());
		if (!new File(file).exists()) {
			// A missing file gives an empty configuration; the first store creates it.
			return;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String section = "";
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]")) {
					section = line.substring(1, line.length() - 1).trim();
				} else if (line.indexOf('=') > 0 && !line.startsWith(";") && !line.startsWith("#")) {
					int index = line.indexOf('=');
					setProperty(section, line.substring(0, index).trim(), line.substring(index + 1).trim());
				}
			}
		} finally {
			reader.close();
		}
	}

	public String getProperty(String key) {
		return getProperty("", key);
	}

	public String getProperty(String section, String key) {
		Map<String, String> values = sections.get(section);
		// An unknown section or key gives null.
		return values == null ? null : values.get(key);
	}

	public void setProperty(String key, String value) {
		setProperty("", key, value);
	}

	public synchronized void setProperty(String section, String key, String value) {
		Map<String, String> values = sections.get(section);
		if (values == null) {
			values = new LinkedHashMap<String, String>();
			sections.put(section, values);
		}
		values.put(key, value);
	}

	/** writes a file beside it and puts that in its place, so a program starting meanwhile never reads half a file */
	public synchronized void store() throws IOException {
		File written = new File(file + ".new");
		Writer writer = new OutputStreamWriter(new FileOutputStream(written), "UTF-8");
		try {
			String newline = System.getProperty("line.separator");
			for (Map.Entry<String, Map<String, String>> section : sections.entrySet()) {
				if (section.getKey().length() > 0) {
					writer.write(newline + "[" + section.getKey() + "]" + newline);
				}
				for (Map.Entry<String, String> entry : section.getValue().entrySet()) {
					writer.write(entry.getKey() + "=" + entry.getValue() + newline);
				}
			}
		} finally {
			writer.close();
		}
		// ATOMIC_MOVE throws if the file system cannot replace the file in one step, leaving the
		// .new file behind.
		Files.move(written.toPath(), new File(file).toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}
}
