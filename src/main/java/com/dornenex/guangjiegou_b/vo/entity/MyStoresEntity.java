/*
 * Serves both directions of the shop profile: Gson fills status, msg and data from the info reply,
 * and the same DataEntity is filled in to save changes. DataEntity holds text fields, several of
 * them comma-joined lists or packed ranges that nothing here splits, and int flags with no meaning
 * given here. Services appear twice, as a list of DataserverEntity names in services and as
 * comma-joined ids in service, and no code here keeps the two in step. The two toString methods
 * give a one-line dump for logs.
 */
package com.dornenex.guangjiegou_b.vo.entity;

import java.util.List;

/**
 * The shop's profile: reply of the shop info request (1306), read with Gson, and the data sent
 * to save it (1308).
 */
public class MyStoresEntity extends BaseEntity {
    private int status;
    private String msg;
    /**
     * Null when the reply has no data key; callers of getData() need a null check.
     */
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Concatenation calls data.toString(), or prints null when data is unset, so a missing
        // profile still logs without an exception.
        return "MyStoresEntity{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * The shop's profile fields, named as the server sends them.
     */
    public static class DataEntity {
        private int id;
        private String user;
        private String phone;
        private String shopname;
        /**
         * Address text is kept apart from coordinate; nothing here keeps the two consistent.
         */
        private String address;
        /**
         * "longitude,latitude".
         */
        private String coordinate;
        /**
         * Comma-separated image URLs.
         */
        private String qualification;
        /**
         * The services the shop offers.
         */
        private List<DataserverEntity> services;
        /**
         * Comma-separated ids of the chosen services, sent when saving.
         */
        private String service;
        private String placard;
        /**
         * Logo and placard are plain text as received; nothing here loads or checks them.
         */
        private String logo;
        /**
         * "HH:mm-HH:mm".
         */
        private String opentime;
        /**
         * Comma-separated image URLs or upload keys.
         */
        private String showimgs;
        /**
         * Comma-separated image URLs or upload keys.
         */
        private String menuimgs;
        private String desc;
        /**
         * Neither ticketUrl nor admissionNoticestring appears in toString, so log lines of this
         * object do not show them.
         */
        private String ticketUrl;
        private String admissionNoticestring;
        /**
         * These flags are ints stored as received; this class gives no meaning to their values and
         * does not turn them into booleans.
         */
        private int isshowmenu;
        private int isticket;
        private int isshopentrance;
        private int isshopshow;
        private int issgopservice;
        /**
         * Int code stored as received; toString prints it, unlike the flags above.
         */
        private int formatType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCoordinate() {
            // Returned unsplit; e.g. "120.15,30.28" splits on the comma into longitude "120.15"
            // then latitude "30.28".
            return coordinate;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public String getQualification() {
            return qualification;
        }

        public void setQualification(String qualification) {
            this.qualification = qualification;
        }

        public List<DataserverEntity> getServices() {
            // Returns the stored list itself, not a copy; null if the reply had no services key.
            return services;
        }

        public void setServices(List<DataserverEntity> services) {
            this.services = services;
        }

        public String getService() {
            // Ids for saving, e.g. "3,7" for two chosen services; it is not built from the
            // services list, which holds names only.
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        public String getPlacard() {
            return placard;
        }

        public void setPlacard(String placard) {
            this.placard = placard;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getOpentime() {
            // Returned unsplit; e.g. "09:00-21:30" splits on the dash into an opening and a
            // closing time, and nothing here checks their order.
            return opentime;
        }

        public void setOpentime(String opentime) {
            this.opentime = opentime;
        }

        public String getShowimgs() {
            return showimgs;
        }

        public void setShowimgs(String showimgs) {
            this.showimgs = showimgs;
        }

        public String getMenuimgs() {
            // Either image field may mix URLs and upload keys, so a reader cannot assume each part
            // is a fetchable URL.
            return menuimgs;
        }

        public void setMenuimgs(String menuimgs) {
            this.menuimgs = menuimgs;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTicketUrl() {
            return ticketUrl;
        }

        public void setTicketUrl(String ticketUrl) {
            this.ticketUrl = ticketUrl;
        }

        public String getAdmissionNoticestring() {
            return admissionNoticestring;
        }

        public void setAdmissionNoticestring(String admissionNoticestring) {
            this.admissionNoticestring = admissionNoticestring;
        }

        public int getIsshowmenu() {
            return isshowmenu;
        }

        public void setIsshowmenu(int isshowmenu) {
            this.isshowmenu = isshowmenu;
        }

        public int getIsticket() {
            return isticket;
        }

        public void setIsticket(int isticket) {
            this.isticket = isticket;
        }

        public int getIsshopentrance() {
            return isshopentrance;
        }

        public void setIsshopentrance(int isshopentrance) {
            this.isshopentrance = isshopentrance;
        }

        public int getIsshopshow() {
            return isshopshow;
        }

        public void setIsshopshow(int isshopshow) {
            this.isshopshow = isshopshow;
        }

        public int getIssgopservice() {
            return issgopservice;
        }

        public void setIssgopservice(int issgopservice) {
            this.issgopservice = issgopservice;
        }

        public int getFormatType() {
            return formatType;
        }

        public void setFormatType(int formatType) {
            this.formatType = formatType;
        }

        @Override
        public String toString() {
            // Lists only id, user, phone, shopname, address, coordinate, service, placard, logo,
            // opentime, showimgs, menuimgs and formatType; qualification, services, desc and the
            // int flags are left out, so a log line will not show them.
            return "DataEntity{" +
                    "id=" + id +
                    ", user='" + user + '\'' +
                    ", phone='" + phone + '\'' +
                    ", shopname='" + shopname + '\'' +
                    ", address='" + address + '\'' +
                    ", coordinate='" + coordinate + '\'' +
                    ", service='" + service + '\'' +
                    ", placard='" + placard + '\'' +
                    ", logo='" + logo + '\'' +
                    ", opentime='" + opentime + '\'' +
                    ", showimgs='" + showimgs + '\'' +
                    ", menuimgs='" + menuimgs + '\'' +
                    ", formatType=" + formatType +
                    '}';
        }
    }

    /**
     * One service the shop offers.
     */
    public static class DataserverEntity {
        /**
         * Only the name is kept, with no id, so a chosen service can't be mapped back to the ids
         * in service from this type alone.
         */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
