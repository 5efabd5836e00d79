/*
 * Alert popup that shows a tractor image, a localized caption and a coin amount, with an ok
 * button. createWindow centres a background image in the given w×h area, positions the other
 * actors relative to it and sizes the window to the background. A release anywhere on the window
 * hides it. showWithText sets the coin label and shows the window, so it relies on createWindow
 * having already assigned coins.
 */
package com.bradario.bunnyevo.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.bradario.bunnyevo.AUtils;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.Localizaton;
import com.bradario.bunnyevo.MousevoGame;

public class TractorAlertWindow extends AbstractAlertWindow {
    /**
     * Created in createWindow and rewritten by showWithText each time the alert is shown.
     */
    Label coins;

    public TractorAlertWindow(float width, float height) {
        super(width, height);
    }

    @Override
    public void createWindow(float w, float h) {
        Image back = new Image(Assets.getIns().getRegion("limit_mouse_window_back.png"));
        // The window takes the background image's size, so its bounds match the drawn background.
        setSize(back.getWidth(), back.getHeight());
        back.setPosition(w / 2 - back.getWidth() / 2, h / 2 - back.getHeight() / 2);
        addActor(back);

        Image tractorImg = new Image(Assets.getIns().getRegion("tractor.png"));
        // Centred horizontally on the background, 130 units below its centre.
        tractorImg.setPosition(back.getX(Align.center) - tractorImg.getWidth() / 2,
                back.getY(Align.center) - 130);

        Label draggedLbl = new Label(Localizaton.get("TRUSTY_TRACTOR") + " ", new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        draggedLbl.setName("label");
        draggedLbl.setFontScale(0.5f);
        draggedLbl.setTouchable(Touchable.disabled);
        draggedLbl.setWrap(true);
        draggedLbl.setWidth(400);
        draggedLbl.setAlignment(Align.center);
        // The label's preferred height, taken after wrapping at width 400, places the whole
        // caption directly under the tractor image.
        draggedLbl.setPosition(back.getX(Align.center) - draggedLbl.getWidth() / 2,
                tractorImg.getY() - draggedLbl.getPrefHeight());

        coins = new Label("0", new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLUE));
        coins.setFontScale(0.4f);
        coins.setPosition(back.getX(Align.bottom) - 80, back.getY() - coins.getPrefHeight() / 2 + 42);
        coins.setTouchable(Touchable.disabled);

        Image coinImg = new Image(Assets.getIns().getRegion("game_coin.png"));
        // The coin icon sits 100 units right of the label's right edge as set when the label was
        // created; a longer amount in showWithText can overlap it.
        coinImg.setPosition(coins.getX(Align.right) + 100, coins.getY(Align.center) - coinImg.getWidth() / 2);

        Image okBtn = new Image(Assets.getIns().getRegion("ok_btn.png"));
        okBtn.setPosition(back.getX(Align.center) - okBtn.getWidth() / 2, back.getY() - okBtn.getHeight() / 2 + 70);

        addActor(tractorImg);
        addActor(draggedLbl);
        addActor(okBtn);
        addActor(coins);
        addActor(coinImg);

        // The listener covers the whole window, so releasing anywhere, not only on the ok button,
        // hides the alert.
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                hide();
            }
        });
    }

    /**
     * Prefixes the formatted amount with "+", so convertCoins(what) is shown as a gain, then shows
     * the window.
     */
    public void showWithText(long what) {
        coins.setText("+" + AUtils.convertCoins(what));
        show();
    }
}
