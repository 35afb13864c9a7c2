/*
 * Lets a Swing file chooser list folders for browsing and files ending in .xlsx, matched without
 * regard to letter case.
 */
package cn.com.selberel.solar.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 文件选择过滤：目录及 .xlsx 文件
 */
public class ExcelxFileFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".xlsx");
	}

	@Override
	public String getDescription() {
		return "Excel (*.xlsx)";
	}
}
