/*
 * Builds a centred confirmation dialog before the universe is recreated: a background, a group of
 * mouse, coin, gem and question-mark images, a title, a description and two pink lines listing
 * what carries over. Yes calls GameScreen's recreateUniverse, and No hides the dialog. A touch
 * that is pressed and released on the dialog also hides it. All actors are created and positioned
 * from the background's centre in createWindow.
 */
package com.bradario.bunnyevo.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameScreen;
import com.bradario.bunnyevo.Localizaton;
import com.bradario.bunnyevo.MousevoGame;
import com.bradario.bunnyevo.gameobjects.ImageWithTextActor;

/**
 * Confirmation dialog for recreating the universe. Yes starts a new universe,
 * No (or a touch on the dialog) closes it.
 */
public class RecreateUniverseDialog extends AbstractAlertWindow {
    Label coins;

    public RecreateUniverseDialog(float w, float h) {
        super(w, h);
    }

    @Override
    public void createWindow(final float w, float h) {
        Image back = new Image(Assets.getIns().getRegion("limit_mouse_window_back.png"));
        ImageWithTextActor yes = new ImageWithTextActor("free_gem_window_yes_button.png",
                Localizaton.get("YES"));
        ImageWithTextActor no = new ImageWithTextActor("recreate_dialog_no.png",
                Localizaton.get("NO"));

        // The background is centred in w by h, so h / 2 - back.getHeight() / 2 is its bottom edge;
        // the buttons sit 25 above it, No at x 220 and Yes at x 440.
        back.setPosition(w / 2 - back.getWidth() / 2, h / 2 - back.getHeight() / 2);
        no.setPosition(220, h / 2 - back.getHeight() / 2 + 25);
        yes.setPosition(440, h / 2 - back.getHeight() / 2 + 25);
        // Shifts each button caption 20 to the right within its button image.
        no.getLabel().moveBy(20, 0);
        yes.getLabel().moveBy(20, 0);

        Label titleLbl = new Label(Localizaton.get("WARNING"),
                new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        titleLbl.setName("label");
        titleLbl.setFontScale(0.5f);
        titleLbl.setTouchable(Touchable.disabled);
        // Uses the preferred width because no width is set on this label, so centring depends on
        // the rendered text length.
        titleLbl.setPosition(back.getX(Align.center) - titleLbl.getPrefWidth() / 2,
                back.getY(Align.top) - 110);

        Label descLbl = new Label(Localizaton.get("FROM_BEGIN"),
                new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        descLbl.setName("label");
        descLbl.setFontScale(0.4f);
        descLbl.setTouchable(Touchable.disabled);
        descLbl.setWrap(true);
        // A fixed 400 width lets wrapping work, and x = centre - 200 centres that box on the
        // background; the text sits 200 above the centre.
        descLbl.setWidth(400);
        descLbl.setAlignment(Align.center);
        descLbl.setPosition(back.getX(Align.center) - descLbl.getWidth() / 2,
                back.getY(Align.center) - descLbl.getPrefHeight() / 2 + 200);

        Group grp3 = new Group();
        Image mouse3 = new Image(Assets.getIns().getRegion("game_mouse0.png"));
        // Three mice form a small cluster around the background's centre, the outer two 90 to each
        // side and 20 higher, with a coin and gems further out.
        mouse3.setPosition(back.getX(Align.center), back.getY(Align.center) - 50);
        grp3.addActor(mouse3);
        Image mouse4 = new Image(Assets.getIns().getRegion("game_mouse0.png"));
        mouse4.setPosition(back.getX(Align.center) - 90, back.getY(Align.center) + 20 - 50);
        grp3.addActor(mouse4);
        Image mouse5 = new Image(Assets.getIns().getRegion("game_mouse0.png"));
        mouse5.setPosition(back.getX(Align.center) + 90, back.getY(Align.center) + 20 - 50);
        grp3.addActor(mouse5);
        Image gem = new Image(Assets.getIns().getRegion("game_gem.png"));
        gem.setPosition(back.getX(Align.center) + 150, back.getY(Align.center) + 20 - 50);
        grp3.addActor(gem);
        Image coin = new Image(Assets.getIns().getRegion("game_coin.png"));
        coin.setPosition(back.getX(Align.center) - 150, back.getY(Align.center) + 20);
        grp3.addActor(coin);
        Image gem2 = new Image(Assets.getIns().getRegion("game_gem.png"));
        gem2.setPosition(back.getX(Align.center) - 150, back.getY(Align.center) + 20 - 100);
        grp3.addActor(gem2);
        Image question = new Image(Assets.getIns().getRegion("question.png"));
        question.setAlign(Align.center);
        // The scale of 0.5 is applied around the default bottom-left origin, and the position uses
        // the unscaled width, so the shrunk icon lands slightly off the computed centre.
        question.setScale(0.5f);
        question.setPosition(back.getX(Align.center) - question.getWidth() / 2 + 100,
                back.getY(Align.center) + 20 - 50);
        grp3.addActor(question);
        Label give2Lbl = new Label("-" + Localizaton.get("DISCOVER_DIVINITY"),
                new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.PINK));
        give2Lbl.setName("label");
        give2Lbl.setFontScale(0.4f);
        give2Lbl.setTouchable(Touchable.disabled);
        give2Lbl.setWrap(true);
        give2Lbl.setWidth(400);
        give2Lbl.setAlignment(Align.left);
        // Both pink lines share this 400-wide left-aligned box, with 50 between them (150 and 200
        // below the centre).
        give2Lbl.setPosition(back.getX(Align.center) - give2Lbl.getWidth() / 2,
                back.getY(Align.center) - give2Lbl.getPrefHeight() / 2 - 150);
        Label give3Lbl = new Label("-" + Localizaton.get("KEEP_CURRENT"),
                new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.PINK));
        give3Lbl.setName("label");
        give3Lbl.setFontScale(0.4f);
        give3Lbl.setTouchable(Touchable.disabled);
        give3Lbl.setWrap(true);
        give3Lbl.setWidth(400);
        give3Lbl.setAlignment(Align.left);
        give3Lbl.setPosition(back.getX(Align.center) - give3Lbl.getWidth() / 2,
                back.getY(Align.center) - give3Lbl.getPrefHeight() / 2 - 200);
        // Moves every image in the group 50 to the left together, keeping their spacing.
        grp3.setPosition(-50, 0);

        addActor(back);    // a background image
        addActor(grp3);    // mice and resources images
        addActor(give2Lbl);// Warning telling you what you get to keep
        addActor(give3Lbl);// Warning telling you what you get to keep
        addActor(titleLbl);// "Warning!"
        addActor(descLbl); // description text
        addActor(yes);     // Yes button
        addActor(no);      // No button
        // The dialog's size matches the background image.
        setSize(back.getWidth(), back.getHeight());
        yes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameScreen.getIns().recreateUniverse();
            }
        });
        no.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true from touchDown claims the touch, which scene2d requires before it
                // will deliver the matching touchUp to this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                hide();
            }
        });
    }
}
