/*
 * Holds the player's progress in static fields that the rest of the game reads and changes through
 * getters and setters, and copies them to and from a libGDX Preferences store named PREF_NAME. The
 * fields reach storage only when saveAll runs, and loadAll replaces them from storage, so loadAll
 * must run before the fields hold saved values. Spin count, app icon marks and the cross JSON
 * cache have no fields: each call writes and flushes them straight to the store. The rate counter
 * lives in a second store, which clearAll leaves alone.
 */
package com.bradario.bunnyevo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameInfo {

    // string names for saving
    static final String PrefName = "PREF_NAME";

    /**
     * Keys for the values saveAll writes and loadAll reads; renaming one makes earlier saves load
     * that value's default.
     */
    static final String PLAYER_COINS = "PLAYER_COINS";
    static final String PLAYER_GEMS = "PLAYER_GEMS";
    static final String PLAYER_COINSPERSEC = "PLAYER_COINSPERSEC";
    static final String PLAYER_TRACTOR_TIME = "PLAYER_TRACTOR_TIME";

    static final String PLAYER_GAME_WORLD_STRUCTURE = "PLAYER_GAME_WORLD_STRUCTURE";
    static final String WORLD_OPEN_1 = "WORLD_OPEN_1";
    static final String WORLD_OPEN_2 = "WORLD_OPEN_2";
    static final String WORLD_OPEN_3 = "WORLD_OPEN_3";
    static final String WORLD_OPEN_4 = "WORLD_OPEN_4";

    static final String DIVINITY_OPEN_1 = "DIVINITY_OPEN_1";
    static final String DIVINITY_OPEN_2 = "DIVINITY_OPEN_2";
    static final String DIVINITY_OPEN_3 = "DIVINITY_OPEN_3";
    static final String DIVINITY_OPEN_4 = "DIVINITY_OPEN_4";

    static final String DIVINITY_LAST_UPGRADE = "DIVINITY_LAST_UPGRADE";
    static final String DIVINITY_UPGRADE_LEVEL = "DIVINITY_UPGRADE_LEVEL";

    static final String FIRST_GAME = "FIRST_GAME";

    static final String IS_SOUND = "IS_SOUND";
    static final String IS_MUSIC = "IS_MUSIC";

    static final String PrefRate = "PREF_RATE";
    static final String RATE = "RATE";

    /**
     * Stored directly by getCrossJsonCache and setCrossJsonCache, not through saveAll.
     */
    static final String CROSS_JSON_CACHE = "crossJsonCache";

    static final String CHEESE_OPEN = "CHEESE_OPEN";
    static final String SOAP_OPEN = "SOAP_OPEN";

    /**
     * Spin count is read from and written to pref on every call, with no static field behind it.
     */
    static final String SPIN_COUNT = "SPIN_COUNT";

    static final String UNIVERSE_NUMBER = "UNIVERSE_NUMBER";

    static final String LAST_GAME_TIME = "LAST_GAME_TIME";

    // coins number
    static long coins;
    /**
     * Like every field below, changes stay in memory until saveAll runs, and loadAll overwrites
     * them.
     */
    static long coinsPerSec;
    static int gems;

    static String wStruct;

    static boolean worldOpen1;
    static boolean worldOpen2;
    static boolean worldOpen3;
    static boolean worldOpen4;

    static boolean divinityOpen1;
    static boolean divinityOpen2;
    static boolean divinityOpen3;
    static boolean divinityOpen4;
    static boolean divinityLastUpgrade;
    static int divinityUpgradeLevel;

    static boolean firstGame;

    /**
     * These start false when the class loads, but loadAll sets them to true when no saved value
     * exists, so sound and music are on for a new player once loadAll has run.
     */
    static boolean isSound = false;
    static boolean isMusic = false;

    static boolean cheeseOpen;
    static boolean soapOpen;

    static int universeNumber;

    static long lastGameTime;

    /**
     * Both stores are fetched when the class is first used, so GameInfo must not be touched before
     * the libGDX application has set Gdx.app. Spin count, icon marks and the JSON cache share pref
     * with the saved fields, while the rate counter is kept apart in prefRate.
     */
    static Preferences pref = Gdx.app.getPreferences(PrefName);
    static Preferences prefRate = Gdx.app.getPreferences(PrefRate);

    public static long getCoins() {
        return coins;
    }

    static public void setCoins(long what) {
        coins = what;
    }

    static public void addCoins(long what) {
        // The limit is tested on the balance before adding: with coins one below it, adding 10
        // goes through and ends nine over, and from then on every add is skipped. A negative value
        // lowers the balance.
        if (coins < 999999999999999999L) coins += what;
    }

    public static int getGems() {
        return gems;
    }

    public static void addGems(int what) {
        gems += what;
    }

    public static void setGems(int what) {
        gems = what;
    }

    public static long getCoinsPerSec() {
        return coinsPerSec;
    }

    public static void addCoinsPerSec(long what) {
        coinsPerSec += what;
    }

    public static void setCoinsPerSec(long what) {
        coinsPerSec = what;
    }

    public static void setGameWorldStructure(String what) {
        wStruct = what;
    }

    public static String getGameWorldStructure() {
        return wStruct;
    }

    /**
     * Each world and divinity flag can only be turned on here. It goes back to false only through
     * clearAll, or through loadAll over storage that holds false.
     */
    public static void setWorld1Open() {
        worldOpen1 = true;
    }

    public static boolean isWorld1Opened() {
        return worldOpen1;
    }

    public static void setWorld2Open() {
        worldOpen2 = true;
    }

    public static boolean isWorld2Opened() {
        return worldOpen2;
    }

    public static void setWorld3Open() {
        worldOpen3 = true;
    }

    public static boolean isWorld3Opened() {
        return worldOpen3;
    }

    public static void setWorld4Open() {
        worldOpen4 = true;
    }

    public static boolean isWorld4Opened() {
        return worldOpen4;
    }

    public static void setDivinity1Open() {
        divinityOpen1 = true;
    }

    public static boolean isDivinity1Opened() {
        return divinityOpen1;
    }

    public static void setDivinity2Open() {
        divinityOpen2 = true;
    }

    public static boolean isDivinity2Opened() {
        return divinityOpen2;
    }

    public static void setDivinity3Open() {
        divinityOpen3 = true;
    }

    public static boolean isDivinity3Opened() {
        return divinityOpen3;
    }

    public static void setDivinity4Open() {
        divinityOpen4 = true;
    }

    public static boolean isDivinity4Opened() {
        return divinityOpen4;
    }

    public static void setDivinityLastUpgradeOpen() {
        divinityLastUpgrade = true;
    }

    public static boolean isDivinityLastUpgradeOpened() {
        return divinityLastUpgrade;
    }

    public static void setDivinityUpgradeLevel(int what) {
        divinityUpgradeLevel = what;
    }

    public static int getDivinityUpgradeLevel() {
        return divinityUpgradeLevel;
    }

    public static void setFirstGameOpen() {
        firstGame = true;
    }

    public static boolean isFirstGameOpened() {
        return firstGame;
    }

    public static void setSounds(boolean flag) {
        isSound = flag;
    }

    public static boolean isSound() {
        return isSound;
    }

    public static void setMusic(boolean flag) {
        isMusic = flag;
    }

    public static boolean isMusic() {
        return isMusic;
    }

    public static void setCheeseOpen() {
        cheeseOpen = true;
    }

    public static boolean isCheeseOpen() {
        return cheeseOpen;
    }

    public static void setSoapOpen() {
        soapOpen = true;
    }

    public static boolean isSoapOpen() {
        return soapOpen;
    }

    public static void setUniverseNumber(int what) {
        universeNumber = what;
    }

    public static int incUniverseNumber() {
        // Pre-increment, so it returns the new number: 1 becomes 2 and 2 is returned. The new
        // number is not stored until saveAll.
        return ++universeNumber;
    }

    public static int getUniverseNumber() {
        return universeNumber;
    }

    public static void setLastGameTime(long what) {
        lastGameTime = what;
    }

    public static long getLastGameTime() {
        return lastGameTime;
    }

    public static int getRateInt() {
        // Reads from the separate rate store and returns 0 when nothing was saved.
        return prefRate.getInteger(RATE, 0);
    }

    public static void setRateInt(int what) {
        // Flushes at once, so each rate change reaches storage without saveAll.
        prefRate.putInteger(RATE, what).flush();
    }

    public static int incRate() {
        // Writes, then reads back from the store: a stored 2 is written as 3 and 3 is returned.
        setRateInt(getRateInt() + 1);
        return getRateInt();
    }

    public static int getSpinCount() {
        return pref.getInteger(SPIN_COUNT, 0);
    }

    public static void setSpinCount(int what) {
        // Flushed on every write.
        pref.putInteger(SPIN_COUNT, what).flush();
    }

    public static int addSpinCount(int what) {
        // Works like incRate: a count of 5 plus 3 is stored as 8, then 8 is read back and
        // returned. A negative value lowers the count.
        setSpinCount(getSpinCount() + what);
        return getSpinCount();
    }

    public static int decSpinCount() {
        setSpinCount(getSpinCount() - 1);
        return getSpinCount();
    }

    public static boolean hasAppIconInCache(String appname) {
        // An app counts as cached when its key, "icon" plus appname, holds any non-empty text. A
        // missing key yields the default and reads as not cached.
        return !pref.getString("icon" + appname, "").equals("");
    }

    public static void addAppIcon(String appname) {
        // Marks the app by storing a one-character value under the same key that hasAppIconInCache
        // checks, flushed at once.
        pref.putString("icon" + appname, "+").flush();
    }

    public static String getCrossJsonCache() {
        return pref.getString(CROSS_JSON_CACHE, "");
    }

    public static void setCrossJsonCache(String what) {
        pref.putString(CROSS_JSON_CACHE, what).flush();
    }

    public static void clearAll() {
        // Clears only pref, so the rate counter in prefRate survives, while spin count, icon marks
        // and the JSON cache are wiped with the rest.
        pref.clear();
        pref.flush();
        // Reloading after the clear resets every static field to its loadAll default, such as
        // universe 1 and sound on.
        loadAll();
    }

    public static void saveAll() {
        // Stages every field, then the single flush at the end writes them together.
        pref.putLong(PLAYER_COINS, coins);
        pref.putInteger(PLAYER_GEMS, gems);
        pref.putLong(PLAYER_COINSPERSEC, coinsPerSec);
        pref.putString(PLAYER_GAME_WORLD_STRUCTURE, wStruct);
        pref.putBoolean(WORLD_OPEN_1, worldOpen1);
        pref.putBoolean(WORLD_OPEN_2, worldOpen2);
        pref.putBoolean(WORLD_OPEN_3, worldOpen3);
        pref.putBoolean(WORLD_OPEN_4, worldOpen4);
        pref.putBoolean(DIVINITY_OPEN_1, divinityOpen1);
        pref.putBoolean(DIVINITY_OPEN_2, divinityOpen2);
        pref.putBoolean(DIVINITY_OPEN_3, divinityOpen3);
        pref.putBoolean(DIVINITY_OPEN_4, divinityOpen4);
        pref.putBoolean(DIVINITY_LAST_UPGRADE, divinityLastUpgrade);
        pref.putInteger(DIVINITY_UPGRADE_LEVEL, divinityUpgradeLevel);
        pref.putBoolean(FIRST_GAME, firstGame);
        pref.putBoolean(IS_SOUND, isSound);
        pref.putBoolean(IS_MUSIC, isMusic);
        pref.putBoolean(CHEESE_OPEN, cheeseOpen);
        pref.putBoolean(SOAP_OPEN, soapOpen);
        pref.putInteger(UNIVERSE_NUMBER, universeNumber);
        pref.putLong(LAST_GAME_TIME, lastGameTime);
        pref.flush();
    }

    public static void loadAll() {
        // Each get falls back to its default when the key is absent, as on a first run or after
        // clearAll: zero for counts, empty text for the world structure and false for unlock
        // flags.
        coins = pref.getLong(PLAYER_COINS, 0);
        gems = pref.getInteger(PLAYER_GEMS, 0);
        coinsPerSec = pref.getLong(PLAYER_COINSPERSEC, 0);
        wStruct = pref.getString(PLAYER_GAME_WORLD_STRUCTURE, "");
        worldOpen1 = pref.getBoolean(WORLD_OPEN_1, false);
        worldOpen2 = pref.getBoolean(WORLD_OPEN_2, false);
        worldOpen3 = pref.getBoolean(WORLD_OPEN_3, false);
        worldOpen4 = pref.getBoolean(WORLD_OPEN_4, false);
        divinityOpen1 = pref.getBoolean(DIVINITY_OPEN_1, false);
        divinityOpen2 = pref.getBoolean(DIVINITY_OPEN_2, false);
        divinityOpen3 = pref.getBoolean(DIVINITY_OPEN_3, false);
        divinityOpen4 = pref.getBoolean(DIVINITY_OPEN_4, false);
        divinityLastUpgrade = pref.getBoolean(DIVINITY_LAST_UPGRADE, false);
        divinityUpgradeLevel = pref.getInteger(DIVINITY_UPGRADE_LEVEL, 0);
        firstGame = pref.getBoolean(FIRST_GAME, false);
        // Sound and music default to on, unlike the other flags.
        isSound = pref.getBoolean(IS_SOUND, true);
        isMusic = pref.getBoolean(IS_MUSIC, true);
        cheeseOpen = pref.getBoolean(CHEESE_OPEN, false);
        soapOpen = pref.getBoolean(SOAP_OPEN, false);
        // The universe number starts at 1, not 0.
        universeNumber = pref.getInteger(UNIVERSE_NUMBER,1);
        lastGameTime = pref.getLong(LAST_GAME_TIME, 0);
    }

}
