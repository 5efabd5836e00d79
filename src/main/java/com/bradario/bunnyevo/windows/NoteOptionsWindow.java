/*
 * Offers two toggle icons, one for sound effects and one for music, stacked above the window
 * centre. Each icon is tinted black when its setting is off and white when it is on. A click
 * toggles the setting through Sounds and then re-reads GameInfo, so the tint follows the stored
 * state rather than assuming the flip worked. Closing hides this window and reopens the note
 * window.
 */
package com.bradario.bunnyevo.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameInfo;
import com.bradario.bunnyevo.GameScreen;
import com.bradario.bunnyevo.Localizaton;
import com.bradario.bunnyevo.MousevoGame;
import com.bradario.bunnyevo.Sounds;

public class NoteOptionsWindow extends AbstractWindow {

	public NoteOptionsWindow(float w, float h) {
		super(w, h, Localizaton.get("OPTIONS"));
	}

	@Override
	public void createMore(float w, float h) {
		close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
				GameScreen.getIns().showNoteWindow();
			}
		});

		final Image audio = new Image(Assets.getIns().getRegion("audio.png"));
		// The sound icon is centred horizontally and sits 200 above the vertical centre.
		audio.setPosition(w / 2 - audio.getWidth() / 2, h / 2 - audio.getHeight() / 2 + 200);
		if (!GameInfo.isSound()) {
			audio.setColor(Color.BLACK);
		} else {
			audio.setColor(Color.WHITE);
		}

		final Image music = new Image(Assets.getIns().getRegion("music.png"));
		// The music icon uses the sound icon's width for x, so the two share a left edge; it sits
		// 25 below the sound icon.
		music.setPosition(w / 2 - audio.getWidth() / 2, audio.getY() - music.getHeight() - 25);
		if (!GameInfo.isMusic()) {
			music.setColor(Color.BLACK);
		} else {
			music.setColor(Color.WHITE);
		}

		audio.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The tint is set from GameInfo after the toggle rather than flipped locally.
				Sounds.getIns().onOffSounds();
				if (!GameInfo.isSound()) {
					audio.setColor(Color.BLACK);
				} else {
					audio.setColor(Color.WHITE);
				}
			}
		});

		music.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.getIns().onOffMusic();
				if (!GameInfo.isMusic()) {
					music.setColor(Color.BLACK);
				} else {
					music.setColor(Color.WHITE);
				}
			}
		});

		addActor(audio);
		addActor(music);

		setVisible(false);
		MousevoGame.logEvent("OptionsWindow is opened");
	}
}
