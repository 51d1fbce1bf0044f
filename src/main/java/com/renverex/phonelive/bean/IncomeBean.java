/*
 * Serializable holder for income: a float total plus a list of income entries.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;
import java.util.List;

public class IncomeBean implements Serializable {
    public float cent_all;
    public List<IncomeList> list;

    public static class IncomeList implements Serializable {
        public String content;
        public String title;
        public String adddate;
        /**
         * Each entry has its own cent_all; nothing in this class sums the entries into the outer
         * total.
         */
        public float cent_all;
        public String status_text;
    }

}
