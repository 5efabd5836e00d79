/*
 * Holds one cross-promotion entry: its store URL, its priority and the Image actor that shows its
 * icon.
 */
package com.bradario.bunnyevo.crossad;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CrossObject {
    public String url;
    public int priority;
    public Image icon;

    public CrossObject(String url, int priority, Image icon) {
        this.url = url;
        this.priority = priority;
        this.icon = icon;
    }

}
