/*
 * Carries sharing data for one item: its infoId and infoType, a status, an alerttype, a message,
 * and a nested DataEntity with InfoId, title, content, images and url. Accessors store and return
 * values as given, with no checks. Only the nested DataEntity overrides toString, so printing the
 * outer object shows the default Object form.
 */
package com.dornenex.guangjiegou_b.vo.entity;

public class ShareInfoEntity extends BaseEntity {

    private int infoId;
    private int infoType;
    private int status;
    private int alerttype;
    /**
     * Null until setData runs; getData returns that same nested object.
     */
    private DataEntity data;
    private String message;

    public int getInfoId() {
        return infoId;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAlerttype() {
        return alerttype;
    }

    public void setAlerttype(int alerttype) {
        this.alerttype = alerttype;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested class whose fields use capitalised names such as InfoId and Title, while its
     * accessors are getInfoId and getTitle.
     */
    public static class DataEntity {
        /**
         * This InfoId is separate from the outer infoId; nothing copies one into the other.
         */
        private int InfoId;
        private String Title;
        private String Content;
        /**
         * Images and Url are single strings; any list or link format inside them is left to the
         * caller.
         */
        private String Images;
        private String Url;

        @Override
        public String toString() {
            return "DataEntity{" +
                    "InfoId=" + InfoId +
                    ", Title='" + Title + '\'' +
                    ", Content='" + Content + '\'' +
                    ", Images='" + Images + '\'' +
                    ", Url='" + Url + '\'' +
                    '}';
        }

        public int getInfoId() {
            return InfoId;
        }

        public void setInfoId(int InfoId) {
            this.InfoId = InfoId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getImages() {
            return Images;
        }

        public void setImages(String Images) {
            this.Images = Images;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }


}
