/*
 * A group that, after addRemoveAction, waits 120 s, fades out over 10 s and detaches itself.
 */
package com.bradario.bunnyevo.gameobjects;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class AutoRemovableActor extends Group {

    protected void addRemoveAction() {
        addAction(Actions.sequence(Actions.delay(120f), Actions.fadeOut(10f), Actions.removeActor()));
    }
}
