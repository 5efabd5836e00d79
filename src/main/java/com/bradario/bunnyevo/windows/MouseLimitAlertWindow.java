/*
 * Shows a centred alert that the mouse limit is reached: a background, three alternative trios of
 * mouse images, a count label, a localized warning, a red hint and an OK button. createWindow
 * builds everything once and keeps the three trios in fields. showForWorld then makes exactly one
 * trio visible before calling show(), so createWindow must already have run, or the group fields
 * are still null. A touch released anywhere on the window hides it, not only a touch on the OK
 * image.
 */
package com.bradario.bunnyevo.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.Localizaton;
import com.bradario.bunnyevo.MousevoGame;

public class MouseLimitAlertWindow extends AbstractAlertWindow {

    /**
     * Background image; every other actor is placed relative to its centre or bottom edge.
     */
    Image back;
    /**
     * Alternative mouse trios, one per world; showForWorld keeps only one of them visible.
     */
    Group mouseGroup0, mouseGroup1, mouseGroup2;

    public MouseLimitAlertWindow(float w, float h) {
        super(w, h);
    }

    @Override
    public void createWindow(float w, float h) {
        // The background is centred in the w by h area, and later the window takes the
        // background's size.
        back = new Image(Assets.getIns().getRegion("limit_mouse_window_back.png"));
        back.setPosition(w / 2 - back.getWidth() / 2, h / 2 - back.getHeight() / 2);
        mouseGroup0 = new Group();
        Image mouse = new Image(Assets.getIns().getRegion("game_mouse0.png"));
        // Each trio uses the same layout: the middle mouse sits 100 above the background centre,
        // and the side mice sit 90 to either side and 20 higher. Positions are lower-left corners,
        // so the middle mouse starts at the centre x and does not straddle it.
        mouse.setPosition(back.getX(Align.center), back.getY(Align.center) + 100);
        mouseGroup0.addActor(mouse);

        Image mouse1 = new Image(Assets.getIns().getRegion("game_mouse0.png"));
        mouse1.setPosition(back.getX(Align.center) - 90, back.getY(Align.center) + 20 + 100);
        mouseGroup0.addActor(mouse1);

        Image mouse2 = new Image(Assets.getIns().getRegion("game_mouse0.png"));
        mouse2.setPosition(back.getX(Align.center) + 90, back.getY(Align.center) + 20 + 100);
        mouseGroup0.addActor(mouse2);

        mouseGroup1 = new Group();
        Image mouse_1 = new Image(Assets.getIns().getRegion("game_mouse6.png"));
        // This trio shifts every mouse 50 further left than the other two. With a centre x of 360,
        // its mice start at 310, 220 and 400 before the group offset.
        mouse_1.setPosition(back.getX(Align.center) - 50, back.getY(Align.center) + 100);
        mouseGroup1.addActor(mouse_1);

        Image mouse1_1 = new Image(Assets.getIns().getRegion("game_mouse6.png"));
        mouse1_1.setPosition(back.getX(Align.center) - 90 - 50, back.getY(Align.center) + 20 + 100);
        mouseGroup1.addActor(mouse1_1);

        Image mouse2_1 = new Image(Assets.getIns().getRegion("game_mouse6.png"));
        mouse2_1.setPosition(back.getX(Align.center) + 90 - 50, back.getY(Align.center) + 20 + 100);
        mouseGroup1.addActor(mouse2_1);

        mouseGroup2 = new Group();
        Image mouse_2 = new Image(Assets.getIns().getRegion("game_mouse11.png"));
        mouse_2.setPosition(back.getX(Align.center), back.getY(Align.center) + 100);
        // Scaling uses the image's default origin at (0,0), so the lower-left corner stays put and
        // the mouse shrinks up and to the right.
        mouse_2.setScale(0.7f);
        mouseGroup2.addActor(mouse_2);

        Image mouse1_2 = new Image(Assets.getIns().getRegion("game_mouse11.png"));
        mouse1_2.setPosition(back.getX(Align.center) - 90, back.getY(Align.center) + 20 + 100);
        mouse1_2.setScale(0.7f);
        mouseGroup2.addActor(mouse1_2);

        Image mouse2_2 = new Image(Assets.getIns().getRegion("game_mouse11.png"));
        mouse2_2.setPosition(back.getX(Align.center) + 90, back.getY(Align.center) + 20 + 100);
        mouse2_2.setScale(0.7f);
        mouseGroup2.addActor(mouse2_2);

        Label limitCntLbl = new Label("16/16",
                new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        limitCntLbl.setName("label");
        limitCntLbl.setFontScale(0.5f);
        limitCntLbl.setTouchable(Touchable.disabled);
        // Centred horizontally by its preferred width and placed 50 above the background centre.
        limitCntLbl.setPosition(back.getX(Align.center) - limitCntLbl.getPrefWidth() / 2,
                back.getY(Align.center) - limitCntLbl.getPrefHeight() / 2 + 50);

        Label warningLbl = new Label(Localizaton.get("LIMIT_MOUSE_DESCRIPTION"),
                new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        warningLbl.setName("label");
        warningLbl.setFontScale(0.5f);
        warningLbl.setTouchable(Touchable.disabled);
        // Wrapping and the 400 width are set before getPrefHeight is read, so the height used for
        // centring is that of the wrapped text.
        warningLbl.setWrap(true);
        warningLbl.setWidth(400);
        warningLbl.setAlignment(Align.center);
        warningLbl.setPosition(back.getX(Align.center) - warningLbl.getWidth() / 2,
                back.getY(Align.center) - warningLbl.getPrefHeight() / 2);

        Label downLbl = new Label(Localizaton.get("MERGE_FEW"),
                new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.RED));
        downLbl.setName("label");
        downLbl.setFontScale(0.5f);
        downLbl.setTouchable(Touchable.disabled);
        downLbl.setWrap(true);
        downLbl.setWidth(300);
        downLbl.setAlignment(Align.center);
        downLbl.setPosition(back.getX(Align.center) - downLbl.getWidth() / 2,
                warningLbl.getY() - downLbl.getPrefHeight() - 30);

        Image okBtn = new Image(Assets.getIns().getRegion("ok_btn.png"));
        // The OK image straddles the background's bottom edge: its lower edge sits half its height
        // below the edge, raised by 70.
        okBtn.setPosition(back.getX(Align.center) - okBtn.getWidth() / 2,
                back.getY() - okBtn.getHeight() / 2 + 70);
        Label okLbl = new Label("OK",
                new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        okLbl.setName("label");
        okLbl.setFontScale(0.5f);
        // The label ignores touches, so presses on the text reach the window listener behind it.
        okLbl.setTouchable(Touchable.disabled);
        okLbl.setPosition(back.getX(Align.center) - okLbl.getPrefWidth() / 2,
                back.getY() - okLbl.getPrefHeight() / 2 + 40);

        // All three trios get the same -70 x offset, so switching worlds does not move the layout.
        mouseGroup0.setPosition(-70, 0);
        mouseGroup1.setPosition(-70, 0);
        mouseGroup2.setPosition(-70, 0);
        addActor(back);
        addActor(mouseGroup0);
        addActor(mouseGroup1);
        addActor(mouseGroup2);
        addActor(limitCntLbl);
        addActor(warningLbl);
        addActor(downLbl);
        addActor(okBtn);
        addActor(okLbl);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch; without it InputListener never delivers
                // touchUp, and the window could not be dismissed.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                hide();
            }
        });

        // The window's size becomes the background's size, not the w by h passed in.
        setSize(back.getWidth(), back.getHeight());
    }

    /**
     * Any number other than 1 or 2 (for example 0 or 5) falls through to the first trio. All
     * groups are hidden first, so only one is visible when show() runs.
     */
    public void showForWorld(int number) {
        mouseGroup0.setVisible(false);
        mouseGroup1.setVisible(false);
        mouseGroup2.setVisible(false);
        if (number == 1) {
            mouseGroup1.setVisible(true);
        } else if (number == 2) {
            mouseGroup2.setVisible(true);
        } else {
            mouseGroup0.setVisible(true);
        }
        show();
    }
}
