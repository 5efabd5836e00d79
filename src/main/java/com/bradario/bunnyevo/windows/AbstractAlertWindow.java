/*
 * Base for pop-up groups that open and close by scaling horizontally about their center. The
 * constructor calls the subclass's createWindow before the subclass's own fields are initialized,
 * then leaves the group hidden at zero width scale. show and hide each run a 0.2-second scale
 * animation, and hide sets the window invisible at the end.
 */
package com.bradario.bunnyevo.windows;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public abstract class AbstractAlertWindow extends Group {
    float w;
    float h;

    public AbstractAlertWindow( float ww, float hh) {
        w = ww;
        h = hh;
        setSize(w, h);
        setOrigin(Align.center);
        createWindow(w, h);
        setScale(0,1);
        setVisible(false);
    }

    public abstract void createWindow(float w, float h);

    public void show() {
        if (!isVisible()) {
            setScale(0,1);
            setVisible(true);
            addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f)));
        }
    }

    public void hide() {
        if (isVisible()) {
            addAction(
                    Actions.sequence(
                            Actions.scaleTo(0, 1, .2f),
                            Actions.visible(false)));
        }
    }
}
