/*
 * Maps the profile reply onto plain fields: data holds a DataBean with the user's names, shop
 * details, contact, score figures and a list of LevelsBean. Gson fills fields by their Java names,
 * so each field name must match its JSON key; a missing key leaves a String null and an int 0.
 * Nothing computes across fields, so levelno, score and levels agree only as far as the reply
 * makes them.
 */
package com.dornenex.guangjiegou_b.vo.entity;

import java.util.List;

/**
 * Reply of the profile request (3000), read with Gson.
 */
public class PersonalDateEntity extends BaseEntity {
    /**
     * Null when the reply has no data object, so a call like getData().getUsername() needs a null
     * check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The user's profile, level and the list of levels.
     */
    public static class DataBean {
        private String username;
        private String levelname;
        private String rolename;
        private String shopname;
        private String shopopentime;
        private String placard;
        private String headimg;
        /**
         * gender is a bare int code; this class gives no meaning to its values, and 0 is also what
         * an absent key gives.
         */
        private int gender;
        private String phone;
        /**
         * score, nextscore and maxscore are stored apart; nothing here compares them or works out
         * progress from them.
         */
        private int score;
        private int favcount;
        private int nextscore;
        private int maxscore;
        /**
         * Index into levels of the user's level.
         */
        private int levelno;
        /**
         * Gson builds one LevelsBean per element of the JSON array; this is null if the key is
         * absent, and an empty array gives an empty list.
         */
        private List<LevelsBean> levels;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getLevelname() {
            return levelname;
        }

        public void setLevelname(String levelname) {
            this.levelname = levelname;
        }

        public String getRolename() {
            return rolename;
        }

        public void setRolename(String rolename) {
            this.rolename = rolename;
        }

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public String getShopopentime() {
            return shopopentime;
        }

        public void setShopopentime(String shopopentime) {
            this.shopopentime = shopopentime;
        }

        public String getPlacard() {
            return placard;
        }

        public void setPlacard(String placard) {
            this.placard = placard;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getFavcount() {
            return favcount;
        }

        public void setFavcount(int favcount) {
            this.favcount = favcount;
        }

        public int getNextscore() {
            return nextscore;
        }

        public void setNextscore(int nextscore) {
            this.nextscore = nextscore;
        }

        public int getMaxscore() {
            return maxscore;
        }

        public void setMaxscore(int maxscore) {
            this.maxscore = maxscore;
        }

        /**
         * A caller picking the user's level reads levels.get(levelno): with three levels and
         * levelno 1 that is the second entry, while a levelno of 3 or more throws
         * IndexOutOfBoundsException.
         */
        public int getLevelno() {
            return levelno;
        }

        public void setLevelno(int levelno) {
            this.levelno = levelno;
        }

        public List<LevelsBean> getLevels() {
            return levels;
        }

        public void setLevels(List<LevelsBean> levels) {
            this.levels = levels;
        }

        /**
         * One level: its name and the score it needs.
         */
        public static class LevelsBean {
            private String name;
            /**
             * Reads 0 when its key is missing, the same as a level whose score is 0.
             */
            private int score;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }
        }
    }
}
