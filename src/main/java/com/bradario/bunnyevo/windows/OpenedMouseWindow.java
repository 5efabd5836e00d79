/*
 * Shows a full-screen popup announcing a newly opened mouse. createWindow builds the backdrop, ten
 * spinning rays, a title and a name label, and a tap listener that hides the popup and counts
 * dismissals toward a rating prompt. showWithText clears the whole group and rebuilds it, then
 * fills in the name and image and starts the pop-in animations and a 10-second auto-hide. The
 * constructor builds the popup once and leaves it hidden.
 */
package com.bradario.bunnyevo.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameInfo;
import com.bradario.bunnyevo.GameScreen;
import com.bradario.bunnyevo.Localizaton;
import com.bradario.bunnyevo.MouseSystem;
import com.bradario.bunnyevo.MousevoGame;
import com.bradario.bunnyevo.Sounds;

public class OpenedMouseWindow extends Group {
    /**
     * Size kept so showWithText can rebuild the layout at the same dimensions.
     */
    float w, h;
    Group titleGrp;
    Group nameGrp;
    Label mouseName;

    public OpenedMouseWindow(float w, float h) {

        this.w = w;
        this.h = h;
        createWindow(w, h);

    }

    public void createWindow(float w, float h) {
        // The laugh plays on every build, which includes the constructor and each showWithText
        // call.
        Sounds.getIns().playMouseLaugh();
        Image back = new Image(Assets.getIns().getRegion("new_evo_back.png"));
        // The group takes the background's size, while the background itself is centered in the w
        // by h area.
        setSize(back.getWidth(), back.getHeight());
        back.setPosition(w / 2 - back.getWidth() / 2, h / 2 - back.getHeight() / 2);

        addActor(back);

        float center_x = w / 2;
        float center_y = h / 2;
        // Rotations step by 45 degrees, so i = 8 and 9 (360 and 405) overlap i = 0 and 1. Each ray
        // turns 10 degrees every 0.5 s, which is 20 degrees per second, around its default origin
        // at the screen center.
        for (int i = 0; i < 10; i++) {
            Image ray = new Image(Assets.getIns().getRegion("new_evo_ray.png"));
            addActor(ray);
            ray.setPosition(center_x, center_y);
            ray.setColor(Color.BLACK);
            ray.setRotation(i * 45);
            ray.addAction(Actions.forever(Actions.rotateBy(10, 0.5f)));
        }

        // dy shifts both texts. The title ends up at h / 2 + 350 and the name at h / 2 - 310.
        float dy = -100;
        titleGrp = new Group();
        nameGrp = new Group();

        Label title = new Label(Localizaton.get("NEW_MOUSE"), new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.valueOf("FA5BAF")));
        title.setFontScale(1.2f);
        // Offsetting by minus half the preferred size centers the label on its group's origin, so
        // scaling the group in showWithText grows and shrinks it about its center.
        title.setPosition(-title.getPrefWidth() / 2, -title.getPrefHeight() / 2);

        titleGrp.setPosition(w / 2, h / 2 + dy + 450);

        title.setTouchable(Touchable.disabled);
        titleGrp.addActor(title);
        addActor(titleGrp);

        // Placeholder text, replaced in showWithText.
        mouseName = new Label("0", new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        mouseName.setFontScale(1.2f);
        mouseName.setPosition(-mouseName.getPrefWidth() / 2, -mouseName.getPrefHeight() / 2);

        nameGrp.setPosition(w / 2, h / 2 + dy - 210);

        mouseName.setTouchable(Touchable.disabled);
        nameGrp.addActor(mouseName);
        addActor(nameGrp);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                hide();
                // Ask for a rating after every fourth dismissal
                GameInfo.incRate();
                // Using >= instead of == still triggers the prompt if the stored counter is
                // already past 4. The reset starts the next cycle.
                if (GameInfo.getRateInt() >= 4) {
                    MousevoGame.checkRate();
                    GameInfo.setRateInt(0);
                }
            }
        });

        hide();

    }

    public void show() {
        setVisible(true);
    }

    public void showWithText(String gameSrc, String verboseName) {
        // The shop alarm is raised before the popup is rebuilt.
        if (MouseSystem.getIns().isFakeMouseNewOpen()) {
            GameScreen.getIns().getUI().showMouseShopAlarm();
        }
        // clear() removes children, actions and listeners. Without it, rays and images would pile
        // up, and a pending auto-hide from an earlier showing could hide this one early.
        clear();
        createWindow(w, h);

        mouseName.setText(verboseName);
        // The label is re-centered because its preferred width changes with the new text.
        mouseName.setPosition(-mouseName.getPrefWidth() / 2, -mouseName.getPrefHeight() / 2);

        // The image is doubled in size about its center. It bounces up 20 units and drops back
        // down, once per second.
        Image img = new Image(Assets.getIns().getRegion(gameSrc));
        img.setPosition(w / 2 - img.getWidth() / 2, h / 2 - img.getHeight() / 2);
        img.setOrigin(Align.center);
        img.setScale(2);
        addActor(img);
        img.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 20, 0.5f, Interpolation.bounceOut),
                Actions.moveBy(0, -20, 0.5f))));

        setVisible(true);

        // The popup hides itself after 10 seconds. If it was tapped away sooner, this action still
        // runs on the hidden group until the next clear().
        addAction(Actions.sequence(Actions.delay(10), Actions.run(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        })));

        // The title pops from 10x down to normal size in 0.1 s.
        titleGrp.setScale(10, 10);
        titleGrp.addAction(Actions.scaleTo(1, 1, 0.1f));

        nameGrp.setVisible(false);
        nameGrp.setScale(10, 10);
        // The name stays invisible for 0.2 s, then appears and shrinks in, so it follows the
        // title.
        nameGrp.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                nameGrp.setVisible(true);
            }
        }), Actions.scaleTo(1, 1, 0.1f)));
    }

    /**
     * Only visibility changes. Children and their forever-running actions stay attached until the
     * next rebuild.
     */
    public void hide() {
        setVisible(false);
    }
}
