/*
 * Lists every achievement in a scroll pane as a row with a background, a name, a description, a
 * progress count and a check mark, using the open or closed artwork. createMore first calls
 * checkValues so the values shown are refreshed before the rows read them. Closing hides this
 * window and reopens the note window. The window is built hidden.
 */
package com.bradario.bunnyevo.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.bunnyevo.AchievsSystem;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameScreen;
import com.bradario.bunnyevo.Localizaton;
import com.bradario.bunnyevo.MousevoGame;

public class NoteAchievsWindow extends AbstractWindow {
	public NoteAchievsWindow(float w, float h) {
		super(w, h, Localizaton.get("ACHIEVS"));
	}

	@Override
	public void createMore(float w, float h) {
		// Must run before the loop, since addItem reads each item's current value and open state.
		AchievsSystem.getIns().checkValues();
		Table table = new Table();
		table.align(Align.top);
		ScrollPane pane = new ScrollPane(table);
		pane.setSize(w, 850);
		pane.setPosition(0, 150);

		for (AchievItem item : AchievsSystem.getIns().getItems()) {
			Actor actor = addItem(item);
			table.row().pad(10);
			table.add(actor);
		}

		addActor(pane);

		// Closing goes back to the note window instead of only hiding.
		close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
				GameScreen.getIns().showNoteWindow();
			}
		});
		setVisible(false);

		MousevoGame.logEvent("AchievsWindow is opened");
	}

	/**
	 * Builds one 200-high row. An open achievement uses ach_open and ach_check_open, and a closed
	 * one uses ach_close and ach_check_close.
	 */
	private Actor addItem(AchievItem achItem) {
		Group itemGrp = new Group();
		String imageName;
		if (achItem.isOpen()) {
			imageName = "ach_open";
		} else {
			imageName = "ach_close";
		}

		String checkName;

		if (achItem.isOpen()) {
			checkName = "ach_check_open";
		} else {
			checkName = "ach_check_close";
		}
		
		Image itemImage = new Image(Assets.getIns().getRegion(imageName + ".png"));
		itemImage.setPosition(20, 0);

		Label name = new Label(achItem.getName(), new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.GRAY) );
		name.setFontScale(0.4f);
		// The name is centred around x 350 and sits near the top of the row.
		name.setPosition(350 - name.getPrefWidth() / 2, 200 - name.getHeight() / 2 - 70);
		name.setTouchable(Touchable.disabled);

		Label desc = new Label(achItem.getDesc(), new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
		desc.setWrap(true);
		desc.setAlignment(Align.center);
		desc.setWidth(350);
		desc.setFontScale(0.4f);
		desc.setPosition(180 - desc.getPrefWidth() / 2, 180 - desc.getHeight() / 2 - 125);
		desc.setTouchable(Touchable.disabled);

		// Progress text appears only for multi-step achievements: a value of 3 with a max of 10
		// shows "3/10", while a max of 1 or less leaves the label empty.
		String s = "";

		if (achItem.getMaxValue() > 1) {
			s = achItem.getValue() + "/" + achItem.getMaxValue();
		}

		Label perc = new Label(s, new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.RED));
		perc.setFontScale(0.4f);
		// The w used here is a member of the window, not a parameter of this method; the progress
		// label and the check mark are right-aligned against it.
		perc.setPosition(w - 230, 0);
		perc.setTouchable(Touchable.disabled);

		Image checkImage = new Image(Assets.getIns().getRegion(checkName + ".png"));
		checkImage.setPosition(w - 100 - checkImage.getPrefWidth(), 0);

		Image line = new Image(Assets.getIns().getRegion("shop_note_line.png"));
		line.setPosition(10, -30);

		itemGrp.addActor(line);
		itemGrp.addActor(itemImage);
		itemGrp.addActor(name);
		itemGrp.addActor(desc);
		itemGrp.addActor(checkImage);
		itemGrp.addActor(perc);
		itemGrp.setSize(w - 100, 200);
		return itemGrp;
	}
}
