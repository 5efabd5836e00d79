/*
 * Holds the shop catalogue as a lazily created singleton keyed by item id, and forwards per-key
 * queries and upgrades to the ShopItem stored under that key. Items are built in load with empty
 * names and descriptions, and checkStrings then fills both from Localizaton; getIns and
 * setShopSystem run it after the instance exists. Opening an item for sale can raise the shop
 * alarm in the game UI when any opened item is still unseen. The per-key methods do not check the
 * key: an unknown id makes items.get return null, and the call on that null throws
 * NullPointerException.
 */
package com.bradario.bunnyevo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ShopSystem {
    private static ShopSystem instance = null;

    /**
     * Keyed by item id such as "TRACTOR", not by display name.
     */
    Map<String, ShopItem> items = new HashMap<>();

    public static ShopSystem getIns() {
        if (instance == null) {
            instance = new ShopSystem();
            // Runs after construction, so the strings are set on the items that load has just
            // created.
            instance.checkStrings();
        }
        return instance;
    }

    private ShopSystem() {
        load();
    }

    /**
     * Replaces the singleton with a given instance, for example a restored one, and localizes its
     * strings again.
     */
    public static void setShopSystem(ShopSystem ins) {
        instance = ins;
        instance.checkStrings();
    }

    public void clear() {
        items.clear();
        // Nulling the singleton makes the next getIns build and load a fresh catalogue.
        instance = null;
    }

    // @formatter:off
    public void load() {
        // Argument order: key, name, description, image, start price, start value, step, limit,
        // on, open in shop, price factor. Only BOX_DELIVERY starts open in the shop.
        addItem("BOX_DELIVERY", "", "", "shop_box.png",
            500L, 10f, -1f, 1f, false, true, 6.5);

        addItem("TRACTOR", "", "", "shop_tractor.png",
            550L, 2f, 0.5f, 6f, false, false, 6.5);

        addItem("FUSION_BAR", "", "", "shop_bar.png",
            30000L, 60f, -2f, 42, false, false, 5);

        addItem("BOX_QUALITY", "", "", "shop_box_quality.png",
            3500000L, 0f, 1f, 5, false, false, 7.5);

        addItem("FUSION_BAR_TIMER", "", "", "shop_bar_time.png",
            1200000000L, 4f, 1f, 10, false, false, 2.5);

        addItem("MAGNET", "", "", "shop_magnet_first.png",
            200000L, 10f, -1f, 1, false, false, 2.5);

        addItem("BIG_MAGNET", "", "", "shop_magnet_second.png",
            60000000L, 10f, -1f, 1, false, false, 2.5);

        addItem("HUGE_MAGNET", "", "", "shop_magnet_third.png",
            25000000000L, 10f, -1f, 1, false, false, 1.05);

        addItem("SOAP", "", "", "shop_soap.png",
            210000L, 5f, 3f, 20, false, false, 2.5);
    }
    // @formatter:on

    public boolean isNewItemsOpened(){
        // True if some item is both open in the shop and not yet seen through getImageSrc.
        for (String key : getKeys()) {
            if (isNew(key) && isOpenInShop(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The parameter is the item id; the result is the localized title.
     */
    public String getName(String name){
        return items.get(name).getName();
    }

    public String getDescription(String name){
        return items.get(name).getDesc();
    }

    public String getImageSrc(String name){
        return items.get(name).getImageSrc();
    }

    public boolean isOn(String name) {
        return items.get(name).isOn();
    }

    public void setOn(String name) {
        items.get(name).setOn();
    }

    public boolean isOpenInShop(String name) {
        return items.get(name).isOpenInShop();
    }

    public void setOpenInShop(String name) {
        // The item is opened first, so a new item being opened counts toward the alarm.
        items.get(name).setOpenInShop();
        if(isNewItemsOpened()){
            GameScreen.getIns().getUI().showShopAlarm();
        }
    }

    public float incCurValue(String name) {
        return items.get(name).incCurValue();
    }

    public float getCurValue(String name) {
        return items.get(name).getCurValue();
    }

    public float getMaxValue(String name) {
        return items.get(name).getMaxValue();
    }

    public boolean isMax(String name) {
        return items.get(name).isMax();
    }

    public float getNextValue(String name) {
        return items.get(name).getNextValue();
    }

    public long getNextPrice(String name) {
        return items.get(name).getNextPrice();
    }

    public long getCurPrice(String name) {
        return items.get(name).getCurPrice();
    }

    public boolean isStart(String name) {
        return items.get(name).isStart();
    }

    public boolean isNew(String name) {
        return items.get(name).isNew();
    }

    /**
     * isOpen becomes the item's isOn flag.
     */
    private void addItem(String key, String name, String desc, String imageSrc, long startPrice,
                         float startValue, float incValue, float maxValue,
                         boolean isOpen, boolean isOpenInShop, double factor) {

        items.put(key, new ShopItem(name, desc, imageSrc,
                startPrice, startValue, incValue, maxValue,
                isOpen, isOpenInShop, factor));
    }

    /**
     * These return the map's live views and the map itself, so changes made through them change
     * the catalogue.
     */
    public Collection<ShopItem> getValues() {
        return items.values();
    }

    public Set<String> getKeys() {
        return items.keySet();
    }

    public Map<String, ShopItem> getItemsMap() {
        return items;
    }

    public ShopItem getItem(String key){
        return items.get(key);
    }

    /**
     * Each item is opened only while it is still closed, so setOpenInShop and its alarm check run
     * only for items being newly opened.
     */
    public void checkAfterTutorialItems() {
        if (!isOpenInShop("BOX_DELIVERY")) setOpenInShop("BOX_DELIVERY");

        if (!isOpenInShop("TRACTOR")) setOpenInShop("TRACTOR");

        if (!isOpenInShop("BOX_DELIVERY")) setOpenInShop("BOX_DELIVERY");

        if (!isOpenInShop("FUSION_BAR")) setOpenInShop("FUSION_BAR");
    }

    public void checkStrings(){
        for(String key: items.keySet()){
            ShopItem item = items.get(key);
            // The key itself names the description string, and the key plus "_TITLE" names the
            // title.
            item.setDesc(Localizaton.get(key));
            item.setName(Localizaton.get(key + "_TITLE"));
        }
    }
}
