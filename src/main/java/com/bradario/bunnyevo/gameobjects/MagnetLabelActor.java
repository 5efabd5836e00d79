/*
 * Shows a magnet icon with an On/Off caption, and a click toggles the named magnet in
 * MagnetActor's registry, setting the caption to match the call made.
 */
package com.bradario.bunnyevo.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.MousevoGame;

public class MagnetLabelActor extends Group {
    Image main;
    Label lbl;

    /**
     * @param name - key of the magnet information(state)
     */
    public MagnetLabelActor(final String name) {
        main = new Image(Assets.getIns().getRegion("magnet.png"));

        lbl = new Label("Off", new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        lbl.setFontScale(0.75f);
        lbl.setTouchable(Touchable.disabled);
        // Centres the caption under the icon, shifted 10 units right and 30 units below the
        // group's origin.
        lbl.setPosition(10 + main.getPrefWidth() / 2 - lbl.getPrefWidth() / 2, -30);

        addActor(main);
        addActor(lbl);

        // The caption starts as On whatever the magnet's state, so a first click on a magnet that
        // is not yet active starts it and leaves On showing.
        setOn();
        addClickListener(name);

    }

    public boolean isOn() {
        // The state is read back from the caption text, not from the magnet.
        return lbl.getText().toString().compareTo("On") == 0;
    }

    public void setOn() {
        lbl.setText("On");
    }

    public void setOff() {
        lbl.setText("Off");
    }


    @Override
    public float getWidth() {
        return lbl.getWidth();
    }

    @Override
    public float getHeight() {
        return lbl.getHeight();
    }

    private void addClickListener(final String name) {
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Activation of magnet
                if (MagnetActor.isActive(name)) {
                    MagnetActor.stop(name);
                    setOff();

                } else {
                    MagnetActor.start(name);
                    setOn();
                }
            }
        });

    }
}
