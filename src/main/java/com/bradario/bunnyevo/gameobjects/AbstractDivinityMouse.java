/*
 * Builds the divinity mouse actor, centred on screen, with four pulsing circles in an arch below
 * it and a level label across its bottom edge. The upgrade level is persisted in GameInfo. The
 * constructor restores it by loading the stored level minus one and calling upgrade, which adds
 * one, tints one circle yellow per level, stores the level again and refreshes the label.
 */
package com.bradario.bunnyevo.gameobjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameInfo;
import com.bradario.bunnyevo.Localizaton;
import com.bradario.bunnyevo.MousevoGame;

import java.util.ArrayList;

public class AbstractDivinityMouse extends AbstractMouse implements IUpgradeDivinity {
    ArrayList<Image> circles = new ArrayList<Image>();
    int mouseUpgradeLevel = 0;

    Label upgradeLevelLbl;

    public AbstractDivinityMouse(String texName) {
        super(Assets.getIns().getRegion(texName));

        // Drops actions and listeners already on this actor, so only behaviour added here or
        // through addDivinityListener applies.
        clearActions();
        clearListeners();

        addUpgradeCircles();
        setPosition(Gdx.graphics.getWidth() / 2 - getWidth() / 2, Gdx.graphics.getHeight() / 2 - getHeight() / 2);

        // Uses the stored level minus one because upgrade adds one back. For example, stored 3
        // becomes 2 here, then 3 again with circles 0 to 2 lit.
        mouseUpgradeLevel = GameInfo.getDivinityUpgradeLevel()-1;

        // The label must exist before upgrade, because upgrade rewrites its text.
        createUpgradeLevelLbl();
        upgrade();
    }

    private void createUpgradeLevelLbl() {
        upgradeLevelLbl = new Label(Localizaton.get("LEVEL") + " " + mouseUpgradeLevel,
                new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));
        upgradeLevelLbl.setFontScale(1f);

        // Centres the label horizontally and places it half below the actor's bottom edge.
        upgradeLevelLbl.setPosition(getWidth() / 2 - upgradeLevelLbl.getWidth() / 2,
                -upgradeLevelLbl.getPrefHeight() / 2);
        addActor(upgradeLevelLbl);
    }


    public void addDivinityListener() {
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                addScatting();
            }
        });
    }

    public void addUpgradeCircles() {
        Image c0 = new Image(Assets.getIns().getRegion("game_mouse_18_circle.png"));
        Image c1 = new Image(Assets.getIns().getRegion("game_mouse_18_circle.png"));
        Image c2 = new Image(Assets.getIns().getRegion("game_mouse_18_circle.png"));
        Image c3 = new Image(Assets.getIns().getRegion("game_mouse_18_circle.png"));

        // Circles sit around the centre of main. The outer pair are 250 left and right and 50
        // down, the inner pair 100 left and right and 100 down, and all are shifted 300 further
        // down. c_width is half a circle's width, so each circle is centred on its point. For
        // example, with center_y 200 the outer pair sit at y -150 and the inner pair at -200.
        final float dy = -300;
        float center_x = main.getPrefWidth() / 2;
        float center_y = main.getPrefHeight() / 2;
        float c_width = c0.getPrefWidth() / 2;

        c0.setPosition(center_x - 250 - c_width, center_y - 50 + dy);
        c3.setPosition(250 + center_x - c_width, center_y - 50 + dy);

        c1.setPosition(center_x - 100 - c_width, center_y - 100 + dy);
        c2.setPosition(100 + center_x - c_width, center_y - 100 + dy);

        // Each circle fades to half alpha and back, four seconds a cycle, forever.
        c0.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f, 2), Actions.alpha(1f, 2))));
        c1.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f, 2), Actions.alpha(1f, 2))));
        c2.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f, 2), Actions.alpha(1f, 2))));
        c3.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f, 2), Actions.alpha(1f, 2))));


        addActor(c0);
        addActor(c1);
        addActor(c2);
        addActor(c3);

        // The list runs left to right, so upgrades light the circles from the left.
        circles.add(c0);
        circles.add(c1);
        circles.add(c2);
        circles.add(c3);
    }

    private void addDivinityActions(){
        Runnable kak = new Runnable() {
            @Override
            public void run() {
                if (!isScatting) {
                    setScatting(true);
                    main.addAction(Actions.sequence(Actions.scaleTo(getScaleX() * 1.2f, 1, 0.2f), Actions.scaleTo(getScaleX() * 1.0f, 1, 0.2f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            setScatting(false);
                        }
                    })));
                    generateShit();
                }
            }
        };
        Action actionMoveAndScatting = Actions.forever(Actions.sequence(Actions.delay(1), Actions.run(kak)));
        main.addAction(actionMoveAndScatting);
    }

    @Override
    public void upgrade() {
        mouseUpgradeLevel++;

        // Only the first four levels have circles, so higher indices are skipped. Colours are
        // never reset here, so lit circles stay lit.
        for (int i = 0; i < mouseUpgradeLevel; i++) {

            if (i >= circles.size()) {
                continue;
            }

            Image img = circles.get(i);
            img.setColor(Color.YELLOW);
        }

        // Level 4 or above, with every circle lit, marks the last divinity upgrade as open.
        if (mouseUpgradeLevel > 3) {
            GameInfo.setDivinityLastUpgradeOpen();
        }

        GameInfo.setDivinityUpgradeLevel(mouseUpgradeLevel);

        upgradeLevelLbl.setText(Localizaton.get("LEVEL") + " " + mouseUpgradeLevel);
        // Re-centres the label because its text width has changed.
        upgradeLevelLbl.setPosition(getWidth() / 2 - upgradeLevelLbl.getWidth() / 2,
                -upgradeLevelLbl.getPrefHeight() / 2);
    }

}
