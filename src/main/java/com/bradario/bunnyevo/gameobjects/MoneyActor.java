/*
 * Pooled floating coin label. createInstance takes an instance from the libGDX pool, and init
 * resets its icon, text, position and animation. The animation ends by removing the actor, which
 * returns it to the pool through the remove override. Because instances are reused, init has to
 * set every piece of per-use state.
 */
package com.bradario.bunnyevo.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pools;
import com.bradario.bunnyevo.AUtils;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.MousevoGame;

public class MoneyActor extends Group {
    //количество созданных объектов
    static int count = 0;

    Image main;
    Label lbl;
    TextureRegionDrawable drw;

    private MoneyActor() {
        count++;
        main = new Image(Assets.getIns().getRegion("game_coin.png"));
        main.setPosition(0, -main.getHeight() / 2);
        // One drawable per instance, pointed at a new region on each init instead of being
        // reallocated.
        drw = new TextureRegionDrawable();

        lbl = new Label("+", new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        // The text sits 80 units right of the icon and, like the icon, is vertically centred on
        // the group origin.
        lbl.setPosition(80, -lbl.getHeight() / 2);
        lbl.setTouchable(Touchable.disabled);

        addActor(main);
        addActor(lbl);
        setUserObject("moneyActor");
    }

    // Инициализация параметров actora.
    public void init(String texName, int value, float x, float y) {
        lbl.setText("+" + AUtils.convertCoins(value));
        TextureAtlas.AtlasRegion region = Assets.getIns().getRegion(texName);
        drw.setRegion(region);
        main.setDrawable(drw);
        // The icon size follows the atlas region, so each coin texture keeps its own size.
        main.setSize(region.getRegionWidth(), region.getRegionHeight());
        clearActions();
        // Disabled touch keeps the floating label from catching clicks meant for the field below.
        setTouchable(Touchable.disabled);
        setPosition(x, y);
        addMoneyAction(value);
    }


    /**
     *Замена для new MoneyActor();
     */
    public static MoneyActor createInstance() {
        return Pools.obtain(MoneyActor.class);
    }

    public void free() {
        Pools.free(this);
    }

    @Override
    public boolean remove() {
        // Frees only when the actor really left a parent, so a second remove call cannot put it in
        // the pool twice.
        boolean result = super.remove();
        if (result)
            free();
        return result;
    }

    @Override
    public float getWidth() {
        return main.getWidth();
    }

    @Override
    public float getHeight() {
        return main.getHeight();
    }


    /**
     * Timeline: 0.3 s scale-in, 1.5 s rise of 100 units, 0.3 s fade, removal, about 2.1 s in all.
     * Only shows the amount: LevelBuilder credits it. Scale 0 and alpha 1 undo what the previous
     * use left.
     */
    public void addMoneyAction(int value) {
        setScale(0);
        getColor().a = 1;
        addAction(Actions.sequence(Actions.scaleTo(1, 1, .3f),
                Actions.moveBy(0, 100, 1.5f),
                Actions.fadeOut(.3f),
                Actions.removeActor()));
    }
}
