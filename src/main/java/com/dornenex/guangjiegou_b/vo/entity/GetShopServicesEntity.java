/*
 * Holds the parsed service-tag reply: Gson fills status, msg and data from the JSON keys of the
 * same names, and each element of data is one id-and-name pair.
 */
package com.dornenex.guangjiegou_b.vo.entity;

import java.util.List;

/**
 * Reply of the shop services request (1307), read with Gson.
 */
public class GetShopServicesEntity extends BaseEntity {
    private int status;
    private String msg;
    /**
     * Stays null when the reply carries no data key, so a loop over it needs a null check.
     */
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One service tag.
     */
    public static class DataEntity {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
