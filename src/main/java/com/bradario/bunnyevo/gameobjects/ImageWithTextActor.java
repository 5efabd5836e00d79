/*
 * Group of an image with a white label drawn over its centre. The group reports the image's
 * unscaled size as its own, and helpers let callers nudge the label or scale the image.
 */
package com.bradario.bunnyevo.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.MousevoGame;

public class ImageWithTextActor extends Group {
    Image main;
    Label lbl;

    public ImageWithTextActor(String imageTextureName, String text) {
        this(imageTextureName, text, 0.7f);
    }

    public ImageWithTextActor(String imageTextureName, String text, float textSize) {
        main = new Image(Assets.getIns().getRegion(imageTextureName));

        main.setName("image");
        main.setOrigin(Align.center);
        lbl = new Label(text, new Label.LabelStyle(MousevoGame.getFont("gameFont600b"), Color.WHITE));

        lbl.setName("label");
        lbl.setFontScale(textSize);
        // The label ignores touches so input falls through to the image and the group.
        lbl.setTouchable(Touchable.disabled);
        // Centres the label's box over the image: with a 200×100 image and a 60×20 label, it lands
        // at (70, 40).
        lbl.setPosition(main.getWidth()/2 - lbl.getWidth()/2, main.getHeight()/2 - lbl.getHeight()/2);

        addActor(main);
        addActor(lbl);
        setSize(main.getWidth(), main.getHeight());
    }

    @Override
    public float getWidth() {
        return main.getWidth();
    }

    @Override
    public float getHeight() {
        return main.getHeight();
    }

    public void moveLabelBy(float dx, float dy){
        lbl.setPosition(lbl.getX()+dx, lbl.getY()+dy);
    }

    /**
     * Scales around the image centre, which was set as its origin in the constructor; the group's
     * width and height stay unscaled.
     */
    public void scaleImage(float scaleX, float scaleY){
        main.setScale(scaleX, scaleY);
    }

    public Label getLabel(){
        return lbl;
    }
    public Image getImage(){
        return main;
    }
}
