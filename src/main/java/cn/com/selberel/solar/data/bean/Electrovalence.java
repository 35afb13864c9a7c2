package cn.com.selberel.solar.data.bean;

import java.util.Date;

public class Electrovalence {
    private Date effectdate;
    private double price;
    private Date trandate;

    /**
     * @return the effectdate
     */
    public Date getEffectdate() {
        return effectdate;
    }

    /**
     * @param effectdate the effectdate to set
     */
    public void setEffectdate(Date effectdate) {
        this.effectdate = effectdate;
    }

    /**
     * @return the price
     */
    public double getPrice() {
        return price;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * @return the trandate
     */
    public Date getTrandate() {
        return trandate;
    }

    /**
     * @param trandate the trandate to set
     */
    public void setTrandate(Date trandate) {
        this.trandate = trandate;
    }

}
