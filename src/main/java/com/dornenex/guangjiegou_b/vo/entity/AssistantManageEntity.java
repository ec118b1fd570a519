/*
 * Serves both as the page request and as the holder of its reply. pageIndex and pageSize, together
 * with the inherited action, describe the page, while the row list and the separate count holder
 * are filled from the reply. Rows and the total share one nested type.
 */
package com.dornenex.guangjiegou_b.vo.entity;

import java.util.List;

/**
 * Paged list of shop assistants (1703/1709); the total count rides on a separate AssistantDataEntity.
 */
public class AssistantManageEntity extends BaseEntity {
    /**
     * Null until set, so callers must tell a missing list apart from an empty one.
     */
    private List<AssistantDataEntity> assistantDataEntity;
    /**
     * Read getAssistantEntity().getTotal() for the count. This holder is null until set.
     */
    private AssistantDataEntity assistantEntity;
    /**
     * Both paging ints default to 0 when not set.
     */
    private int pageIndex;
    private int pageSize;

    public List<AssistantDataEntity> getAssistantDataEntity() {
        return assistantDataEntity;
    }

    public void setAssistantDataEntity(List<AssistantDataEntity> assistantDataEntity) {
        this.assistantDataEntity = assistantDataEntity;
    }

    public AssistantDataEntity getAssistantEntity() {
        return assistantEntity;
    }

    public void setAssistantEntity(AssistantDataEntity assistantEntity) {
        this.assistantEntity = assistantEntity;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * One assistant, or only the list total when used as the holder of the count.
     */
    public static class AssistantDataEntity {
        /**
         * A plain bean, neither a BaseEntity nor Serializable, unlike the outer class.
         */
        private int id;
        private String nickname;
        private String username;
        private String headimg;
        private String phone;
        /**
         * state is an int code kept as received, and like the other ints it defaults to 0.
         */
        private int state;
        private int total;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
