package cn.com.selberel.solar.data.bean;

/**
 * Rows start..end of a table to merge.
 */
public class Merge {
	private int start;
	private int end;

	public Merge(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int getStart() { return start; }
	public int getEnd() { return end; }
}
