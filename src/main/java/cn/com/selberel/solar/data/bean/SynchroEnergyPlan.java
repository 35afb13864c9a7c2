/*
 * Holds a device's synchronisation plan as plain fields: serial number, cycle text, plan numbers,
 * a time value and a planned Date. No field is checked or derived, so cycle, planMonth, planWeek
 * and synchroTime mean only what the code that sets them decides.
 */
package cn.com.selberel.solar.data.bean;

import java.util.Date;

/**
 * Energy synchronisation plan of a device; planMonth holds a day of month.
 */
public class SynchroEnergyPlan {
	private String serialno;
	private String cycle;
	private int planMonth;
	private int planWeek;
	private int synchroTime;
	private Date planTime;

	public String getSerialno() { return serialno; }
	public void setSerialno(String serialno) { this.serialno = serialno; }
	public String getCycle() { return cycle; }
	public void setCycle(String cycle) { this.cycle = cycle; }
	public int getPlanMonth() { return planMonth; }
	public void setPlanMonth(int planMonth) { this.planMonth = planMonth; }
	public int getPlanWeek() { return planWeek; }
	public void setPlanWeek(int planWeek) { this.planWeek = planWeek; }
	public int getSynchroTime() { return synchroTime; }
	public void setSynchroTime(int synchroTime) { this.synchroTime = synchroTime; }
	public Date getPlanTime() { return planTime; }
	public void setPlanTime(Date planTime) { this.planTime = planTime; }
}
