/*
 * Groups what is known about one device protocol: product id and serial number strings; product,
 * rating, purchase, base and extra info sections; and an MPPT tracker count. The constructor seeds
 * the base, product and rating sections from a newly made P16 and sets the tracker count to 2. The
 * purchase and extra info sections stay null until their setters run. The id and serial start as
 * empty strings, not null.
 */
package cn.com.selberel.solar.data.bean;

import cn.com.selberel.solar.protocol.P16;

public class ProtocolInfo {

    /**
     * 产品ID
     */
    private String prodid = "";

    /**
     * 产品序列号
     */
    private String serialno = "";

    private ProductInfo productInfo;

    private RatingInfo ratingInfo;

    private PurchaseInfo purchaseInfo;

    private BaseInfo baseInfo;

    private MoreInfo moreInfo;

    private int mpptTrackNumber;

    public ProtocolInfo() {
        // A new P16 is made for each instance and only read here; its base, product and rating
        // sections become this object's starting values.
        P16 protocol = new P16();
        setBaseInfo(protocol.getBaseInfo());
        setProductInfo(protocol.getProductInfo());
        setRatingInfo(protocol.getRatingInfo());
        // The count defaults to two trackers until setMpptTrackNumber replaces it.
        setMpptTrackNumber(2);
    }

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

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public RatingInfo getRatingInfo() {
        return ratingInfo;
    }

    public void setRatingInfo(RatingInfo ratingInfo) {
        this.ratingInfo = ratingInfo;
    }

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    public void setPurchaseInfo(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public MoreInfo getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(MoreInfo moreInfo) {
        this.moreInfo = moreInfo;
    }

    public int getMpptTrackNumber() {
        return mpptTrackNumber;
    }

    public void setMpptTrackNumber(int mpptTrackNumber) {
        this.mpptTrackNumber = mpptTrackNumber;
    }
}
