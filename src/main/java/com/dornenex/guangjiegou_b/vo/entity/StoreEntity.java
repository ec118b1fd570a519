/*
 * Gathers the details of one shop: contact name and phone, shop name, info, address and floor,
 * mallSign and mallService text, several image strings for posters, logo and documents, a store
 * type, manager content and an area id. Every field except areaId is a String. The accessors store
 * and return values unchanged, without checks. toString lists all eighteen fields and quotes each
 * string.
 */
package com.dornenex.guangjiegou_b.vo.entity;

public class StoreEntity extends BaseEntity {

    /**
     * linkName and linkPhone are separate from shopName; nothing here requires any of them to be
     * non-null or non-empty.
     */
    private String linkName;
    private String shopName;
    private String linkPhone;
    private String shopInfo;
    private String shopAddress;
    private String mallSign;
    private String mallService;
    private String shopFloor;
    /**
     * The image fields hold plain strings, not image data; the class never parses or validates
     * them.
     */
    private String   postersImg;
    private String   logoImg;
    private String   licenseImg;//营业执照
    /**
     * The field is isCardAImg while its pair is idCardBImg, and the accessors follow each
     * spelling: getIsCardAImg and getIdCardBImg.
     */
    private String   isCardAImg;//身份证正面
    private String   idCardBImg;//身份证反面
    private String   taxImg;//税务登记证
    private String   otherImg;//其他证明
    /**
     * StoreType keeps a capital S in the field, but its accessors are getStoreType and
     * setStoreType, like the other fields.
     */
    private String StoreType;
    /**
     * managerContent is a free string beside StoreType; no code here links its value to the store
     * type.
     */
    private String managerContent;
    /**
     * areaId is the only int field, so when never set it is 0 rather than null.
     */
    private int areaId;

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(String shopInfo) {
        this.shopInfo = shopInfo;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getMallSign() {
        return mallSign;
    }

    public void setMallSign(String mallSign) {
        this.mallSign = mallSign;
    }

    public String getMallService() {
        return mallService;
    }

    public void setMallService(String mallService) {
        this.mallService = mallService;
    }

    public String getShopFloor() {
        return shopFloor;
    }

    public void setShopFloor(String shopFloor) {
        this.shopFloor = shopFloor;
    }

    public String getPostersImg() {
        return postersImg;
    }

    public void setPostersImg(String postersImg) {
        this.postersImg = postersImg;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public String getLicenseImg() {
        return licenseImg;
    }

    public void setLicenseImg(String licenseImg) {
        this.licenseImg = licenseImg;
    }

    public String getIsCardAImg() {
        return isCardAImg;
    }

    public void setIsCardAImg(String isCardAImg) {
        this.isCardAImg = isCardAImg;
    }

    public String getIdCardBImg() {
        return idCardBImg;
    }

    public void setIdCardBImg(String idCardBImg) {
        this.idCardBImg = idCardBImg;
    }

    public String getTaxImg() {
        return taxImg;
    }

    public void setTaxImg(String taxImg) {
        this.taxImg = taxImg;
    }

    public String getOtherImg() {
        return otherImg;
    }

    public void setOtherImg(String otherImg) {
        this.otherImg = otherImg;
    }

    public String getStoreType() {
        return StoreType;
    }

    public void setStoreType(String StoreType) {
        this.StoreType = StoreType;
    }

    public String getManagerContent() {
        return managerContent;
    }

    public void setManagerContent(String managerContent) {
        this.managerContent = managerContent;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    /**
     * Each string field is quoted, so an unset shopName prints as shopName='null' and an unset
     * areaId as areaId=0.
     */
    @Override
    public String toString() {
        return "StoreEntity{" +
                "linkName='" + linkName + '\'' +
                ", shopName='" + shopName + '\'' +
                ", linkPhone='" + linkPhone + '\'' +
                ", shopInfo='" + shopInfo + '\'' +
                ", shopAddress='" + shopAddress + '\'' +
                ", mallSign='" + mallSign + '\'' +
                ", mallService='" + mallService + '\'' +
                ", shopFloor='" + shopFloor + '\'' +
                ", postersImg='" + postersImg + '\'' +
                ", logoImg='" + logoImg + '\'' +
                ", licenseImg='" + licenseImg + '\'' +
                ", isCardAImg='" + isCardAImg + '\'' +
                ", idCardBImg='" + idCardBImg + '\'' +
                ", taxImg='" + taxImg + '\'' +
                ", otherImg='" + otherImg + '\'' +
                ", StoreType='" + StoreType + '\'' +
                ", managerContent='" + managerContent + '\'' +
                ", areaId=" + areaId +
                '}';
    }
}
