/*
 * Owns the single, lazily created list of bunny classes 0 to 21. The list is built once by load
 * and then filled with localized names and descriptions by checkStrings. getIns creates the
 * instance, whose constructor runs load, and only then calls checkStrings, so text lookup always
 * follows item creation; setMouseSystem and clear also end with checkStrings. Gold prices are
 * chained from class 0, while the gem prices set in load are overwritten by checkStrings with
 * class id plus one. It also tracks how many classes are unlocked and reports when that count
 * grows.
 */
package com.bradario.bunnyevo;

import java.util.ArrayList;

public class MouseSystem {
    private static MouseSystem instance = null;

    /**
     * Items are added in class-id order, so the list index equals classId; checkStrings and the
     * image names in load depend on that.
     */
    ArrayList<MouseItem> items = new ArrayList<MouseItem>();

    public static MouseSystem getIns() {
        if (instance == null) {
            instance = new MouseSystem();
            // Runs after the constructor finishes, so the Localizaton lookup fills the freshly
            // loaded items.
            instance.checkStrings();
        }
        return instance;
    }

    private MouseSystem() {
        load();
    }

    /**
     * Replaces the shared instance and refreshes its texts, productivity and gem prices; a null
     * argument fails at checkStrings.
     */
    public static void setMouseSystem(MouseSystem ins) {
        instance = ins;
        instance.checkStrings();
    }

    /**
     * Empties this object's list and drops it as the shared instance, then getIns builds and
     * localizes a fresh one; any reference still held to the old object sees an empty list.
     */
    public void clear() {
        items.clear();

        instance = null;

        MouseSystem.getIns();
    }

    public void load() {
        // Only class 0 starts with a gold price (530) and as opened; the others get 0 here and a
        // chained price in the loop below.
        addItem(0, "", "",
                "",
                "",
                530, 1, 0, AUtils.MOUSE_PRODUCTIVITY.get(0), 1f, true);

        addItem(1, "", "",
                "",
                "",
                0, 1, 0, AUtils.MOUSE_PRODUCTIVITY.get(1), 1.7f, false);


        addItem(2, "", "",
                "",
                "",
                0, 2, 0, AUtils.MOUSE_PRODUCTIVITY.get(2), 2f, false);

        addItem(3, "", "",
                "",
                "",
                0, 2, 0, AUtils.MOUSE_PRODUCTIVITY.get(3), 4f, false);

        addItem(4, "", "",
                "",
                "",
                0, 3, 0, AUtils.MOUSE_PRODUCTIVITY.get(4), 9f, false);

        addItem(5, "", "",
                "",
                "",
                0, 3, 0, AUtils.MOUSE_PRODUCTIVITY.get(5), 21f, false);

        addItem(6, "", "",
                "",
                "",
                0, 4, 0, AUtils.MOUSE_PRODUCTIVITY.get(6), 44f, false);

        addItem(7, "", "",
                "",
                "",
                0, 4, 0, AUtils.MOUSE_PRODUCTIVITY.get(7), 92f, false);

        addItem(8, "", "",
                "",
                "",
                0, 5, 0, AUtils.MOUSE_PRODUCTIVITY.get(8), 187f, false);

        addItem(9, "", "",
                "",
                "",
                0, 5, 0, AUtils.MOUSE_PRODUCTIVITY.get(9), 379f, false);

        addItem(10, "", "",
                "",
                "",
                0, 6, 0, AUtils.MOUSE_PRODUCTIVITY.get(10), 762f, false);

        addItem(11, "", "",
                "",
                "",
                0, 6, 0, AUtils.MOUSE_PRODUCTIVITY.get(11), 1530f, false);

        addItem(12, "", "",
                "",
                "",
                0, 7, 0, AUtils.MOUSE_PRODUCTIVITY.get(12), 3065f, false);

        addItem(13, "", "",
                "",
                "",
                0, 7, 0, AUtils.MOUSE_PRODUCTIVITY.get(13), 6137f, false);

        addItem(14, "", "",
                "",
                "",
                0, 8, 0, AUtils.MOUSE_PRODUCTIVITY.get(14), 12280f, false);

        addItem(15, "", "",
                "",
                "",
                0, 8, 0, AUtils.MOUSE_PRODUCTIVITY.get(15), 24568f, false);

        addItem(16, "", "",
                "",
                "",
                0, 9, 0, AUtils.MOUSE_PRODUCTIVITY.get(16), 49143f, false);

        addItem(17, "", "",
                "",
                "",
                0, 9, 0, AUtils.MOUSE_PRODUCTIVITY.get(17), 98295f, false);

        //  Divinities
        addItem(18, "", "",
                "",
                "",
                0, 0, 0, AUtils.MOUSE_PRODUCTIVITY.get(18), 1000000000, GameInfo.isDivinity1Opened());

        // Divinities 18 to 21 get no gold or gem price in this call and a size of 1000000000;
        // their opened state is read from GameInfo when the list is built.
        addItem(19, "", "",
                "",
                "",
                0, 0, 0, AUtils.MOUSE_PRODUCTIVITY.get(19), 1000000000, GameInfo.isDivinity2Opened());

        addItem(20, "", "",
                "",
                "",
                0, 0, 0, AUtils.MOUSE_PRODUCTIVITY.get(20), 1000000000, GameInfo.isDivinity3Opened());

        addItem(21, "", "",
                "",
                "",
                0, 0, 0, AUtils.MOUSE_PRODUCTIVITY.get(21), 1000000000, GameInfo.isDivinity4Opened());


        // Seeds the price chain with class 0's 530. Each later class i gets
        // AUtils.getPriceForNextMouse applied to the price of class i-1, so class 2's price is two
        // steps from 530.
        long curPrice = items.get(0).getGoldPrice();

        for (int i = 0; i < items.size(); i++) {
            MouseItem item = items.get(i);

            // Image names follow the list index; for example, index 5 uses game_mouse5.png and
            // shop_mouse5.png.
            item.setGameSrc("game_mouse" + i + ".png");
            item.setMenuSrc("shop_mouse" + i + ".png");

            if (i > 0) {
                curPrice = AUtils.getPriceForNextMouse(curPrice);
                item.setGoldPrice(curPrice);
            }
        }


    }

    public void save() {

    }

    /**
     * Last value returned by getFakeMouseItemsSize; it starts at 1, which is that method's
     * minimum.
     */
    int prevSize = 1;

    /**
     * Returns true only on a call where the computed value exceeds the one seen on the previous
     * call, and stores the new value, so each growth is reported once. For example, 1 then 2 gives
     * true, and 2 again gives false.
     */
    public boolean isFakeMouseNewOpen() {
        int lastPrevSize = prevSize;
        int currentSize = getFakeMouseItemsSize();
        prevSize = currentSize;


        return lastPrevSize < currentSize;

    }

    /**
     * Counts opened items plus one per divinity upgrade level, subtracts 4, and clamps the result
     * to at least 1. For example, 3 opened at level 0 gives 1, and 7 opened at level 1 gives 4. It
     * reads the shared instance from getIns, not this object.
     */
    public int getFakeMouseItemsSize() {
        int result = 0;
        for(MouseItem item:MouseSystem.getIns().getItems()){
            if(item.isOpened()){
                result++;
            }
        }

        for (int i = 0; i < GameInfo.getDivinityUpgradeLevel(); i++) {
            result++;
        }


        AUtils.print("size:" + result);
        int difference = result - 4;

        if (difference <= 0) {
            AUtils.print("after size:" + result);

            difference = 1;
        }
        return difference;
    }

    public void addItem(int classId, String name, String menuSrc, String gameSrc, String desc,
                        long goldPrice, long gemPrice, int purchased, long productivity, float size, boolean isOpened) {


        items.add(new MouseItem(classId, name, menuSrc, gameSrc, desc, goldPrice, gemPrice, purchased, productivity, size, isOpened));
    }

    public ArrayList<MouseItem> getItems() {
        return items;
    }

    /**
     * Linear search by class id; returns null for an id not in the list, such as 22.
     */
    public MouseItem getMouseItemWithNumber(int number) {
        for (MouseItem item : getItems()) {
            if (item.getClassId() == number) {
                return item;
            }
        }

        return null;
    }

    /**
     * Looks up text ids by list index, so index 3 reads MOUSE3_NAME and MOUSE3. It also resets
     * productivity from AUtils and sets the gem price to index plus one, replacing the values
     * passed in load; class 0 costs 1 gem and class 21 costs 22.
     */
    public void checkStrings() {
        for (int i = 0; i < items.size(); i++) {
            MouseItem item = items.get(i);

            item.setName(Localizaton.get("MOUSE" + i + "_NAME"));
            item.setDescription(Localizaton.get("MOUSE" + i));
            item.setProductivity(AUtils.MOUSE_PRODUCTIVITY.get(i));
            item.setGemPrice(i + 1);
        }
    }
}
