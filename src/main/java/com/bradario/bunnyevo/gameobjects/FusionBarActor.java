/*
 * Counts fusions toward a shop-configured threshold and, once it is reached, runs a timed bonus
 * mode that flashes the per-second and bar widgets of the level UI. The constructor stores itself
 * as the static instance that addFusion and isBarMode use, so one must be built after GameScreen
 * has its UI. act counts the bonus time down and restores the widgets when it runs out.
 */
package com.bradario.bunnyevo.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.bradario.bunnyevo.GameScreen;
import com.bradario.bunnyevo.LevelUI;
import com.bradario.bunnyevo.Localizaton;
import com.bradario.bunnyevo.ShopSystem;

public class FusionBarActor extends Group {
    static String key = "FUSION_BAR";
    private static FusionBarActor instance = null;
    float timer = 0;
    float maxBarModeTimer = 10;
    float barModeTimer = maxBarModeTimer;
    boolean isBarMode;
    LevelUI ui;

    public FusionBarActor() {
        instance = this;
        init();
    }

    public void init() {
        ui = GameScreen.getIns().getUI();
        ui.setBarTime(timer, ShopSystem.getIns().getCurValue(key));
        setName("fusion_bar_actor");
        isBarMode = false;
        maxBarModeTimer = ShopSystem.getIns().getCurValue(key + "_" + "TIMER");
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isBarMode) {
            barModeTimer -= delta;
            // Clears the endless flashing actions and resets the colours to white, which also
            // restores any alpha left mid-fade.
            if (barModeTimer <= 0) {
                ui.getPersecLbl().clearActions();
                ui.getBarLine().clearActions();
                ui.getBarValue().clearActions();
                ui.getPersecLbl().setColor(Color.WHITE);
                ui.getBarLine().setColor(Color.WHITE);
                ui.getBarValue().setColor(Color.WHITE);
                ui.getPersecX2Lbl().setVisible(false);
                isBarMode = false;
            }
        }
    }

    /**
     * Counts only while the shop item is on and bar mode is off, and each call adds one. With a
     * threshold of 50, the 50th counted call shows the message, starts bar mode and resets the
     * count to 0, and the bar is then redrawn from 0.
     */
    public static void addFusion(int howMany) {
        if (ShopSystem.getIns().isOn(key) && instance != null) {
            if (!instance.isBarMode) {
                instance.timer++;
                if (instance.timer >= ShopSystem.getIns().getCurValue(key)) {
                    instance.ui.showMessage(Localizaton.get("MANY_MONEY"), 2f);
                    instance.setBarMode();
                    instance.timer = 0;
                }
                instance.ui.setBarTime(instance.timer, ShopSystem.getIns().getCurValue(key));
            }
        }
    }

    public void setBarMode() {
        isBarMode = true;
        maxBarModeTimer = ShopSystem.getIns().getCurValue(key + "_" + "TIMER");
        barModeTimer = maxBarModeTimer;
        ui.getPersecX2Lbl().setVisible(true);
        ui.getPersecLbl().addAction(Actions.forever(Actions.sequence(
                Actions.fadeOut(0.5f),
                Actions.fadeIn(0.5f)
        )));
        ui.getBarLine().addAction(Actions.forever(Actions.sequence(
                Actions.color(Color.RED, 0.5f),
                Actions.color(Color.WHITE, 0.5f)
        )));
        ui.getBarValue().addAction(Actions.forever(Actions.sequence(
                Actions.color(Color.RED, 0.5f),
                Actions.color(Color.WHITE, 0.5f)
        )));
    }

    /**
     * Needs a FusionBarActor to have been constructed.
     */
    public static boolean isBarMode() {
        return instance.isBarMode;
    }
}
