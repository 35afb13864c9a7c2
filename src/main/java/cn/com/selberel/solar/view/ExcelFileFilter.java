/*
 * Lets a Swing file chooser list folders, so the user can browse, and files ending in .xls in any
 * letter case.
 */
package cn.com.selberel.solar.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 文件选择过滤：目录及 .xls 文件
 */
public class ExcelFileFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".xls");
	}

	@Override
	public String getDescription() {
		return "Excel 97-2003 (*.xls)";
	}
}
