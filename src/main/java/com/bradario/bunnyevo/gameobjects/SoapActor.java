/*
 * Draggable pooled soap. init registers the instance in a shared list of active soaps and starts
 * the inherited removal action, and free drops it from that list as it returns to the pool. When a
 * drag ends, the level builder checks the soap for intersections.
 */
package com.bradario.bunnyevo.gameobjects;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameScreen;

import java.util.ArrayList;

public class SoapActor extends AutoRemovableActor {
    static int count = 0;
    /**
     * Holds soaps between init and free. getActiveObjects hands out this list itself, so callers
     * see and can change the live set.
     */
    static ArrayList<SoapActor> activeObjects = new ArrayList<>();

    Image main;

    public static ArrayList<SoapActor> getActiveObjects() {
        return activeObjects;
    }

    private SoapActor() {
        main = new Image(Assets.getIns().getRegion("soap.png"));

        main.setOrigin(Align.center);
        addActor(main);

        setSize(main.getPrefWidth(), main.getPrefHeight());

        count++;

        addDragListener();
    }

    public void init() {
        activeObjects.add(this);
        clearActions();

        addRemoveAction();
    }

    /**
     *Замена для new SoapActor();
     */
    public static SoapActor createInstance() {
        return Pools.obtain(SoapActor.class);
    }

    public void free() {
        Pools.free(this);
        // ArrayList.remove drops a single occurrence, so the list stays in step only with one init
        // per obtain.
        activeObjects.remove(this);
    }

    @Override
    public boolean remove() {
        boolean result = super.remove();
        if (result)
            free();
        return result;
    }

    public void addDragListener() {
        final SoapActor actor = this;
        addListener(new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // x and y are local, so moving by them minus half the size puts the soap's centre
                // under the pointer: a 40 by 40 soap touched at (30, 20) moves 10 units right.
                moveBy(x - getWidth() / 2, y - getHeight() / 2);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The check runs at the release position, before the base handler finishes the
                // drag.
                GameScreen.getIns().getLevelBuilder().checkIntersectionForSoap(actor);
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }


}
