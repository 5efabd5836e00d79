/*
 * Group holding one bar image that is drawn clipped from the bottom, so its visible height shrinks
 * as the value given to setValue grows from 0 to 1.
 */
package com.bradario.bunnyevo.gameobjects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.bradario.bunnyevo.Assets;

public class BoxTimerActor extends Group {
    Image box_timer_line;
    float xValue = 0; // от 0 до 1

    public BoxTimerActor() {
        box_timer_line = new Image(Assets.getIns().getRegion("box_timer_line_vert.png"));
        addActor(box_timer_line);
        setDebug(true);
    }

    public BoxTimerActor(String texName) {
        box_timer_line = new Image(Assets.getIns().getRegion(texName));
        addActor(box_timer_line);
        setDebug(true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Flushes pending sprites so the scissor clip applies only to this bar. The clip keeps
        // prefHeight times scaleX times (1 - value + 0.01), so a value of 0.5 shows 51% of the
        // height. At 0.99 or more nothing is drawn, and if clipping throws, the bar is drawn
        // unclipped.
        batch.flush();
        if (xValue < 0.99f) {
            try {
                this.clipBegin(getX(), getY(), getPrefWidth(), getPrefHeight() * getScaleX() * (1 - xValue + 0.01f));
                super.draw(batch, parentAlpha);
                this.clipEnd();
            }catch (Exception e){
                super.draw(batch, parentAlpha);
            }
        }
    }

    @Override
    public float getWidth() {
        return box_timer_line.getWidth();
    }

    @Override
    public float getHeight() {
        return box_timer_line.getHeight();
    }

    public float getPrefWidth() {
        return getWidth() * box_timer_line.getScaleX();
    }

    public float getPrefHeight() {
        return getHeight() * box_timer_line.getScaleY();
    }


    public void setValue(float value) {
        xValue = value;
    }

    /**
     * Passing false leaves the value unchanged.
     */
    public void setFull(boolean flag) {
        if (flag) {
            setValue(1);
        }
    }
}
