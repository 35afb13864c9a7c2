/*
 * Holds one month's figures for a table row: the month text, a period label, quantity, price and
 * amount, plus running totals. Unlike EnergyBean, amount is a stored field, so it changes only
 * through setAmount and does not follow later setQuantity or setPrice calls.
 */
package cn.com.selberel.solar.data.bean;

/**
 * Energy of a month (yyyyMM) with its price, as shown in the history table.
 */
public class MonthEnergy {
	private String yearmonth;
	private String dateperiod;
	private double quantity;
	private double price;
	private double amount;
	/**
	 * totalQuantity and totalAmount are plain fields filled by the caller; this class sums
	 * nothing.
	 */
	private double totalQuantity;
	private double totalAmount;

	public String getYearmonth() { return yearmonth; }
	public void setYearmonth(String yearmonth) { this.yearmonth = yearmonth; }
	public String getDateperiod() { return dateperiod; }
	public void setDateperiod(String dateperiod) { this.dateperiod = dateperiod; }
	public double getQuantity() { return quantity; }
	public void setQuantity(double quantity) { this.quantity = quantity; }
	public double getPrice() { return price; }
	public void setPrice(double price) { this.price = price; }
	public double getAmount() { return amount; }
	public void setAmount(double amount) { this.amount = amount; }
	public double getTotalQuantity() { return totalQuantity; }
	public void setTotalQuantity(double totalQuantity) { this.totalQuantity = totalQuantity; }
	public double getTotalAmount() { return totalAmount; }
	public void setTotalAmount(double totalAmount) { this.totalAmount = totalAmount; }
}
