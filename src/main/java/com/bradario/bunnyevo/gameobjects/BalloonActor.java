/*
 * Runs a pooled balloon that crosses the screen left to right on a fixed period while bobbing up
 * and down. Tapping it pays a coin through the level builder and restarts its schedule. Obtain it
 * with createInstance, call init and add it to the stage; remove returns it to the pool.
 */
package com.bradario.bunnyevo.gameobjects;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;
import com.bradario.bunnyevo.AUtils;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameScreen;

public class BalloonActor extends Group {
    /**
     * Incremented only by the constructor, so it counts instances built, not pool reuses.
     */
    static int count = 0;
    /**
     * Read once when the class loads.
     */
    static float DELAY = AUtils.BALLOON_DELAY;
    Image main;

    private BalloonActor() {
        main = new Image(Assets.getIns().getRegion("balloon.png"));
        // Taps pass through the image to the group, whose click listener is added once here and
        // kept across pool reuse because init never clears listeners.
        main.setTouchable(Touchable.disabled);
        addActor(main);
        setSize(main.getPrefWidth(), main.getPrefHeight());
        count++;
        addClickListener();
    }

    public void init() {
        clearActions();
        // Parks the balloon off-screen left until the first flight.
        float init_xs = -200;
        float init_ys = AUtils.randInt(200, (int) (GameScreen.getIns().getHeight() - 200));
        setPosition(init_xs, init_ys);
        // Each period: wait DELAY, jump to x -200 at a random height, then move by (width + 200,
        // 400 to 800) over 10 s, ending at x equal to the screen width.
        addAction(Actions.forever(
                Actions.sequence(
                        Actions.delay(DELAY),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                float init_x = -200;
                                float init_y = AUtils.randInt(200, (int) (GameScreen.getIns().getHeight() - 200));
                                float fin_x = GameScreen.getIns().getWidth() + 200;
                                float fin_y = AUtils.randInt(400, 800);
                                setPosition(init_x, init_y);
                                addAction(Actions.moveBy(fin_x, fin_y, 10));
                            }
                        })
                )
        ));
        // Bobs 40 up and back over 4 s; both moves are relative, so they add to the flight
        // movement.
        addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, 40, 2),
                Actions.moveBy(0, -40, 2))));
    }

    public static BalloonActor createInstance() {
        return Pools.obtain(BalloonActor.class);
    }

    public void free() {
        Pools.free(this);
    }

    @Override
    public boolean remove() {
        // Pools only when the balloon was actually detached.
        boolean result = super.remove();
        if (result) free();
        return result;
    }

    private void addClickListener() {
        ClickListener listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Pays AUtils.BALLOON_PRICE at the current position; init then moves the balloon
                // off-screen and restarts the cycle.
                GameScreen.getIns().getLevelBuilder().generateCoin(1, getX(), getY(), AUtils.BALLOON_PRICE);
                init();
            }
        };
        addListener(listener);
    }
}
