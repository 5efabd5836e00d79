/*
 * Plain save record of a box position; the empty constructor leaves both at zero.
 */
package com.bradario.bunnyevo.saver;

public class GameWorldBox {
    public float x,y;

    public GameWorldBox() {
    }

    public GameWorldBox(float posX, float posY) {
        x = posX;
        y = posY;
    }
}
