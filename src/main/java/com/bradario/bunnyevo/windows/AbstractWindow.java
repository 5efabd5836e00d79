/*
 * Base for sliding windows built on a note background, with a close button and a half-scale title
 * label. The constructor builds the shared parts through createWindow, then the subclass parts
 * through createMore, and derives the resting y from the background height. show rebuilds the
 * whole content each time and drops the window in from above with a small settle. hide slides it
 * back up before hiding it. A static counter shared by all windows triggers a fullscreen ad on
 * every fifth hide.
 */
package com.bradario.bunnyevo.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.MousevoGame;
import com.bradario.bunnyevo.Sounds;

public abstract class AbstractWindow extends Group {
    float w;
    float h;
    float init_x = 0f;
    float init_y = 0f;
    float hide_x =0f;
    float hide_y =0f;
    Label titleLbl;
    Image back;
    Image close;
    String titleName;
    /**
     * Shared by every subclass and instance, so hides of different windows add up toward the ad.
     */
    static int openCnt = 0;
    /**
     * Set while the slide-out runs and until the next show, which may start during the slide-out.
     */
    boolean hiding = false;

    public AbstractWindow( float ww, float hh, String name) {
        w = ww;
        h = hh;
        titleName = name;

        // Hiding slides the window to y = h, the same height that show starts it from.
        hide_y = h;
        createWindow(w, h, name);
        createMore(w,h);

        // This needs back, which createWindow sets. For example, with h = 800 and a 500-high
        // background, the result is 800/2 - 250 - 50 = 100.
        init_y = h/2 - back.getPrefHeight()/2 - 50;
    }

    public void createWindow(float w, float h, String name) {
        back = new Image(Assets.getIns().getRegion("shop_note.png"));
        this.setSize(back.getWidth(), back.getHeight());
        close = new Image(Assets.getIns().getRegion("shop_close_btn.png"));
        back.setPosition(10,100);
        close.setPosition(back.getX(Align.topRight) - close.getWidth(), back.getY(Align.topRight) - close.getHeight());
        this.addActor(back);
        this.addActor(close);

        titleLbl = new Label(name, new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
        titleLbl.setFontScale(0.5f);
        titleLbl.setPosition(w/2-titleLbl.getWidth()/2*titleLbl.getFontScaleX(), back.getY(Align.top)-titleLbl.getHeight()/2 - 40);
        titleLbl.setTouchable(Touchable.disabled);
        addActor(titleLbl);
    }
    public abstract void createMore(float w, float h);

    public void recreateWindow(){
        // clear drops all children and actions, so createMore must rebuild every subclass actor.
        this.clear();
        createWindow(w,h,titleName);
        createMore(w,h);
    }

    public void show() {
        if (!isVisible() || hiding) {
            hiding = false;
            // recreateWindow also clears the slide-out, if one is still running.
            recreateWindow();
            setPosition(0, h);
            // Overshoots 50 units below the rest position, then settles, taking 0.4 seconds in
            // all.
            addAction(Actions.sequence(Actions.moveTo(init_x, init_y-50, .2f), Actions.moveTo(init_x, init_y, .2f)));
            setVisible(true);
            Sounds.getIns().playWindowShow();
        }
    }

    public void hide() {
        if (isVisible() && !hiding) {
            hiding = true;
            addAction(Actions.sequence(Actions.moveTo(hide_x, hide_y, .2f), Actions.hide()));
            // every fifth closed window shows a fullscreen ad
            openCnt++;
            if(openCnt>=5) {
                openCnt = 0;
                MousevoGame.showFullscreenAd();
            }
        }
    }
}
