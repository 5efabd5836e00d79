/*
 * Alert window whose createWindow adds no actors, so it opens with no content.
 */
package com.bradario.bunnyevo.windows;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class AdsDialog extends AbstractAlertWindow {
    Label coins;

    public AdsDialog(float ww, float hh) {
        super(ww, hh);
    }

    @Override
    public void createWindow(float w, float h) {
    }
}
