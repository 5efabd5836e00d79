/*
 * Builds a statistics panel inside an AbstractWindow. createMore reads global counters from
 * AchievsSystem and per-mouse owned counts from MouseSystem and AUtils.MOUSE_COUNT, wraps each
 * value in a fixed-size Group row, and stacks the rows one per table row inside a scroll pane. The
 * three private helpers that build rows read the inherited window width w to size each Group.
 * Closing the window returns the player to the note window rather than the game, and the window
 * starts hidden.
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
import com.badlogic.gdx.utils.Array;
import com.bradario.bunnyevo.AUtils;
import com.bradario.bunnyevo.AchievsSystem;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameScreen;
import com.bradario.bunnyevo.Localizaton;
import com.bradario.bunnyevo.MouseItem;
import com.bradario.bunnyevo.MouseSystem;
import com.bradario.bunnyevo.MousevoGame;

public class NoteStatesWindow extends AbstractWindow {
    /**
     * Scale applied to every label created by the row helpers.
     */
    float fontSize = 0.4f;

    public NoteStatesWindow(float w, float h) {
        super(w, h, Localizaton.get("STATISTICS"));
    }


    @Override
    public void createMore(float w, float h) {

        Table table = new Table();
        // The pane is w wide and 850 tall, and sits 150 units above the window's bottom edge, so
        // anything taller than 850 scrolls.
        ScrollPane pane = new ScrollPane(table);
        pane.setSize(w, 850);
        pane.setPosition(0, 150);

        Array<Actor> elements = new Array<Actor>();
        // An empty title gives a blank row that serves as top spacing.
        elements.add(addTitleItem(""));

        elements.add(addItem(Localizaton.get("MERGE_COUNTS"), "" + AchievsSystem.getIns().getEvoCnt()));
        elements.add(addItem(Localizaton.get("BOX_OPENED"), "" + AchievsSystem.getIns().getOpenBox()));
        elements.add(addItem(Localizaton.get("MICE_TAPS"), "" + AchievsSystem.getIns().getTapCnt()));
        elements.add(addItem(Localizaton.get("MICE_PURCHASE"), "" + AchievsSystem.getIns().getBuyMouseCnt()));

        elements.add(addLine());

        // One row per opened, non-divine mouse with its owned count
        for (int i = 0; i < MouseSystem.getIns().getItems().size(); i++) {
            // The same index i selects both the item and its entry in AUtils.MOUSE_COUNT, so the
            // two lists must share order, and every item that passes the filter needs an entry at
            // its index.
            MouseItem item = MouseSystem.getIns().getItems().get(i);

            if (!item.isDivinity() && item.isOpened())
                elements.add(addItem(item.getName(), "" + AUtils.MOUSE_COUNT.get(i)));
        }


        for (Actor actor : elements) {
            // Each element gets its own row with 10 units of padding.
            table.row().pad(10);
            table.add(actor);
        }

        addActor(pane);

        // The close button leads back to the parent note window instead of only hiding this one.
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
                GameScreen.getIns().showNoteWindow();
            }
        });
        setVisible(false);
        MousevoGame.logEvent("StatsWindow is opened");
    }

    private Actor addTitleItem(String name) {
        Group grp = new Group();

        Label nameLbl = new Label(name, new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
        nameLbl.setFontScale(fontSize);
        // The label is centered on w / 2 and vertically on y = 200, which lies above the 50-tall
        // group box.
        nameLbl.setPosition(w / 2 - nameLbl.getWidth() / 2,
                200 - nameLbl.getHeight() / 2);
        nameLbl.setTouchable(Touchable.disabled);

        grp.addActor(nameLbl);

        grp.setPosition(50, 50);
        grp.setSize(w - 100, 50);
        return grp;
    }

    private Actor addLine() {
        Group grp = new Group();

        Image line = new Image(Assets.getIns().getRegion("shop_note_line.png"));
        line.setPosition(10, 70);

        grp.addActor(line);


        grp.setSize(w - 100, 50);
        return grp;
    }

    /**
     * Builds a row with the name at x = 100 and the count at x = 600 on the same y. That y is 200
     * - height / 2 - 125, so a 40-tall label sits at 55.
     */
    private Actor addItem(String name, String count) {
        Group grp = new Group();

        Label nameLbl = new Label(name, new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
        nameLbl.setFontScale(fontSize);
        nameLbl.setPosition(100,
                200 - nameLbl.getHeight() / 2 - 125);
        nameLbl.setTouchable(Touchable.disabled);

        Label countLbl = new Label(count, new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
        countLbl.setFontScale(fontSize);
        // Copying the name's y keeps both labels on one line whatever their heights.
        countLbl.setPosition(600, nameLbl.getY());
        countLbl.setTouchable(Touchable.disabled);

        grp.addActor(nameLbl);
        grp.addActor(countLbl);

        grp.setPosition(50, 50);
        grp.setSize(w - 100, 50);
        return grp;
    }
}
