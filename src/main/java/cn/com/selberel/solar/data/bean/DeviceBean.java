/*
 * Holds six device identity fields behind plain getters and setters. Every field starts non-null:
 * the strings as empty text, mpptnumber as 1 and parallel as 0, so a fresh instance can be read
 * without null checks.
 */
package cn.com.selberel.solar.data.bean;

public class DeviceBean {
    private String prodid = "";
    private String serialno = "";
    /**
     * Starts at 1 rather than the int default 0. The setter stores any value, including 0 or
     * negatives.
     */
    private int mpptnumber = 1;
    private String modetype = "";
    private int parallel = 0;
    private String modelname = "";

    public String getProdid() {
        return prodid;
    }

    public void setProdid(String prodid) {
        this.prodid = prodid;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public int getMpptnumber() {
        return mpptnumber;
    }

    public void setMpptnumber(int mpptnumber) {
        this.mpptnumber = mpptnumber;
    }

    public String getModetype() {
        return modetype;
    }

    public void setModetype(String modetype) {
        this.modetype = modetype;
    }

    public int getParallel() {
        return parallel;
    }

    public void setParallel(int parallel) {
        this.parallel = parallel;
    }

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }
}
