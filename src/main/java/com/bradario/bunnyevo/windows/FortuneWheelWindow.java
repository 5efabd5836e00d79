/*
 * Builds a fortune-wheel popup as a scene2d Group with a background, a wheel of reward icons, a
 * pointer, spin and get-spin buttons, a spin counter with a prize multiplier, and a reward
 * overlay. Pressing spin with a positive stored spin count does three things: it rotates the wheel
 * by a random amount, takes one spin from GameInfo, and, when the animation ends, reads the final
 * angle to pick one of eight sectors and grant gems, coins, a free spin or mice. The multiplier
 * spin_rate is shared state: getting a spin raises it, and it scales three of the four reward
 * kinds. Reward visuals are built once, kept hidden, and shown one at a time over the overlay,
 * which a tap fades out.
 */
package com.bradario.bunnyevo.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.bunnyevo.AUtils;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameInfo;
import com.bradario.bunnyevo.GameScreen;
import com.bradario.bunnyevo.Localizaton;
import com.bradario.bunnyevo.MouseSystem;
import com.bradario.bunnyevo.MousevoGame;
import com.bradario.bunnyevo.Sounds;
import com.bradario.bunnyevo.gameobjects.ImageWithTextActor;

/**
 * Children are positioned in this group's own coordinates, and its size is copied from the
 * background image, while w and h are the area that show and hide center it in.
 */
public class FortuneWheelWindow extends Group {
    float w, h;
    /**
     * Prize multiplier. It starts at 0, but the constructor's final incSpinRate call makes it 1,
     * and after that it cycles from 1 to 24.
     */
    int spin_rate = 0;
    Group wheel, spinsCountGrp, congratsGrp, rewardWindow;
    Image back, rewardBack;
    ImageWithTextActor spinBtn, getSpinBtn;
    Label spinsCountLbl, freeSpin, spinsRate;
    HorizontalGroup gemGrp, goldGrp;
    Image mouse;

    public FortuneWheelWindow(float w, float h) {
        this.w = w;
        this.h = h;
        createWindow(w, h);
    }

    /**
     * Order matters here: back must exist before createRewardWindow, which reads its size. setSize
     * must run before createRewardItems and hide, which both center things using this group's
     * getWidth and getHeight.
     */
    private void createWindow(float w, float h) {
        back = new Image(Assets.getIns()
                .getRegion("fortune_back.png"));
        final Image close = new Image(Assets.getIns()
                .getRegion("fortune_close.png"));
        // Pins the close icon 10 pixels inside the background's top-right corner.
        close.setPosition(back.getX(Align.right) - close.getWidth() - 10,
                back.getY(Align.top) - close.getHeight() - 10);

        ImageWithTextActor fortuneTitle = new ImageWithTextActor("fortune_title.png", Localizaton.get("FORTUNE_TITLE"));
        // Centers the title horizontally on the background's top edge, so half of it sits above
        // the window.
        fortuneTitle.setPosition(back.getX(Align.center) - fortuneTitle.getWidth() / 2,
                back.getY(Align.top) - fortuneTitle.getHeight() / 2);
        fortuneTitle.moveLabelBy(100, 0);

        wheel = createWheel();

        wheel.setPosition(back.getX(Align.center) - wheel.getWidth() / 2 + 10,
                back.getY(Align.center) - wheel.getHeight() / 2 + 40);

        Image pointer = new Image(Assets.getIns().getRegion("fortune_pointer.png"));
        // Centers the pointer on the wheel's top edge, half above and half over the wheel.
        pointer.setPosition(wheel.getX(Align.center) - pointer.getWidth() / 2,
                wheel.getY(Align.top) - pointer.getHeight() / 2);

        spinsCountGrp = new Group();

        spinsCountLbl = new Label("SPINS: 0", new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        spinsCountLbl.setFontScale(0.5f);
        spinsCountLbl.setTouchable(Touchable.disabled);
        // The counter group sits 70 pixels right of the wheel's center and below the wheel's
        // bottom by the label height plus 10.
        spinsCountGrp.setPosition(wheel.getX(Align.center) + 70,
                wheel.getY() - spinsCountLbl.getHeight() - 10);

        spinsRate = new Label("PRIZE x" + spin_rate, new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        // This position is relative to spinsCountGrp, so the prize label sits 320 pixels left of
        // the spin counter.
        spinsRate.setPosition(-320, 0);
        spinsRate.setFontScale(0.5f);
        spinsRate.setTouchable(Touchable.disabled);
        spinsRate.setColor(Color.RED);


        spinBtn = new ImageWithTextActor("fortune_spin_button.png", "SPIN", 0.5f);
        spinBtn.setPosition(60, back.getY() + 30);
        spinBtn.moveLabelBy(40, 0);

        getSpinBtn = new ImageWithTextActor("fortune_get_spin_button.png", "GET SPIN", 0.5f);
        getSpinBtn.setPosition(back.getX(Align.right) - getSpinBtn.getWidth() - 60, back.getY() + 30);
        getSpinBtn.moveLabelBy(90, 0);

        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
                MousevoGame.logEvent("Wheel close");
            }
        });

        getSpinBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // When this runs, it raises the multiplier, adds one stored spin and refreshes the
                // counter; showAdsFreeGemWithRunnable decides whether and when that happens.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        incSpinRate();
                        GameInfo.addSpinCount(1);
                        updateSpinLabel();
                    }
                };
                MousevoGame.showAdsFreeGemWithRunnable(runnable);
                MousevoGame.logEvent("Wheel getSpin");
            }
        });

        spinBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                spinWheel();
                MousevoGame.logEvent("Wheel spin");
            }
        });

        rewardWindow = createRewardWindow(back.getWidth(), back.getHeight());
        // This queues a fade that ends in invisibility, so the overlay does not stay over the
        // wheel once the stage acts.
        hideReward();

        spinsCountGrp.addActor(spinsCountLbl);
        spinsCountGrp.addActor(spinsRate);

        addActor(back);
        addActor(fortuneTitle);
        addActor(wheel);
        addActor(pointer);
        addActor(spinsCountGrp);
        addActor(getSpinBtn);
        addActor(spinBtn);
        addActor(close);
        // Added last so the overlay draws above the other children and is hit-tested before them
        // where it overlaps them.
        addActor(rewardWindow);
        setSize(back.getWidth(), back.getHeight());

        // These press-tint listeners sit beside the ClickListeners above. Returning true from
        // touchDown makes scene2d send the matching touchUp, which restores white, and the clicked
        // handlers still fire on release.
        close.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                close.setColor(new Color(0.8f, 0.8f, 0.8f, 1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                close.setColor(Color.WHITE);
            }
        });

        spinBtn.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                spinBtn.getImage().setColor(new Color(0.8f, 0.8f, 0.8f, 1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                spinBtn.getImage().setColor(Color.WHITE);
            }
        });

        getSpinBtn.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                getSpinBtn.getImage().setColor(new Color(0.8f, 0.8f, 0.8f, 1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                getSpinBtn.getImage().setColor(Color.WHITE);
            }
        });

        updateSpinLabel();
        createRewardItems();

        // The group is still visible here, so hide queues the slide-off and the final hide; show
        // then animates in later because isVisible has become false.
        hide();
        // Moves spin_rate from 0 to 1 and pushes that first value to both labels.
        incSpinRate();
    }

    /**
     * Increments and wraps the multiplier: from 24 the next call gives 25, which is reset to 1, so
     * values run from 1 to 24. This window's label and the game UI both get the new value.
     */
    public void incSpinRate() {
        spin_rate++;
        if (spin_rate >= 25) {
            spin_rate = 1;
        }
        spinsRate.setText("PRIZE x" + spin_rate);
        GameScreen.getIns().getUI().setSpinRateText(spin_rate);
    }

    /**
     * The group is sized to the wheel image with its origin at the center, so rotating the group
     * turns the image and all icons together around the middle.
     */
    public Group createWheel() {
        Group grp = new Group();

        Image wheelImg = new Image(Assets.getIns().getRegion("fortune_wheel.png"));
        wheelImg.setOrigin(Align.center);

        grp.addActor(wheelImg);

        String[] itemsNames = new String[]{"", "game_gem.png", "game_coin.png", "game_mouse0.png", "game_gem.png", "game_coin.png", "game_mouse0.png", "game_coin.png", "game_coin.png"};
        float radius = 180;
        float deltaAngle = 22;

        grp.setPosition(wheelImg.getX(), wheelImg.getY());
        grp.setSize(wheelImg.getWidth(), wheelImg.getHeight());
        grp.setOrigin(Align.center);

        // The loop visits angles 22, 67, 112 and so on up to 337, which is eight steps of 45 with
        // i from 0 to 7. Slot 0 has an empty name and gets no icon, so seven icons are placed.
        for (int i = 0,angle = (int) deltaAngle; angle < 360 + deltaAngle; angle += 45,i++) {
            if (itemsNames[i].length() > 0) {
                Image item = new Image(Assets.getIns().getRegion(itemsNames[i]));

                // Polar placement around the image center: angle 67 gives x about 70 pixels right
                // of center (cos 67 times 180) and y about 166 above it (sin 67 times 180).
                float x = MathUtils.cosDeg(angle) * radius + wheelImg.getWidth() / 2;
                float y = MathUtils.sinDeg(angle) * radius + wheelImg.getHeight() / 2;

                item.setPosition(x - item.getWidth() / 2, y - item.getHeight() / 2);
                item.setOrigin(Align.center);
                // Rotating by angle minus 90 turns each icon so its top points away from the
                // wheel's center.
                item.setRotation(angle - 90);
                grp.addActor(item);
            }
        }

        return grp;
    }

    /**
     * Builds the overlay shown after a spin: a black-tinted background, ten turning rays and the
     * congrats label, all in a group sized like the background image. It reads back, so it must
     * run after back is created.
     */
    public Group createRewardWindow(float backW, float backH) {
        Group wnd = new Group();

        rewardBack = new Image(Assets.getIns().getRegion("new_evo_back.png"));
        rewardBack.setPosition(backW / 2 - rewardBack.getWidth() / 2, backH / 2 - rewardBack.getHeight() / 2);
        rewardBack.setColor(Color.BLACK);

        congratsGrp = new Group();
        Label congratsLbl = new Label("Congrats!", new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        congratsLbl.setFontScale(1f);
        congratsLbl.setTouchable(Touchable.disabled);

        // This centers the label using back's width, not rewardBack's, and places it 150 pixels
        // above the middle.
        congratsGrp.setPosition(back.getWidth() / 2 - congratsLbl.getWidth() / 2,
                back.getHeight() / 2 + 150);

        congratsGrp.addActor(congratsLbl);

        wnd.addActor(rewardBack);

        float center_x = (backW) / 2;
        float center_y = (backH) / 2;

        for (int i = 0; i < 10; i++) {
            Image ray = new Image(Assets.getIns().getRegion("new_evo_ray.png"));
            wnd.addActor(ray);
            // Each ray's bottom-left corner is placed at the center, and with the default origin
            // at that corner the ray turns around the center, 10 degrees every half second,
            // forever.
            ray.setPosition(center_x, center_y);
            ray.setColor(Color.BLACK);
            ray.setRotation(i * 45);
            ray.addAction(Actions.forever(Actions.rotateBy(10, 0.5f)));
        }
        wnd.addActor(congratsGrp);

        wnd.setSize(rewardBack.getWidth(), rewardBack.getHeight());
        // A tap anywhere on the overlay hides it; returning true from touchDown claims the touch
        // so that touchUp is delivered here.
        wnd.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                hideReward();
            }
        });

        return wnd;
    }

    /**
     * Creates the four reward visuals and parks them hidden on the overlay, and showRewardWithArg
     * picks which one to show. The gem and gold labels are named lbl so that findActor can find
     * them later to change the amount text.
     */
    public void createRewardItems() {
        gemGrp = new HorizontalGroup();
        Label gemLbl = new Label("+10", new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        gemLbl.setFontScale(1f);
        gemLbl.setTouchable(Touchable.disabled);
        gemLbl.setName("lbl");

        Image gem = new Image(Assets.getIns().getRegion("game_gem.png"));
        gemGrp.addActor(gemLbl);
        gemGrp.addActor(gem);
        gemGrp.setSize(200, 200);

        // Centering uses this window's size, which setSize gave it before this method runs.
        gemGrp.setPosition(getWidth() / 2 - gem.getWidth() / 2 - gemLbl.getWidth() / 2,
                getHeight() / 2 - gem.getHeight() / 2);


        goldGrp = new HorizontalGroup();
        Label goldLbl = new Label("+10", new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        goldLbl.setFontScale(1f);
        goldLbl.setTouchable(Touchable.disabled);
        goldLbl.setName("lbl");

        Image gold = new Image(Assets.getIns().getRegion("game_coin.png"));
        goldGrp.addActor(goldLbl);
        goldGrp.addActor(gold);
        goldGrp.setSize(200, 200);

        goldGrp.setPosition(getWidth() / 2 - gold.getWidth() / 2 - goldLbl.getWidth() / 2,
                getHeight() / 2 - gold.getHeight() / 2);

        mouse = new Image(Assets.getIns().getRegion("game_mouse0.png"));

        mouse.setPosition(getWidth() / 2 - mouse.getWidth() / 2,
                getHeight() / 2 - mouse.getHeight() / 2);


        freeSpin = new Label("Free spin!", new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        freeSpin.setFontScale(1f);
        freeSpin.setTouchable(Touchable.disabled);
        freeSpin.setName("lbl");

        freeSpin.setPosition(getWidth() / 2 - freeSpin.getWidth() / 2,
                getHeight() / 2 - freeSpin.getHeight() / 2);

        rewardWindow.addActor(gemGrp);
        rewardWindow.addActor(goldGrp);
        rewardWindow.addActor(mouse);
        rewardWindow.addActor(freeSpin);

        gemGrp.setVisible(false);
        goldGrp.setVisible(false);
        freeSpin.setVisible(false);
        mouse.setVisible(false);
    }


    enum RewardTypes {
        GOLD, SPIN, GEM, MOUSE
    }

    /**
     * Hides every reward visual and shrinks the congrats label from 10x to normal. It then shows
     * and grants the chosen reward and fades the overlay in. GEM, GOLD and MOUSE amounts depend on
     * spin_rate.
     */
    public void showRewardWithArg(final RewardTypes type, int value) {
        gemGrp.setVisible(false);
        goldGrp.setVisible(false);
        freeSpin.setVisible(false);
        mouse.setVisible(false);

        congratsGrp.setScale(10f);
        congratsGrp.addAction(Actions.scaleTo(1f, 1f, 0.1f));

        // Scale animation for the chosen icon: it stays hidden for half a second, then is shown
        // and shrunk from the 10x scale set below to 1x in 0.1 seconds. Each call adds this one
        // instance to at most one actor.
        Action scl = Actions.sequence(Actions.hide(), Actions.delay(.5f), Actions.show(), Actions.scaleTo(1f, 1f, 0.1f));

        switch (type) {
            case GEM:
                // Gems are half the multiplier, with at least 1: rate 1 gives 0, which is raised
                // to 1, and rate 7 gives 3. The value argument is not part of this amount.
                int i = spin_rate / 2;
                if (i == 0) i = 1;
                ((Label) gemGrp.findActor("lbl")).setText("+" + i);
                gemGrp.setScale(10f);
                gemGrp.addAction(scl);
                GameInfo.addGems(i);
                MousevoGame.logEvent("Wheel GEM");
                break;

            case GOLD:
                // i is the int declared in the GEM case, and its scope covers the whole switch, so
                // later cases assign it without declaring it. Coins are value times rate times
                // getFakeMouseItemsSize: value 500, rate 3 and a size of 4 give 6000.
                i = value * (spin_rate * MouseSystem.getIns().getFakeMouseItemsSize());
                ((Label) goldGrp.findActor("lbl")).setText("+" + i);
                goldGrp.setScale(10f);
                goldGrp.addAction(scl);
                GameInfo.addCoins(i);
                MousevoGame.logEvent("Wheel COINS");
                break;

            case SPIN:
                // The free spin is only made visible, without the delayed scale-in the other
                // rewards get.
                freeSpin.setVisible(true);
                GameInfo.addSpinCount(1);
                updateSpinLabel();
                MousevoGame.logEvent("Wheel FREE SPIN");
                break;

            case MOUSE:
                mouse.setScale(10f);
                mouse.addAction(scl);
                // Spawns spin_rate mice named Mouse0 at the center of the w by h area, so rate 5
                // gives 5 mice.
                for (i = 0; i < spin_rate; i++) {
                    GameScreen.getIns().getLevelBuilder().generateMouse("Mouse0", w / 2, h / 2);
                }
                MousevoGame.logEvent("Wheel MOUSE");
                break;
        }

        showReward();
    }

    /**
     * Slides in from 1000 pixels below the centered spot in 0.2 seconds, then drops 50 more in 0.2
     * seconds, so it rests 50 pixels below center. It acts only when hidden, so repeated calls do
     * not stack animations.
     */
    public void show() {
        if (!isVisible()) {
            float toX = w / 2 - getWidth() / 2;
            float toY = h / 2 - getHeight() / 2;
            setPosition(toX, toY - 1000);
            addAction(Actions.sequence(
                    Actions.moveTo(toX, toY, 0.2f),
                    Actions.moveTo(toX, toY - 50, 0.2f)
            ));
            setVisible(true);

            Sounds.getIns().playWindowShow();
        }
    }

    /**
     * Slides from wherever it is to 1000 pixels below center and then makes itself invisible,
     * which lets show run again. Calls made while already hidden do nothing.
     */
    public void hide() {
        if (isVisible()) {
            float fromX = w / 2 - getWidth() / 2;
            addAction(Actions.sequence(
                    Actions.moveTo(fromX, h / 2 - getHeight() / 2 - 1000, 0.2f),
                    Actions.hide()
            ));
        }
    }

    public void showReward() {
        // Alpha is zeroed before the overlay is made visible, so it fades in from transparent
        // instead of appearing at full opacity for a frame.
        rewardWindow.getColor().a = 0;
        rewardWindow.setVisible(true);
        rewardWindow.addAction(Actions.fadeIn(0.5f));
    }

    public void hideReward() {
        // Visibility drops only after the 0.5-second fade, so the overlay still catches taps while
        // it fades.
        rewardWindow.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.visible(false)));
    }

    public void updateSpinLabel() {
        spinsCountLbl.setText("SPINS: " + GameInfo.getSpinCount());
    }

    public void spinWheel() {

        // A spin starts only when there is a stored spin and getSpinBtn is visible; otherwise the
        // else branch flashes and pulses the counter.
        if (GameInfo.getSpinCount() > 0 && getSpinBtn.isVisible()) {
            // spinBtn stays hidden until the rotation ends, so pressing it cannot start an
            // overlapping spin.
            spinBtn.setVisible(false);
            // rotateBy adds to the current rotation, so the angle keeps growing across spins and
            // is reduced modulo 360 when read. elasticOut overshoots and then settles over the 5
            // seconds.
            wheel.addAction(
                    Actions.sequence(
                            Actions.rotateBy(AUtils.randInt(500, 2000), 5f, Interpolation.elasticOut),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    spinBtn.setVisible(true);
                                    // The cast applies before %, so the angle is truncated and
                                    // then reduced. For example, 1530.7 becomes 1530, then 90,
                                    // which is slot 2. The elastic bounce can leave the rotation
                                    // negative, so -270 is taken as 90 too.
                                    int rot = ((int) wheel.getRotation() % 360 + 360) % 360;
                                    AUtils.print("wheel rotation: " + rot);
                                    // rot is 0..359, so index is 0..7. Each 45-degree sector maps
                                    // to one case below.
                                    int index = rot / 45;
                                    AUtils.print("variant num: " + index);
                                    switch (index) {
                                        case 0:
                                            // gem
                                            showRewardWithArg(RewardTypes.GEM, 1);
                                            break;

                                        case 1:
                                            // spin
                                            showRewardWithArg(RewardTypes.SPIN, 2);
                                            break;

                                        case 2:
                                            // coins
                                            showRewardWithArg(RewardTypes.GOLD, 1000);
                                            break;

                                        case 3:
                                            // evo mouse
                                            showRewardWithArg(RewardTypes.MOUSE, 0);
                                            break;

                                        case 4:
                                            // coins
                                            showRewardWithArg(RewardTypes.GOLD, 500);
                                            break;

                                        case 5:
                                            // gem
                                            showRewardWithArg(RewardTypes.GEM, 2);
                                            break;

                                        case 6:
                                            // evo mouse
                                            showRewardWithArg(RewardTypes.MOUSE, 0);
                                            break;

                                        case 7:
                                            // coins
                                            showRewardWithArg(RewardTypes.GOLD, 250);
                                            break;

                                    }
                                }
                            })
                    ));
            // The spin is paid for as soon as it starts, before the reward is known, and the
            // counter updates at once.
            GameInfo.decSpinCount();

            updateSpinLabel();
        } else {
            // Turns the counter red and back to white over 0.2 seconds; repeat with a count of 1
            // plays it once.
            Action migMig = Actions.sequence(Actions.color(Color.RED, 0.1f), Actions.color(Color.WHITE, 0.1f));
            spinsCountLbl.addAction(Actions.repeat(1, migMig));

            // At the same time the counter group pops to 1.5x and returns to normal size.
            Action scl = Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f));
            spinsCountGrp.addAction(Actions.repeat(1, scl));
        }
    }
}
