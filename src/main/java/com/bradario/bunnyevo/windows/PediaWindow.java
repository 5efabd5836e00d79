/*
 * Shows an encyclopedia page for one entry of the MouseSystem item list at a time, chosen by the
 * index curentMouse. createMore builds the arrows, share button, icon and a table of name, coins
 * per second, size and description, or "???" and a question-mark icon for entries that are not
 * open. The arrow listeners slide the window off screen, step the clamped index, clear all
 * children, call recreateWindow and slide the window back in. Closing hides the window and asks
 * GameScreen to show the note window.
 */
package com.bradario.bunnyevo.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.bunnyevo.AUtils;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameScreen;
import com.bradario.bunnyevo.Localizaton;
import com.bradario.bunnyevo.MouseItem;
import com.bradario.bunnyevo.MouseSystem;
import com.bradario.bunnyevo.MousevoGame;
import com.bradario.bunnyevo.gameobjects.ImageWithTextActor;

/** Окно элемента {@code MouseItem} **/

public class PediaWindow extends AbstractWindow {
    /**
     * Font scale applied to every label this window creates.
     */
    float fontSize = 0.35f;

    public PediaWindow(float w, float h) {
        super(w, h, Localizaton.get("PEDIA"));
    }

    /**
     * Index into MouseSystem's item list; incCurMouse and decCurMouse keep it within 0 to size-1,
     * and it survives rebuilds because it is a field.
     */
    int curentMouse = 0;

    @Override
    public void createMore(float w, float h) {
        Table table = new Table();
        // Anchors the info table 600 below the top edge of back, which puts it under the icon and
        // arrows.
        table.setPosition(400, back.getY(Align.top) - 600);

        ImageWithTextActor share = new ImageWithTextActor("share_btn.png", Localizaton.get("SHARE"));
        share.setOrigin(Align.center);
        share.setPosition(w - share.getWidth() - 50, back.getY(Align.top) - 250);
        share.moveLabelBy(40f, 0);
        share.scaleImage(1f, 0.7f);

        Image prevImg = new Image(Assets.getIns().getRegion("arrow.png"));
        prevImg.setOrigin(Align.center);
        prevImg.setPosition(150, back.getY(Align.top) - 400);
        // One arrow texture serves both directions: rotating around its centre by 90 here and by
        // -90 for nextImg points the two copies opposite ways.
        prevImg.setRotation(90);

        Image nextImg = new Image(Assets.getIns().getRegion("arrow.png"));
        nextImg.setOrigin(Align.center);
        nextImg.setPosition(700, prevImg.getY());
        nextImg.setRotation(-90);

        final MouseItem mItem = MouseSystem.getIns().getItems().get(curentMouse);
        // the first 18 mice are shown as opened outside the first universe
        boolean flag;
        if (curentMouse < 18) {
            flag = !AUtils.isFirstUniverse();
        } else {
            flag = false;
        }
        // An entry counts as open if the player opened it, or if it is among the first 18 and the
        // player is outside the first universe; for example, index 5 in a later universe shows its
        // details even when isOpened() is false.
        final boolean isOpen = mItem.isOpened() || flag;


        Image icon = new Image(Assets.getIns().getRegion(isOpen ? mItem.getGameSrc() : "question.png"));
        icon.setOrigin(Align.center);
        // Centres the icon horizontally at w/2 and centres it vertically 100 above the arrows' y.
        icon.setPosition((w / 2) - icon.getWidth() / 2, (prevImg.getY() + 100) - (icon.getHeight() / 2));
        // Divinity entries are scaled to 0.4 around the centre origin set above, so they shrink in
        // place.
        if (mItem.isDivinity())
            icon.setScale(0.4f);


        // The share button appears only for open entries, so a locked entry's name and description
        // cannot be shared.
        share.setVisible(isOpen);
        Actor title = addTitleItem(isOpen ? "" + mItem.getName() : "???");
        Actor cps = addItemCps(Localizaton.get("COINS_PER_SEC") + " ", (isOpen ? "" + mItem.getProductivity() : "???"));
        Actor size = addItemSize(Localizaton.get("SIZE"),
                (isOpen ? "" + mItem.getSize() + "m" : "???"));
        Actor desc = addItemDescription((isOpen ? "" + mItem.getDescription() : "???"));


        addActor(share);
        addActor(prevImg);
        addActor(nextImg);
        addActor(icon);

        // Each row is padded by 10; the description cell gets a fixed width of 300 so the wrapping
        // label has a width to break lines against.
        table.row().pad(10);
        table.add(title);
        table.row().pad(10);
        table.add(cps);
        table.row().pad(10);
        table.add(size);
        table.row().pad(10);
        table.add(desc).width(300);
        table.row().pad(10);

        addActor(table);

        //some Listeners
        prevImg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                prevMouseCall();
            }
        });
        nextImg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                nextMouseCall();
            }
        });
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Hides this window before showing the note window, so closing the encyclopedia
                // returns to the notes.
                hide();
                GameScreen.getIns().showNoteWindow();
            }
        });
        // Arrows at the ends of the list are hidden; with 20 items, index 19 hides next and index
        // 0 hides prev.
        if (curentMouse >= MouseSystem.getIns().getItems().size() - 1) nextImg.setVisible(false);
        if (curentMouse <= 0) prevImg.setVisible(false);
        share.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Uses mItem as captured when this build ran, which is the entry currently on
                // screen.
                MousevoGame.share(mItem.getName(), mItem.getDescription());
                MousevoGame.logEvent("share");
            }
        });
        //hide and log
        setVisible(false);
        // Logged each time createMore runs, including every page turn.
        MousevoGame.logEvent("PediaWindow is opened");
    }

    //next/prev Listeners logic

    private void nextMouseCall() {
        // The starting x is captured before the slide-out so the new page can return to the same
        // place.
        final float toX = getX();
        // Slides the page 1000 to the left over 0.1 s, then rebuilds it 1000 to the right of toX
        // and slides it back, so the next entry enters from the right.
        addAction(Actions.sequence(Actions.moveBy(-1000, 0, 0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                incCurMouse();
                // Removes every child, including all listeners' actors from the previous build,
                // before recreateWindow adds new ones.
                clear();
                recreateWindow();
                setVisible(true);
                setPosition(toX + 1000, getY());
                addAction(Actions.moveTo(toX, getY(), 0.1f));
            }
        })));
    }

    private void prevMouseCall() {
        final float toX = getX();
        // Mirror of nextMouseCall: the page leaves to the right and the previous entry enters from
        // the left.
        addAction(Actions.sequence(Actions.moveBy(1000, 0, 0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                decCurMouse();
                clear();
                recreateWindow();
                setVisible(true);
                setPosition(toX - 1000, getY());
                addAction(Actions.moveTo(toX, getY(), 0.1f));
            }
        })));
    }


    private Actor addTitleItem(String name) {
        Label nameLbl = new Label(name, new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
        nameLbl.setFontScale(fontSize);
        // Once the label is added to the table, the table's layout sets its final position.
        nameLbl.setPosition(w / 2 - nameLbl.getWidth() / 2, 200 - nameLbl.getHeight() / 2);
        nameLbl.setTouchable(Touchable.disabled);

        return nameLbl;
    }

    private Actor addItemCps(String name, String count) {
        // A group with the caption at x 100 and the value at x 600 on the same y, so the two read
        // as one row; its 100-high size is what the table row reserves.
        Group grp = new Group();
        Label nameLbl = new Label(name, new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
        nameLbl.setFontScale(fontSize);
        nameLbl.setPosition(100, 200 - nameLbl.getHeight() / 2 - 125);
        nameLbl.setTouchable(Touchable.disabled);
        Label countLbl = new Label(count, new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
        countLbl.setFontScale(fontSize);
        countLbl.setPosition(600, nameLbl.getY());
        countLbl.setTouchable(Touchable.disabled);

        grp.addActor(nameLbl);
        grp.addActor(countLbl);

        grp.setPosition(50, 50);
        grp.setSize(w - 100, 100);
        return grp;
    }

    private Actor addItemSize(String name, String count) {
        // Same layout as addItemCps, but the group reserves only 50 in height.
        Group grp = new Group();
        Label nameLbl = new Label(name, new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
        nameLbl.setFontScale(fontSize);
        nameLbl.setPosition(100, 200 - nameLbl.getHeight() / 2 - 125);
        nameLbl.setTouchable(Touchable.disabled);
        Label countLbl = new Label(count, new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
        countLbl.setFontScale(fontSize);
        countLbl.setPosition(600, nameLbl.getY());
        countLbl.setTouchable(Touchable.disabled);

        grp.addActor(nameLbl);
        grp.addActor(countLbl);

        grp.setPosition(50, 50);
        grp.setSize(w - 100, 50);
        return grp;
    }

    private Actor addItemDescription(String text) {
        Label nameLbl = new Label(text, new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
        nameLbl.setFontScale(fontSize);
        // Wrapping uses the width given by the table cell (300), and centre alignment centres each
        // wrapped line.
        nameLbl.setWrap(true);
        nameLbl.setPosition(w / 2 - nameLbl.getWidth() / 2, 200 - nameLbl.getHeight() / 2);
        nameLbl.setTouchable(Touchable.disabled);
        nameLbl.setAlignment(Align.center);

        return nameLbl;
    }


    //current mouse index logic

    public void decCurMouse() {
        // Clamps at 0, so pressing prev on the first entry leaves the index at 0.
        curentMouse--;
        if (curentMouse < 0) {
            curentMouse = 0;
        }
    }

    public void incCurMouse() {
        curentMouse++;
        // Clamps to the last index; with 20 items, incrementing from 19 gives 20, which is reset
        // to 19.
        int max = MouseSystem.getIns().getItems().size();
        if (curentMouse >= max) {
            curentMouse = max - 1;
        }
    }



}
