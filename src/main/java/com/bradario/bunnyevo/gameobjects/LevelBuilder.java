/*
 * Spawns and merges the game's actors: boxes, the mouse, cheese or soap that comes out of a box,
 * droppings, coins and gems, coins-per-second popups and burst effects. It also resolves evolution
 * when a mouse ends up near a matching mouse, cheese or soap. Mouse types are nested classes of
 * AbstractMouse named "Mouse" plus a type number, created by reflection, so evolving a mouse means
 * creating the class one number higher. Each new mouse or box is added both to a world's game
 * layer Group and to GameScreen's per-world list, and a merge removes the merged actors from both.
 * Distance searches reuse the three scratch vectors held as fields.
 */
package com.bradario.bunnyevo.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntArray;
import com.bradario.bunnyevo.AUtils;
import com.bradario.bunnyevo.AchievsSystem;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameInfo;
import com.bradario.bunnyevo.GameScreen;
import com.bradario.bunnyevo.MouseItem;
import com.bradario.bunnyevo.MouseSystem;
import com.bradario.bunnyevo.ShopSystem;
import com.bradario.bunnyevo.Sounds;
import com.bradario.bunnyevo.TutorialSystem;

import java.util.ArrayList;

public class LevelBuilder {

    /**
     * Scratch vectors for getMinLenActor, overwritten on every loop pass; they carry nothing
     * between calls.
     */
    Vector2 posa = new Vector2();
    Vector2 posb = new Vector2();
    Vector2 posaCopy = new Vector2();


    /**
     * Percentage thresholds matched by position in availableTypes, not by type value: 70 for slot
     * 0 and 15 for slots 1 and 2. If cheese is locked but soap is on, soap takes slot 1 and its
     * threshold of 15.
     */
    IntArray entityFromBoxArr;
    /**
     * Rebuilt at the start of every generateEntityFromBox call; kept as a field so the array is
     * reused.
     */
    IntArray availableTypes;


    public LevelBuilder() {
        entityFromBoxArr = new IntArray();
        entityFromBoxArr.add(70);
        entityFromBoxArr.add(15);
        entityFromBoxArr.add(15);


        availableTypes = new IntArray();
    }


    /**
     * Wraps a y above (screen height - 200) down by that amount once. For example, with height
     * 1000, h is 800 and y 900 becomes 100; a y above 1600 is still above h after the single
     * subtraction.
     */
    public void checkAndSetActorPositionInScreenCoords(Actor actor) {
        float y = actor.getY();
        float h = GameScreen.getIns().getHeight() - 200;
        if (y > h) actor.setY(y - h);
    }


    /**
     * generateBox(dt) has already initialised the box and added it to world 0; it is initialised
     * again here and then switched to jump mode toward (x, y).
     */
    public Box generateBox(float dt, float x, float y) {
        Box box = generateBox(dt);
        box.init();
        box.setJumpMode(x, y);
        return box;
    }


    public Box generateBox(float dt) {
        GameScreen gameScreen = GameScreen.getIns();
        float w = gameScreen.getWidth();
        float h = gameScreen.getHeight();
        int bottom = 100;
        // The random target lies between 100 and w-200 horizontally and between 250 and h-300
        // vertically, within the bounds AUtils.randInt uses.
        Vector2 toPos = new Vector2(AUtils.randInt(bottom, (int) (w - 200)), AUtils.randInt(250, (int) (h - 300)));
        Box box = Box.createInstance();
        box.init();
        box.setFallAndJumpMode(toPos, w);
        // Boxes always belong to world 0: layer 0 and the world-0 box list.
        gameScreen.getGameLayerWithNum(0).addActor(box);
        gameScreen.getBoxes(0).add(box);
        return box;
    }

    /**
     * Picks what a box releases, creates it and returns it. Only a mouse is recorded in a list
     * here, and the mouse is not put on any layer, so the caller must add the returned actor to a
     * Group.
     */
    public Actor generateEntityFromBox() {

        availableTypes.clear();
        availableTypes.add(0);
        if (GameInfo.isCheeseOpen())
            availableTypes.add(1);
        if (ShopSystem.getIns().isOn("SOAP"))
            availableTypes.add(2);
        //здесь ведется подсчитывание случайной вероятности появления чегоб-то там из бокса
        int type = 0;

        // Each slot gets its own roll from 1 to 100 and wins when the roll is below its threshold,
        // otherwise the next slot is tried. For example, a roll of 85 fails slot 0 and a roll of
        // 10 then takes slot 1. If no slot wins, type stays 0 and a mouse is produced.
        for (int i = 0; i < availableTypes.size; i++) {
            int tryChance = AUtils.randInt(1, 100);
            if (tryChance < entityFromBoxArr.get(i)) {
                type = availableTypes.get(i);
                break;
            }
        }
        // The tutorial always forces a mouse, whatever the rolls gave.
        if (TutorialSystem.isActive()) {
            type = 0;
        }
        //return obj
        Actor genObject = null;
        if (type == 0) {
            genObject = generateMouse(null, false);
            GameScreen.getIns().getMousesWithWorldNum(0).add((AbstractMouse) genObject);
        } else if (type == 1) {
            genObject = CheeseActor.createInstance();
            ((CheeseActor) genObject).init();
        } else if (type == 2) {
            genObject = SoapActor.createInstance();
            ((SoapActor) genObject).init();
        }
        return genObject;
    }

    /**
     * Builds the binary name of a nested class, so "Mouse5" becomes "...AbstractMouse$Mouse5", and
     * instantiates it through AbstractMouse.createInstance. The incoming mousenew is ignored and
     * replaced. Throws ClassNotFoundException when AbstractMouse has no nested class of that name.
     */
    public static AbstractMouse createMouseFromClassName(AbstractMouse mousenew, String className)
            throws ClassNotFoundException {
        Class<?> mouseClass = Class.forName(AbstractMouse.class.getName() + "$" + className);
        mousenew = AbstractMouse.createInstance((Class<? extends AbstractMouse>) mouseClass);
        return mousenew;
    }

    /**
     * Evolves mouseOuter and adds the result to its world.
     */
    public AbstractMouse generateMouse(AbstractMouse mouseOuter) {
        return generateMouse(mouseOuter, true);
    }

    //TODO: переделать алгоритм, завязанный на Exceptions а-ля Mouse0, Mouse1 и т.д.
    public AbstractMouse generateMouse(AbstractMouse mouseOuter, boolean withAdd) {
        // With mouseOuter set, this creates the next type up; without it, a random box mouse.
        // withAdd decides whether the mouse is put on a layer and in a world list. Returns null
        // only when an existing world-3 mouse is upgraded instead, and callers read null as "no
        // new mouse".
        AbstractMouse mousenew = null;
        int worldNumber = 0;
        String classNameStart = "Mouse";
        {
            try {
                if (mouseOuter != null) {
                    int nextMouseNumber = mouseOuter.getMouseTypeNumber() + 1;
                    // From type 18 upward the result is a world-3 mouse: if one already exists,
                    // the first in the list is upgraded and nothing new is created.
                    if (nextMouseNumber >= 18) {
                        if (GameScreen.getIns().getMousesWithWorldNum(3).size() != 0) {
                            IUpgradeDivinity divinity = (IUpgradeDivinity) GameScreen.getIns().getMousesWithWorldNum(3).get(0);
                            divinity.upgrade();
                            GameScreen.getIns().getUI().checkRecreateUniverseButton();
                            return null;
                        } else {
                            String divinityClassName = AUtils.getNextDivinityClassName();
                            int numAfterFactoryMouseClassName = 0;
                            try {
                                // The digits in the class name become the type number, e.g.
                                // "Mouse18" gives 18. A name with no digits fails to parse and
                                // leaves 0.
                                numAfterFactoryMouseClassName = Integer.parseInt(divinityClassName.replaceAll("\\D+", ""));
                            } catch (NumberFormatException e) {
                            }
                            // The MouseSystem item at that index is marked opened before the mouse
                            // is created.
                            MouseSystem.getIns().getItems().get(numAfterFactoryMouseClassName).setOpened();
                            mousenew = createMouseFromClassName(mousenew, classNameStart + numAfterFactoryMouseClassName);
                            worldNumber = mousenew.getWorldNumber();
                            // This mouse is centred on screen rather than placed where mouseOuter
                            // was.
                            mousenew.setPosition(GameScreen.getIns().getWidth() / 2 - mousenew.getWidth() / 2, GameScreen.getIns().getHeight() / 2 - mousenew.getHeight() / 2);
                            if (withAdd) {
                                addMouseToWorld(mousenew, worldNumber);
                            }
                        }
                    } else {
                        // Ordinary step, e.g. Mouse4 becomes Mouse5, placed at mouseOuter's
                        // position when added.
                        mousenew = createMouseFromClassName(mousenew, classNameStart + nextMouseNumber);
                        worldNumber = mousenew.getWorldNumber();
                        if (withAdd) {
                            addMouseToWorld(mousenew, mouseOuter, worldNumber);
                        }
                    }
                } else {
                    // A box mouse's type is random from 0 up to the current BOX_QUALITY value, and
                    // it always belongs to world 0.
                    int ran = AUtils.randInt(0, (int) ShopSystem.getIns().getCurValue("BOX_QUALITY"));

                    mousenew = createMouseFromClassName(mousenew, classNameStart + ran);
                    worldNumber = 0;
                    if (withAdd) {
                        addMouseToWorld(mousenew, mouseOuter, worldNumber);
                    }
                }
            } catch (ClassNotFoundException e) {
                //TODO: написать, наверное, что-то более правильное для интерфейса внутренних классов
                mousenew = AbstractMouse.createInstance(AbstractMouse.Mouse0.class);
                // worldNumber is set only after a successful creation, so it is still 0 here. The
                // fallback Mouse0 goes to world 0 and is not moved to mouseOuter's position.
                if (withAdd) {
                    addMouseToWorld(mousenew, worldNumber);
                }
            }
        }
        // The item is unlocked and announced only the first time its type appears, and only once
        // the EVO_MICE tutorial is done. A null item is caught and ignored.
        try {
            MouseItem item = MouseSystem.getIns().getMouseItemWithNumber(mousenew.getMouseTypeNumber());
            if (!item.isOpened()) {
                if (TutorialSystem.isCompleted(TutorialSystem.TYPE.EVO_MICE)) {
                    item.setOpened();
                    GameScreen.getIns().showOpenedMouseWindow(item.getGameSrc(), item.getName());
                }
            }
        } catch (NullPointerException e) {
        }
        // The popup shows the new type number at the old mouse's position, in the new mouse's
        // world.
        if (mouseOuter != null)
            generateCoinsPer(mouseOuter.getX(), mouseOuter.getY(), mousenew.getMouseTypeNumber(), worldNumber);

        // Coins per second grow by the type number here, while the name-based overload adds
        // getProductivity().
        GameInfo.addCoinsPerSec(mousenew.getMouseTypeNumber());

        return mousenew;
    }

    public AbstractMouse generateMouse(int classId, float x, float y) {
        return generateMouse("Mouse" + classId, x, y);
    }

    public AbstractMouse generateMouse(int classId, float x, float y, boolean withCoinsPerSec) {
        return generateMouse("Mouse" + classId, x, y, withCoinsPerSec);
    }

    /**
     * Defaults to adding the mouse's productivity to coins per second.
     */
    public AbstractMouse generateMouse(String name, float x, float y) {
        return generateMouse(name, x, y, true);
    }

    /**
     * Creates a mouse of the given class name and always adds it to a world. A world-3 mouse is
     * centred and the others are placed at (x, y). An unknown name falls back to Mouse0 in world
     * 0.
     */
    public AbstractMouse generateMouse(String name, float x, float y, boolean withCoinsPerSec) {
        int wNum = 0;
        AbstractMouse mousenew = null;
        boolean isDivinity = false;
        try {
            mousenew = createMouseFromClassName(mousenew, name);
            wNum = AUtils.getWorldNumFromMouseClassName(mousenew.getMouseTypeNumber());
            if (wNum == 3) {
                isDivinity = true;
            }
        } catch (ClassNotFoundException e) {
            //TODO: написать, наверное, что-то более правильное для интерфейса внутренних классов
            mousenew = AbstractMouse.createInstance(AbstractMouse.Mouse0.class);
        }
        mousenew = addMouseToWorld(mousenew, wNum);
        if (!isDivinity) {
            mousenew.setPosition(x, y);
        } else {
            mousenew.setPosition(GameScreen.getIns().getWidth() / 2 - mousenew.getWidth() / 2, GameScreen.getIns().getHeight() / 2 - mousenew.getHeight() / 2);
        }
        if (withCoinsPerSec) {
            // Productivity is truncated to a whole number before it is added.
            GameInfo.addCoinsPerSec((long) mousenew.getProductivity());
        }
        // Until EVO_MICE is complete, every mouse created here is registered with that tutorial.
        if (!TutorialSystem.isCompleted(TutorialSystem.TYPE.EVO_MICE)) {
            TutorialSystem.addMouseForEvoMice(mousenew);
        }
        return mousenew;
    }

    /**
     * The layer Group and the world list must stay in step, because the evolution methods remove
     * merged mice from both.
     */
    private AbstractMouse addMouseToWorld(AbstractMouse mouse, int world) {
        GameScreen.getIns().getGameLayerWithNum(world).addActor(mouse);
        GameScreen.getIns().getMousesWithWorldNum(world).add(mouse);
        return mouse;
    }

    /**
     * The position is copied after the mouse is added; a null mouseOuter leaves the mouse where it
     * was created.
     */
    private AbstractMouse addMouseToWorld(AbstractMouse mouse, AbstractMouse mouseOuter, int world) {
        addMouseToWorld(mouse, world);
        if (mouseOuter != null) {
            mouse.setPosition(mouseOuter.getX(), mouseOuter.getY());
        }
        return mouse;
    }

    /**
     * Mouse18 droppings go through the divinity variant onto the main layer. All others go onto
     * the layer of the world given by the mouse's type number, and the sound plays only if that
     * mouse's world is the one on screen.
     */
    public void generateShit(AbstractMouse mouse, int type, int value) {
        if (mouse instanceof AbstractMouse.Mouse18) {
            generateShitDivinity(mouse, value);
        } else {
            Group gameLayer = GameScreen.getIns().getGameLayerWithNum(AUtils.getWorldNumFromMouseClassName(mouse.getMouseTypeNumber()));
            ShitActor kak = ShitActor.createInstance();
            kak.initNormal(mouse, value, type);
            gameLayer.addActor(kak);
            if (mouse.getWorldNumber() == GameScreen.getIns().getWorldManager().getCurWorld().getNum()) {
                Sounds.getIns().playFart();
            }
        }
    }

    /**
     * Droppings from a world-3 mouse are always bronze and cannot be touched.
     */
    public void generateShitDivinity(AbstractMouse mouse, int value) {
        Group gameLayer = GameScreen.getIns().getMainGameLayer();
        ShitActor kak = ShitActor.createInstance();
        kak.initDivinity(mouse, value, AUtils.SHIT_BRONZE);
        kak.setTouchable(Touchable.disabled);
        gameLayer.addActor(kak);
    }

    public void generateCoin(float x, float y, int what) {
        generateCoin(0, x, y, what);
    }

    /**
     * The coins are credited as soon as the actor is spawned.
     */
    public void generateCoin(int layerNum, float x, float y, int what) {
        generateMoney(layerNum, "game_coin.png", x, y, what);
        GameInfo.addCoins(what);
    }

    /**
     * Gems always appear on layer 0 and are credited at once.
     */
    public void generateGem(float x, float y, int what) {
        generateMoney(0, "game_gem.png", x, y, what);
        GameInfo.addGems(what);
    }

    /**
     * layerNum is compared with the current world's number, so layer and world numbers use the
     * same index; the sound plays only for the visible world.
     */
    public void generateMoney(int layerNum, String name, float x, float y, int what) {
        Group gameLayer = GameScreen.getIns().getGameLayerWithNum(layerNum);
        MoneyActor coin = MoneyActor.createInstance();
        coin.init(name, what, x, y);
        gameLayer.addActor(coin);
        if (layerNum == GameScreen.getIns().getWorldManager().getCurWorld().getNum()) {
            Sounds.getIns().playCoin();
        }
    }

    public void generateCoinsPer(float x, float y, float what, int worldNumber) {
        Group gameLayer = GameScreen.getIns().getGameLayerWithNum(worldNumber);
        CoinsPerSecActor coinsPerSec = CoinsPerSecActor.createInstance();
        // The popup is shifted down by a quarter of its own height.
        coinsPerSec.init(what, x, -coinsPerSec.getHeight() / 4 + y);
        gameLayer.addActor(coinsPerSec);
    }

    /**
     * Hides the actor and adds a 0.5 s burst to the actor's parent. An actor with no parent stays
     * hidden and its burst is never shown.
     */
    public void generateBoom(Actor actor, Color color) {
        actor.setVisible(false);
        BoomAnimationActor anim = BoomAnimationActor.createInstance();
        anim.init(actor, 0.5f, color);
        if (actor.getParent() != null)
            actor.getParent().addActor(anim);
    }

    /**
     * Returns the nearest actor strictly closer than minLen, skipping mainActor itself and any
     * mouse of a different class than a mouse mainActor. Distance is measured between getX/getY
     * corners. With main at (0,0), an actor at (90,120) is 150 away and rejected, while one at
     * (60,80) is 100 away and kept. minLen shrinks as closer actors are found.
     */
    private Actor getMinLenActor(float minLen, Actor mainActor, ArrayList<? extends Actor> actors) {
        Actor target = null;
        for (Actor iterActor : actors) {
            if (mainActor.equals(iterActor)) continue;
            posa.set(mainActor.getX(), mainActor.getY());
            posb.set(iterActor.getX(), iterActor.getY());
            posaCopy.set(posa);
            posaCopy.sub(posb);
            float len = posaCopy.len();
            if (mainActor instanceof AbstractMouse && iterActor instanceof AbstractMouse && !mainActor.getClass().equals(iterActor.getClass()))
                continue;
            if (len < minLen) {
                target = iterActor;
                minLen = len;
            }
        }
        return target;
    }

    /**
     * Looks within 150 for an actor to merge with: any mouse, plus active cheese and soap when the
     * mouse is a world-0 type. Both actors slide to their midpoint in 0.2 s. For actor (100,100)
     * and target (40,20), new_x is 30 and new_y is 40, so both end at (70,60). The merge logic
     * runs when the target's move ends. Returns true when a merge is scheduled, not when it
     * succeeds.
     */
    public boolean checkEvolutionAll(AbstractMouse actor) {
        boolean result = false;

        ArrayList<Actor> actors = new ArrayList<>();
        actors.addAll(GameScreen.getIns().getMouses());
        if (AUtils.getWorldNumFromMouseClassName(actor.getMouseTypeNumber()) == 0) {
            actors.addAll(CheeseActor.getActiveObjects());
            actors.addAll(SoapActor.getActiveObjects());
        }
        final Actor targetActor = getMinLenActor(150, actor, actors);

        if (targetActor != null) {
            float new_x = (actor.getX() - targetActor.getX()) / 2;
            float new_y = (actor.getY() - targetActor.getY()) / 2;

            // Pending actions on both actors are dropped so the slide is the only movement before
            // the merge.
            actor.clearActions();
            targetActor.clearActions();

            actor.addAction(Actions.moveBy(-new_x, -new_y, 0.2f));
            targetActor.addAction(Actions.sequence(Actions.moveBy(new_x, new_y, 0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (targetActor instanceof AbstractMouse) {
                        evolutionMouseLogic(actor, (AbstractMouse) targetActor);
                    } else if (targetActor instanceof CheeseActor) {
                        evolutionCheeseLogic(actor, targetActor);
                    } else if (targetActor instanceof SoapActor) {
                        evolutionSoapLogic(actor, targetActor);
                    }

                }
            })));
            result = true;
        }
        return result;
    }

    /**
     * Removes both mice from their world list and their layer, then creates the next type from
     * actor. Soap mode carries over if either mouse had it. Returns false when generateMouse
     * returned null because a world-3 mouse was upgraded.
     */
    public boolean evolutionMouseLogic(AbstractMouse actor, AbstractMouse target) {
        boolean result;
        checkLastMouse(actor);
        int worldNumber = AUtils.getWorldNumFromMouseClassName(actor.getMouseTypeNumber());
        GameScreen.getIns().getMousesWithWorldNum(worldNumber).remove(actor);
        GameScreen.getIns().getMousesWithWorldNum(worldNumber).remove(target);

        actor.remove();
        target.remove();

        AbstractMouse newm = GameScreen.getIns().getLevelBuilder().generateMouse(actor);
        if (newm == null) {
            result = false;
        } else {
            if (actor.isSoap() || target.isSoap()) {
                newm.setSoapMode();
            }
            AchievsSystem.getIns().incEvoCnt();
            if (!TutorialSystem.isCompleted(TutorialSystem.TYPE.HELP_MICE)) {
                TutorialSystem.createHelpMice();
            }
            FusionBarActor.addFusion(newm.getMouseTypeNumber());
            GameScreen.getIns().getLevelBuilder().generateBoom(newm, Color.WHITE);
            if (actor.getWorldNumber() == GameScreen.getIns().getWorldManager().getCurWorld().getNum()) {
                Sounds.getIns().playMouseEvo();
            }
            result = true;
        }
        return result;
    }

    /**
     * The mouse is removed from the getMouses() list rather than a per-world list, and the sound
     * plays only when world 0 is on screen.
     */
    public boolean evolutionCheeseLogic(AbstractMouse actor, Actor target) {
        boolean result;
        checkLastMouse(actor);
        GameScreen.getIns().getMouses().remove(actor);
        actor.remove();
        target.remove();

        AbstractMouse newm = GameScreen.getIns().getLevelBuilder().generateMouse(actor);
        if (newm == null) {
            result = false;
        } else {
            AchievsSystem.getIns().incEvoCnt();
            if (!TutorialSystem.isCompleted(TutorialSystem.TYPE.HELP_MICE)) {
                TutorialSystem.createHelpMice();
            }
            FusionBarActor.addFusion(newm.getMouseTypeNumber());
            GameScreen.getIns().getLevelBuilder().generateBoom(newm, Color.YELLOW);
            if (GameScreen.getIns().getWorldManager().getCurWorld().getNum() == 0) {
                Sounds.getIns().playMouseEvo();
            }
            result = true;
        }
        return result;
    }

    /**
     * The mouse stays in place and only gains soap mode; the soap actor is removed.
     */
    public boolean evolutionSoapLogic(AbstractMouse actor, Actor target) {
        actor.setSoapMode();
        target.remove();
        if (GameScreen.getIns().getWorldManager().getCurWorld().getNum() == 0) {
            Sounds.getIns().playMouseEvo();
        }
        return true;
    }

    /**
     * Same merge as evolutionCheeseLogic, started from a dropped cheese: it takes the nearest
     * world-0 mouse within 150, with no slide. Returns false when no mouse is near or when
     * generateMouse returns null.
     */
    public boolean checkIntersectionForCheese(CheeseActor cheese) {
        boolean result;
        Actor targetMouse = getMinLenActor(150, cheese, GameScreen.getIns().getMousesWithWorldNum(0));

        if (targetMouse != null) {
            checkLastMouse(targetMouse);
            GameScreen.getIns().getMouses().remove(targetMouse);
            targetMouse.remove();
            cheese.remove();

            AbstractMouse newm = GameScreen.getIns().getLevelBuilder().generateMouse((AbstractMouse) targetMouse);
            if (newm == null) {
                result = false;
            } else {
                AchievsSystem.getIns().incEvoCnt();
                if (!TutorialSystem.isCompleted(TutorialSystem.TYPE.HELP_MICE)) {
                    TutorialSystem.createHelpMice();
                }
                FusionBarActor.addFusion(newm.getMouseTypeNumber());
                GameScreen.getIns().getLevelBuilder().generateBoom(newm, Color.YELLOW);
                if (GameScreen.getIns().getWorldManager().getCurWorld().getNum() == 0) {
                    Sounds.getIns().playMouseEvo();
                }
                result = true;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Gives soap mode to the nearest world-0 mouse within 150 and removes the soap; returns false
     * if no mouse is close enough.
     */
    public boolean checkIntersectionForSoap(SoapActor soap) {
        boolean result = false;
        Actor targetMouse = getMinLenActor(150, soap, GameScreen.getIns().getMousesWithWorldNum(0));
        if (targetMouse != null) {
            ((AbstractMouse) targetMouse).setSoapMode();
            soap.remove();
            if (GameScreen.getIns().getWorldManager().getCurWorld().getNum() == 0) {
                Sounds.getIns().playMouseEvo();
            }
            result = true;
        }
        return result;
    }

    /**
     * Plays an effect when the merged mouse is the last type of world 1, 2 or 3, as judged by
     * AUtils, on layer 0, 1 or 2 respectively. The first two effects grow the image 20 times while
     * fading over 1 s. The third rises 2000 units over 5 s. The actor is cast to AbstractMouse, so
     * only mice may be passed.
     */
    public void checkLastMouse(Actor actor) {
        Image img;
        if (AUtils.isLastMouseInWorld1((AbstractMouse) actor)) {
            img = new Image(Assets.getIns().getRegion("game_mouse6.png"));
            img.setOrigin(Align.center);
            img.setPosition(actor.getX(), actor.getY());
            img.setTouchable(Touchable.disabled);
            GameScreen.getIns().getGameLayerWithNum(0).addActor(img);
            img.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(20, 20, 1f), Actions.fadeOut(1)), Actions.removeActor()));
        } else if (AUtils.isLastMouseInWorld2((AbstractMouse) actor)) {
            img = new Image(Assets.getIns().getRegion("game_mouse12.png"));
            img.setOrigin(Align.center);
            img.setPosition(actor.getX(), actor.getY());
            img.setTouchable(Touchable.disabled);
            GameScreen.getIns().getGameLayerWithNum(1).addActor(img);
            img.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(20, 20, 1f), Actions.fadeOut(1)), Actions.removeActor()));
        } else if (AUtils.isLastMouseInWorld3((AbstractMouse) actor)) {
            img = new Image(Assets.getIns().getRegion("game_mouse_18_circle.png"));
            img.setPosition(actor.getX(), actor.getY());
            img.setTouchable(Touchable.disabled);
            GameScreen.getIns().getGameLayerWithNum(2).addActor(img);
            img.addAction(Actions.sequence(Actions.moveBy(0, 2000, 5), Actions.removeActor()));
            // This endless side-to-side wobble of 40 units per second runs alongside the rise, and
            // removeActor at the end of the rise ends both.
            img.addAction(Actions.forever(Actions.sequence(Actions.moveBy(40, 0, 0.5f), Actions.moveBy(-40, 0, 0.5f))));
        }

    }
}
