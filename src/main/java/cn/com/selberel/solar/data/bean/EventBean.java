/*
 * Plain holder for an event record: product id, serial number, event code and its time. All four
 * fields start null, and setTrandate keeps the caller's Date object itself rather than a copy.
 */
package cn.com.selberel.solar.data.bean;

import java.util.Date;

/**
 * A stored event.
 */
public class EventBean {
	private String prodid;
	private String serialno;
	private String eventcode;
	private Date trandate;

	public String getProdid() { return prodid; }
	public void setProdid(String prodid) { this.prodid = prodid; }
	public String getSerialno() { return serialno; }
	public void setSerialno(String serialno) { this.serialno = serialno; }
	public String getEventcode() { return eventcode; }
	public void setEventcode(String eventcode) { this.eventcode = eventcode; }
	public Date getTrandate() { return trandate; }
	public void setTrandate(Date trandate) { this.trandate = trandate; }
}
