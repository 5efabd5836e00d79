/*
 * Runs the main game screen: it builds one scene2d stage holding a stacked layer per world, every
 * popup window and the HUD, then drives the game each frame. The constructor order matters: layers
 * are built from the default worlds, saved state is restored from JSON, and only then are magnets,
 * UI and windows created, so they see restored shop and world data. Each render frame generates
 * delivery boxes, adds income once per second, depth-sorts the current layer, unlocks worlds and
 * autosaves. World switching goes through the inner WorldManager, which tracks the current world
 * index and asks the screen to animate between layers. Pause and the periodic autosave store a
 * timestamp that checkTractor later turns into offline coins.
 */
package com.bradario.bunnyevo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Sort;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.bradario.bunnyevo.gameobjects.AbstractMouse;
import com.bradario.bunnyevo.gameobjects.BalloonActor;
import com.bradario.bunnyevo.gameobjects.Box;
import com.bradario.bunnyevo.gameobjects.FusionBarActor;
import com.bradario.bunnyevo.gameobjects.LevelBuilder;
import com.bradario.bunnyevo.gameobjects.MagnetActor;
import com.bradario.bunnyevo.gameobjects.SputnikActor;
import com.bradario.bunnyevo.saver.GameWorldStructure;
import com.bradario.bunnyevo.windows.AdsDialog;
import com.bradario.bunnyevo.windows.FortuneWheelWindow;
import com.bradario.bunnyevo.windows.MouseLimitAlertWindow;
import com.bradario.bunnyevo.windows.MouseShopWindow;
import com.bradario.bunnyevo.windows.NoteAchievsWindow;
import com.bradario.bunnyevo.windows.NoteOptionsWindow;
import com.bradario.bunnyevo.windows.NoteStatesWindow;
import com.bradario.bunnyevo.windows.NoteWindow;
import com.bradario.bunnyevo.windows.OpenedMouseWindow;
import com.bradario.bunnyevo.windows.PediaWindow;
import com.bradario.bunnyevo.windows.RecreateUniverseDialog;
import com.bradario.bunnyevo.windows.ShopWindow;
import com.bradario.bunnyevo.windows.TractorAlertWindow;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Screen that owns the stage and acts as a reachable single instance through getIns(); a new
 * instance replaces the old one when the universe is recreated.
 */
public class GameScreen extends ScreenAdapter {
    /**
     * Set at the start of each constructor call, so getIns() returns the newest screen from then
     * on.
     */
    private static GameScreen instance=null;


    /**
     * Clear color used by render; reset in the constructor after the universe data is rebuilt.
     */
    Color backColor = AUtils.getBackColorForCurUniversity();
    Stage stage;
    /**
     * Wall-clock time in milliseconds of the last income tick; render adds coins when more than
     * 1000 ms have passed since it.
     */
    long lastTimeForCoins = 0;

    float w, h;

    WorldManager worldManager;

    /**
     * One group per world, indexed by world number; only the current world's group is normally
     * visible.
     */
    ArrayList<Group> gameLayers;
    Group mainGameLayer;

    MousevoGame game;
    LevelUI ui;

    MouseShopWindow mouseShopWindow;
    ShopWindow shopWindow;
    NoteWindow noteWindow;
    NoteStatesWindow statWindow;
    LevelBuilder levelBuilder;
    NoteOptionsWindow optionsWindow;
    NoteAchievsWindow achievsWindow;
    PediaWindow pediaWindow;
    TractorAlertWindow tractorWindow;
    MouseLimitAlertWindow limitWindow;
    RecreateUniverseDialog recreateUniverseDialog;
    AdsDialog adsDialog;
    OpenedMouseWindow openedMouseWindow;
    FortuneWheelWindow fortuneWheelWindow;

    /**
     * Countdown in seconds until the next delivery box; render later resets it to the shop's
     * current interval rather than this maximum.
     */
    float maxGenTime = AUtils.BOX_MAX_GENERATE_TIME;
    float genTime = maxGenTime;
    /**
     * Seconds left until the next autosave in render.
     */
    float saveTimer = AUtils.SAVE_TIMER_MAX;
    /**
     * World number whose layer was shown last; setVisibleForGameLayerNum compares against it to
     * choose the zoom direction.
     */
    int prevWorldNum = 0;

    /**
     * Shop item key that enables box delivery and whose current value is the delivery interval in
     * seconds.
     */
    String box_key = "BOX_DELIVERY";

    ActorComparator actorComparator = new ActorComparator();

    /**
     * HUD coin, gem and per-second labels refresh on this one-second timer instead of every frame.
     */
    float updateMoneysTimerMax = 1f;
    float updateMoneysTimer = updateMoneysTimerMax;

    /**
     * Seconds between polls for a loaded rewarded video.
     */
    float maxVideoCheckDt = 10f;
    float videoCheckDt = maxVideoCheckDt;

    public static GameScreen getIns() {
        return instance;
    }

    public GameScreen(MousevoGame game) {
        this(game, false);
    }

    /**
     * Builds the whole screen; isRecreate is true only when called from recreateUniverse, and then
     * the offline tractor payout is skipped.
     */
    public GameScreen(final MousevoGame game, boolean isRecreate) {
        // Assigned first so getIns() already returns this screen while the rest of the constructor
        // runs.
        instance=this;
        this.game = game;
        stage = new Stage(new ExtendViewport(800f, 800f, 800f, 1480f));
        // Routes all touch input to this stage; a recreated screen takes over input the same way.
        Gdx.input.setInputProcessor(stage);

        // With ExtendViewport the world is at least 800x800 and may extend up to 800x1480, so w
        // and h reflect the device aspect at creation time.
        w = stage.getViewport().getWorldWidth();
        h = stage.getViewport().getWorldHeight();

        levelBuilder = new LevelBuilder();

        worldManager = new WorldManager(this);

        // Persistent game info must be loaded before load() reads the saved world structure from
        // it.
        GameInfo.loadAll();

        AUtils.recreateInfos();

        createGameLayers();

        // The tractor window has to exist before checkTractor may show it below.
        createTractorAlertWindow();
        // Replaces the default worlds and the mouse, achievement and shop systems with saved ones
        // when a save exists.
        load();

        // Runs after load() so the magnet on/off checks use the restored shop state.
        createMagnets();


        if (!isRecreate) checkTractor(GameInfo.getLastGameTime());


        // First launch only: turns on sounds and music, grants 3000 starting coins and starts the
        // tutorial; later launches keep the tutorial inactive.
        if (!GameInfo.isFirstGameOpened()) {
            GameInfo.setFirstGameOpen();
            GameInfo.setSounds(true);
            GameInfo.setMusic(true);
            GameInfo.setCoins(3000);
            TutorialSystem.setActive(true);
        } else {
            TutorialSystem.setActive(false);
        }

        createUI();
        createPediaWindow();
        createMouseShopWindow();
        createShopWindow();
        createNoteWindow();
        createStatWindow();
        createOptionsWindow();
        createAchievsWindow();
        createMouseLimitAlertWindow();
        createRecreateDialog();
        createAdsDialog();
        createOpenedMouseWindow();
        createFortuneWheelWindow();
        createFusionBarActor();

        ui.setVisibleForWorldButtons(0);
        lastTimeForCoins= TimeUtils.millis();
        backColor.set(AUtils.getBackColorForCurUniversity());

        // Adds the hint box pointing at the mouse shop button until that tutorial step is
        // completed.
        if (!TutorialSystem.isCompleted(TutorialSystem.TYPE.OPEN_MOUSESHOP_BOX)){
            getUI().getBorderDownGrp().addActor(TutorialSystem.createOpenMouseShopBox(getUI().getMouseBtn()));
        }

        // Result unused; called only to obtain the Sounds instance at this point.
        Sounds.getIns();

        if (!TutorialSystem.isActive()){
            // Items tied to finishing the tutorial are checked only when the tutorial is not
            // running.
            ShopSystem.getIns().checkAfterTutorialItems();
        }

        // Diagnostic log lines showing the computed income rate and a sample tractor payout.
        AUtils.print("Test cps:"+ AUtils.calcCoinsPerSecFromMouseCounts());

        AUtils.print("Test calcTractor:(2.5h, 100c/s):"+AUtils.calcTractorCoinsSinceTimeWothCoinsPerSec(10800*1000, 2, 100));

    }

    /**
     * Creates the HUD and wires its buttons; the three main buttons each open one panel and hide
     * the other two so only one is open.
     */
    public void createUI() {
        ui = new LevelUI(w, h);
        stage.addActor(ui);

        ui.setMouseBtnListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                mouseShopWindow.show();
                shopWindow.hide();
                noteWindow.hide();
            }
        });

        ui.setBoxBtnListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                shopWindow.show();
                mouseShopWindow.hide();
                noteWindow.hide();
            }
        });

        ui.setPediaBtnListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                noteWindow.show();
                shopWindow.hide();
                mouseShopWindow.hide();
            }
        });

        ui.setFreeGemBtnListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Starts the free-gem rewarded video and hides the button until checkIfVideoLoaded
                // shows it again.
                MousevoGame.showAdsFreeGem();
                getUI().hideFreeGem();
            }
        });

        // World 0 has only an up button to world 1; worlds 1 and 2 get a down and an up listener
        // each, and world 3 only a down listener back to world 2.
        ui.setListenerForWorldButtons0(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Sounds.getIns().playWorldUp();
                worldManager.changeWorld(1);
            }
        });

        ui.setListenerForWorldButtons1(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Sounds.getIns().playWorldDown();
                worldManager.changeWorld(0);
            }
        }, new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Sounds.getIns().playWorldUp();
                worldManager.changeWorld(2);
            }
        });

        ui.setListenerForWorldButtons2(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Sounds.getIns().playWorldDown();
                worldManager.changeWorld(1);
            }
        }, new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Sounds.getIns().playWorldUp();
                worldManager.changeWorld(3);
            }
        });

        ui.setListenerForWorldButtons3(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Sounds.getIns().playWorldDown();
                worldManager.changeWorld(2);
            }
        });

        // Shows only the arrow buttons that belong to the current world.
        ui.setVisibleForWorldButtons(worldManager.getCurWorld().getNum());
    }

    public void createFusionBarActor(){
        stage.addActor(new FusionBarActor());
    }

    public void createMouseShopWindow() {
        mouseShopWindow = new MouseShopWindow(w, h);
        stage.addActor(mouseShopWindow);
    }

    public void createShopWindow() {
        shopWindow = new ShopWindow(w, h);
        stage.addActor(shopWindow);
    }

    /**
     * Builds the notebook menu; each section button hides the notebook before opening its own
     * window.
     */
    public void createNoteWindow() {
        noteWindow = new NoteWindow(w, h);
        stage.addActor(noteWindow);

        noteWindow.setStatsBtnListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                noteWindow.hide();
                showStatWindow();
            }
        });

        noteWindow.setPediaBtnListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                noteWindow.hide();
                pediaWindow.show();
            }
        });

        noteWindow.setAchievsBtnListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                noteWindow.hide();
                achievsWindow.show();
            }
        });

        noteWindow.setOptionsBtnListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                noteWindow.hide();
                optionsWindow.show();
            }
        });

        // Opens the app store page in the system browser and logs a rate event.
        noteWindow.setLikeBtnListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.mousegame.android");
                MousevoGame.logEvent("rate");
            }
        });
        // Opens the developer's store page and logs a more event.
        noteWindow.setMoreBtnListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://play.google.com/store/apps/developer?id=example.studio");
                MousevoGame.logEvent("more");
            }
        });
    }

    public void createStatWindow() {
        statWindow = new NoteStatesWindow(w, h);
        stage.addActor(statWindow);
    }

    public void createOptionsWindow() {
        optionsWindow = new NoteOptionsWindow(w, h);
        stage.addActor(optionsWindow);
    }

    public void createAchievsWindow() {
        achievsWindow = new NoteAchievsWindow(w, h);
        stage.addActor(achievsWindow);
    }

    public void createPediaWindow() {
        pediaWindow = new PediaWindow(w, h);
        stage.addActor(pediaWindow);
    }

    public void createTractorAlertWindow() {
        tractorWindow = new TractorAlertWindow(w, h);
        stage.addActor(tractorWindow);
    }

    public void createMouseLimitAlertWindow() {
        limitWindow = new MouseLimitAlertWindow(w, h);
        stage.addActor(limitWindow);
    }

    public void createRecreateDialog() {
        recreateUniverseDialog = new RecreateUniverseDialog(w, h);
        stage.addActor(recreateUniverseDialog);
    }

    public void createAdsDialog() {
        adsDialog = new AdsDialog(w, h);
        stage.addActor(adsDialog);
    }

    public void createOpenedMouseWindow(){
        openedMouseWindow = new OpenedMouseWindow(w, h);
        stage.addActor(openedMouseWindow);
    }

    public void createFortuneWheelWindow(){
        fortuneWheelWindow = new FortuneWheelWindow(w, h);
        stage.addActor(fortuneWheelWindow);
        // Centers the wheel window in world coordinates, for example a 400-wide window on an
        // 800-wide world gets x = 200.
        fortuneWheelWindow.setPosition(w/2-fortuneWheelWindow.getWidth()/2, h/2-fortuneWheelWindow.getHeight()/2);
    }

    /**
     * Builds one group per world, each holding its background, inside mainGameLayer, and puts the
     * balloon on world 1 and the sputnik on world 2.
     */
    private void createGameLayers() {
        //common layer
        mainGameLayer = new Group();

        //game layer
        gameLayers = new ArrayList<Group>();

        //back images
        ArrayList<Actor> backs = new ArrayList<Actor>();
        // Backgrounds 0 to 2 are tinted with the current universe color; the fourth is a group so
        // rays can rotate around it.
        Image back = new Image(Assets.getIns().getRegion("game_background.png"));
        back.setColor(AUtils.getColorForCurUniversity());
        Image back1 = new Image(Assets.getIns().getRegion("game_background2.png"));
        back1.setColor(AUtils.getColorForCurUniversity());
        Image back2 = new Image(Assets.getIns().getRegion("game_background3.png"));
        back2.setColor(AUtils.getColorForCurUniversity());
        Group back3 = new Group();
        Image back3_img = new Image(Assets.getIns().getRegion("game_background4.png"));
        back3.addActor(back3_img);
        backs.add(back);
        backs.add(back1);
        backs.add(back2);
        backs.add(back3);
        // Every background is named back so render can find it and push it to the bottom after
        // depth sorting.
        for (Actor actor:backs) actor.setName("back");

        // All backgrounds are centered on the world; the first one sits 25 units higher.
        back.setPosition(w/2 - back.getWidth()/2, h/2 - back.getHeight()/2 + 25);
        back1.setPosition(w/2 - back1.getWidth()/2, h/2 - back1.getHeight()/2);
        back2.setPosition(w/2 - back2.getWidth()/2, h/2 - back2.getHeight()/2);
        back3_img.setPosition(w/2 - back3_img.getWidth()/2, h/2 - back3_img.getHeight()/2);

        float center_x = w/2;
        float center_y = h/2;

        //rays for last back
        int i;
        // Ten rays start at 0, 45, ... 405 degrees, so the last two repeat the first two angles,
        // and each spins 10 degrees every 0.5 s, about 20 degrees per second, forever.
        for (i = 0; i < 10; i++) {
            Image ray = new Image(Assets.getIns().getRegion("game_background4_ray.png"));
            back3.addActor(ray);
            ray.setAlign(Align.right);
            ray.setPosition(center_x, center_y);
            ray.setRotation(i*45);
            ray.addAction(Actions.forever(Actions.rotateBy(10, 0.5f)));
        }

        // Runs before load(), so it uses the four default worlds; backs.get(i) requires no more
        // worlds than the four backgrounds.
        for (i = 0; i < worldManager.getWorldsCount(); i++) {
            Group grp = new Group();
            grp.setSize(w, h);
            // Centered origin makes the zoom animations in setVisibleForGameLayerNum scale around
            // the screen center.
            grp.setOrigin(Align.center);
            grp.addActor(backs.get(i));

            grp.setVisible(false);

            gameLayers.add(grp);

            // Inserting at index i keeps the child order equal to the world number.
            mainGameLayer.addActorAt(i, grp);
        }
        stage.addActor(mainGameLayer);
        // At startup prevWorldNum and the current world are both 0, so this takes the no-animation
        // branch and just shows layer 0.
        setVisibleForGameLayerNum(worldManager.getCurWorld().getNum());

        //BALLOON
        BalloonActor balloon = BalloonActor.createInstance();
        balloon.init();
        gameLayers.get(1).addActor(balloon);

        //SPUTNIK
        SputnikActor sputnik = SputnikActor.createInstance();
        sputnik.init();
        gameLayers.get(2).addActor(sputnik);
    }

    /**
     * Puts one magnet on each of the first three world layers, then stops any magnet whose shop
     * upgrade is not active.
     */
    public void createMagnets(){
        MagnetActor magnetFirst = MagnetActor.createFirst();
        magnetFirst.init();
        gameLayers.get(0).addActor(magnetFirst);

        MagnetActor magnetSecond = MagnetActor.createSecond();
        magnetSecond.init();
        gameLayers.get(1).addActor(magnetSecond);

        MagnetActor magnetThird = MagnetActor.createThird();
        magnetThird.init();
        gameLayers.get(2).addActor(magnetThird);


        if (!ShopSystem.getIns().isOn("MAGNET")) MagnetActor.stop("first");
        if (!ShopSystem.getIns().isOn("BIG_MAGNET")) MagnetActor.stop("second");
        if (!ShopSystem.getIns().isOn("HUGE_MAGNET")) MagnetActor.stop("third");
    }

    public void showLimitWindow(int number) {
        limitWindow.showForWorld(number);
    }

    public void showRecreateUniverse() {
        recreateUniverseDialog.show();
    }

    public void showFortuneWindow(){
        fortuneWheelWindow.show();
    }

    public void showAdsDialog() {
        MousevoGame.showAdsFreeGem();
    }

    public void showOpenedMouseWindow(String gameSrc, String verboseName){
        // The opened-mouse announcement is shown only in the first universe.
        if (AUtils.isFirstUniverse()) openedMouseWindow.showWithText(gameSrc, verboseName);
    }

    public void showNoteWindow() {
        noteWindow.show();
    }

    public void showStatWindow() {
        statWindow.show();
    }

    public LevelUI getUI() {
        return ui;
    }

    public LevelBuilder getLevelBuilder() {
        return levelBuilder;
    }

    public float getWidth() {
        return w;
    }

    public float getHeight() {
        return h;
    }

    public Group getMainGameLayer() {
        return mainGameLayer;
    }

    public Group getGameLayer() {
        return gameLayers.get(worldManager.getCurWorld().getNum());
    }

    public Group getGameLayerWithNum(int what){
        return gameLayers.get(what);
    }

    public ArrayList<AbstractMouse> getMouses() {
        return worldManager.getCurMouses();
    }

    public ArrayList<AbstractMouse> getMousesWithWorldNum(int what){
        return worldManager.getMousesWithWorldNum(what);
    }

    public ArrayList<Box> getBoxes() {
        return worldManager.getCurBoxes();
    }

    public ArrayList<Box> getBoxes(int what){
        return worldManager.getBoxesWithWorldNum(what);
    }

    public WorldManager getWorldManager() {
        return worldManager;
    }

    /**
     * True while the current world's mice plus boxes stay under the per-world limit; with a limit
     * of 20, 15 mice and 5 boxes give 20, so it returns false.
     */
    public boolean canGenerateMouse() {
        return worldManager.getCurMouses().size() + worldManager.getCurBoxes().size() < AUtils.MOUSE_LIMIT_WORLD;
    }

    /**
     * Same check for world number what; render uses it with 0 because delivered boxes go to world
     * 0.
     */
    public boolean canGenerateMouse(int what) {
        return worldManager.getMousesWithWorldNum(what).size() + worldManager.getBoxesWithWorldNum(what).size() < AUtils.MOUSE_LIMIT_WORLD;
    }

    public Stage getStage() {
        return stage;
    }


    /**
     * Switches the visible world layer with a zoom: going up, the old layer shrinks to 0.2 over
     * 0.5 s and the new one shrinks from 12x to normal; going down, the old layer grows while the
     * new one grows from 0.1x to normal.
     */
    public void setVisibleForGameLayerNum(int what) {
        // Groups are captured as final locals because the runnables fire after prevWorldNum has
        // already been updated below.
        final Group prev = gameLayers.get(prevWorldNum);
        final Group cur = gameLayers.get(what);
        if (what > prevWorldNum) {
            prev.addAction(Actions.sequence(
                    Actions.scaleTo(0.2f, 0.2f, 0.5f),
                    Actions.run(new Runnable() {
                        public void run () {
                            cur.setScale(12, 12);
                            cur.addAction(Actions.scaleTo(1,1, 0.5f));
                            // The old layer drops to the bottom and hides while the new one goes
                            // to the top and shows; scale is reset so the old layer looks normal
                            // when it returns.
                            prev.setZIndex(0);
                            prev.setVisible(false);
                            cur.setZIndex(99);
                            cur.setVisible(true);
                            prev.setScale(1,1);
                        }
                    })
            ));
        } else if (what < prevWorldNum) {
            // Old layer grows to 10x in 0.25 s; then the new layer grows in from 0.1x while the
            // old, already hidden, layer keeps scaling to 12x before being reset to 1.
            prev.addAction(Actions.sequence(
                    Actions.scaleTo(10f, 10f, 0.25f),
                    Actions.run(new Runnable() {
                        public void run () {
                            cur.setScale(0.1f, 0.1f);
                            cur.addAction(Actions.scaleTo(1,1, 0.25f));
                            prev.setZIndex(0);
                            prev.setVisible(false);
                            cur.setZIndex(99);
                            cur.setVisible(true);
                        }
                    }),
                    Actions.scaleTo(12f, 12f, 0.25f),
                    Actions.run(new Runnable() {
                        public void run () {
                            prev.setZIndex(0);
                            prev.setVisible(false);
                            cur.setZIndex(99);
                            cur.setVisible(true);
                            prev.setScale(1,1);
                        }
                    })
            ));
        } else {
            // Same world as before: just make sure its layer is on top and visible.
            cur.setZIndex(99);
            cur.setVisible(true);
        }
        // Updated immediately, so a second call during an animation compares against the new
        // number.
        prevWorldNum = what;
    }

    /**
     * Each frame draws, then runs game timers; the order puts box generation and income before
     * sorting and autosave.
     */
    @Override
    public void render(float dt) {
        Gdx.gl.glClearColor(backColor.r, backColor.g, backColor.b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(dt);
        stage.draw();

        ShopSystem shopSys = ShopSystem.getIns();
        // Box delivery works only while the shop item is active; the countdown keeps running even
        // when world 0 is full.
        if (shopSys.isOn(box_key)) {
            genTime -= dt;
            float curValue = shopSys.getCurValue(box_key);
            if (canGenerateMouse(0)) {
                // When the countdown reaches zero a box is generated and the timer restarts at the
                // shop interval; if world 0 was full for a while, genTime may be well below zero
                // and a box appears on the first frame space frees up.
                if (genTime <= 0) {
                    levelBuilder.generateBox(dt);
                    genTime = curValue;
                }
                // Clamps the timer when the interval has been lowered, for example genTime 8 with
                // a new interval of 5 becomes 5.
                if (genTime > curValue) {
                    genTime = curValue;
                }
                ui.setBoxTime(genTime, curValue);
            } else {
                // A maximum of 0 is passed to the HUD while world 0 is at the limit.
                ui.setBoxTime(genTime, 0);
            }
        }

        // Income per second, doubled while the fusion bar upgrade is active and its bar mode is
        // on, so 50 becomes 100.
        long howMuch = GameInfo.getCoinsPerSec();
        if (ShopSystem.getIns().isOn("FUSION_BAR") && FusionBarActor.isBarMode()) {
            howMuch *= 2;
        }

        //update moneys only one in per second
        updateMoneysTimer-=dt;
        if (updateMoneysTimer <= 0) {
            updateMoneysTimer = updateMoneysTimerMax;
            ui.setCoins(GameInfo.getCoins());
            ui.setGems(GameInfo.getGems());
            ui.setPersec(howMuch);
        }

        // Income uses wall-clock time, not dt; each tick adds one second's worth, so a 3 s gap
        // between frames still adds howMuch only once.
        if (TimeUtils.timeSinceMillis(lastTimeForCoins) > 1000) {
            lastTimeForCoins = TimeUtils.millis();
            GameInfo.addCoins(howMuch);
        }

        checkEvolutionWorldVisible();

        // Reorders the current layer's children, which is also their draw order, then forces the
        // background back to index 0 so it stays behind everything.
        Sort.instance().sort(getGameLayer().getChildren(), actorComparator);
        Actor back = getGameLayer().findActor("back");
        if (back != null) back.setZIndex(0);

        saveTimer-=dt;
        // Autosave records the current time first so checkTractor can compute time away after a
        // crash or kill.
        if (saveTimer <= 0) {
            GameInfo.setLastGameTime(TimeUtils.millis());
            save();
            saveTimer = AUtils.SAVE_TIMER_MAX;
        }

        checkIfVideoLoaded(dt);

        // Keeps the bottom HUD bar above the ad banner height each frame.
        getUI().setYForBorderDown(MousevoGame.getBannerHeight());

    }

    /**
     * Polls every maxVideoCheckDt seconds, and if a video is ready shows the free-gem and spin
     * buttons.
     */
    public void checkIfVideoLoaded(float dt){
        videoCheckDt-=dt;
        if (videoCheckDt <= 0){
            videoCheckDt = maxVideoCheckDt;
            if (MousevoGame.hasVideo()){
                getUI().showFreeGem();
                getUI().showSpinBtn();
            }
        }
    }

    /**
     * Orders actors for drawing: those without a user object come first, sorted by descending y so
     * lower actors are drawn later and on top; actors with a user object go after them.
     */
    public class ActorComparator implements Comparator<Actor> {
        @Override
        public int compare(Actor first, Actor second) {

            int result=0;
            // Two actors that both carry a user object compare as equal, so their relative order
            // depends on the sort.
            if (first.getUserObject() != null && second.getUserObject() != null) {

            } else if (first.getUserObject() != null && second.getUserObject() == null) {
                result = 1;
            } else if (first.getUserObject() == null && second.getUserObject() != null) {
                result = -1;
            } else {
                if (first.getY() < second.getY()) result = 1;
                else if (first.getY() == second.getY()) result = 0;
                else result = -1;
            }

            return result;
        }
    }

    @Override
    public void pause() {
        // Stores the pause time so resume can pay offline tractor coins for the time away.
        GameInfo.setLastGameTime(TimeUtils.millis());
        save();
    }

    @Override
    public void resume() {
        // Spins until the asset manager reports every queued asset loaded, blocking the thread
        // until then.
        while (!Assets.getIns().manager.update()) {
        }

        // Runs on every resume, unlike the constructor check that a recreated screen skips.
        checkTractor(GameInfo.getLastGameTime());
    }

    @Override
    public void show() {
        Assets.getIns().load();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    /**
     * An empty stored string means no save; the default worlds and systems are kept. Otherwise the
     * worlds list and the mouse, achievement and shop singletons are replaced with the
     * deserialized ones.
     */
    public void load() {
        Json json = new Json();
        String obj = GameInfo.getGameWorldStructure();
        if (!obj.equals("")) {
            GameWorldStructure struct = json.fromJson(GameWorldStructure.class, obj);
            worldManager.setWorlds(struct.getWorlds());
            MouseSystem.setMouseSystem(struct.getMouseSystem());
            AchievsSystem.setAchievsSystem(struct.getAchievsSystem());
            ShopSystem.setShopSystem(struct.getShopSystem());
        }
    }

    /**
     * Serializes worlds and the three systems into one JSON string, stores it in GameInfo, logs
     * it, and then persists all game info.
     */
    public void save() {
        GameWorldStructure struct = new GameWorldStructure();
        struct.putWorlds(worldManager.getWorlds());
        struct.setMouseSystem(MouseSystem.getIns());
        struct.setAchievsSystem(AchievsSystem.getIns());
        struct.setShopSystem(ShopSystem.getIns());

        Json json = new Json();
        String obj = json.toJson(struct);
        GameInfo.setGameWorldStructure(obj);

        Gdx.app.log("", "FOR JSONL: \n" + obj);

        GameInfo.saveAll();
    }

    /**
     * Unlocks worlds 2, 3 and 4 the first time the previous layer index 1, 2 or 3 holds a mouse;
     * the stored flags make each unlock run once, refreshing the arrows, opening shop items and
     * logging an event.
     */
    public void checkEvolutionWorldVisible(){
        if (worldManager.getWorlds().get(1).getMouses().size() > 0 && !GameInfo.isWorld2Opened()) {
            GameInfo.setWorld2Open();
            ui.setVisibleForWorldButtons(worldManager.getCurWorld().getNum());
            ui.animateFirstArrow();
            ShopSystem.getIns().setOpenInShop("BOX_QUALITY");
            ShopSystem.getIns().setOpenInShop("MAGNET");
            MousevoGame.logEvent("world 2 is opened");
        }

        if (worldManager.getWorlds().get(2).getMouses().size() > 0 && !GameInfo.isWorld3Opened()) {
            GameInfo.setWorld3Open();
            ui.setVisibleForWorldButtons(worldManager.getCurWorld().getNum());
            ShopSystem.getIns().setOpenInShop("SOAP");
            ShopSystem.getIns().setOpenInShop("BIG_MAGNET");
            ShopSystem.getIns().setOpenInShop("FUSION_BAR_TIMER");
            MousevoGame.logEvent("world 3 is opened");
        }

        if (worldManager.getWorlds().get(3).getMouses().size() > 0 && !GameInfo.isWorld4Opened()) {
            GameInfo.setWorld4Open();
            ui.setVisibleForWorldButtons(worldManager.getCurWorld().getNum());
            ShopSystem.getIns().setOpenInShop("HUGE_MAGNET");
            MousevoGame.logEvent("world 4 is opened");
        }
    }

    /**
     * Starts a new universe: saves gems, the four divinity flags and the incremented universe
     * number, wipes the rest, clears mice and boxes, saves, and swaps in a fresh screen.
     */
    public void recreateUniverse(){
        MousevoGame.logEvent("recreate universe");

        AchievsSystem.getIns().checkRecreateUniverse();

        int gems = GameInfo.getGems();

        boolean d1_open = GameInfo.isDivinity1Opened();
        boolean d2_open = GameInfo.isDivinity2Opened();
        boolean d3_open = GameInfo.isDivinity3Opened();
        boolean d4_open = GameInfo.isDivinity4Opened();

        // Incremented before clearAll so the new number survives the wipe when it is written back
        // below.
        int uninumber = GameInfo.incUniverseNumber();

        GameInfo.clearAll();
        GameInfo.setGems(gems);
        if (d1_open) GameInfo.setDivinity1Open();
        if (d2_open) GameInfo.setDivinity2Open();
        if (d3_open) GameInfo.setDivinity3Open();
        if (d4_open) GameInfo.setDivinity4Open();

        // Marks the first launch as done so the new screen skips the starting coins and tutorial.
        GameInfo.setFirstGameOpen();

        GameInfo.setUniverseNumber(uninumber);

        MouseSystem.getIns().clear();

        for (World w : worldManager.getWorlds()){
            w.getMouses().clear();
            w.getBoxes().clear();
        }

        AUtils.resetMiceCounts();

        // The new screen's load() reads this save, so it must hold the emptied worlds before the
        // screen is built.
        save();

        // isRecreate true keeps the new screen from paying tractor coins for the time since the
        // last save.
        GameScreen newGameScreen = new GameScreen(game, true);
        newGameScreen.getUI().showMessage(Localizaton.get("NEW_WORLD"), 2f);
        game.setScreen(newGameScreen);
    }

    /**
     * Pays offline earnings for the time since lastPauseTime when the tractor upgrade is active; 0
     * means no time was recorded and nothing is paid, as is a computed amount of 0 or less.
     */
    public void checkTractor(long lastPauseTime){
        if (lastPauseTime!=0) {
            long since = TimeUtils.timeSinceMillis(lastPauseTime);
            if (ShopSystem.getIns().isOn("TRACTOR")) {
                long coinsFromTractor =  AUtils.calcTractorCoinsSinceTime(since);

                if (coinsFromTractor>0) {
                    tractorWindow.showWithText(coinsFromTractor);
                    GameInfo.addCoins(coinsFromTractor);
                }
            }
        }
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    /**
     * Holds the four worlds and the current world index, and routes mouse and box lists to the
     * current or a numbered world.
     */
    public class WorldManager {
        GameScreen level;
        ArrayList<World> worlds;
        int currentWorld;

        public WorldManager(GameScreen level) {
            this.level = level;
            load();
        }

        /**
         * Resets to world 0 and four empty worlds numbered 0 to 3; GameScreen.load may later
         * replace the list with saved worlds.
         */
        public void load() {
            currentWorld = 0;
            worlds = new ArrayList<World>();
            worlds.add(new World(0));
            worlds.add(new World(1));
            worlds.add(new World(2));
            worlds.add(new World(3));
        }

        public void save() {

        }

        public World getCurWorld() {
            return worlds.get(currentWorld);
        }

        public ArrayList<World> getWorlds() {
            return worlds;
        }

        /**
         * Swaps in a new list without changing currentWorld, which keeps indexing into it.
         */
        public void setWorlds(ArrayList<World> worlds) {
            this.worlds = worlds;
        }

        public ArrayList<AbstractMouse> getCurMouses() {
            return worlds.get(currentWorld).getMouses();
        }

        public void addCurWorldMouse(AbstractMouse mouse) {
            worlds.get(currentWorld).addMouse(mouse);
        }

        public void removeCurWorldMouse(AbstractMouse mouse) {
            worlds.get(currentWorld).removeMouse(mouse);
        }

        public ArrayList<Box> getCurBoxes() {
            return worlds.get(currentWorld).getBoxes();
        }

        public void addCurWorldBox(Box box) {
            worlds.get(currentWorld).addBox(box);
        }

        public void removeCurWorldBox(Box box) {
            worlds.get(currentWorld).removeBox(box);
        }

        /**
         * No range check: what must be a valid world index, and the layer animation and arrow
         * buttons are updated to match.
         */
        public void changeWorld(int what) {
            currentWorld = what;
            level.setVisibleForGameLayerNum(what);
            level.getUI().setVisibleForWorldButtons(what);
        }

        public ArrayList<AbstractMouse> getMousesWithWorldNum(int what){
            return worlds.get(what).getMouses();
        }

        public ArrayList<Box> getBoxesWithWorldNum(int what){
            return worlds.get(what).getBoxes();
        }

        public int getWorldsCount(){
            return worlds.size();
        }
    }
}
