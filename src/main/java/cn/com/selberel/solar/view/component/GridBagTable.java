/*
 * Table that shows rectangular regions of cells as single cells. mergeCells records a region,
 * getCellRect widens any cell inside a region to the whole region, and the custom UI paints each
 * region once with the renderer of its top-left cell.
 */
package cn.com.selberel.solar.view.component;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableModel;

/**
 * 可合并单元格的表格：合并区域显示为一个单元格（重叠时取最大的区域）
 */
public class GridBagTable extends JTable {
	private static final long serialVersionUID = 1L;

	/** 合并区域 {首行, 末行, 首列, 末列} */
	private List<int[]> mergence = new ArrayList<int[]>();

	public GridBagTable(TableModel model) {
		super(model);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		setUI(new GridBagTableUI());
	}

	public void mergeCells(int firstRow, int lastRow, int firstCol, int lastCol) {
		mergence.add(new int[] { firstRow, lastRow, firstCol, lastCol });
		repaint();
	}

	public void clearMergence() {
		mergence.clear();
		repaint();
	}

	/**
	 * 包含该单元格的最大合并区域，没有时为 null
	 */
	private int[] getMergence(int row, int column) {
		int[] found = null;
		// Guards calls made while JTable's constructor is still running, before this field's
		// initializer has run.
		if (mergence == null) {
			return null;
		}
		for (int[] m : mergence) {
			// A region counts only while its last row and last column exist. Example for cell
			// (0,0) with regions {0,1,0,1} (area 4) and {0,2,0,0} (area 3): the first is kept. On
			// equal areas the earlier region is kept.
			if (row >= m[0] && row <= m[1] && column >= m[2] && column <= m[3]
					&& m[1] < getRowCount() && m[3] < getColumnCount()
					&& (found == null || (m[1] - m[0] + 1) * (m[3] - m[2] + 1) > (found[1] - found[0] + 1)
							* (found[3] - found[2] + 1))) {
				found = m;
			}
		}
		return found;
	}

	@Override
	public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
		int[] m = getMergence(row, column);
		if (m == null) {
			return super.getCellRect(row, column, includeSpacing);
		}
		// Union of the top-left and bottom-right cell rectangles; for example, region {1,2,0,1}
		// spans cell (1,0) to cell (2,1).
		return super.getCellRect(m[0], m[2], includeSpacing).union(super.getCellRect(m[1], m[3], includeSpacing));
	}

	/**
	 * 按合并区域绘制单元格和网格线
	 */
	private class GridBagTableUI extends BasicTableUI {
		@Override
		public void paint(Graphics g, JComponent c) {
			Rectangle clip = g.getClipBounds();
			if (getRowCount() <= 0 || getColumnCount() <= 0) {
				return;
			}
			// Only rows inside the clip are visited. rowAtPoint gives -1 past either end, so -1
			// becomes row 0 at the top and the last row at the bottom.
			int first = rowAtPoint(clip.getLocation());
			int last = rowAtPoint(new java.awt.Point(clip.x, clip.y + clip.height - 1));
			first = first < 0 ? 0 : first;
			last = last < 0 ? getRowCount() - 1 : last;
			List<int[]> painted = new ArrayList<int[]>();
			for (int row = first; row <= last; row++) {
				for (int col = 0; col < getColumnCount(); col++) {
					int[] m = getMergence(row, col);
					int r = row;
					int k = col;
					if (m != null) {
						// painted holds the region arrays themselves and contains compares them by
						// identity. A region reached from several cells is therefore drawn once,
						// from its top-left cell, even when that cell lies above the clip.
						if (painted.contains(m)) {
							continue;
						}
						painted.add(m);
						r = m[0];
						k = m[2];
					}
					Rectangle cell = getCellRect(r, k, false);
					Component comp = prepareRenderer(getCellRenderer(r, k), r, k);
					rendererPane.paintComponent(g, comp, table, cell.x, cell.y, cell.width, cell.height, true);
					Rectangle full = getCellRect(r, k, true);
					g.setColor(getGridColor());
					int right = full.x + full.width - 1;
					int bottom = full.y + full.height - 1;
					if (getShowHorizontalLines()) {
						g.drawLine(full.x, bottom, right, bottom);
					}
					if (getShowVerticalLines()) {
						g.drawLine(right, full.y, right, bottom);
					}
				}
			}
			rendererPane.removeAll();
		}
	}
}
