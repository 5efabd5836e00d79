package com.bradario.bunnyevo.windows;

/**
 * One achievement: a counter that opens the achievement once it reaches maxValue. The boolean
 * given to the constructor is the starting open state.
 */
public class AchievItem {
    private String name;
    private String desc;
    private int value;
    private int maxValue;
    private boolean isOpen;

    public AchievItem() {
    }

    public AchievItem(String name, String desc, boolean isOpen, int maxValue) {
        this.name = name;
        this.desc = desc;
        this.isOpen = isOpen;
        this.maxValue = maxValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        name = newName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String newDesc) {
        desc = newDesc;
    }

    public void incValue() {
        value++;
    }

    public int getValue() {
        return value;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public boolean isOpen() {
        return isOpen;
    }

    // Opens the achievement once the counter has reached its max; an open one stays open.
    public void checkCompleted() {
        if (value >= maxValue) {
            isOpen = true;
        }
    }
}
