/*
 * Maps the growth rules reply: data holds two lists, dayTask of DayTaskBean and growthTask of
 * GrowthTaskBean. Gson matches each field by its Java name, so renaming one breaks its mapping,
 * and an absent key leaves a list or String null and an int 0. The beans only store values;
 * nothing here totals scores or counts finished tasks.
 */
package com.dornenex.guangjiegou_b.vo.entity;

import java.util.List;

/**
 * Reply of the growth rules request (3003), read with Gson.
 */
public class VipGrowthEntity extends BaseEntity {
    /**
     * Null if the reply has no data object; callers must check it before reading either list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Daily tasks and growth tasks.
     */
    public static class DataBean {
        /**
         * Each list is null when its key is missing and empty when the reply sends an empty array,
         * so both cases need handling.
         */
        private List<DayTaskBean> dayTask;
        private List<GrowthTaskBean> growthTask;

        public List<DayTaskBean> getDayTask() {
            return dayTask;
        }

        public void setDayTask(List<DayTaskBean> dayTask) {
            this.dayTask = dayTask;
        }

        public List<GrowthTaskBean> getGrowthTask() {
            return growthTask;
        }

        public void setGrowthTask(List<GrowthTaskBean> growthTask) {
            this.growthTask = growthTask;
        }

        /**
         * A daily task: its rule, score, whether done today and the score earned today.
         */
        public static class DayTaskBean {
            private String rulename;
            private int score;
            /**
             * isfinish is an int code, not a boolean; 0 is also what a missing key gives.
             */
            private int isfinish;
            /**
             * Kept apart from score; nothing here derives dayscore from score and isfinish.
             */
            private int dayscore;

            public String getRulename() {
                return rulename;
            }

            public void setRulename(String rulename) {
                this.rulename = rulename;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getIsfinish() {
                return isfinish;
            }

            public void setIsfinish(int isfinish) {
                this.isfinish = isfinish;
            }

            public int getDayscore() {
                return dayscore;
            }

            public void setDayscore(int dayscore) {
                this.dayscore = dayscore;
            }
        }

        /**
         * A one-off growth task: its rule, score, whether done and its rule type.
         */
        public static class GrowthTaskBean {
            private String rulename;
            private int score;
            /**
             * Same int form as DayTaskBean.isfinish; nothing here compares it to any value.
             */
            private int isfinish;
            /**
             * ruletype is a bare int code with no meaning given in this class.
             */
            private int ruletype;

            public String getRulename() {
                return rulename;
            }

            public void setRulename(String rulename) {
                this.rulename = rulename;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getIsfinish() {
                return isfinish;
            }

            public void setIsfinish(int isfinish) {
                this.isfinish = isfinish;
            }

            public int getRuletype() {
                return ruletype;
            }

            public void setRuletype(int ruletype) {
                this.ruletype = ruletype;
            }
        }
    }
}
