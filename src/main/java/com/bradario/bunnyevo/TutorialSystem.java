/*
 * Runs the first-play tutorial as a chain of blinking red arrows: open the mouse shop, buy a
 * mouse, open the box shop, buy a box, tap the box, merge two mice, then finish. Each create
 * method builds an arrow and hooks a listener whose click marks steps complete, removes the
 * earlier arrows and builds the arrow for the next step, so the methods must run in that order.
 * Static fields pass arrows and listeners between steps, while the instance holds only the
 * completion flags. A null instance means the tutorial is off, and every step then counts as
 * completed.
 */
package com.bradario.bunnyevo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.bradario.bunnyevo.gameobjects.AbstractMouse;
import com.bradario.bunnyevo.gameobjects.Box;
import com.bradario.bunnyevo.windows.MouseShopWindow;
import com.bradario.bunnyevo.windows.ShopWindow;

import java.util.HashMap;
import java.util.Map;

public class TutorialSystem {
    private static TutorialSystem instance = null;

    /**
     * Holds the first two mice passed to addMouseForEvoMice; it is static, so it outlives
     * setActive calls until createHelpMice clears it.
     */
    static Array<AbstractMouse> arr = new Array<>();

    Map<TYPE, Boolean> values = new HashMap<>();

    /**
     * Set only when the mouse button is clicked, so it stays null until then; the buy handler
     * removes this arrow and the listener.
     */
    static Actor mouseShopBoxArrow;
    static ClickListener mouseShopBoxArrListener;

    static Actor shopBoxArrow;
    static ClickListener shopBoxArrListener;

    /**
     * Steps in the order the create methods walk through them.
     */
    public enum TYPE {
        OPEN_MOUSESHOP_BOX, BUY_MOUSE,
        OPEN_SHOP_BOX, BUY_BOX,
        OPEN_BOX_ONE,
        EVO_MICE, HELP_MICE
    }

    /**
     * Each step starts as not completed; isCompleted unboxes these values, so every type needs an
     * entry.
     */
    private TutorialSystem() {
        values.put(TYPE.OPEN_MOUSESHOP_BOX, false);
        values.put(TYPE.BUY_MOUSE, false);
        values.put(TYPE.OPEN_SHOP_BOX, false);
        values.put(TYPE.BUY_BOX, false);
        values.put(TYPE.OPEN_BOX_ONE, false);
        values.put(TYPE.EVO_MICE, false);
        values.put(TYPE.HELP_MICE, false);
    }

    public static boolean isCompleted(TYPE type) {
        // When the tutorial is inactive, every step reports completed, so callers skip their
        // tutorial branches once it ends.
        return isActive() ? instance.values.get(type) : true;
    }

    public static void setCompleted(TYPE type) {
        if (isActive()) instance.values.put(type, true);
    }

    /**
     * Passing true always starts over with all flags cleared, even if a tutorial is already
     * running.
     */
    public static void setActive(boolean flag) {
        if (flag)
            instance = new TutorialSystem();
        else
            instance = null;
    }

    public static boolean isActive() {
        return instance != null;
    }

    /**
     * Hides every bottom button except the mouse shop and returns an arrow that the caller must
     * add to the stage; clicking the button stores the arrow so the buy step can remove it later.
     */
    public static Actor createOpenMouseShopBox(Image mouseBtn) {
        MousevoGame.logEvent("tutorial started");
        GameScreen.getIns().getUI().getMouseBtn().setVisible(true);
        GameScreen.getIns().getUI().getBoxBtn().setVisible(false);
        GameScreen.getIns().getUI().getPediaBtn().setVisible(false);
        GameScreen.getIns().getUI().getFreeGemBtn().setVisible(false);


        Image arrow = new Image(Assets.getIns().getRegion("arrow.png"));
        arrow.setColor(Color.RED);
        arrow.setAlign(Align.center);
        arrow.setRotation(45);
        // Places the arrow at the button's horizontal center and half the arrow's height below the
        // button's bottom edge.
        arrow.setPosition(mouseBtn.getX() + mouseBtn.getPrefWidth() / 2, mouseBtn.getY() - arrow.getPrefHeight() / 2);
        // Blinks forever on a 0.4 second cycle: 0.2 s fade in, then 0.2 s fade out.
        arrow.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.2f), Actions.fadeOut(0.2f))));
        // Not touchable, so taps pass through the arrow to the button under it.
        arrow.setTouchable(Touchable.disabled);

        mouseShopBoxArrListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mouseShopBoxArrow = arrow;
            }
        };
        mouseBtn.addListener(mouseShopBoxArrListener);
        return arrow;
    }

    /**
     * Expects the group to hold actors named "itemGold" and "itemGoldLbl"; findActor returns null
     * when a name is absent, and the calls on itemGold then fail.
     */
    public static void createBuyMouse(Group group, final MouseShopWindow mouseShopWindow) {
        final Image itemGold = group.findActor("itemGold");
        final Label itemGoldLbl = group.findActor("itemGoldLbl");

        final Image arrow = new Image(Assets.getIns().getRegion("arrow.png"));
        arrow.setName("arrow");
        arrow.setColor(Color.RED);
        arrow.setAlign(Align.center);
        arrow.setRotation(45);
        // x starts from the group's right edge.
        arrow.setPosition(group.getX(Align.right) - arrow.getPrefWidth() / 2 + 700f, group.getY() + 50f);
        arrow.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.2f), Actions.fadeOut(0.2f))));
        arrow.setTouchable(Touchable.disabled);

        ClickListener arrListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Both the buy and the open steps are marked here; the mouse button's click
                // listener only stores the arrow.
                TutorialSystem.setCompleted(TutorialSystem.TYPE.BUY_MOUSE);
                TutorialSystem.setCompleted(TutorialSystem.TYPE.OPEN_MOUSESHOP_BOX);
                if (mouseShopBoxArrow != null) {
                    mouseShopBoxArrow.remove();
                }
                // The listener is removed so that later clicks no longer store the arrow.
                GameScreen.getIns().getUI().getMouseBtn().removeListener(mouseShopBoxArrListener);
                arrow.remove();
                itemGold.removeListener(this);
                itemGold.remove();
                itemGoldLbl.remove();
                mouseShopWindow.hide();
                // The box shop arrow is added to the bottom border group, which starts the next
                // step.
                GameScreen.getIns().getUI().getBorderDownGrp().addActor(createOpenShopBox(GameScreen.getIns().getUI().getBoxBtn()));
            }
        };
        // Existing listeners are dropped, so this tap runs only the tutorial handler, which then
        // removes the price actors.
        itemGold.clearListeners();
        itemGold.addListener(arrListener);
        group.addActor(arrow);
    }

    /**
     * Works like the mouse shop step, but hides the mouse button and shows the box button.
     */
    public static Actor createOpenShopBox(Image boxBtn) {
        GameScreen.getIns().getUI().getMouseBtn().setVisible(false);
        boxBtn.setVisible(true);

        Image arrow = new Image(Assets.getIns().getRegion("arrow.png"));
        arrow.setColor(Color.RED);
        arrow.setAlign(Align.center);
        arrow.setRotation(45);
        arrow.setPosition(boxBtn.getX() + boxBtn.getPrefWidth() / 2, boxBtn.getY() - arrow.getPrefHeight() / 2);
        arrow.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.2f), Actions.fadeOut(0.2f))));
        arrow.setTouchable(Touchable.disabled);

        shopBoxArrListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                shopBoxArrow = arrow;
            }
        };
        boxBtn.addListener(shopBoxArrListener);
        return arrow;
    }

    public static void createBuyBox(Group group, final ShopWindow shopWindow) {
        final Image itemGold = group.findActor("itemGold");
        final Label itemGoldLbl = group.findActor("itemGoldLbl");

        final Image arrow = new Image(Assets.getIns().getRegion("arrow.png"));
        arrow.setName("arrow");
        arrow.setColor(Color.RED);
        arrow.setAlign(Align.center);
        arrow.setRotation(45);
        // Unlike the mouse purchase arrow there is no extra x offset, so this arrow sits half its
        // width left of the group's right edge.
        arrow.setPosition(group.getX(Align.right) - arrow.getPrefWidth() / 2, group.getY() + 50f);
        arrow.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.2f), Actions.fadeOut(0.2f))));
        arrow.setTouchable(Touchable.disabled);

        ClickListener arrListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                TutorialSystem.setCompleted(TutorialSystem.TYPE.BUY_BOX);
                TutorialSystem.setCompleted(TutorialSystem.TYPE.OPEN_SHOP_BOX);
                if (shopBoxArrow != null) {
                    shopBoxArrow.remove();
                }
                GameScreen.getIns().getUI().getBoxBtn().removeListener(shopBoxArrListener);
                arrow.remove();
                itemGold.removeListener(this);
                itemGold.remove();
                itemGoldLbl.remove();
                shopWindow.hide();

                // generateBox(1) creates the box that the next arrow points at; the box button is
                // then hidden.
                createOpenBoxOne(GameScreen.getIns().getLevelBuilder().generateBox(1));
                GameScreen.getIns().getUI().getBoxBtn().setVisible(false);
            }
        };
        itemGold.clearListeners();
        itemGold.addListener(arrListener);
        group.addActor(arrow);
    }

    /**
     * The arrow becomes a child of the box, so (100, -50) is relative to the box and the arrow
     * moves with it.
     */
    public static void createOpenBoxOne(final Box box) {
        final Image arrow = new Image(Assets.getIns().getRegion("arrow.png"));
        arrow.setName("arrow");
        arrow.setColor(Color.RED);
        arrow.setAlign(Align.center);
        arrow.setRotation(45);
        arrow.setPosition(100, -50);
        arrow.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.2f), Actions.fadeOut(0.2f))));
        arrow.setTouchable(Touchable.disabled);

        InputListener arrListener = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch, which scene2d requires before it delivers
                // touchUp to this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The listener removes itself, so later taps on the box do not run this step
                // again.
                TutorialSystem.setCompleted(TutorialSystem.TYPE.OPEN_BOX_ONE);
                arrow.remove();
                box.removeListener(this);
            }
        };
        box.addListener(arrListener);
        box.addActor(arrow);
    }

    public static void addMouseForEvoMice(AbstractMouse m) {
        // Keeps only the first two mice. When the second is added, the evo arrow starts for them.
        if (arr.size < 2) arr.add(m);

        // The identity check on index 1 makes the arrow start on the call that adds the second
        // mouse; later mice are not stored and do not match.
        if (arr.size >= 2 && arr.get(1) == m) {
            createEvoMice(arr.get(0), arr.get(1));
        }
    }

    /**
     * A single arrow loops between the two mice: it jumps beside m1, waits 0.25 s, then glides to
     * m0 over 0.25 s during a 0.5 s pause, so each cycle lasts 1 s. Both positions are read again
     * each cycle, so the arrow follows mice that move.
     */
    public static void createEvoMice(final AbstractMouse m0, final AbstractMouse m1) {
        final Image arrow0 = createArrow();

        m0.getParent().addActor(arrow0);
        final float m0x = m0.getX();
        final float m0y = m0.getY();

        final float m1x = m1.getX();
        final float m1y = m1.getY();

        arrow0.addAction(Actions.forever(Actions.sequence(
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Once m1 is no longer attached to a parent, the arrow is removed from its own
                    // parent.
                    if(!m1.hasParent()){
                        arrow0.remove();
                    }

                    arrow0.setPosition(m1.getX() + 100f, m1.getY() - 50f);
                }
            }),
            Actions.delay(0.25f),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    arrow0.addAction(Actions.moveTo(m0.getX() + 100f, m0.getY() - 50f, 0.25f));
                }
            }),
            Actions.delay(0.5f)
        )));

    }

    /**
     * Uses the same arrow style as the other steps, placed at (100, -50) until the caller
     * repositions it.
     */
    private static Image createArrow() {
        Image arrow = new Image(Assets.getIns().getRegion("arrow.png"));
        arrow.setName("arrow");
        arrow.setColor(Color.RED);
        arrow.setAlign(Align.center);
        arrow.setRotation(45);
        arrow.setPosition(100, -50f);
        arrow.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.2f), Actions.fadeOut(0.2f))));
        arrow.setTouchable(Touchable.disabled);
        return arrow;
    }

    public static void createHelpMice() {
        // Removes the stored mice from their parents and clears the list.
        for (Actor a : arr) a.remove();
        arr.clear();

        TutorialSystem.setCompleted(TutorialSystem.TYPE.EVO_MICE);
        TutorialSystem.setCompleted(TutorialSystem.TYPE.HELP_MICE);

        GameScreen.getIns().getUI().showMessage(Localizaton.get("HELP_MICE"), 2f);
        ShopSystem.getIns().setOn("BOX_DELIVERY");
        // The current price is charged before the upgrade, so with the loaded values the player
        // pays 500 and the delivery value then goes from 10 to 9.
        GameInfo.addCoins(-ShopSystem.getIns().getCurPrice("BOX_DELIVERY"));
        ShopSystem.getIns().incCurValue("BOX_DELIVERY");

        // Each of these calls checks for unseen open items and may show the shop alarm.
        ShopSystem.getIns().setOpenInShop("TRACTOR");
        ShopSystem.getIns().setOpenInShop("FUSION_BAR");
        GameScreen.getIns().getUI().getMouseBtn().setVisible(true);
        GameScreen.getIns().getUI().getBoxBtn().setVisible(true);
        GameScreen.getIns().getUI().getPediaBtn().setVisible(true);
        GameScreen.getIns().getUI().getFreeGemBtn().setVisible(true);

        // From here on, isCompleted returns true for every step.
        TutorialSystem.setActive(false);
        MousevoGame.logEvent("tutorial finished");
    }

}
