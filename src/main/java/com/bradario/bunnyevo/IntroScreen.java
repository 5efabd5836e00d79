/*
 * Shows a loading screen with a title and, under it, the asset loading progress as a centred
 * percentage. The constructor loads textures synchronously, builds fonts and starts the rest of
 * the asset loading. Each render frame then advances the asset manager, and once the manager
 * reports done it creates game objects through checkPools and switches to GameScreen.
 */
package com.bradario.bunnyevo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.bradario.bunnyevo.gameobjects.AbstractMouse;
import com.bradario.bunnyevo.gameobjects.BoomAnimationActor;
import com.bradario.bunnyevo.gameobjects.Box;
import com.bradario.bunnyevo.gameobjects.CoinsPerSecActor;
import com.bradario.bunnyevo.gameobjects.MoneyActor;

import java.util.ArrayList;

public class IntroScreen extends ScreenAdapter {
    MousevoGame game;

    Stage stage;

    float w, h;

    Label lbl, title;

    public IntroScreen(MousevoGame game) {
        this.game = game;

        Assets.getIns().loadTextures().finishLoading();
        MousevoGame.createFonts();

        Assets.getIns().load();

        // The viewport's width range is fixed at 800, while its height may extend from 800 to
        // 1480. w and h are read once here, so the labels are placed for the world size at this
        // moment.
        stage = new Stage(new ExtendViewport(800, 800, 800, 1480));

        w = stage.getViewport().getWorldWidth();
        h = stage.getViewport().getWorldHeight();


        lbl = new Label("0%", new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.WHITE));
        lbl.setFontScale(1.3f);
        lbl.setPosition(w / 2 - lbl.getPrefWidth() / 2, h / 2 - lbl.getPrefHeight() / 2);
        stage.addActor(lbl);

        title = new Label("DEV.KESTREL :3", new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.WHITE));
        title.setFontScale(1.3f);
        // The title sits above the percentage label: at the centre, raised by half the label's
        // height plus 100 units.
        title.setPosition(w / 2 - title.getPrefWidth() / 2, h / 2 - title.getPrefHeight() / 2 + lbl.getPrefHeight() / 2 + 100);
        stage.addActor(title);

    }

    // Creates and releases instances so the object pools are filled before the game starts
    public void checkPools() {
        // 18 rounds of 16 mice. Each round removes its mice before the next round starts, so at
        // most 16 from this loop exist at once.
        for(int i=0;i<18;i++) {
            ArrayList<AbstractMouse> arr = new ArrayList<AbstractMouse>();
            for (int j = 0; j < 16; j++) {
                try {
                    // The class is looked up by name each time; if it is missing, the exception is
                    // swallowed and that iteration adds nothing.
                    Class curClass = Class.forName("com.bradario.bunnyevo.gameobjects.AbstractMouse$Mouse0");
                    arr.add(AbstractMouse.createInstanceWithoutInit(curClass));
                } catch (ClassNotFoundException e) {
                }
            }
            for (AbstractMouse mouse : arr) {
                mouse.remove();
            }
            arr.clear();
        }
        ArrayList<Actor> actors = new ArrayList<Actor>();
        // Box is created in two batches of 16, 32 in all, and then every actor is removed
        // together.
        for(int i=0;i<16;i++) {
            actors.add(Box.createInstance());
        }
        for(int i=0;i<16;i++) {
            actors.add(Box.createInstance());
        }
        for(int i=0;i<16;i++) {
            actors.add(MoneyActor.createInstance());
        }
        for(int i=0;i<16;i++) {
            actors.add(CoinsPerSecActor.createInstance());
        }
        for(int i=0;i<16;i++) {
            actors.add(BoomAnimationActor.createInstance());
        }
        for (Actor actor : actors) {
            actor.remove();
        }
        actors.clear();
    }
    @Override
    public void render(float dt) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(dt);
        stage.draw();


        // update returns true once all queued assets have loaded; the screen switch happens in the
        // same frame, after drawing.
        if (Assets.getIns().manager.update()) {
            checkPools();
            game.setScreen(new GameScreen(game));
        }

        // Progress is a fraction from 0 to 1: 0.456 shows as 45%, since the cast drops the
        // fraction. The label is re-centred because its width changes with the text.
        lbl.setText((int) (Assets.getIns().manager.getProgress() * 100) + "%");
        lbl.setPosition(w / 2 - lbl.getPrefWidth() / 2, h / 2 - lbl.getPrefHeight() / 2);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Only the stage is released here; the assets held by Assets are not touched.
        stage.dispose();
    }
}
