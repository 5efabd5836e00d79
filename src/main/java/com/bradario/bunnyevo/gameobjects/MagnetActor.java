/*
 * Runs up to three magnets, one per world, kept in a static name-keyed registry and switched on
 * and off by name through start, stop and isActive. While a magnet is active, act counts a timer
 * down. When the timer expires, the magnet jumps to a random spot, flashes, and pulls the first
 * matching pair of idle mice of its world toward itself. Once the first mouse's move has ended,
 * act hands the pair to the level builder's evolution logic and resets both mice. The interval
 * before each later appearance comes from the shop value of the magnet's key.
 */
package com.bradario.bunnyevo.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.bradario.bunnyevo.AUtils;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameScreen;
import com.bradario.bunnyevo.ShopSystem;

import java.util.HashMap;
import java.util.Map;

public class MagnetActor extends Group {
    /**
     * Filled only by the create methods, under the names first, second and third; a lookup for any
     * other name finds null and counts as inactive.
     */
    private static Map<String, MagnetActor> magnets = new HashMap<>(3);

    /**
     * False until start runs init. Stop clears it, which halts new appearances but not a fusion
     * already under way.
     */
    private boolean isActive;
    String key;

    // Mouse for the collision
    private AbstractMouse target0;
    private AbstractMouse target1;

    /**
     * Starts at 3 seconds, so the first appearance comes once about 3 s of act have passed; later
     * intervals come from ShopSystem.
     */
    private float timerMax = 3, timer = timerMax;
    private float timerFusionMax = 0.5f, timerFusion = timerFusionMax;

    //World whose mice this magnet pulls together
    private int worldNumber;

    // Images
    Image main;

    private MagnetActor(int worldNumber) {
        this.worldNumber = worldNumber;

        main = new Image(Assets.getIns().getRegion("magnet.png"));
        main.setOrigin(Align.center);
        addActor(main);

        setSize(main.getPrefWidth(), main.getPrefHeight());
    }

    public void setMagnetKey(String key) {
        this.key = key;
    }

    @Override
    public void act(float delta) {
        super.act(delta);


        // Counts down even while inactive, so a magnet started after the timer has gone below zero
        // appears on the very next frame.
        timer -= delta;

        GameScreen level = GameScreen.getIns();
        LevelBuilder levelBuilder = level.getLevelBuilder();

        /**
         *  Generate the magnet with random location
         *
         */
        if (timer <= 0 && isActive) {
            // Reloaded first, so the next appearance waits a full shop-defined interval even when
            // no pair is found.
            timer = ShopSystem.getIns().getCurValue(key);

            // Keeps a 50-unit margin on each side: in a level 1280 wide, x falls between 50 and
            // 1230.
            setPosition(AUtils.randInt(50, (int) level.getWidth() - 50), AUtils.randInt(50, (int) level.getHeight() - 50));
            levelBuilder.generateBoom(MagnetActor.this, Color.BLUE);
            setVisible(true);


            // Find the first pair
            boolean breakFlag = false;
            // The nested scan over the same world's mice stops at the first pair that is distinct,
            // attached to a parent and of the same type, with neither mouse in an evolution or
            // magnet process. With no such pair, the magnet just shows and hides.
            for (AbstractMouse mouse0 : level.getMousesWithWorldNum(worldNumber)) {
                for (AbstractMouse mouse1 : level.getMousesWithWorldNum(worldNumber)) {
                    if (mouse0 != mouse1
                            && mouse0.getParent() != null
                            && mouse1.getParent() != null
                            && mouse0.getMouseTypeNumber() == mouse1.getMouseTypeNumber()
                            && !mouse0.isEvolutionProcess()
                            && !mouse0.isMagnetProcess()
                            && !mouse1.isEvolutionProcess()
                            && !mouse1.isMagnetProcess()) {
                        // Running moves are cleared so the pull below is each mouse's only action,
                        // which the fusion check relies on to detect arrival.
                        mouse0.clearActions();
                        mouse1.clearActions();

                        // The target is offset by half the magnet's size from its position: a
                        // magnet at x 400 with width 60 sends the mice to x 370.
                        float magX = getX() - getWidth() / 2;
                        float magY = getY() - getHeight() / 2;

                        mouse0.addAction(Actions.moveTo(magX, magY, .5f));
                        mouse1.addAction(Actions.moveTo(magX, magY, .5f));
                        target0 = mouse0;
                        target1 = mouse1;
                        AUtils.print("new target magnet " +
                                "parent:" + (target0.getParent() != null) + ":" + (target1.getParent() != null) +
                                " equals:" + target0.equals(target1) + " " +
                                "==:" + (target0 == target1));
                        breakFlag = true;
                        break;


                    }
                }
                if (breakFlag) break;
            }
            // Hides the magnet after one second whether or not a pair was found.
            addAction(Actions.sequence(Actions.delay(1f), Actions.visible(false)));
        }

        /**
         * Fusion logic. If we have a target - fusion
         *
         */
        if (target0 != null && target1 != null
                && target0.getActions().size == 0) {
            AUtils.print("magnet " +
                    "parent:" + (target0.getParent() != null) + ":" + (target1.getParent() != null) +
                    " equals:" + target0.equals(target1) + " " +
                    "==:" + (target0 == target1));

            levelBuilder.evolutionMouseLogic(target0, target1);

            // Return from magnet process
            target0.resetState();
            target1.resetState();

            // Clearing both targets makes isTarget report false and keeps the fusion from running
            // twice.
            target0 = null;
            target1 = null;
        }
    }

    /**
     * Initialization of an instance
     */
    public void init() {
        isActive = true;
        // Centres the magnet, hidden, on the level. The timer is not reset, so the first
        // appearance follows whatever time is left on it.
        final float initialX = GameScreen.getIns().getWidth() / 2;
        final float initialY = GameScreen.getIns().getHeight() / 2;


        setPosition(initialX, initialY);
        setVisible(false);
        clearActions();
    }


    public static void start(final String name) {
        if (!isActive(name)) {
            final MagnetActor cur = magnets.get(name);
            if (cur != null)
                cur.init();
        }
    }

    public static void stop(final String name) {
        if (isActive(name)) {
            final MagnetActor cur = magnets.get(name);
            if (cur != null) {
                // Parks the magnet off-screen at -1000,-1000 and drops its pending hide action;
                // targets already chosen are kept.
                cur.isActive = false;
                cur.clearActions();
                cur.setPosition(-1000, -1000);

            }
        }
    }

    public static MagnetActor createFirst() {
        // World 0 with key MAGNET; the second and third factories use worlds 1 and 2 with
        // BIG_MAGNET and HUGE_MAGNET, and each call replaces the registry entry under its name.
        MagnetActor obj = new MagnetActor(0);
        obj.setMagnetKey("MAGNET");
        magnets.put("first", obj);
        return obj;
    }

    public static MagnetActor createSecond() {
        MagnetActor obj = new MagnetActor(1);
        obj.setMagnetKey("BIG_MAGNET");
        magnets.put("second", obj);
        return obj;
    }

    public static MagnetActor createThird() {
        MagnetActor obj = new MagnetActor(2);
        obj.setMagnetKey("HUGE_MAGNET");
        magnets.put("third", obj);
        return obj;
    }

    public static boolean isActive(final String name) {
        final MagnetActor cur = magnets.get(name);
        if (cur == null) return false;
        return cur.isActive;
    }

    public static int getWorldNumberWithMagnetKey(final String magnetKey) {
        // Mirrors the factory pairs: any key other than the two bigger magnets maps to world 0,
        // and a null key throws.
        if (magnetKey.compareTo("BIG_MAGNET") == 0)
            return 1;
        else if (magnetKey.compareTo("HUGE_MAGNET") == 0)
            return 2;
        else
            return 0;
    }

    public boolean isTarget() {
        // True from pair selection until the fusion completes.
        return target0 != null && target1 != null;
    }


}
