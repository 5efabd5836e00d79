/*
 * Pooled label group that shows "+amount" followed by the localized per-second coins text. It pops
 * in, floats up, fades, and then removes itself, which returns it to the pool through remove().
 * Callers obtain one with createInstance, call init with the amount and position, and add it to a
 * stage group.
 */
package com.bradario.bunnyevo.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pools;
import com.bradario.bunnyevo.AUtils;
import com.bradario.bunnyevo.Localizaton;
import com.bradario.bunnyevo.MousevoGame;

//floating text that moves up and disappears
public class CoinsPerSecActor extends Group {
    static int count = 0;
    Label lbl;

    private CoinsPerSecActor() {
        lbl = new Label("+", new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        lbl.setTouchable(Touchable.disabled);
        addActor(lbl);
        count++;
        setUserObject("coinsPerSecActor");
    }

    public void init(float what, float x, float y) {
        // The amount is cast to long before formatting, so 12.9 shows as 12.
        lbl.setText("+" + AUtils.convertCoins((long) what) + " " + Localizaton.get("COINS_SEC"));
        clearActions();
        addPerSecAction();
        setPosition(x, y);
    }

    public static CoinsPerSecActor createInstance() {
        return Pools.obtain(CoinsPerSecActor.class);
    }

    public void free() {
        Pools.free(this);
    }

    @Override
    public boolean remove() {
        boolean result = super.remove();
        if (result) {
            free();
        }
        return result;
    }

    @Override
    public float getWidth() {
        return lbl.getWidth();
    }

    @Override
    public float getHeight() {
        return lbl.getHeight();
    }

    public void addPerSecAction() {
        // Scale and alpha are reset because a reused instance ended its previous run faded out;
        // the final removeActor step triggers remove() and so the return to the pool.
        setScale(0, 0);
        getColor().a = 1;
        addAction(Actions.sequence(
                Actions.scaleTo(1, 1, 0.3f),
                Actions.moveBy(0, 100, 1.5f),
                Actions.fadeOut(0.3f),
                Actions.removeActor()));
    }
}
