package com.dornenex.guangjiegou_b.entity;

import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;

import java.util.HashMap;
import java.util.List;

/**
 * An image upload: the files, form fields and address to post to, and the reply, read with Gson,
 * whose data holds the key of the stored images.
 */
public class UploadFileEntity extends BaseEntity {
    /**
     * Paths of the files to upload.
     */
    private List<String> lists;
    /**
     * Form fields sent with the files.
     */
    private HashMap<String, String> maps;
    /**
     * Form field name to file path, one entry per image.
     */
    private HashMap<String, String> picmaps;
    private String url;
    private int status;
    private String msg;
    /**
     * Null when the reply has no "data" object, so check it before reading the key.
     */
    private DataEntity data;

    public List<String> getLists() {
        return lists;
    }

    public void setLists(List<String> lists) {
        this.lists = lists;
    }

    /**
     * Returns the stored map itself, not a copy.
     */
    public HashMap<String, String> getMaps() {
        return maps;
    }

    public void setMaps(HashMap<String, String> maps) {
        this.maps = maps;
    }

    /**
     * Keyed by field name: two images put under one name keep only the last path.
     */
    public HashMap<String, String> getPicmaps() {
        return picmaps;
    }

    /**
     * Keeps the given map itself, so entries added later are seen by whoever reads it.
     */
    public void setPicmaps(HashMap<String, String> picmaps) {
        this.picmaps = picmaps;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    /**
     * The "data" object of the reply.
     */
    public static class DataEntity {
        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
