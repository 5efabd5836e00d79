/*
 * Pooled scene2d group showing a box sprite that can drop into place, hop over and over, and open
 * when clicked. Boxes come from createInstance and go back to the pool through remove(). The usual
 * flow is to obtain a box, place it with setFallAndJumpMode or setJumpMode, then let openBox run
 * on a click, which removes the box and spawns an entity in its place. The user object is "fall"
 * while the box moves down or is in the air, and null once it rests.
 */
package com.bradario.bunnyevo.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.bradario.bunnyevo.AUtils;
import com.bradario.bunnyevo.AchievsSystem;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameScreen;
import com.bradario.bunnyevo.Sounds;
import com.bradario.bunnyevo.TutorialSystem;

public class Box extends Group {
    /**
     * Counts every Box the pool has constructed, not the boxes currently in play.
     */
    static int count = 0;
    /**
     * Pause after each hop, in seconds, picked once for all boxes; a draw of 25 gives 2.5.
     */
    static float DELAY_FOR_BOX_JUMPING_START = AUtils.randInt(20, 30) / 10f;
    /**
     * Shared runnable reused by every step that clears the user object to null.
     */
    BoxSetUserObject boxSetUserObject = new BoxSetUserObject();
    BoxClickListener boxClickListener = new BoxClickListener();
    Image main;

    private Box() {
        main = new Image(Assets.getIns().getRegion("game_box.png"));
        main.setOrigin(Align.center);
        addActor(main);
        count++;
    }

    public void init() {
        clearActions();
    }

    public static Box createInstance() {
        return Pools.obtain(Box.class);
    }

    public void free() {
        Pools.free(this);
    }

    /**
     * Only a box that is actually detached from its parent goes back to the pool, so repeated
     * remove() calls free it once.
     */
    @Override
    public boolean remove() {
        boolean result = super.remove();
        if (result) {
            free();
        }
        return result;
    }


    public void addBoxJumpingAction() {
        addAction(getJumpingAction());
    }

    public Action getFallingAction(Vector2 toPos) {
        return Actions.sequence(Actions.moveTo(toPos.x, toPos.y, 0.5f),
                Actions.run(boxSetUserObject.init(this, null)));
    }

    /**
     * One cycle squashes for 0.4 s, marks "fall", rises 40 and drops 40 over 1 s, clears the mark,
     * squashes again for 0.4 s, waits the shared delay, then repeats forever. The "fall" step
     * needs its own runnable because init changes and returns the same object, so reusing
     * boxSetUserObject would give both run steps the value of the later init, which is null.
     */
    public Action getJumpingAction() {
        return Actions.forever(Actions.sequence(
                Actions.scaleTo(1.3f, 0.7f, 0.2f),
                Actions.scaleTo(1, 1, 0.2f),
                Actions.run(new BoxSetUserObject().init(this, "fall")),
                Actions.moveBy(0, 40, 0.5f),
                Actions.moveBy(0, -40, 0.5f),
                Actions.run(boxSetUserObject.init(this, null)),
                Actions.scaleTo(1.1f, 0.9f, 0.2f),
                Actions.scaleTo(1, 1, 0.2f),
                Actions.delay(DELAY_FOR_BOX_JUMPING_START)));
    }

    public void addBoxListener() {
        addListener(boxClickListener.init(this));
    }

    /**
     * Starts w units above toPos, slides down to it in 0.5 s, then hops forever; clicks open it
     * from the start.
     */
    public void setFallAndJumpMode(Vector2 toPos, float w) {
        setPosition(toPos.x, toPos.y + w);
        Action falling = getFallingAction(toPos);
        Action jumping = getJumpingAction();
        setUserObject("fall");
        addAction(Actions.sequence(falling, jumping));
        addBoxListener();
    }

    public void setJumpMode(float x, float y) {
        setPosition(x, y);
        clearActions();
        addBoxJumpingAction();
    }

    /**
     * Takes the box out of layer 0's box list and off the stage before spawning, and the new
     * entity then appears at the box's coordinates.
     */
    public void openBox() {
        GameScreen gameScreen = GameScreen.getIns();
        LevelBuilder levelBuilder = gameScreen.getLevelBuilder();
        AUtils.print("do box size: " + GameScreen.getIns().getBoxes(0).size());
        GameScreen.getIns().getBoxes(0).remove(this);
        AUtils.print("posle box size: " + GameScreen.getIns().getBoxes(0).size());
        remove();
        Actor mouse = levelBuilder.generateEntityFromBox();
        mouse.setPosition(getX(), getY());
        GameScreen.getIns().getGameLayerWithNum(0).addActor(mouse);

        if (!TutorialSystem.isCompleted(TutorialSystem.TYPE.EVO_MICE) && mouse instanceof AbstractMouse) {
            TutorialSystem.addMouseForEvoMice((AbstractMouse) mouse);
        }

        levelBuilder.generateBoom(mouse, Color.MAROON);

        // A gem drops only when the random draw is exactly 2, so a larger GEM_BOX_CHANCE makes
        // gems rarer.
        if (AUtils.randInt(0, AUtils.GEM_BOX_CHANCE) == 2) {
            levelBuilder.generateGem(getX(), getY(), 1);
        }
        AchievsSystem.getIns().incOpenBox();
        Sounds.getIns().playBoxOpen();
    }

    public class BoxClickListener extends ClickListener {
        Box box;

        public BoxClickListener init(Box box) {
            this.box = box;
            return this;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            openBox();
        }
    }

    public class BoxSetUserObject implements Runnable {
        Box box;
        String value;

        public BoxSetUserObject init(Box box, String value) {
            this.box = box;
            this.value = value;
            return this;
        }

        @Override
        public void run() {
            box.setUserObject(value);
        }
    }
}
