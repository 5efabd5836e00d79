/*
 * Holds the game's shared static tables and helpers for a libGDX game. recreateInfos fills three
 * lists with 22 entries each, one per mouse class index 0..21: a count, a productivity, and a
 * Vector3 scaled by the universe number. The count getters and setters and
 * calcCoinsPerSecFromMouseCounts all index into those lists, so recreateInfos must run first;
 * before that the lists are empty and any index throws. The other helpers build fonts from one
 * font file, format coin amounts, compute offline tractor earnings, map mouse class numbers to
 * worlds, unlock divinity classes in order and pick colours per universe.
 */
package com.bradario.bunnyevo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector3;
import com.bradario.bunnyevo.gameobjects.AbstractMouse;

import java.util.ArrayList;
import java.util.Random;

public class AUtils {

    /**
     * Number of owned mice per class index, reset to 22 zeros by recreateInfos.
     */
    public static ArrayList<Integer> MOUSE_COUNT = new ArrayList<Integer>();
    /**
     * Coins per second for one mouse of each class: 1, 2, 4 … 2^21, doubling per index.
     */
    public static ArrayList<Long> MOUSE_PRODUCTIVITY = new ArrayList<Long>();
    /**
     * One Vector3 per class index. All three components are multiplied by the universe number in
     * recreateInfos.
     */
    public static ArrayList<Vector3> MOUSE_SHIT = new ArrayList<Vector3>();

    public static final int MOUSE_LIMIT_WORLD = 16;

    public static final int SHOP_SOAP_PRICE = 0;                //no need to pay for a soap
    public static final int SHOP_CHEESE_PRICE = 10;

    public static final int SHIT_BRONZE = 0;
    public static final int SHIT_SILVER = 1;
    public static final int SHIT_GOLD = 2;

    public static final int BALLOON_PRICE = 10000;
    public static final int BALLOON_DELAY = 500;

    public static final int SPUTNIK_PRICE = 100000;
    public static final int SPUTNIK_DELAY = 500;

    public static final float BOX_MAX_GENERATE_TIME = 3;

    public static final int GEM_BOX_CHANCE = 100;

    /**
     * Only these glyphs are baked into fonts made by createFont, so text with any other character
     * has no glyph to draw.
     */
    public static final String FONT_CHARS = "абвгдежзийклмнопрстуфхцчшщъыьэюя" +
            "abcdefghijklmnopqrstuvwxyz" +
            "АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ" +
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
            "0123456789][_!$%#@|\\/?-+=()*&.;:,{}\"?`'<>";

    /**
     * 60*5 = 300.
     */
    public static final float SAVE_TIMER_MAX = 60*5f;

    public static final String FONT_NAME = "gothic.otf";


    public static void setMouseCount(int index, int what) {
        MOUSE_COUNT.set(index, what);
    }

    /**
     * Adds a signed delta to the stored count. The index must already exist.
     */
    public static void incMouseCount(int index, int what) {
        MOUSE_COUNT.set(index, MOUSE_COUNT.get(index) + what);
    }

    public static int getMouseCount(int index) {
        return MOUSE_COUNT.get(index);
    }

    /**
     * Zeroes every count and keeps the list size, unlike recreateInfos, which rebuilds the list.
     */
    public static void resetMiceCounts() {
        for (int i = 0; i < MOUSE_COUNT.size(); i++) {
            setMouseCount(i, 0);
        }
    }

    /**
     * Rebuilds all three tables from scratch. Counts saved before this call are discarded.
     */
    public static void recreateInfos() {
        MOUSE_SHIT.clear();

        MOUSE_SHIT.add(new Vector3(1, 10, 10));
        MOUSE_SHIT.add(new Vector3(1, 10, 10));
        MOUSE_SHIT.add(new Vector3(1, 10, 10));
        MOUSE_SHIT.add(new Vector3(1, 10, 10));

        MOUSE_SHIT.add(new Vector3(1, 10, 100));
        MOUSE_SHIT.add(new Vector3(1, 10, 10));
        MOUSE_SHIT.add(new Vector3(1, 10, 10));
        MOUSE_SHIT.add(new Vector3(1, 10, 10));


        MOUSE_SHIT.add(new Vector3(10, 100, 1000));
        MOUSE_SHIT.add(new Vector3(10, 100, 1000));
        MOUSE_SHIT.add(new Vector3(10, 100, 1000));
        MOUSE_SHIT.add(new Vector3(10, 100, 1000));

        MOUSE_SHIT.add(new Vector3(100, 1000, 10000));
        MOUSE_SHIT.add(new Vector3(100, 1000, 10000));
        MOUSE_SHIT.add(new Vector3(100, 1000, 10000));


        MOUSE_SHIT.add(new Vector3(1000, 10000, 100000));
        MOUSE_SHIT.add(new Vector3(1000, 10000, 100000));
        MOUSE_SHIT.add(new Vector3(1000, 100000, 100000));

        MOUSE_SHIT.add(new Vector3(100000, 100000, 100000));
        MOUSE_SHIT.add(new Vector3(100000, 100000, 100000));
        MOUSE_SHIT.add(new Vector3(100000, 100000, 100000));
        MOUSE_SHIT.add(new Vector3(100000, 100000, 100000));

        // The universe number is read inside the loop for each entry. In universe 2, (10, 100,
        // 1000) becomes (20, 200, 2000).
        for (Vector3 vec : MOUSE_SHIT) {
            int uniNum = GameInfo.getUniverseNumber();
            vec.x *= uniNum;
            vec.y *= uniNum;
            vec.z *= uniNum;
        }

        MOUSE_PRODUCTIVITY.clear();
        double valuePr = 1.0;
        int i;
        // Builds values in a double and casts each to long. Index 21 ends at 2097152.
        for (i = 0; i < 22; i++) {
            MOUSE_PRODUCTIVITY.add((long)valuePr);
            valuePr *= 2;
        }
        MOUSE_COUNT.clear();
        for (i = 0; i<22; i++) {
            MOUSE_COUNT.add(0);
        }
    }

    /**
     * Each call loads the font file again, generates the glyphs, then frees the generator. The
     * returned BitmapFont belongs to the caller.
     */
    public static BitmapFont createFont(int size) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_NAME));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        parameter.characters = FONT_CHARS;

        BitmapFont font = generator.generateFont(parameter);

        generator.dispose();
        return font;
    }

    /**
     * Same as createFont(size), plus a glyph border of the given width.
     */
    public static BitmapFont createFont(int size, int borderWidth) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_NAME));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        parameter.borderWidth = borderWidth;
        parameter.characters = FONT_CHARS;

        BitmapFont font = generator.generateFont(parameter);

        generator.dispose();
        return font;
    }

    /**
     * Same as the border variant, plus a fill colour for the glyphs.
     */
    public static BitmapFont createFont(int size, Color color, int borderWidth) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_NAME));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        parameter.color = color;
        parameter.borderWidth = borderWidth;
        parameter.characters = FONT_CHARS;

        BitmapFont font = generator.generateFont(parameter);

        generator.dispose();
        return font;
    }

    /**
     * Returns 1 if x > 0,
     * -1 if x < 0,
     * 0 if x == 0.
     */
    public static int sign(float x) {
        return (x > 0 ? 1 : (x < 0 ? -1 : 0));
    }

    /**
     * min, max включительно
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        // Both bounds are inclusive: randInt(1, 3) gives nextInt(3), which is 0..2, plus 1, so
        // 1..3. If max < min the bound is not positive and nextInt throws.
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

    /**
     * Values under 1000, and negative values, come back as plain digits. Larger values get grouped
     * digits or a suffix with one truncated decimal.
     */
    public static String convertCoins(long what) {
        String result = String.valueOf(what);
        final long Mi = 1000000;
        final long Bi = 1000000000;
        final long Tri = 1000000000000L;
        long ThUp = what / 1000;
        long ThDown = what % 1000;
        long MiQue = what / Mi;
        long BiQue = what / Bi;
        long TriQue = what / Tri;

        // Pads the lower three digits with zeros: 1005 has ThDown 5, and both checks add "0",
        // giving "1,005".
        if (ThUp > 0) {
            result = ThUp + ",";
            if (ThDown / 100 == 0) result += "0";
            if (ThDown / 10 == 0) result += "0";
            result += ThDown;
        }
        // A suffix overrides the grouping. 2500000 gives MiQue 2 and (2500 % 1000) / 100 = 5, so
        // "2,5Mi". 3700000000 gives "3,7Bi".
        if (TriQue > 0) {
            result = TriQue + "," + (BiQue % 1000) / 100 + "Tri";
        } else if (BiQue > 0) {
            result = BiQue + "," + (MiQue % 1000) / 100 + "Bi";
        } else if (MiQue > 0) {
            result = MiQue + "," + (ThUp % 1000) / 100 + "Mi";
        }
        return result;
    }

    /**
     * Sums count × productivity over all classes. Three mice of index 2 (4 each) plus one of index
     * 0 (1) gives 13.
     */
    public static float calcCoinsPerSecFromMouseCounts() {
        float sum = 0;
        for (int i = 0; i < MOUSE_COUNT.size(); i++) {
            long l = MOUSE_COUNT.get(i);
            sum +=  MOUSE_PRODUCTIVITY.get(i) * l;
        }
        return sum;
    }

    //вычислить, сколько монет нужно начислить за то время, когда мы были вне игры
    public static long calcTractorCoinsSinceTime(long sinceTime) {
        long timeSecs = sinceTime / 1000;
        long maxTime = (long) (ShopSystem.getIns().getCurValue("TRACTOR") * 3600.0F); //в часах --> в секундах
        long coinsPerSec = GameInfo.getCoinsPerSec();
        if (timeSecs > maxTime) timeSecs = maxTime;
        Gdx.app.log("", "timeSecs: " + timeSecs + " coinsPerSec: " + coinsPerSec + " maxTime: " + maxTime + " curValue: " + ShopSystem.getIns().getCurValue("TRACTOR"));
        return timeSecs * coinsPerSec;
    }

    //вычислить, сколько монет нужно начислить за то время, когда мы были вне игры
    public static long calcTractorCoinsSinceTimeWothCoinsPerSec(long sinceTime, float newMaxTime, int coinsPerSec) {
        long timeSecs = sinceTime / 1000;
        long maxTime = (long) (3600.0F * newMaxTime); //в часах --> в секундах
        if (timeSecs > maxTime) timeSecs = maxTime;
        Gdx.app.log("", "timeSecs: " + timeSecs + " coinsPerSec: " + coinsPerSec + " maxTime: " + maxTime + " curValue: " + ShopSystem.getIns().getCurValue("TRACTOR"));
        return timeSecs * coinsPerSec;
    }

    //получить номер мира, на котором может появиться мышка определённого класса
    public static int getWorldNumFromMouseClassName(int mouseNum) {
        if (mouseNum >= 6 && mouseNum <= 11) return 1;
        else if (mouseNum >= 12 && mouseNum <= 17) return 2;
        else if (mouseNum >= 18) return 3;
        else return 0;
    }

    public static int getWorldNumFromMouseClassNameString(String mouseClassName) {
        int mouseNameInt = 0;
        try {
            // Keeps only the digits: "Mouse14" becomes 14, so world 2. A name with no digits fails
            // to parse and stays 0, so world 0.
            mouseNameInt = Integer.parseInt(mouseClassName.replaceAll("\\D+",""));
        } catch (NumberFormatException nfe) {
        }
        return getWorldNumFromMouseClassName(mouseNameInt);
    }

    /**
     * Opens the first divinity not yet open, in order 1 to 4. It marks it open and returns Mouse18
     * to Mouse21. Each call opens the next one. Once all four are open, s stays empty and nothing
     * changes.
     */
    public static String getNextDivinityClassName() {
        String s = "";
        if (!GameInfo.isDivinity1Opened()) {
            print("Mouse18");
            GameInfo.setDivinity1Open();
            MousevoGame.logEvent("Divinity 1 is opened");
            s = "Mouse18";
        } else if (!GameInfo.isDivinity2Opened()) {
            print("Mouse19");
            GameInfo.setDivinity2Open();
            MousevoGame.logEvent("Divinity 2 is opened");
            s = "Mouse19";
        } else if (!GameInfo.isDivinity3Opened()) {
            print("Mouse20");
            GameInfo.setDivinity3Open();
            MousevoGame.logEvent("Divinity 3 is opened");
            s = "Mouse20";
        } else if (!GameInfo.isDivinity4Opened()) {
            print("Mouse21");
            GameInfo.setDivinity4Open();
            MousevoGame.logEvent("Divinity 4 is opened");
            s = "Mouse21";
        }
        return s;
    }

    public static void print(String message) {
        Gdx.app.log("", message);
    }

    private static int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Uses the default locale, so the decimal separator may not be a dot.
     */
    public static String float2Str(float value) {
        return String.format("%.1f", value);
    }

    public static String double2Str(double value) {
        return String.format("%.1f", value);
    }

    /**
     * Mouse5, Mouse11 and Mouse17 are the highest class numbers that getWorldNumFromMouseClassName
     * maps to worlds 0, 1 and 2.
     */
    public static boolean isLastMouseInWorld1(AbstractMouse mouse) {
        return mouse instanceof AbstractMouse.Mouse5;
    }

    public static boolean isLastMouseInWorld2(AbstractMouse mouse) {
        return mouse instanceof AbstractMouse.Mouse11;
    }

    public static boolean isLastMouseInWorld3(AbstractMouse mouse) {
        return mouse instanceof AbstractMouse.Mouse17;
    }

    /**
     * Universes 2, 3 and 4 get their own colour. Every other number falls back to white.
     */
    public static Color getColorForCurUniversity() {
        return GameInfo.getUniverseNumber() == 4 ? Color.valueOf("1240AA") :
                (GameInfo.getUniverseNumber() == 3 ? Color.valueOf("EFA5B4") :
                        (GameInfo.getUniverseNumber() == 2 ? Color.valueOf("78AE9F") : Color.WHITE));
    }

    /**
     * Same choice as getColorForCurUniversity with a different palette and fallback, and it logs
     * the universe number.
     */
    public static Color getBackColorForCurUniversity() {
        print("universe num: " + GameInfo.getUniverseNumber());
        return GameInfo.getUniverseNumber() == 4 ? Color.valueOf("0F3550") :
                (GameInfo.getUniverseNumber() == 3 ? Color.valueOf("CD8955") :
                        (GameInfo.getUniverseNumber() == 2 ? Color.valueOf("67914B") : Color.valueOf("CCDE53")));
    }

    public static boolean isFirstUniverse() {
        return GameInfo.getUniverseNumber() == 1;
    }

    public static long getNextMousePrice(long currentPrice) {
        // Raises the price by 16% in integer arithmetic: 1000 becomes 1160 and 99 becomes 114. It
        // multiplies before dividing, so very large prices overflow.
        return currentPrice * 116 / 100;
    }

    //получить цену следующей мыши
    public static long getPriceForNextMouse(long prevMousePrice) {
        // Multiplies by 2.65 and truncates: 100 becomes 265 and 3 becomes 7.
        return (long)(prevMousePrice * 2.65);
    }
}
