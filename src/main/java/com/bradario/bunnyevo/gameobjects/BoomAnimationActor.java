/*
 * Runs a pooled cloud image that spins and fades in a given tint over a target actor. At the
 * midpoint it makes the actor visible and turns white, then fades out and detaches, which returns
 * it to the pool. init must be called before each use because it resets the scale, alpha, position
 * and actions.
 */
package com.bradario.bunnyevo.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.bradario.bunnyevo.Assets;

//at first it fades in with some color, then turns white and shows the actor, then fades out
public class BoomAnimationActor extends Image {
    /**
     * Counts constructions, not pool reuses.
     */
    static int count = 0;
    /**
     * One runnable per instance; init rebinds it, so re-initialising mid-animation redirects the
     * reveal to the new actor.
     */
    NormalColorVisibleRunnable normalColorVisibleRunnable = new NormalColorVisibleRunnable();

    private BoomAnimationActor() {
        super(Assets.getIns().getRegion("cloud.png"));
        count++;
    }

    public void init(Actor actor, float animTime, Color color) {
        // Drops actions from a previous pool use, including the endless rotation.
        clearActions();
        // Centre origin keeps the half scale and rotation around the cloud's middle.
        setOrigin(Align.center);
        setScale(0.5f);
        getColor().a = 0;
        // Rotates 10 degrees every 0.01 s, about 1000 degrees per second, until removeActor ends
        // it.
        addAction(Actions.forever(Actions.rotateBy(10, 0.01f)));
        // Example: animTime 1 fades in over 0.5 s, reveals the actor, then fades out over 0.5 s.
        addAction(Actions.sequence(
                Actions.parallel(
                        Actions.fadeIn(animTime / 2)
                ),
                Actions.run(normalColorVisibleRunnable.init(actor, this)),
                Actions.parallel(
                        Actions.fadeOut(animTime / 2)
                ),
                Actions.removeActor()
        ));
        // Centres on the actor using unscaled sizes; because the origin is central, the half scale
        // keeps that centre. Example: actor at 100 with width 50 and cloud width 200 gives x 25.
        setPosition(
                actor.getX() - getWidth() / 2 + actor.getWidth() / 2,
                actor.getY() - getHeight() / 2 + actor.getHeight() / 2
        );
        // The colour is copied with alpha 0, so the fade-in starts from transparent.
        setColor(color.r, color.g, color.b, 0);
    }

    public static BoomAnimationActor createInstance() {
        return Pools.obtain(BoomAnimationActor.class);
    }

    public void free() {
        Pools.free(this);
    }

    @Override
    public boolean remove() {
        // Pools only when the cloud was actually detached.
        boolean result = super.remove();
        if (result) free();
        return result;
    }

    public class NormalColorVisibleRunnable implements Runnable {
        Actor actor;
        BoomAnimationActor boomAnimationActor;

        public NormalColorVisibleRunnable init(Actor actor, BoomAnimationActor boomAnimationActor) {
            this.actor = actor;
            this.boomAnimationActor = boomAnimationActor;
            return this;
        }

        @Override
        public void run() {
            actor.setVisible(true);
            // White sets alpha to 1, which the following fadeOut lowers to 0.
            boomAnimationActor.setColor(Color.WHITE);
        }
    }
}
