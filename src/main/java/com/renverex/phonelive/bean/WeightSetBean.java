package com.renverex.phonelive.bean;

/**
 * One ad weight tier: ads are asked for with weight, and num is how many shows the tier allows.
 */
public class WeightSetBean {

    /**
     * Kept as text and passed on as given. A tier with num 0 allows no shows.
     */
    private String weight;
    private int num;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public String toString() {
        return "WeightSetBean{" +
                "weight='" + weight + '\'' +
                ", num=" + num +
                '}';
    }
}
