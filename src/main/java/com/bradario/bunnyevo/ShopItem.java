/*
 * Models one upgradable shop entry: a value that moves by a fixed step from its start toward a
 * limit, and a price that is multiplied by a factor with each step. Callers read getNextValue and
 * getNextPrice to preview an upgrade, then call incCurValue to apply it. Once isMax holds, both
 * previews stay where they are. The isNew flag is cleared whenever the image path is read.
 */
package com.bradario.bunnyevo;

public class ShopItem {
    private String name;
    private String desc;
    private String imageSrc;

    private long startPrice;
    private long curPrice;

    private float startValue;
    private float incValue;
    private float curValue;
    private float maxValue;
    /**
     * True when incValue is positive; it decides whether isMax compares with >= or with <=.
     */
    private boolean isInc;

    private boolean isOn;
    private boolean isOpenInShop;
    private boolean isNew;

    /**
     * Multiplier applied to the price on each upgrade.
     */
    private double factor;

    public ShopItem() {
    }

    public ShopItem(String name, String desc, String imageSrc,  long startPrice, float startValue, float incValue,
                    float maxValue, boolean isOn, boolean isOpenInShop, double factor) {
        this.name = name;
        this.desc = desc;
        this.imageSrc = imageSrc;
        this.startPrice = startPrice;
        curPrice = startPrice;
        this.startValue = startValue;
        this.incValue = incValue;
        this.maxValue = maxValue;
        isInc = incValue > 0;
        this.isOn = isOn;
        this.isOpenInShop = isOpenInShop;
        curValue = startValue;
        this.factor = factor;
        isNew = true;
    }

    public String getName(){
        return name;
    }

    public void setName(String newName){
        name = newName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String newDesc) {
        this.desc = newDesc;
    }

    public String getImageSrc(){
        // Reading the image clears isNew, so the first display marks the item as seen.
        isNew = false;
        return imageSrc;
    }

    public long getStartPrice() {
        return startPrice;
    }

    public long getCurPrice() {
        return curPrice;
    }

    /**
     * BOX_DELIVERY example: 500 * 6.5 gives 3250; the cast to long drops any fraction.
     */
    public long getNextPrice() {
        return isMax() ? curPrice : (long) (curPrice * factor);
    }

    public float getStartValue() {
        return startValue;
    }

    /**
     * The price is advanced first and the value second; both steps check isMax against the value
     * before the step, so neither moves once the limit is reached.
     */
    public float incCurValue() {
        curPrice = getNextPrice();
        curValue = getNextValue();
        return curValue;
    }

    /**
     * Exact float equality, so it stays true until the first upgrade when incValue is nonzero.
     */
    public boolean isStart() {
        return startValue == curValue;
    }

    public float getCurValue() {
        return curValue;
    }

    /**
     * Not clamped: the step is added as it is, and isMax treats an overshoot as being at the
     * limit.
     */
    public float getNextValue() {
        return isMax() ? maxValue : curValue + incValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public boolean isInc() {
        return isInc;
    }

    /**
     * Decreasing example: BOX_DELIVERY starts at 10 with step -1 and limit 1, so it reaches max
     * after nine upgrades.
     */
    public boolean isMax() {
        boolean result = true;

        if (isInc) {
            if (!(curValue >= maxValue)) result = false;
        } else {
            if (!(curValue <= maxValue)) result = false;
        }

        return result;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn() {
        this.isOn = true;
    }

    public boolean isOpenInShop() {
        return isOpenInShop;
    }

    public void setOpenInShop() {
        this.isOpenInShop = true;
    }

    public boolean isNew() {
        return isNew;
    }

}
