/*
 * Holds the data for one bunny class: its images, texts, gold and gem prices, purchase count, coin
 * productivity, display size and unlock state. The full constructor marks the item as new, and
 * isNew hands out that flag only once.
 */
package com.bradario.bunnyevo;

public class MouseItem {
    private int classId;
    private String name;
    private String menuSrc;
    private String gameSrc;
    private String description;
    private long goldPrice;
    private long gemPrice;
    private int purchased;
    private long productivity;
    private float size;
    private boolean isOpened;
    private boolean isNew;

    public MouseItem() {
    }

    /**
     * Stores every argument as given and sets isNew; the no-argument constructor leaves isNew
     * false and all other fields at Java defaults.
     */
    public MouseItem(int classId, String name, String menuSrc, String gameSrc, String desc,
                     long goldPrice, long gemPrice, int purchased, long productivity, float size, boolean isOpened) {
        this.classId = classId;
        this.name = name;
        this.menuSrc = menuSrc;
        this.gameSrc = gameSrc;
        this.description = desc;
        this.goldPrice = goldPrice;
        this.gemPrice = gemPrice;
        this.purchased = purchased;
        this.productivity = productivity;
        this.size = size;
        this.isOpened = isOpened;
        isNew = true;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened() {
        this.isOpened = true;
    }

    public long getGoldPrice() {
        return goldPrice;
    }

    public long getGemPrice() {
        return gemPrice;
    }

    public void setGoldPrice(long what) {
        goldPrice = what;
    }

    public void setGemPrice(long what) {
        gemPrice = what;
    }

    /**
     * Replaces the gold price with the next step that AUtils computes from the current one, so
     * each call builds on the last.
     */
    public void updateGoldPrice() {
        goldPrice = AUtils.getNextMousePrice(goldPrice);
    }

    public void updateGemPrice() {

    }

    public int getPurchasedCount() {
        return purchased;
    }

    public void setPurchasedCount(int what) {
        purchased = what;
    }

    public void incPurchased() {
        purchased++;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String what) {
        description = what;
    }

    public String getName() {
        return name;
    }

    public void setName(String what) {
        name = what;
    }

    public String getGameSrc() {
        return gameSrc;
    }

    public void setGameSrc(String what) {
        gameSrc = what;
    }

    public String getMenuSrc() {
        return menuSrc;
    }

    public void setMenuSrc(String what) {
        menuSrc = what;
    }

    public int getClassId() {
        return classId;
    }

    public long getProductivity() {
        return productivity;
    }

    public void setProductivity(long what) {
        productivity = what;
    }

    public float getSize() {
        return size;
    }

    // Returns the "new" flag once, then clears it
    public boolean isNew() {
        boolean lastIsNew = isNew;
        isNew = false;

        return lastIsNew;
    }

    /**
     * Class ids 18 and above count as divinities, matching the four items MouseSystem adds with
     * ids 18 to 21.
     */
    public boolean isDivinity() {
        return classId >= 18;
    }

    /**
     * Builds the name from the id; for example, class 3 gives "Mouse3".
     */
    public String getClassName() {
        return "Mouse" + classId;
    }
}
