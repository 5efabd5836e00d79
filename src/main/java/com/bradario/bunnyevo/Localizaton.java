/*
 * Keeps a static lookup table of UI strings, keyed by a language code joined to a string id, and
 * returns them for the current language or a named one. Both get methods fill the table lazily on
 * their first call by running setup, which registers every English entry through addEn and set, so
 * callers need no separate init step. The current language is shared static state, changed by
 * setLang or setEnglish. Only "EN" entries are registered here, so a lookup under any other
 * language finds nothing.
 */
package com.bradario.bunnyevo;

import java.util.HashMap;
import java.util.Map;

public class Localizaton {

    /**
     * Prefix that get(String) joins to each id; it starts as "EN", the only language setup fills.
     */
    static String currentLocale = "EN";

    // localization
    static Map<String, String> values = new HashMap<String, String>();
    /**
     * Set after the first setup so later lookups skip reloading; nothing resets it, so the entries
     * stay for the life of the process.
     */
    static boolean isInit = false;

    /**
     * Stores the value under the plain concatenation of lang and id with no separator, so ("EN",
     * "SIZE") becomes key "ENSIZE"; putting an existing key replaces its value.
     */
    private static void set(String lang, String id, String value) {
        values.put(lang + id, value);
    }

    /**
     * Loads the table lazily, then looks up currentLocale + id; an unknown id, or a locale with no
     * entries, gives null from the map rather than an exception.
     */
    public static String get(String id) {
        if (!isInit) {
            setup();
            isInit = true;
        }
        return values.get(currentLocale + id);
    }

    /**
     * Same lazy load as get(String), but uses the given language instead of currentLocale;
     * get("EN", "YES") reads key "ENYES".
     */
    public static String get(String lang, String id) {
        if (!isInit) {
            setup();
            isInit = true;
        }
        return values.get(lang + id);
    }

    /**
     * Registers entries in order, so when an id appears twice the later addEn wins: CHEESE_TITLE
     * ends as "Carrot" rather than "Fish", and FREE_GEMS ends as "FREE GEMS!".
     */
    private static void setup() {
        // english
        addEn("BOX_DELIVERY_TITLE", "Egg delivery");
        addEn("TRACTOR_TITLE", "Broom");
        addEn("FUSION_BAR_TITLE", "Fusion bar");
        addEn("BOX_QUALITY_TITLE", "Egg quality");
        addEn("FUSION_BAR_TIMER_TITLE", "Fusion bar timer");
        addEn("MAGNET_TITLE", "Magnet");
        addEn("BIG_MAGNET_TITLE", "Big magnet");
        addEn("HUGE_MAGNET_TITLE", "Huge magnet");
        addEn("SOAP_TITLE", "Energy");
        addEn("CHEESE_TITLE", "Fish");

        addEn("BOX_DELIVERY", "Delivers bunny eggs faster.");
        addEn("TRACTOR", "Increases broom effect time.");
        addEn("FUSION_BAR", "Less merges to fill fusion bonus bar.");
        addEn("BOX_QUALITY", "Increase chance of better bunny!");
        addEn("FUSION_BAR_TIMER", "Increases fusion bonus duration.");
        addEn("MAGNET", "Less time between fusions on Forest.");
        addEn("BIG_MAGNET", "Less time between fusions on Plains.");
        addEn("HUGE_MAGNET", "Less time between fusions on Continent.");
        addEn("SOAP", "Flash hero energy.");
        addEn("CHEESE", "Chance to get fish from egg.");
        addEn("FREE_GEMS", "Get free gems!");

        addEn("SHOP_TITLE", "SHOP");
        addEn("MOUSE_SHOP_TITLE", "BUNNY SHOP");
        addEn("MOUSE_SHOP_PRODUCED", "produced");
        addEn("MOUSE_SHOP_PURCHASED", "purchased");

        addEn("ACHIEVS", "ACHIEVS");
        addEn("OPTIONS", "OPTIONS");
        addEn("STATISTICS", "STATISTICS");
        addEn("PEDIA", "PEDIA");
        addEn("NOTE", "NOTE");
        addEn("COINS_SEC", "c/s");
        addEn("FULL", "FULL");
        addEn("COINS_PER_SEC", "Coins per sec:");
        addEn("SIZE", "Size");

        addEn("TAP_TAP_TITLE", "Tap-tap-tap-tap");
        addEn("MOUSE_FUSION_TITLE", "Bunnies fusion");
        addEn("CATTLE_SALE_TITLE", "Cattle for sale");

        addEn("BOX_DELIVERY_ACHIEV_TITLE", "Egg delivery");
        addEn("FARM_BOY_TITLE", "Farmboy");
        addEn("ECONOPIGST_TITLE", "Econobunnyst");
        addEn("TONS_FUN_TITLE", "Tons of Fun");
        addEn("ADVENT_TITLE", "Adventurer");
        addEn("WORLD_DOMINATION_TITLE", "World Domination");
        addEn("WHAT_TITLE", "Whaaat?");
        addEn("TIME_TRAVELER_TITLE", "Time traveler");

        // Descriptions for the tap, fusion and purchase achievements; their titles above use the
        // same id with _TITLE appended.
        addEn("TAP_TAP", "Tap 300 bunnies");
        addEn("MOUSE_FUSION", "Fuse bunnies 1,000 times");
        addEn("CATTLE_SALE", "Purchase 123 bunnies");


        addEn("BOX_DELIVERY_ACHIEV", "Open 2,000 eggs");
        addEn("FARM_BOY", "Reach 50,000 coins per second");
        addEn("ECONOPIGST", "Reach 1.0Mi coins per second");
        addEn("TONS_FUN", "Upgrade your Delivery Egg to get bigger bunnies");
        addEn("ADVENT", "Discover the Continent Level");
        addEn("WORLD_DOMINATION", "Discover the World Level");
        addEn("WHAT", "Create an Ultimate Being");
        addEn("TIME_TRAVELER", "Recreate the Universe");

        // Bunny names and descriptions use ids MOUSE<n>_NAME and MOUSE<n> for n from 0 to 21;
        // MouseSystem.checkStrings reads them by list index, so this numbering must match the
        // order of its items.
        addEn("MOUSE0_NAME", "Bunny");
        addEn("MOUSE1_NAME", "Bugbunny");
        addEn("MOUSE2_NAME", "Nyanny");
        addEn("MOUSE3_NAME", "Trinyan");
        addEn("MOUSE4_NAME", "Qwatranny");
        addEn("MOUSE5_NAME", "Peatun");
        addEn("MOUSE6_NAME", "Froggit");
        addEn("MOUSE7_NAME", "Finny");
        addEn("MOUSE8_NAME", "Littun");
        addEn("MOUSE9_NAME", "Uporun");
        addEn("MOUSE10_NAME", "Eyetui");
        addEn("MOUSE11_NAME", "Crazotto");
        addEn("MOUSE12_NAME", "Spacunny");
        addEn("MOUSE13_NAME", "Deviluk");
        addEn("MOUSE14_NAME", "Hophop");
        addEn("MOUSE15_NAME", "MrPatrezko");
        addEn("MOUSE16_NAME", "Milane");
        addEn("MOUSE17_NAME", "Funrunner");
        addEn("MOUSE18_NAME", "Carrot Lover");
        addEn("MOUSE19_NAME", "Young Bunny");
        addEn("MOUSE20_NAME", "Cartoon Mi");
        addEn("MOUSE21_NAME", "Egg Sniper");

        addEn("MOUSE0", "Little bunny.");
        addEn("MOUSE1", "This bunny jumps above all!");
        addEn("MOUSE2", "He is always happy with everything.");
        addEn("MOUSE3", "Even more fun in one bunny!");
        addEn("MOUSE4", "Perhaps his electric shock at birth.");
        addEn("MOUSE5", "Sad bunny. He was alone carrots.");
        addEn("MOUSE6", "Bunny jumping a lot and became a frog!");
        addEn("MOUSE7", "This bunny loves to relax and laugh.");
        addEn("MOUSE8", "He did not cut a very long time.");
        addEn("MOUSE9", "With this bunny that something is wrong.");
        addEn("MOUSE10", "He sees better than the eagle.");
        addEn("MOUSE11", "Well-known in the world of bunny bunnies!");
        addEn("MOUSE12", "This bunny came from a distant planet.");
        addEn("MOUSE13", "He is very unhappy. But it can not say it.");
        addEn("MOUSE14", "In the bunny up the hump. Now he does not need to drink.");
        addEn("MOUSE15", "Bunny acquired real mustache!");
        addEn("MOUSE16", "Another fan of eating a carrot!");
        addEn("MOUSE17", "Strong. It can be done.");
        addEn("MOUSE18", "Great bunny.");
        addEn("MOUSE19", "He is still too young, but already so high.");
        addEn("MOUSE20", "He was born in space.");
        addEn("MOUSE21", "He likes to shoot the balls :0");

        addEn("MERGE_COUNTS", "Merge counts: ");
        addEn("BOX_OPENED", "Eggs opened: ");
        addEn("MICE_TAPS", "Bunnies taps: ");
        addEn("MICE_PURCHASE", "Bunnies purchase: ");

        addEn("NEW_MOUSE", "New bunny!");
        addEn("HELP_MICE", "Help Bunnies!");
        addEn("PUSH_ARROW", "Push the arrow!");
        // The \n is a literal line break kept in the displayed text.
        addEn("NEW_WORLD", "It's new world! \nGems saved :)");
        addEn("SHARE", "SHARE");
        addEn("PEDIA", "PEDIA");
        addEn("STATS", "STATS");
        addEn("ACHIEVS", "ACHIEVS");
        addEn("LIKE_US", "LIKE US");
        addEn("MORE", "MORE");

        addEn("OPTIONS", "OPTIONS");

        addEn("FREE", "FREE");

        addEn("LIMIT_MOUSE_DESCRIPTION", "You can only have up to 16 bunnies in that area");

        addEn("MERGE_FEW", "*Merge a few to make some room");
        addEn("FREE_GEMS", "FREE GEMS!");
        addEn("WATCH_VIDEO", "Would you like to watch a short video to earn a free gem?");
        addEn("YES", "YES");
        addEn("NO", "NO");

        addEn("WARNING", "WARNING!");
        addEn("FROM_BEGIN", "If you recreate the Universe you will restart game from the beginning");
        addEn("DISCOVER_DIVINITY", "Discover a new Divinity");
        addEn("KEEP_CURRENT", "Keep current gems and upgrades");
        addEn("LEVEL", "LEVEL");
        addEn("RECREATE_UNIVERSE", "RECREATE");

        addEn("TRUSTY_TRACTOR", "Your trusty broom dragged in:");
        addEn("MANY_MONEY", "MUCH MONEY!");
        addEn("GAME_SAVED", "Game saved ;)");
        addEn("CONVERTER_TITLE", "Converter");
        addEn("CONVERTER_DESC", "Change gem to 1000 coins.");

        // freegems localization
        addEn("FORTUNE_TITLE", "FORTUNE WHEEL");
        addEn("FREE_DESC", "Get free gems!");
        addEn("CHEESE_TITLE", "Carrot");
        addEn("CHEESE_DESC", "Chance to get carrot\nfrom egg(level up\nbunny)");
        isInit = true;
    }

    public static void setEnglish() {
        currentLocale = "EN";
    }

    /**
     * Public, so other code can add or override English entries. An entry added before the first
     * get survives only if setup does not register the same id, because setup runs afterward and
     * replaces it.
     */
    public static void addEn(String name, String value) {
        set("EN", name, value);
    }

    /**
     * Switches the language used by get(String). The code is not checked, so a language with no
     * entries makes every get(String) return null.
     */
    public static void setLang(String lang) {
        currentLocale = lang;
    }

    public static void checkLang() {
    }

    public static String getCurrentLocale() {
        return currentLocale;
    }
}
