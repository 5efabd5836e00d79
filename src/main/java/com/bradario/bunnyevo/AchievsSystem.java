/*
 * Keeps one shared set of achievement items keyed by string id. The constructor creates them, and
 * both getIns and setAchievsSystem refill their localized names and descriptions. Event methods
 * bump counters directly. checkValues polls game and shop state, bumps the matching items, then
 * asks every item to check completion. Polling checks add 1 on every call while their condition
 * holds, so their values count passed checks, not a single flag.
 */
package com.bradario.bunnyevo;

import com.bradario.bunnyevo.windows.AchievItem;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AchievsSystem {

    private static AchievsSystem instance = null;
    /**
     * HashMap, so getItems returns items in no fixed order.
     */
    Map<String, AchievItem> items = new HashMap<String, AchievItem>();

    private AchievsSystem() {
        load();
    }

    public static AchievsSystem getIns() {
        if (instance == null) {
            instance = new AchievsSystem();
            instance.checkStrings();
        }
        return instance;
    }

    /**
     * Replaces the singleton with the given instance, which must be non-null. Its strings are
     * reloaded for the current localization.
     */
    public static void setAchievsSystem(AchievsSystem ins) {
        instance = ins;
        instance.checkStrings();
    }

    /**
     * Creates eleven items with empty texts, which checkStrings fills in. Calling load again
     * replaces each item with a new one, losing its progress.
     */
    public void load() {
        items.put("TAP_TAP", new AchievItem("", "", true, 300));
        items.put("MOUSE_FUSION", new AchievItem("", "", false, 1000));
        items.put("CATTLE_SALE", new AchievItem("", "", false, 123));
        items.put("BOX_DELIVERY", new AchievItem("", "", false, 2000));
        items.put("FARM_BOY", new AchievItem("", "", false, 1));
        items.put("ECONOPIGST", new AchievItem("", "", false, 1));
        items.put("TONS_FUN", new AchievItem("", "", false, 1));
        items.put("ADVENT", new AchievItem("", "", false, 1));
        items.put("WORLD_DOMINATION", new AchievItem("", "", false, 1));
        items.put("WHAT", new AchievItem("", "", false, 1));
        items.put("TIME_TRAVELER", new AchievItem("", "", false, 1));
    }

    /**
     * Runs the polling checks before checkCompleted so completion sees the values just updated.
     */
    public void checkValues() {
        checkPerSec();
        checkMillion();
        checkUpgradeDeliveryBox();
        checkOpenContinentLevel();
        checkOpenWorldLevel();
        checkOpenDivinity();

        for (Map.Entry<String, AchievItem> entry : items.entrySet()) {
            AchievItem item = entry.getValue();
            item.checkCompleted();
        }
    }

    public void incTapCnt() {
        items.get("TAP_TAP").incValue();
    }

    public int getTapCnt() {
        return items.get("TAP_TAP").getValue();
    }

    public void incEvoCnt() {
        items.get("MOUSE_FUSION").incValue();
    }

    public int getEvoCnt() {
        return items.get("MOUSE_FUSION").getValue();
    }

    public void incBuyMouse() {
        items.get("CATTLE_SALE").incValue();
    }

    public int getBuyMouseCnt() {
        return items.get("CATTLE_SALE").getValue();
    }

    public void incOpenBox() {
        items.get("BOX_DELIVERY").incValue();
    }

    public int getOpenBox() {
        return items.get("BOX_DELIVERY").getValue();
    }

    public void checkPerSec() {
        if (GameInfo.getCoinsPerSec() > 50000) {
            items.get("FARM_BOY").incValue();
        }
    }

    public void checkMillion() {
        if (GameInfo.getCoins() > 1000000) {
            items.get("ECONOPIGST").incValue();
        }
    }

    public void checkUpgradeDeliveryBox() {
        if (ShopSystem.getIns().isOn("BOX_DELIVERY")) {
            items.get("TONS_FUN").incValue();
        }
    }

    public void checkOpenContinentLevel() {
        if (GameInfo.isWorld2Opened()) {
            items.get("ADVENT").incValue();
        }
    }

    public void checkOpenWorldLevel() {
        if (GameInfo.isWorld3Opened()) {
            items.get("WORLD_DOMINATION").incValue();
        }
    }

    public void checkOpenDivinity() {
        if (GameInfo.isDivinity1Opened()) {
            items.get("WHAT").incValue();
        }
    }

    /**
     * Unconditional: each call adds 1.
     */
    public void checkRecreateUniverse() {
        items.get("TIME_TRAVELER").incValue();
    }

    public Collection<AchievItem> getItems() {
        return items.values();
    }

    /**
     * BOX_DELIVERY is also a ShopSystem key, and it uses the suffixed keys "BOX_DELIVERY_ACHIEV"
     * and "BOX_DELIVERY_ACHIEV_TITLE". Every other id uses itself and id + "_TITLE", such as
     * "FARM_BOY" and "FARM_BOY_TITLE".
     */
    public void checkStrings() {
        for (String key : items.keySet()) {
            AchievItem item = items.get(key);
            if (key.compareTo("BOX_DELIVERY") == 0) {
                item.setDesc(Localizaton.get(key + "_ACHIEV"));
                item.setName(Localizaton.get(key + "_ACHIEV_TITLE"));
            }
            else {
                item.setDesc(Localizaton.get(key));
                item.setName(Localizaton.get(key + "_TITLE"));
            }
        }
    }
}
