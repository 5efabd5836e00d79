/*
 * Builds the notebook menu: six image buttons with centered captions in a two-column, three-row
 * grid, plus a close button that hides the window. The setters attach a caller's listener to one
 * button and keep a reference to it. When createMore runs again, it builds new buttons and
 * re-attaches the stored listeners to them, so the buttons keep working after a rebuild.
 */
package com.bradario.bunnyevo.windows;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.bunnyevo.Localizaton;
import com.bradario.bunnyevo.MousevoGame;
import com.bradario.bunnyevo.gameobjects.ImageWithTextActor;

public class NoteWindow extends AbstractWindow {

    /**
     * Buttons; each is replaced with a new instance every time createMore runs.
     */
    ImageWithTextActor note_pedia;
    ImageWithTextActor note_stats;
    ImageWithTextActor note_achievs;
    ImageWithTextActor note_options;
    ImageWithTextActor note_like;
    ImageWithTextActor note_more;

    /**
     * Listeners remembered by the setters so a rebuild can attach them to the new buttons.
     */
    InputListener pediaBtnListener;
    InputListener statBtnListener;
    InputListener achievsListener;
    InputListener likeListener;
    InputListener moreListener;
    InputListener optionsListener;

    public NoteWindow(float w, float h) {
        super(w, h, Localizaton.get("NOTE"));
    }

    @Override
    public void createMore(float w, float h) {
        note_pedia = new ImageWithTextActor("note_a.png", Localizaton.get("PEDIA"));
        note_stats = new ImageWithTextActor("note_b.png", Localizaton.get("STATS"));
        note_achievs = new ImageWithTextActor("note_c.png", Localizaton.get("ACHIEVS"));
        note_like = new ImageWithTextActor("note_d.png", Localizaton.get("LIKE_US"));
        note_more = new ImageWithTextActor("note_e.png", Localizaton.get("MORE"));
        note_options = new ImageWithTextActor("note_f.png", Localizaton.get("OPTIONS"));

        // Each row sits its height + 120 - dy = height + 5 below the previous one. For a 200-tall
        // button, the next row starts 205 lower.
        float dy = 115;
        // The first button is placed 105 right of init_x, 100 above the vertical middle of the
        // back image. The other buttons are positioned relative to it.
        note_pedia.setPosition(init_x + 105, back.getY(Align.top) - back.getHeight() / 2 + 100);
        note_achievs.setPosition(note_pedia.getX(), note_pedia.getY() - note_achievs.getHeight() - 120 + dy);
        note_more.setPosition(note_pedia.getX(), note_achievs.getY() - note_more.getHeight() - 120 + dy);

        // The right column sits 25 to the right of the left column and reuses its row heights.
        note_stats.setPosition(note_pedia.getX(Align.right) + 25, note_pedia.getY());
        note_like.setPosition(note_stats.getX(), note_achievs.getY());
        note_options.setPosition(note_stats.getX(), note_more.getY());

        // Each caption is centered under its button at y = -20, just below the button's bottom
        // edge.
        note_pedia.getLabel().setPosition(note_pedia.getWidth() / 2 - note_pedia.getLabel().getPrefWidth() / 2, -20);
        note_achievs.getLabel().setPosition(note_achievs.getWidth() / 2 - note_achievs.getLabel().getPrefWidth() / 2, -20);
        note_more.getLabel().setPosition(note_more.getWidth() / 2 - note_more.getLabel().getPrefWidth() / 2, -20);
        note_stats.getLabel().setPosition(note_stats.getWidth() / 2 - note_stats.getLabel().getPrefWidth() / 2, -20);
        note_like.getLabel().setPosition(note_like.getWidth() / 2 - note_like.getLabel().getPrefWidth() / 2, -20);
        note_options.getLabel().setPosition(note_options.getWidth() / 2 - note_options.getLabel().getPrefWidth() / 2, -20);


        addActor(note_pedia);
        addActor(note_stats);
        addActor(note_achievs);
        addActor(note_like);
        addActor(note_more);
        addActor(note_options);

        close.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                hide();
            }

        });


        // Re-attach previously assigned listeners to the freshly created buttons; on the first
        // build, inside the constructor, none has been assigned yet.
        if (pediaBtnListener != null) {
            setPediaBtnListener(pediaBtnListener);
            setStatsBtnListener(statBtnListener);
            setAchievsBtnListener(achievsListener);
            setLikeBtnListener(likeListener);
            setMoreBtnListener(moreListener);
            setOptionsBtnListener(optionsListener);
        }

        setVisible(false);
        MousevoGame.logEvent("NoteWindow is opened");


    }

    /**
     * The listener goes onto the current button. Calling the setter again with a different
     * listener adds it alongside the earlier one, while only the newest is kept for rebuilds.
     */
    public void setPediaBtnListener(InputListener listener) {
        note_pedia.addListener(listener);
        pediaBtnListener = listener;
    }


    public void setStatsBtnListener(InputListener listener) {
        note_stats.addListener(listener);
        statBtnListener = listener;
    }


    public void setAchievsBtnListener(InputListener listener) {
        note_achievs.addListener(listener);
        achievsListener = listener;
    }

    public void setLikeBtnListener(InputListener listener) {
        note_like.addListener(listener);
        likeListener = listener;
    }

    public void setMoreBtnListener(InputListener listener) {
        note_more.addListener(listener);
        moreListener = listener;
    }

    public void setOptionsBtnListener(InputListener listener) {
        note_options.addListener(listener);
        optionsListener = listener;
    }
}
