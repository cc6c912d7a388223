/*
 * Gson target for one restroom's detail reply. It holds the name, fee, opening hours, address and
 * overall score, and also whether and how the asking user graded hygiene, environment and smell.
 */
package com.obdefen.cskc.bean;

/**
 * toiletFind reply: one restroom's details with the asking user's own grades.
 */
public class MarkerInfoBean extends BaseCallbackData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * isFree and isAllDay are int flags, and expenses and the start and end times sit beside
         * them as plain strings.
         */
        private int isFree;
        private String expenses;
        private int isAllDay;
        private String startTime;
        private String endTime;
        private String address;
        /**
         * This is the only fractional field; the three grades below are whole numbers.
         */
        private float compositeScore;
        /**
         * The underscore name stays as written because a default Gson matches fields to JSON keys
         * by their exact names.
         */
        private int is_comment;
        private int hygiene;
        private int environment;
        private int smell;

        public String getName() {
            return name;
        }

        public int getIsFree() {
            return isFree;
        }

        public String getExpenses() {
            return expenses;
        }

        public int getIsAllDay() {
            return isAllDay;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getAddress() {
            return address;
        }

        public float getCompositeScore() {
            return compositeScore;
        }

        public int getIs_comment() {
            return is_comment;
        }

        public int getHygiene() {
            return hygiene;
        }

        public int getEnvironment() {
            return environment;
        }

        public int getSmell() {
            return smell;
        }
    }
}
