/*
 * Pooled satellite that keeps crossing the screen. init parks it off the left edge, then loops
 * forever: it waits DELAY seconds and slides diagonally across in 5 seconds. A second endless
 * action spins it the whole time. Clicking it pays a coin and calls init again, which restarts the
 * cycle.
 */
package com.bradario.bunnyevo.gameobjects;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.bradario.bunnyevo.AUtils;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameScreen;

public class SputnikActor extends Group {

    //количество созданных Actorov
    static int count = 0;
    /**
     * Read once, when the class loads.
     */
    static float DELAY = AUtils.SPUTNIK_DELAY;

    Image main;

    private SputnikActor() {
        count++;
        main = new Image(Assets.getIns().getRegion("sputnik.png"));
        main.setTouchable(Touchable.disabled);
        addActor(main);
        setSize(main.getPrefWidth(), main.getPrefHeight());
        // A centred origin makes the endless rotation spin it in place.
        setOrigin(Align.center);

        addClickListener();
    }

    public void init() {
        // Clears both endless actions, so a repeat init after a click does not stack a second loop
        // or spin.
        clearActions();

        float init_xs = -300;
        // A random height at least 200 units inside both the top and bottom.
        float init_ys = AUtils.randInt(200, (int) (GameScreen.getIns().getHeight() - 200));
        setPosition(init_xs, init_ys);

        addAction(Actions.forever(Actions.sequence(Actions.delay(DELAY),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        float init_x = -300;
                        float init_y = AUtils.randInt(200, (int) (GameScreen.getIns().getHeight() - 200));
                        float fin_x = GameScreen.getIns().getWidth() + 300;
                        float fin_y = AUtils.randInt(400, 800);

                        setPosition(init_x, init_y);
                        // A relative move that runs alongside the loop. From x -300, a shift of
                        // the width plus 300 stops the left edge at the level's right edge, 400 to
                        // 800 units higher; a 1280-wide level ends the move at x 1280.
                        addAction(Actions.moveBy(fin_x, fin_y, 5));
                    }
                }))));
        // 1 degree every 0.1 s, or 10 degrees a second.
        addAction(Actions.forever(Actions.rotateBy(1, .1f)));

    }

    /**
     *Замена для new SputnikActor();
     */
    public static SputnikActor createInstance() {
        return Pools.obtain(SputnikActor.class);
    }

    public void free() {
        Pools.free(this);
    }

    @Override
    public boolean remove() {
        boolean result = super.remove();
        // Returns to the pool only on a real removal, so it is never pooled twice.
        if (result)
            free();
        return result;
    }

    private void addClickListener() {
        ClickListener listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Pays SPUTNIK_PRICE into world 2 at the current position, then init sends it back
                // off-screen and restarts the full delay.
                GameScreen.getIns().getLevelBuilder().generateCoin(2, getX(), getY(), AUtils.SPUTNIK_PRICE);
                init();
            }
        };
        addListener(listener);
    }


}
