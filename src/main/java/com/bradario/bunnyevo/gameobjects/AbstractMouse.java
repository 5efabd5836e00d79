/*
 * Runs a pooled scene2d group for a wandering mouse sprite that hops to random nearby spots and
 * periodically drops a "shit" item through the level builder. createInstance takes an instance
 * from Pools and calls init, which loads per-type values keyed by the digits in the subclass name,
 * attaches the timed move/drop loop and the drag listener, then counts the mouse. act holds every
 * action behind a pause timer and a soap timer. setSoapMode and setNormalMode swap between a slow
 * loop of three moves then a drop and two fast 0.1 s loops. Dragging clears the loop; release
 * triggers an evolution check or a drop, then re-adds the loop for the current mode.
 */
package com.bradario.bunnyevo.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.bradario.bunnyevo.AUtils;
import com.bradario.bunnyevo.AchievsSystem;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameScreen;
import com.bradario.bunnyevo.ShopSystem;
import com.bradario.bunnyevo.Sounds;

/**
 * It has following features:
 * 1) it can flip;
 * 2) it can drag and down; when it down it generates shit;
 */


public abstract class AbstractMouse extends Group {
    /**
     * Seconds for each wait in the normal loop: one before the moves and one after each of the
     * three moves.
     */
    static float MOVE_AND_SCATTING_NORMAL_DELAY = 1f;
    /**
     * Seconds for each wait in both soap-mode loops.
     */
    static float MOVE_AND_SCATTING_SOAP_DELAY = 0.1f;
    //region special variables
    Action actionScatting;
    /**
     * Loaded in init from AUtils.MOUSE_PRODUCTIVITY via longValue, so any fractional part is
     * dropped.
     */
    float productivity;
    /**
     * While MAGNET or EVOLUTION, touchUp skips the evolution check and the drop.
     */
    States state;
    //endregion
    //region common variables
    boolean isFlipped = false;
    /**
     * Stays true while a drop squash animation plays; KakRunnable starts no new drop until
     * OffScattingRunnable clears it, so drops never overlap.
     */
    boolean isScatting = false;
    /**
     * x is the default item value; y is used when the rolled type equals AUtils.SHIT_SILVER and z
     * when it equals AUtils.SHIT_GOLD, each truncated to int.
     */
    Vector3 shit_values = new Vector3(1, 1, 1);
    /**
     * Seconds left during which act advances neither the soap countdown nor any action.
     */
    float actionsPause = 0;
    /**
     * Seconds of soap mode left; once it is not positive, act calls setNormalMode.
     */
    float actionSoap = 0;
    /**
     * Lets setSoapMode and setNormalMode rebuild the actions only on a real change of mode.
     */
    boolean isSoapActive = false;
    /**
     * Created once per instance and kept across pool reuse; addDragListener rebinds it to this
     * mouse.
     */
    MouseDragListener mouseDragListener = new MouseDragListener().init(this);
    /**
     * Divisor 1 keeps the normal animation times; the soap versions below use 10, making each
     * animation ten times faster.
     */
    MoveRunnable moveRunnable = new MoveRunnable().init(this, 1);
    KakRunnable kakRunnable = new KakRunnable().init(this, 1f);
    MoveRunnable moveRunnableSoap = new MoveRunnable().init(this, 10);
    KakRunnable kakRunnableSoap = new KakRunnable().init(this, 10);
    OffScattingRunnable offScattingRunnable = new OffScattingRunnable();
    /**
     * Taken from the subclass name, for example Mouse12 gives 12, and used as the index into the
     * AUtils tables; it stays 0 when parsing fails.
     */
    int mouseTypeNumber = 0;
    /**
     * The visible sprite; scale and tint animations target it so they run alongside the group's
     * moveTo.
     */
    Image main;
    TextureAtlas.AtlasRegion region;
    /**
     * Built once so setFlip only swaps drawables.
     */
    Drawable normalMain, flipMain;
    //endregion

    public AbstractMouse(TextureAtlas.AtlasRegion nregion) {
        // parse mouse type number
        try {
            // Removes every non-digit run from the simple name; a name with no digits makes
            // parseInt throw, which is ignored.
            mouseTypeNumber = Integer.parseInt(getClass().getSimpleName().replaceAll("\\D+", ""));
        } catch (NumberFormatException ex) {

        }
        main = new Image(nregion);
        addActor(main);
        // Bottom origin makes the stretch and squash animations grow and shrink from the feet.
        main.setOrigin(Align.bottom);
        // The group takes the sprite's size, which drag centring and the move limits rely on.
        setSize(main.getWidth(), main.getHeight());
        region = nregion;
        setOrigin(Align.center);
        // create drawable
        {
            // Each drawable wraps its own TextureRegion copy, so flipping one never changes the
            // atlas region or the normal drawable.
            TextureRegion reg = new TextureRegion(region);
            normalMain = new Image(reg).getDrawable();
            TextureRegion flippedReg = new TextureRegion(region);
            flippedReg.flip(true, false); // flip along X axis
            flipMain = new Image(flippedReg).getDrawable();
        }
    }

    //region common methods


    /*
    It initializes special variables,
    calls clearActions() and clearListeners(),
    calls addMoveAndScattingActions(),
    calls addDragListener(),
    resets the state and switches to normal mode.
     */
    public void init() {
        // Per-type tables must hold an entry at mouseTypeNumber, or the lookups fail.
        shit_values.set(AUtils.MOUSE_SHIT.get(mouseTypeNumber));
        productivity = AUtils.MOUSE_PRODUCTIVITY.get(mouseTypeNumber).longValue();
        // Runs on every init, so a pooled mouse is counted again each time createInstance hands it
        // out.
        AUtils.incMouseCount(mouseTypeNumber, 1);
        // Removes actions and listeners left from the instance's previous pool use, so the loop
        // and drag listener below are not duplicated.
        clearActions();
        clearListeners();
        addMoveAndScattingActions();
        addDragListener();
        state = States.NONE;
        // If soap mode was left active by a previous use, this clears the loop just added and adds
        // it again, so one normal loop remains.
        setNormalMode();
    }

    /**
     * Skips init: no loop, no drag listener, no count, and per-type values stay as last set.
     */
    public static AbstractMouse createInstanceWithoutInit(Class<? extends AbstractMouse> className) {
        return Pools.obtain(className);
    }

    /**
     * Use this method to obtain a mouse.
     */
    public static AbstractMouse createInstance(Class<? extends AbstractMouse> className) {
        AbstractMouse mouse = Pools.obtain(className);
        mouse.init();
        return mouse;
    }

    public void free() {
        Pools.free(this);
    }


    @Override
    public boolean remove() {
        // Frees only when the mouse was actually detached, so removing an unattached mouse does
        // not pool it again.
        boolean result = super.remove();
        if (result) free();
        return result;
    }

    @Override
    public void act(float delta) {
        // While the pause lasts, the remaining delta is not carried over to actions.
        if (actionsPause > 0) {
            actionsPause -= delta;
        } else {
            // Example: actionSoap 0.05 and delta 0.1 leaves -0.05, and the next unpaused frame
            // switches back to normal mode.
            if (actionSoap > 0) {
                actionSoap -= delta;
            } else {
                // Called on every frame outside soap, but it does nothing unless soap was active.
                setNormalMode();
            }
            super.act(delta);
        }
    }

    public void setFlip(boolean flag) {
        main.setDrawable(flag ? flipMain : normalMain);
        isFlipped = flag;
    }

    public boolean isFlipped() {
        return isFlipped;
    }

    public void setScatting(boolean flag) {
        isScatting = flag;
    }

    public boolean isScatting() {
        return isScatting;
    }

    public float getProductivity() {
        return productivity;
    }

    public int getMouseTypeNumber() {
        return mouseTypeNumber;
    }

    /*
    Here is ADD, so
    always use clearActions() if you want to stop this
     */
    public void addMoveAndScattingActions() {
        //move each second and scatting after every 3 moves
        Action actionMoveAndScattingNormal = Actions.forever(
                Actions.sequence(
                        Actions.delay(MOVE_AND_SCATTING_NORMAL_DELAY),
                        Actions.repeat(3,
                                Actions.sequence(
                                        Actions.run(moveRunnable),
                                        Actions.delay(MOVE_AND_SCATTING_NORMAL_DELAY)
                                )
                        ),
                        Actions.run(kakRunnable)
                ));
        // Timing: wait 1 s, then move, wait, move, wait, move, wait, drop, so each 4 s cycle has
        // three moves 1 s apart and a drop; a second call adds a second independent loop.
        addAction(actionMoveAndScattingNormal);
    }

    public void addMoveAndScattingActionsSoap() {
        // Moves after each 0.1 s wait.
        Action actionMove = Actions.forever(
                Actions.sequence(
                        Actions.delay(MOVE_AND_SCATTING_SOAP_DELAY),
                        Actions.run(moveRunnableSoap)
                ));
        // Drops before each 0.1 s wait, so the first soap drop is tried at once; KakRunnable skips
        // it while a squash still runs.
        Action scatting = Actions.forever(
                Actions.sequence(
                        Actions.run(kakRunnableSoap),
                        Actions.delay(MOVE_AND_SCATTING_SOAP_DELAY)
                ));
        addAction(actionMove);
        addAction(scatting);
    }

    public void addScatting() {
        // Schedules a single drop on the next act, resetting kakRunnable to normal speed.
        addAction(Actions.run(kakRunnable.init(this, 1)));
    }


    public void addDragListener() {
        addListener(mouseDragListener.init(this));
    }

    public void generateShit() {
        // A roll below 80 picks type 0; otherwise a new roll below 50 picks 1; otherwise one below
        // 30 picks 2; if all fail the type stays 0. Example: rolls 85, 60, 12 give type 2.
        int type = 0;
        for (int i = 0; i < 3; i++) {
            int tryChance = AUtils.randInt(1, 100);
            int currentChance = 80;
            if (i == 1) {
                currentChance = 50;
            }
            if (i == 2) {
                currentChance = 30;
            }
            if (tryChance < currentChance) {
                type = i;
                break;
            }
        }

        int value = (int) shit_values.x;
        if (type == AUtils.SHIT_SILVER) {
            value = (int) shit_values.y;
        } else if (type == AUtils.SHIT_GOLD) {
            value = (int) shit_values.z;
        }
        // The level builder receives this mouse, the type and the truncated value.
        GameScreen.getIns().getLevelBuilder().generateShit(this, type, value);
    }

    public void setPauseDelayForActions(float delay) {
        // Consumed in act, which counts it down by delta.
        actionsPause = delay;
    }

    public void setSoapMode() {
        // A repeated call while soap is active does not extend the timer.
        if (!isSoapActive) {
            // Clearing both the group and the sprite stops any moveTo or scale in progress before
            // the fast loops start.
            clearActions();
            main.clearActions();
            addMoveAndScattingActionsSoap();
            isSoapActive = true;
            // The shop value is used as seconds, because act subtracts frame delta from it.
            actionSoap = ShopSystem.getIns().getCurValue("SOAP");
            main.setColor(Color.valueOf("E2687C"));
        }
    }

    public void setNormalMode() {
        if (isSoapActive) {
            // Mirrors setSoapMode: stops the fast loops and animations, restores the slow loop and
            // removes the tint.
            clearActions();
            main.clearActions();
            addMoveAndScattingActions();
            isSoapActive = false;
            actionSoap = 0;
            main.setColor(Color.WHITE);
        }
    }

    public boolean isSoap() {
        return isSoapActive;
    }

    public int getWorldNumber() {
        return AUtils.getWorldNumFromMouseClassName(getMouseTypeNumber());
    }

    public boolean isEvolutionProcess() {
        return state == States.EVOLUTION;
    }

    public boolean isMagnetProcess() {
        return state == States.MAGNET;
    }

    public void setEvolutionProcess() {
        state = States.EVOLUTION;
    }

    public void setMagnetProcess() {
        state = States.MAGNET;
        // Tints the whole group, separate from the sprite tint used for soap; resetState restores
        // white.
        setColor(Color.BLUE);
    }

    public void resetState() {
        state = States.NONE;
        setColor(Color.WHITE);
    }
    //endregion


    public static class MouseDragListener extends DragListener {
        AbstractMouse mouse;

        public MouseDragListener init(AbstractMouse mouse) {
            this.mouse = mouse;
            return this;
        }

        @Override
        public void drag(InputEvent event, float x, float y, int pointer) {
            // x and y are in the mouse's local coordinates, so this moves the centre under the
            // touch point. Example: width 100 and touch at local x 80 moves right by 30.
            mouse.moveBy(x - mouse.getWidth() / 2, y - mouse.getHeight() / 2);
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            AchievsSystem.getIns().incTapCnt();
            // Stops the loop and any moveTo so they do not fight the drag; sprite animations on
            // main keep running.
            mouse.clearActions();
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (!mouse.isEvolutionProcess() && !mouse.isMagnetProcess()) {
                // A drop is scheduled only when checkEvolutionAll returns false.
                boolean flag = GameScreen.getIns().getLevelBuilder().checkEvolutionAll(mouse);
                if (!flag) mouse.addAction(Actions.run(mouse.kakRunnable));
            }
            // The loop is re-added here because touchDown cleared it.
            if (mouse.isSoap()) {
                mouse.addMoveAndScattingActionsSoap();
            } else {
                mouse.addMoveAndScattingActions();
            }
            Sounds.getIns().playMouseFalling();
            super.touchUp(event, x, y, pointer, button);
        }
    }

    public class MoveRunnable implements Runnable {
        AbstractMouse mouse;
        float divisor;

        public MoveRunnable init(AbstractMouse mouse, float divisor) {
            this.mouse = mouse;
            this.divisor = divisor;
            return this;
        }

        @Override
        public void run() {
            int maxr = 100;
            // Flips when moving right, that is when rx is positive.
            int rx = AUtils.randInt(-maxr, maxr);
            int ry = AUtils.randInt(-maxr, maxr);
            mouse.setFlip(rx > 0);
            float newx = mouse.getX() + rx;
            float newy = mouse.getY() + ry;

            float sdvig = 50;
            // Keeps the target in x from 50 to width minus 200 and y from 200 to height minus 400.
            // Example: x 30 with rx -40 gives -10, clamped to 50.
            if (newx < sdvig) newx = sdvig;
            if (newx > GameScreen.getIns().getWidth() - sdvig * 4)
                newx = GameScreen.getIns().getWidth() - sdvig * 4;

            if (newy < sdvig + 150) newy = sdvig + 150;
            if (newy > GameScreen.getIns().getHeight() - sdvig * 8)
                newy = GameScreen.getIns().getHeight() - sdvig * 8;

            // The hop takes 0.5 s at divisor 1 and 0.05 s in soap mode, while the sprite stretches
            // to 1.2 in y and back in the same time.
            mouse.addAction(Actions.moveTo(newx, newy, 0.5f / divisor, Interpolation.circle));
            mouse.main.addAction(Actions.sequence(
                    Actions.scaleTo(1, 1.2f, 0.25f / divisor),
                    Actions.scaleTo(1, 1, 0.25f / divisor)
            ));
        }
    }

    public class KakRunnable implements Runnable {
        AbstractMouse mouse;
        float divisor;

        public KakRunnable init(AbstractMouse mouse, float divisor) {
            this.mouse = mouse;
            this.divisor = divisor;
            return this;
        }

        @Override
        public void run() {
            // Reads the enclosing mouse's flag, which blocks a new drop while the squash runs.
            if (!isScatting) {
                mouse.setScatting(true);

                // Squashes y to 0.7 and back over 0.2 s at divisor 1, keeping x at the group's x
                // scale times 1.2 then 1.0, then clears the flag.
                mouse.main.addAction(Actions.sequence(
                        Actions.scaleTo(getScaleX() * 1.2f, 0.7f, 0.1f / divisor),
                        Actions.scaleTo(getScaleX() * 1.0f, 1f, 0.1f / divisor),
                        Actions.run(offScattingRunnable.init(mouse))
                ));
                // The item is generated at once, not when the squash ends.
                mouse.generateShit();
            }
        }
    }

    public class OffScattingRunnable implements Runnable {
        AbstractMouse mouse;

        public OffScattingRunnable init(AbstractMouse mouse) {
            this.mouse = mouse;
            return this;
        }

        @Override
        public void run() {
            mouse.setScatting(false);
        }
    }

    enum States {
        NONE,
        MAGNET,
        EVOLUTION
    }

    //region mouses
    public static class Mouse0 extends AbstractMouse {
        /**
         * The digit in each subclass name sets its type number, so it must match the subclass's
         * index in the AUtils tables.
         */
        public Mouse0() {
            super(Assets.getIns().getRegion("game_mouse0.png"));
        }
    }

    public static class Mouse1 extends AbstractMouse {
        public Mouse1() {
            super(Assets.getIns().getRegion("game_mouse1.png"));
        }
    }

    public static class Mouse2 extends AbstractMouse {
        public Mouse2() {
            super(Assets.getIns().getRegion("game_mouse2.png"));
        }
    }

    public static class Mouse3 extends AbstractMouse {
        public Mouse3() {
            super(Assets.getIns().getRegion("game_mouse3.png"));
        }
    }

    public static class Mouse4 extends AbstractMouse {
        public Mouse4() {
            super(Assets.getIns().getRegion("game_mouse4.png"));
        }
    }

    public static class Mouse5 extends AbstractMouse {
        public Mouse5() {
            super(Assets.getIns().getRegion("game_mouse5.png"));
        }
    }

    public static class Mouse6 extends AbstractMouse {
        public Mouse6() {
            super(Assets.getIns().getRegion("game_mouse6.png"));
        }
    }

    public static class Mouse7 extends AbstractMouse {
        public Mouse7() {
            super(Assets.getIns().getRegion("game_mouse7.png"));
        }
    }

    public static class Mouse8 extends AbstractMouse {
        public Mouse8() {
            super(Assets.getIns().getRegion("game_mouse8.png"));
        }
    }

    public static class Mouse9 extends AbstractMouse {
        public Mouse9() {
            super(Assets.getIns().getRegion("game_mouse9.png"));
        }
    }

    public static class Mouse10 extends AbstractMouse {
        public Mouse10() {
            super(Assets.getIns().getRegion("game_mouse10.png"));
        }
    }

    public static class Mouse11 extends AbstractMouse {
        public Mouse11() {
            super(Assets.getIns().getRegion("game_mouse11.png"));
        }
    }

    public static class Mouse12 extends AbstractMouse {
        public Mouse12() {
            super(Assets.getIns().getRegion("game_mouse12.png"));
        }
    }

    public static class Mouse13 extends AbstractMouse {
        public Mouse13() {
            super(Assets.getIns().getRegion("game_mouse13.png"));
        }
    }

    public static class Mouse14 extends AbstractMouse {
        public Mouse14() {
            super(Assets.getIns().getRegion("game_mouse14.png"));
        }
    }

    public static class Mouse15 extends AbstractMouse {
        public Mouse15() {
            super(Assets.getIns().getRegion("game_mouse15.png"));
        }
    }

    public static class Mouse16 extends AbstractMouse {
        public Mouse16() {
            super(Assets.getIns().getRegion("game_mouse16.png"));
        }
    }
    public static class Mouse17 extends AbstractMouse {
        public Mouse17() {
            super(Assets.getIns().getRegion("game_mouse17.png"));
        }
    }

    /**
     * These pass an atlas region name to AbstractDivinityMouse instead of a region.
     */
    public static class Mouse18 extends AbstractDivinityMouse {
        public Mouse18() {
            super("game_mouse18.png");
        }
    }

    public static class Mouse19 extends AbstractDivinityMouse {
        public Mouse19() {
            super("game_mouse19.png");
        }
    }

    public static class Mouse20 extends AbstractDivinityMouse {
        public Mouse20() {
            super("game_mouse20.png");
        }
    }

    public static class Mouse21 extends AbstractDivinityMouse {
        public Mouse21() {
            super("game_mouse21.png");
        }
    }
    //endregion
}
