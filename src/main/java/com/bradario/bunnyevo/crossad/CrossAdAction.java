/*
 * Cycles a shared list of cross-promotion icons. Every 60 seconds of accumulated delta it moves to
 * the next icon, returns every icon to one start point, then slides the chosen icon one icon-size
 * in the set direction, holds it for half the period and slides it back. The constructor fixes the
 * start point and the slide vector, and act drives the timer.
 */
package com.bradario.bunnyevo.crossad;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class CrossAdAction extends Action {
    public enum DIR {UP, DOWN, LEFT, RIGHT}

    Array<CrossObject> crossObjects;

    int currentIndex = 0;
    float nextImgTimerMax = 60;
    float nextImgTimer = nextImgTimerMax;

    Vector2 startPosition = new Vector2();
    Vector2 deltaVec = new Vector2();


    public CrossAdAction(Array<CrossObject> crossObjects, float startX, float startY, DIR dir) {
        this.crossObjects = crossObjects;
        startPosition.set(startX, startY);

        switch (dir) {
            case UP:
                deltaVec.set(0, 1);
                break;
            case DOWN:
                deltaVec.set(0, -1);
                break;
            case LEFT:
                deltaVec.set(-1, 0);
                break;
            case RIGHT:
                deltaVec.set(1, 0);
                break;
        }

        CrossObject first = crossObjects.first();
        // The unit direction is scaled by the first icon's size, so LEFT with a 144-wide icon
        // gives (-144, 0). crossObjects must be non-empty here, because first() throws on an empty
        // Array.
        deltaVec.set(deltaVec.x * first.icon.getWidth(), deltaVec.y * first.icon.getHeight());

        hideAll();
    }

    private int incIndex() {
        currentIndex++;
        if (currentIndex >= crossObjects.size) {
            currentIndex = 0;
        }
        return currentIndex;
    }

    private void hideAll() {
        for (CrossObject crossObject : crossObjects) {
            Image icon = crossObject.icon;
            icon.setPosition(startPosition.x, startPosition.y);
        }
    }

    @Override
    public boolean act(float delta) {
        // Returning true ends the action. While icons exist it always returns false, so it runs
        // until removed.
        if (crossObjects.size <= 0) {
            return true;
        }

        nextImgTimer -= delta;
        if (nextImgTimer <= 0) {
            nextImgTimer = nextImgTimerMax;

            // The index advances before use, so with three icons the order is 1, 2, 0, 1. The
            // first slide comes only after one full period.
            incIndex();
            hideAll();
            Image icon = crossObjects.get(currentIndex).icon;

            icon.setPosition(startPosition.x, startPosition.y);

            icon.addAction(Actions.sequence(
                    Actions.moveBy(deltaVec.x, deltaVec.y, 0.5f),
                    Actions.delay(nextImgTimerMax / 2),
                    Actions.moveTo(startPosition.x, startPosition.y, 0.5f)
            ));

        }

        return false;
    }
}
