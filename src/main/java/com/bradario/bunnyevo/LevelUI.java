/*
 * Builds and drives the game's on-screen HUD as one scene2d Group. The constructor stores the
 * layout size and calls createUI once. createUI adds everything: the coin, gem and per-second
 * readouts at the top centre, the radiation and box timer bars at the top corners, and a bottom
 * bar group holding the buttons, shop alarms, magnet labels and a spinning wheel button. It also
 * adds world-switch arrows, a banner message, a recreate-universe button and cross-promotion
 * icons. Afterwards other code attaches listeners through the setter methods, pushes values into
 * the labels and bars, and calls setVisibleForWorldButtons to pick which arrows and magnet labels
 * show from the current world and GameInfo/ShopSystem state. setYForBorderDown moves the whole
 * bottom bar relative to where it started.
 */
package com.bradario.bunnyevo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.bradario.bunnyevo.crossad.CrossAdAction;
import com.bradario.bunnyevo.crossad.CrossObject;
import com.bradario.bunnyevo.gameobjects.BoxTimerActor;
import com.bradario.bunnyevo.gameobjects.ImageWithTextActor;
import com.bradario.bunnyevo.gameobjects.MagnetLabelActor;

import java.util.concurrent.TimeUnit;

/**
 * UI of game
 */
public class LevelUI extends Group {
    /**
     * Readouts set through setCoins, setGems, setPersec and setFPS; msgLbl is written only by
     * showMessage.
     */
    Label coinsLbl, gemsLbl, persecLbl, fpsLbl, msgLbl, persecX2Lbl;
    BoxTimerActor box_timer_line;
    BoxTimerActor radiationLine;
    Group borderDownGrp;
    Group msgGrp;
    Image radiationValue;
    Image mouseBtn, boxBtn, pediaBtn, freeGemBtn;
    Image mouseShopAlarm;
    Image shopAlarm;
    ImageWithTextActor recreateUniverse;
    Image arrowUpW0;
    Image arrowDownW1, arrowUpW1;
    Image arrowDownW2, arrowUpW2;
    Image arrowDownW3;
    Image spinBtn;
    Image bubble;
    /**
     * Position of borderDownGrp captured just after creation, which for a new scene2d Group is (0,
     * 0); setYForBorderDown offsets from here.
     */
    float borderDowmDefaultX;
    float borderDowmDefaultY;

    Label spinRateLbl;
    /**
     * Kept so later calls such as createCrossImages and showMessage can place actors relative to
     * the layout height.
     */
    float w;
    float h;
    /**
     * One magnet label per world 0 to 2, looked up by getMagnetLabel with the keys "first",
     * "second" and "third".
     */
    MagnetLabelActor magnetLabelActor1;
    MagnetLabelActor magnetLabelActor2;
    MagnetLabelActor magnetLabelActor;

    public LevelUI(float w, float h) {
        this.w = w;
        this.h = h;
        createUI(w, h);
    }

    /**
     * Fill root
     */
    private void createUI(final float w, final float h) {

        // Bottom-bar container, w wide and 100 tall; its children use positions local to it, so
        // moving this group moves every bottom button together.
        borderDownGrp = new Group();
        borderDownGrp.setSize(w, 100);
        borderDowmDefaultX = borderDownGrp.getX();
        borderDowmDefaultY = borderDownGrp.getY();
        addActor(borderDownGrp);

        // Three background panels are pinned 10 px below the top edge: the earnings panel is
        // centred, the radiation panel sits 7 px from the left and the bubble panel 7 px from the
        // right.
        Image earnPlaceholder = new Image(Assets.getIns().getRegion("earn_placeholder.png"));
        Image bubblePlaceholder = new Image(Assets.getIns().getRegion("bubble_placeholder.png"));
        Image radiationPlaceholder = new Image(Assets.getIns().getRegion("bubble_placeholder.png"));
        earnPlaceholder.setPosition(w / 2 - earnPlaceholder.getWidth() / 2, h - earnPlaceholder.getHeight() - (10));
        // Uses the bubble placeholder's height, which matches because both images come from the
        // same region.
        radiationPlaceholder.setPosition(7, h - bubblePlaceholder.getHeight() - (10));
        bubblePlaceholder.setPosition(w - bubblePlaceholder.getWidth() - 7, h - bubblePlaceholder.getHeight() - (10));

        addActor(earnPlaceholder);
        addActor(bubblePlaceholder);
        addActor(radiationPlaceholder);

        //Create mouse, box and note button
        mouseBtn = new Image(Assets.getIns().getRegion("game_mouse_btn.png"));
        mouseShopAlarm = new Image(Assets.getIns().getRegion("mouse_shop_alarm.png"));
        shopAlarm = new Image(Assets.getIns().getRegion("mouse_shop_alarm.png"));
        boxBtn = new Image(Assets.getIns().getRegion("game_box_btn.png"));
        pediaBtn = new Image(Assets.getIns().getRegion("game_note_btn.png"));
        freeGemBtn = new Image(Assets.getIns().getRegion("ui_gem_button.png"));
        // Scene2d scales about the origin, and these origins lie half a width left of and half a
        // height below each image, so the 0.75 scale both shrinks each button and pulls it towards
        // that point.
        mouseBtn.setOrigin(-mouseBtn.getWidth() / 2, -mouseBtn.getHeight() / 2);
        mouseShopAlarm.setOrigin(-mouseShopAlarm.getWidth() / 2, -mouseShopAlarm.getHeight() / 2);
        shopAlarm.setOrigin(-shopAlarm.getWidth() / 2, -shopAlarm.getHeight() / 2);
        boxBtn.setOrigin(-boxBtn.getWidth() / 2, -boxBtn.getHeight() / 2);
        pediaBtn.setOrigin(-pediaBtn.getWidth() / 2, -pediaBtn.getHeight() / 2);
        freeGemBtn.setOrigin(-freeGemBtn.getWidth() / 2, -freeGemBtn.getHeight() / 2);

        mouseBtn.setScale(0.75f);
        mouseShopAlarm.setScale(0.75f);
        shopAlarm.setScale(0.75f);
        boxBtn.setScale(0.75f);
        pediaBtn.setScale(0.75f);
        freeGemBtn.setScale(0.75f);

        mouseBtn.setPosition(40, 27.5f);
        // getX(Align.right) uses the unscaled width, so the box button starts one full unscaled
        // mouse-button width to the right.
        boxBtn.setPosition(mouseBtn.getX(Align.right), mouseBtn.getY());
        pediaBtn.setPosition(w - pediaBtn.getWidth() / 2 - 40, mouseBtn.getY());
        // The free-gem button sits one unscaled pedia-button width left of the pedia button.
        freeGemBtn.setPosition(pediaBtn.getX() - pediaBtn.getWidth(), mouseBtn.getY());
        // The alarm badges sit 55 px right of and 35 px above their buttons' positions, so they
        // overlap each button's upper area.
        mouseShopAlarm.setPosition(mouseBtn.getX() + 55, mouseBtn.getY() + 35);
        shopAlarm.setPosition(boxBtn.getX() + 55, boxBtn.getY() + 35);


        //Create money, gems and  persec label
        VerticalGroup earnGrp = new VerticalGroup();
        HorizontalGroup coinsGrp = new HorizontalGroup();
        HorizontalGroup gemGrp = new HorizontalGroup();
        HorizontalGroup perSecGrp = new HorizontalGroup();

        final Image coinImg = new Image(Assets.getIns().getRegion("game_coin.png"));
        final Image gemImg = new Image(Assets.getIns().getRegion("game_gem.png"));

        coinsLbl = new Label("123", new LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
        gemsLbl = new Label("123", new LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
        persecLbl = new Label("123", new LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
        // The red "X2" marker starts hidden; callers reach it through getPersecX2Lbl to show it.
        persecX2Lbl = new Label("X2", new LabelStyle(MousevoGame.getFont("gameFont600"), Color.RED));
        persecX2Lbl.setVisible(false);


        // The coin icon and the labels ignore touches; gemImg stays touchable because it gets a
        // click listener further down.
        coinImg.setTouchable(Touchable.disabled);

        coinsLbl.setTouchable(Touchable.disabled);
        gemsLbl.setTouchable(Touchable.disabled);
        persecLbl.setTouchable(Touchable.disabled);

        coinsGrp.addActor(coinsLbl);
        coinsGrp.addActor(coinImg);

        gemGrp.addActor(gemsLbl);
        gemGrp.addActor(gemImg);

        // In the per-second row the X2 marker comes before the value, while the coin and gem rows
        // put the label before the icon.
        perSecGrp.addActor(persecX2Lbl);
        perSecGrp.addActor(persecLbl);

        earnGrp.align(Align.right);
        earnGrp.addActor(coinsGrp);
        earnGrp.addActor(gemGrp);
        earnGrp.addActor(perSecGrp);
        earnGrp.setScale(0.5f);
        // The group's min height is unscaled, so it is multiplied by the group's 0.5 scale to move
        // the stack by half its drawn height from the panel centre; the right edge sits 40 px
        // inside the panel.
        earnGrp.setPosition(earnPlaceholder.getX(Align.right) - 40, earnPlaceholder.getY(Align.center) + earnGrp.getMinHeight() / 2 * 0.5f);
        addActor(earnGrp);

        borderDownGrp.addActor(mouseBtn);
        borderDownGrp.addActor(boxBtn);
        borderDownGrp.addActor(pediaBtn);
        borderDownGrp.addActor(freeGemBtn);

        // create fps label
        fpsLbl = new Label("FPS", new LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
        // A quarter-scale counter centred on screen, hidden and touch-disabled, so it never blocks
        // input.
        fpsLbl.setFontScale(0.25f);
        fpsLbl.setPosition(w / 2 - fpsLbl.getWidth() / 2, h / 2 - fpsLbl.getHeight() / 2);
        fpsLbl.setTouchable(Touchable.disabled);
        fpsLbl.setVisible(false);
        addActor(fpsLbl);

        //create arrows
        //one world
        arrowUpW0 = new Image(Assets.getIns().getRegion("arrow.png"));
        //two world
        arrowDownW1 = new Image(Assets.getIns().getRegion("arrow.png"));
        // The arrows share one texture; the down arrows are the same image turned 180 degrees
        // below.
        arrowUpW1 = new Image(Assets.getIns().getRegion("arrow.png"));
        //three world
        arrowDownW2 = new Image(Assets.getIns().getRegion("arrow.png"));
        arrowUpW2 = new Image(Assets.getIns().getRegion("arrow.png"));
        //four world
        arrowDownW3 = new Image(Assets.getIns().getRegion("arrow.png"));

        // A centre origin makes both the 180 degree turn and the pulse animation pivot in place,
        // so the arrow stays put.
        arrowUpW0.setOrigin(Align.center);
        arrowUpW1.setOrigin(Align.center);
        arrowUpW2.setOrigin(Align.center);

        arrowDownW1.setOrigin(Align.center);
        arrowDownW2.setOrigin(Align.center);
        arrowDownW3.setOrigin(Align.center);

        arrowDownW1.setRotation(180);
        arrowDownW2.setRotation(180);
        arrowDownW3.setRotation(180);

        // All up arrows share one spot at the right edge, 300 below the top, and all down arrows
        // share x with y 300. setVisibleForWorldButtons shows at most one of each at a time, so
        // the overlap is never visible.
        arrowUpW0.setPosition(w - arrowUpW0.getWidth(), h - 300);
        arrowUpW1.setPosition(arrowUpW0.getX(), arrowUpW0.getY());
        arrowUpW2.setPosition(arrowUpW0.getX(), arrowUpW0.getY());

        arrowDownW1.setPosition(arrowUpW0.getX(), 300);
        arrowDownW2.setPosition(arrowUpW0.getX(), arrowDownW1.getY());
        arrowDownW3.setPosition(arrowUpW0.getX(), arrowDownW1.getY());

        addActor(arrowUpW0);

        addActor(arrowUpW1);
        addActor(arrowDownW1);


        addActor(arrowUpW2);
        addActor(arrowDownW2);

        addActor(arrowDownW3);


        /*
		 * Animations for arrows
		 */
        arrowUpW0.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.7f, 1.7f, 0.5f), Actions.scaleTo(1, 1, 0.5f))));
        // Every arrow pulses forever: scale up to 1.7 over 0.5 s, then back to 1 over 0.5 s, a
        // one-second cycle.
        arrowUpW1.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.7f, 1.7f, 0.5f), Actions.scaleTo(1, 1, 0.5f))));
        arrowDownW1.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.7f, 1.7f, 0.5f), Actions.scaleTo(1, 1, 0.5f))));

        arrowUpW2.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.7f, 1.7f, 0.5f), Actions.scaleTo(1, 1, 0.5f))));
        arrowDownW2.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.7f, 1.7f, 0.5f), Actions.scaleTo(1, 1, 0.5f))));

        arrowDownW3.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.7f, 1.7f, 0.5f), Actions.scaleTo(1, 1, 0.5f))));


        //create radiation line
        Group radiationGroup = new Group();
        radiationValue = new Image(Assets.getIns().getRegion("game_radiation.png"));

        Image radiationTimerBack = new Image(Assets.getIns().getRegion("game_radiation.png"));
        // A dark-grey copy of the radiation image serves as the empty track behind the
        // BoxTimerActor, which draws the filled part on top.
        radiationTimerBack.setColor(Color.DARK_GRAY);
        radiationLine = new BoxTimerActor("game_radiation.png");

        radiationValue.setScale(0.7f);
        radiationTimerBack.setScale(0.7f);
        radiationLine.setScale(0.7f);

        radiationTimerBack.setPosition(45, 0);
        radiationLine.setPosition(radiationTimerBack.getX(), 0);
        // The icon goes 10 px right of the track's unscaled right edge and is centred vertically
        // on it.
        radiationValue.setPosition(radiationTimerBack.getX(Align.right) + 10, radiationTimerBack.getHeight() / 2 - radiationValue.getHeight() / 2);

        radiationGroup.addActor(radiationTimerBack);
        radiationGroup.addActor(radiationLine);
        // The group size is worked out by hand in drawn units so it can be centred on the
        // placeholder; for example an icon 40 wide and a track 200 wide give (40 + 10 + 200) * 0.7
        // = 175.
        radiationGroup.setSize((radiationValue.getWidth() + 10 + radiationTimerBack.getWidth()) * radiationValue.getScaleX(), radiationTimerBack.getHeight() * radiationValue.getScaleY());
        // Centres the group on the left placeholder's centre.
        radiationGroup.setPosition(radiationPlaceholder.getX(Align.center) - radiationGroup.getWidth() / 2, radiationPlaceholder.getY(Align.center) - radiationGroup.getHeight() / 2);
        addActor(radiationGroup);

        //create box line
        Group box_line_group = new Group();
        bubble = new Image(Assets.getIns().getRegion("game_box.png"));


        Image box_timer_back = new Image(Assets.getIns().getRegion("game_box.png"));

        box_timer_back.setColor(Color.DARK_GRAY);

        // Same layout as the radiation bar, but with the box image and centred on the right-hand
        // placeholder.
        box_timer_line = new BoxTimerActor("game_box.png");

        bubble.setScale(0.7f);
        box_timer_back.setScale(0.7f);
        box_timer_line.setScale(0.7f);

        box_timer_back.setPosition(45, 0);
        box_timer_line.setPosition(box_timer_back.getX(), 0);
        bubble.setPosition(box_timer_back.getX(Align.right) + 10, box_timer_back.getHeight() / 2 - bubble.getHeight() / 2);


        box_line_group.addActor(box_timer_back);
        box_line_group.addActor(box_timer_line);
        // Scaled by 0.7 like the radiation group so the centring below uses the drawn size.
        box_line_group.setSize((bubble.getWidth() + 10 + box_timer_back.getWidth()) * bubble.getScaleX(), box_timer_back.getHeight() * bubble.getScaleY());
        box_line_group.setPosition(bubblePlaceholder.getX(Align.center) - box_line_group.getWidth() / 2, bubblePlaceholder.getY(Align.center) - box_line_group.getHeight() / 2);
        addActor(box_line_group);

        //create msgs
        msgGrp = new Group();
        msgLbl = new Label("", new LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        msgLbl.setFontScale(1f);
        msgLbl.setTouchable(Touchable.disabled);
        msgLbl.setAlignment(Align.center);

        // The group sits at the horizontal centre with x scale 0, so it is collapsed. showMessage
        // grows it from that centre line and then shrinks it back.
        msgGrp.setScale(0, 1);
        msgGrp.setPosition(w / 2, 0);
        msgGrp.addActor(msgLbl);
        addActor(msgGrp);

        // Added after the buttons so they draw on top of them; touches are disabled so a tap on a
        // badge reaches the button underneath.
        borderDownGrp.addActor(mouseShopAlarm);
        mouseShopAlarm.setTouchable(Touchable.disabled);
        borderDownGrp.addActor(shopAlarm);
        shopAlarm.setTouchable(Touchable.disabled);

        //button for create new universe
        recreateUniverse = new ImageWithTextActor("recreate_btn.png", Localizaton.get("RECREATE_UNIVERSE"));
        // Centred horizontally at y 240, with its caption centred inside the button and lowered by
        // 10 px.
        recreateUniverse.setPosition(w / 2 - recreateUniverse.getWidth() / 2, 240);
        recreateUniverse.getLabel().setPosition(recreateUniverse.getWidth() / 2 - recreateUniverse.getLabel().getPrefWidth() / 2
                , recreateUniverse.getHeight() / 2 - recreateUniverse.getLabel().getPrefHeight() / 2 - 10);
        addActor(recreateUniverse);

        // The three magnet labels all sit at (0, 200) inside the bottom bar, so they move with it;
        // setVisibleForWorldButtons chooses which is shown.
        magnetLabelActor = new MagnetLabelActor("first");
        magnetLabelActor.setPosition(0, 200);
        borderDownGrp.addActor(magnetLabelActor);

        magnetLabelActor1 = new MagnetLabelActor("second");
        magnetLabelActor1.setPosition(0, 200);
        borderDownGrp.addActor(magnetLabelActor1);

        magnetLabelActor2 = new MagnetLabelActor("third");
        magnetLabelActor2.setPosition(0, 200);
        borderDownGrp.addActor(magnetLabelActor2);


        recreateUniverse.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opens the recreate-universe flow on the shared GameScreen instance.
                GameScreen.getIns().showRecreateUniverse();
            }
        });
        // Both shop alarm badges start hidden until showMouseShopAlarm or showShopAlarm is called.
        hideMouseShopAlarm();
        hideShopAlarm();

        gemImg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A tap on the gem icon in the top readout opens the ads dialog.
                GameScreen.getIns().showAdsDialog();
            }
        });
        // Reads the field h, which the constructor assigns before calling createUI.
        createCrossImages();

        spinBtn = new Image(Assets.getIns().getRegion("spin_button.png"));
        spinBtn.setScale(0.7f);
        spinBtn.setOrigin(Align.center);
        // Centred horizontally at the bottom of the bar, with a centre origin so it spins in
        // place.
        spinBtn.setPosition(w / 2 - spinBtn.getWidth() / 2, 0);
        borderDownGrp.addActor(spinBtn);
        // Turns -20 degrees every 0.1 s, which is a steady 200 degrees per second clockwise.
        spinBtn.addAction(Actions.forever(Actions.rotateBy(-20f, 0.1f)));
        spinBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameScreen.getIns().showFortuneWindow();
            }
        });
        spinRateLbl = new Label("x1", new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        // The rate text's lower-left corner sits at the button's centre, 25 px lower, and it is
        // touch-disabled so taps reach the spin button.
        spinRateLbl.setPosition(spinBtn.getX(Align.center), spinBtn.getY(Align.center) - 25);
        spinRateLbl.setFontScale(0.5f);
        spinRateLbl.setTouchable(Touchable.disabled);
        spinRateLbl.setColor(Color.RED);
        borderDownGrp.addActor(spinRateLbl);

    }

    public void setSpinRateText(int spinRate) {
        // For example a rate of 3 shows "x3".
        spinRateLbl.setText("x" + spinRate);
    }

    public Group getBorderDownGrp() {
        return borderDownGrp;
    }

    public void setYForBorderDown(float dy) {
        // The offset is absolute, not cumulative: two calls with 20 leave the bar 20 above its
        // start, and 0 returns it home.
        borderDownGrp.setPosition(borderDowmDefaultX, borderDowmDefaultY + dy);
    }

    /**
     * Each cross object's icon opens its url on tap and is added to this HUD. Then one
     * CrossAdAction gets the whole list, starting one first-icon width left of x = 0 at h - 250
     * and moving right. With an empty list nothing is added.
     */
    public void createCrossImages() {
        Array<CrossObject> crossObjects = MousevoGame.getCrossObjects();
        AUtils.print("createCrossAd: " + crossObjects.size);
        if (crossObjects.size > 0) {
            // Only used to read the icon width for the start x.
            CrossObject first = crossObjects.first();
            // set listeners and add to root
            for (final CrossObject crossObject : crossObjects) {
                crossObject.icon.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        Gdx.net.openURI(crossObject.url);
                    }
                });
                this.addActor(crossObject.icon);
            }
            // add CrossAdAction
            this.addAction(new CrossAdAction(crossObjects, -first.icon.getWidth(), h - 250, CrossAdAction.DIR.RIGHT));
        }
    }

    /*
     * Show spin button
     */
    public void showSpinBtn() {
        // Shows or hides the bottom-bar spin button; its spin action keeps running either way.
        spinBtn.setVisible(true);
    }

    public void hideSpinBtn() {
        spinBtn.setVisible(false);
    }

    /**
     * Takes whole seconds. mins is time / 60 truncated and secs the remainder, with no zero
     * padding, so 125 gives "2:5" and 60 gives "1:0".
     */
    public String timeToStringMinSec(long time) {
        long mins = TimeUnit.MINUTES.convert(time, TimeUnit.SECONDS);
        long secs = TimeUnit.SECONDS.convert(time, TimeUnit.SECONDS) - mins * 60;

        return mins + ":" + secs;
    }

    /**
     * addListener adds alongside any earlier listener rather than replacing it; the same holds for
     * every set*Listener method here.
     */
    public void setMouseBtnListener(InputListener listener) {
        mouseBtn.addListener(listener);
    }

    public Image getMouseBtn() {
        return mouseBtn;
    }

    public void setBoxBtnListener(InputListener listener) {
        boxBtn.addListener(listener);
    }

    public Image getBoxBtn() {
        return boxBtn;
    }

    public void setPediaBtnListener(InputListener listener) {
        pediaBtn.addListener(listener);
    }

    public Image getPediaBtn() {
        return pediaBtn;
    }

    public void setFreeGemBtnListener(InputListener listener) {
        freeGemBtn.addListener(listener);
    }

    public Image getFreeGemBtn() {
        return freeGemBtn;
    }

    public void setCoins(long what) {
        coinsLbl.setText(AUtils.convertCoins(what));
    }

    public void setGems(int what) {
        gemsLbl.setText(AUtils.convertCoins(what));
    }

    public void setPersec(long what) {
        // Appends the localized per-second suffix after a space to the formatted amount.
        persecLbl.setText(AUtils.convertCoins(what) + " " + Localizaton.get("COINS_SEC"));
    }

    public Label getPersecLbl() {
        return persecLbl;
    }

    public Label getPersecX2Lbl() {
        return persecX2Lbl;
    }

    /**
     * Returns the radiation bar, the line setBarTime drives, and its icon.
     */
    public BoxTimerActor getBarLine() {
        return radiationLine;
    }

    public Image getBarValue() {
        return radiationValue;
    }

    public MagnetLabelActor getMagnetLabel(String key) {
        // Compares exactly: "first" gives magnetLabelActor and "second" gives magnetLabelActor1.
        // Any other key, including "third", gives magnetLabelActor2. A null key throws
        // NullPointerException from compareTo.
        return key.compareTo("first") == 0 ? magnetLabelActor : key.compareTo("second") == 0 ? magnetLabelActor1 : magnetLabelActor2;
    }

    public void dispose() {

    }

    public void setFPS(int what) {
        // Written even while fpsLbl is hidden.
        fpsLbl.setText("" + what);
    }

    public void checkRecreateUniverseButton() {
        // Needs the last divinity upgrade opened, a universe number other than 4, and the current
        // world index 3, counted from 0. It only ever shows the button; setVisibleForWorldButtons
        // hides it.
        if (GameInfo.isDivinityLastUpgradeOpened() && GameInfo.getUniverseNumber() != 4) {

            //Show create universe btn only in the fourth world
            if (GameScreen.getIns().getWorldManager().getCurWorld().getNum() == 3) {
                recreateUniverse.setVisible(true);
            }
        }
    }

    public void setVisibleForCurrentWorldButtons() {
        // Reads the world index from GameScreen's world manager and applies it through
        // setVisibleForWorldButtons.
        setVisibleForWorldButtons(GameScreen.getIns().getWorldManager().getCurWorld().getNum());
    }

    /**
     * Set visible for buttons to switch worlds
     */
    public void setVisibleForWorldButtons(int worldNum) {
        arrowUpW0.setVisible(false);
        arrowUpW1.setVisible(false);
        arrowDownW1.setVisible(false);

        arrowUpW2.setVisible(false);
        arrowDownW2.setVisible(false);
        arrowDownW3.setVisible(false);
        recreateUniverse.setVisible(false);

        magnetLabelActor1.setVisible(false);
        magnetLabelActor2.setVisible(false);


        if (worldNum == 0) {
            // In world 0 the magnet label follows whether the MAGNET shop item is on, and the up
            // arrow appears once world 2 is opened.
            magnetLabelActor.setVisible(ShopSystem.getIns().isOn("MAGNET"));
            if (GameInfo.isWorld2Opened()) {
                arrowUpW0.setVisible(true);
            }
        }
        if (worldNum == 1) {
            // World 1 pairs with BIG_MAGNET; its down arrow needs world 2 opened and its up arrow
            // needs world 3.
            magnetLabelActor1.setVisible(ShopSystem.getIns().isOn("BIG_MAGNET"));
            if (GameInfo.isWorld2Opened()) {
                arrowDownW1.setVisible(true);
            }
            if (GameInfo.isWorld3Opened()) {
                arrowUpW1.setVisible(true);
            }
        }
        if (worldNum == 2) {
            // World 2 pairs with HUGE_MAGNET; its down arrow needs world 3 opened and its up arrow
            // needs world 4.
            magnetLabelActor2.setVisible(ShopSystem.getIns().isOn("HUGE_MAGNET"));
            if (GameInfo.isWorld3Opened()) {
                arrowDownW2.setVisible(true);
            }
            if (GameInfo.isWorld4Opened()) {
                arrowUpW2.setVisible(true);
            }
        }
        if (worldNum == 3) {
            if (GameInfo.isWorld4Opened()) {
                // In world 3 the recreate-universe check runs only after world 4 is opened.
                arrowDownW3.setVisible(true);
                checkRecreateUniverseButton();
            }

        }
    }

    /**
     * Set click listener
     */
    public void setListenerForWorldButtons0(InputListener listener) {
        // Attaches to the only arrow world 0 has, its up arrow.
        arrowUpW0.addListener(listener);
    }

    /**
     * Set click listener
     */
    public void setListenerForWorldButtons1(InputListener listenerDown, InputListener listenerUP) {
        // Down and up listeners go onto world 1's own arrow pair; the other world setters follow
        // the same pattern.
        arrowDownW1.addListener(listenerDown);
        arrowUpW1.addListener(listenerUP);
    }

    /**
     * Set click listener
     */
    public void setListenerForWorldButtons2(InputListener listenerDown, InputListener listenerUp) {
        arrowDownW2.addListener(listenerDown);
        arrowUpW2.addListener(listenerUp);
    }

    public void setListenerForWorldButtons3(InputListener listenerDown) {
        // World 3 only has a down arrow.
        arrowDownW3.addListener(listenerDown);
    }

    /**
     * Set current box timer value
     */
    public void setBoxTime(float time, float maxTime) {
        // A maxTime of 0 sets 1, which hides the box bar, and avoids dividing by zero. Otherwise
        // the value is time/maxTime, so 30/120 gives 0.25 and shows three quarters of the line. A
        // time past maxTime gives a value above 1, because nothing clamps it.
        if (maxTime == 0) {
            box_timer_line.setValue(1);
        } else {
            // Resets the bubble tint to white on every update with a nonzero maxTime; the zero
            // branch leaves its colour unchanged.
            bubble.setColor(Color.WHITE);
            float sx = time / (maxTime);
            box_timer_line.setValue(sx);
        }

    }

    /**
     * Set current radiation bar value
     */
    public void setBarTime(float time, float maxTime) {
        // The radiation bar is inverted: it is set to the remaining fraction, so for time 30 and
        // maxTime 120 it is set to 0.75 and a quarter of the line shows. A maxTime of 0 sets 0,
        // the full line, and values are not clamped.
        if (maxTime == 0) {
            radiationLine.setValue(0);
        } else {
            float sx = (maxTime - time) / (maxTime);
            radiationLine.setValue(sx);
        }

    }

    public void showMouseShopAlarm() {
        // Badge over the mouse button; the show and hide pairs below only toggle visibility and
        // never change position.
        mouseShopAlarm.setVisible(true);
    }

    public void hideMouseShopAlarm() {
        mouseShopAlarm.setVisible(false);
    }

    public void showShopAlarm() {
        shopAlarm.setVisible(true);
    }

    public void hideShopAlarm() {
        shopAlarm.setVisible(false);
    }

    public void animateFirstArrow() {
        // Shows the localized PUSH_ARROW banner for 3 s; the arrows themselves are not changed.
        showMessage(Localizaton.get("PUSH_ARROW"), 3f);
    }

    public void showMessage(String what, float delay) {
        // A new message interrupts the current one: scale goes back to 0 and pending actions are
        // cleared, so banners never queue. The banner opens over 0.2 s, holds for delay seconds
        // and closes over 0.2 s, so a delay of 3 keeps it on screen about 3.4 s.
        msgLbl.setText(what);
        // The label is offset by half its width, times the font scale, so it centres on the
        // group's origin at w / 2, and it is placed vertically around h / 2.
        msgLbl.setPosition(-msgLbl.getWidth() / 2 * msgLbl.getFontScaleX(), h / 2 - msgLbl.getHeight() / 2 * msgLbl.getFontScaleX());
        msgGrp.setScale(0, 1);
        msgGrp.clearActions();
        msgGrp.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f), Actions.delay(delay), Actions.scaleTo(0, 1, 0.2f)));
    }

    public void showFreeGem() {
        // Shows or hides the bottom-bar free-gem button; the listener attached through
        // setFreeGemBtnListener stays in place.
        freeGemBtn.setVisible(true);
    }

    public void hideFreeGem() {
        freeGemBtn.setVisible(false);
    }
}
