/*
 * Pooled droppings left by mice. A pooled instance is set up by initNormal or initDivinity, which
 * share initBase for the texture and the timed action and then place the drop near the mouse.
 * After a short delay and fade, the actor's own runnable asks the level builder for a coin worth
 * the given value at its spot. The final removeActor step then sends the actor back to the pool.
 */
package com.bradario.bunnyevo.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pools;
import com.bradario.bunnyevo.AUtils;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameScreen;

public class ShitActor extends Group {
    //общее количество Actorov
    static int count = 0;

    //генерирует монету на поле на месте какашки.
    GenerateCoinRunnable generateCoinRunnable = new GenerateCoinRunnable();

    Image main;
    TextureRegionDrawable drw;

    private ShitActor() {
        main = new Image(Assets.getIns().getRegion("game_piece.png"));
        main.setTouchable(Touchable.disabled);

        drw = new TextureRegionDrawable();

        addActor(main);
        count++;


    }

    private void initBase(AbstractMouse mouse, int value, int type) {
        TextureAtlas.AtlasRegion region = null;
        // The type is expected to be one of the three SHIT constants, the only values that pick a
        // region.
        if (type == AUtils.SHIT_BRONZE)
            region = Assets.getIns().getRegion("game_piece.png");
        else if (type == AUtils.SHIT_SILVER)
            region = Assets.getIns().getRegion("game_piece_silver.png");
        else if (type == AUtils.SHIT_GOLD)
            region = Assets.getIns().getRegion("game_piece_gold.png");

        drw.setRegion(region);
        main.setDrawable(drw);
        main.setSize(region.getRegionWidth(), region.getRegionHeight());
        // White with full alpha undoes the fadeOut left by the previous use of a pooled instance.
        setColor(Color.WHITE);
        clearActions();

        // The action is attached before the position is set, which works because the coin reads
        // the position only when the runnable fires.
        addKakAction(this, mouse, value);

    }

    public void initNormal(AbstractMouse mouse, int value, int type) {
        // Инициализация параметров actora.(Нормальный тип)
        initBase(mouse, value, type);


        int delta = 10;
        int x = AUtils.randInt(-delta, delta);
        int y = AUtils.randInt(-delta, delta);

        //В зависимости от направления мыши выставляется позиция
        //сдвиг небольшой чтоб какашки были случайными чем чисто по расположению мыши.
        if (!mouse.isFlipped())
            setPosition(mouse.getX() + mouse.getWidth() + x, mouse.getY() + y);
        else
            setPosition(mouse.getX() + x, mouse.getY() + y);

    }

    public void initDivinity(AbstractMouse mouse, int value, int type) {
        // Инициализация параметров actora.(Божественный тип)
        initBase(mouse, value, type);
        // The jitter spans half the mouse's height around its centre, so a mouse 60 tall spreads
        // its drops up to 30 units each way.
        int delta = (int) (mouse.getHeight() / 2);
        int x = AUtils.randInt(-delta, delta);
        int y = AUtils.randInt(-delta, delta);
        //сдвиг небольшой чтоб какашки были случайными чем чисто по расположению мыши.
        setPosition(mouse.getX() + mouse.getWidth() / 2 + x, mouse.getY() + mouse.getHeight() / 2 + y);
    }

    public static ShitActor createInstance() {
        return Pools.obtain(ShitActor.class);
    }

    public void free() {
        Pools.free(this);
    }

    @Override
    public boolean remove() {
        // Frees only on a real removal, so the same instance is not pooled twice.
        boolean result = super.remove();
        if (result)
            free();
        return result;
    }


    public void addKakAction(final ShitActor kak, AbstractMouse mouse, int value) {
        //на экране какашка живет delay + fadeOut секунд, потом на её месте генерируется монета и она удаляется.
        addAction(Actions.sequence(Actions.delay(1.0f),
                Actions.fadeOut(.5f),
                Actions.run(generateCoinRunnable.init(this, mouse, value)),
                Actions.removeActor()));

    }

    public class GenerateCoinRunnable implements Runnable {

        ShitActor kak;
        AbstractMouse mouse;
        int value;


        public GenerateCoinRunnable init(ShitActor kak, AbstractMouse mouse, int value) {
            this.kak = kak;
            this.mouse = mouse;
            this.value = value;
            return this;
        }

        @Override
        public void run() {
            // The world number is derived from the mouse's type number, and the coin uses the
            // drop's position at the moment it fires.
            GameScreen.getIns().getLevelBuilder().generateCoin(AUtils.getWorldNumFromMouseClassName(mouse.getMouseTypeNumber()), kak.getX(), kak.getY(), value);
        }
    }


}
