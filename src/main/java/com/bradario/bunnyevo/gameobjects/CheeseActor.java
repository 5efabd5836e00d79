/*
 * Pooled, draggable cheese sprite that pulses in scale and, when dropped, asks the level builder
 * to check its intersections. init registers it in the static activeObjects list and restarts its
 * actions. remove() returns it to the pool and unregisters it, so getActiveObjects holds the
 * cheeses that have been through init and not yet removed.
 */
package com.bradario.bunnyevo.gameobjects;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameScreen;

import java.util.ArrayList;

public class CheeseActor extends AutoRemovableActor {
    static int count = 0;
    /**
     * Cheeses currently in play; the list is shared by every instance and handed out directly by
     * getActiveObjects.
     */
    static ArrayList<CheeseActor> activeObjects = new ArrayList<CheeseActor>();
    Image main;

    public static ArrayList<CheeseActor> getActiveObjects() {
        return activeObjects;
    }

    private CheeseActor() {
        main = new Image(Assets.getIns().getRegion("cheese.png"));
        main.setAlign(Align.center);
        addActor(main);
        setSize(main.getPrefWidth(), main.getPrefHeight());
        count++;
        addDragListener();
        addScaleAction();
    }

    /**
     * Clears leftover actions from a previous use before adding the inherited removal action and a
     * fresh pulse, so pulses do not stack.
     */
    public void init() {
        activeObjects.add(this);
        clearActions();
        addRemoveAction();
        addScaleAction();
    }

    public static CheeseActor createInstance() {
        return Pools.obtain(CheeseActor.class);
    }

    public void free() {
        Pools.free(this);
        activeObjects.remove(this);
    }

    @Override
    public boolean remove() {
        boolean result = super.remove();
        if (result) {
            free();
        }
        return result;
    }

    public void addScaleAction() {
        Action actionScale = Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 0.9f, 1), Actions.scaleTo(1f, 1f, 1)));
        addAction(actionScale);
    }

    public void addDragListener() {
        CheeseActor actor = this;
        addListener(new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // x and y are local to the cheese, so this shift keeps its centre under the
                // pointer: a 100×80 cheese touched at (70, 40) moves by (20, 0).
                moveBy(x - actor.getWidth() / 2, y - actor.getHeight() / 2);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                GameScreen.getIns().getLevelBuilder().checkIntersectionForCheese(actor);
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }
}
