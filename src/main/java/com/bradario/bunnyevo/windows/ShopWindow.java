/*
 * Builds the shop panel: a scroll pane over a vertical group holding one row per ShopSystem item
 * that is open in the shop, followed by cheese and free-gem rows when the tutorial is not active.
 * Upgrade rows come from createNewShort, which draws the row with addItemNew and attaches
 * createItemListener to its gold price image. The listener finds the row's labels by the actor
 * names set in addItemNew, so those names must stay in step. The first coin purchase switches an
 * item on and runs an optional callback, and later purchases raise its value until it reaches its
 * max.
 */
package com.bradario.bunnyevo.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.bradario.bunnyevo.AUtils;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameInfo;
import com.bradario.bunnyevo.GameScreen;
import com.bradario.bunnyevo.Localizaton;
import com.bradario.bunnyevo.MousevoGame;
import com.bradario.bunnyevo.ShopSystem;
import com.bradario.bunnyevo.Sounds;
import com.bradario.bunnyevo.TutorialSystem;
import com.bradario.bunnyevo.gameobjects.ImageWithTextActor;
import com.bradario.bunnyevo.gameobjects.MagnetActor;

public class ShopWindow extends AbstractWindow {
    /**
     * Scrolls the vertical group of rows.
     */
    ScrollPane pane;
    /**
     * Holds the shop rows in display order; the fusion bar callback inserts into it after
     * creation, so it must be a field.
     */
    VerticalGroup vg;
    /**
     * Font scale applied to every label in the shop rows.
     */
    float fontSize = 0.35f;

    /**
     * Passes the fixed title string "SHOP" to the base window.
     */
    public ShopWindow(float w, float h) {
        super(w, h, "SHOP");
    }

    @Override
    public void createMore(float w, float h) {
        vg = new VerticalGroup();
        vg.align(Align.top);

        Table table = new Table();
        table.align(Align.top);

        // Wrapping the group in the pane makes rows beyond 900 units of height scrollable; the
        // pane starts 150 units above the window's bottom.
        pane = new ScrollPane(vg);
        pane.setSize(w, 900);
        pane.setPosition(0, 150);

        // The delivery row is built even when it is not open in the shop, because the tutorial
        // check at the end of this method needs a group to attach to.
        Group deliveryBox = createOpenDeliveryNew();
        Array<Actor> items = new Array<>();
        ShopSystem sys = ShopSystem.getIns();

        // The order of these checks fixes the row order, which the fusion bar callback relies on
        // when it inserts the timer row at index 3.
        if(sys.isOpenInShop("BOX_DELIVERY")) {
            items.add(deliveryBox);
        }

        if(sys.isOpenInShop("TRACTOR")) {
            items.add(createOpenTractorNew());
        }
        if(sys.isOpenInShop("FUSION_BAR")) {
            items.add(createFusionBarNew());
        }
        if(sys.isOpenInShop("FUSION_BAR_TIMER")) {
            items.add(createFusionBarTimeNew());
        }
        if(sys.isOpenInShop("BOX_QUALITY")) {
            items.add(createBoxQualityNew());
        }
        if(sys.isOpenInShop("MAGNET")) {
            items.add(createMagnetNew());
        }
        if(sys.isOpenInShop("BIG_MAGNET")) {
            items.add(createBigMagnetNew());
        }
        if(sys.isOpenInShop("HUGE_MAGNET")) {
            items.add(createHugeMagnetNew());
        }
        if(sys.isOpenInShop("SOAP")) {
            items.add(createSoapNew());
        }
        // Cheese and free gems are kept out of the shop while the tutorial runs.
        if(!TutorialSystem.isActive()) {
            items.add(createOpenCheese());
            items.add(addFreeGemsItem());
        }

        for(Actor actor : items) {
            vg.pad(10);
            vg.addActor(actor);
        }

        addActor(pane);

        // touchDown returns true so that scene2d delivers the matching touchUp; the window hides
        // on release, not on press.
        close.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                hide();
            }
        });
        // The window is built hidden, so a caller has to show it.
        setVisible(false);

        // The buy-box tutorial is attached only while that step is incomplete and the delivery row
        // has no child named "arrow", so the step is not set up twice on the same row.
        if(!TutorialSystem.isCompleted(TutorialSystem.TYPE.BUY_BOX) && (deliveryBox.findActor("arrow") == null)) {
            TutorialSystem.createBuyBox(deliveryBox, this);
        }

        GameScreen.getIns().getUI().hideShopAlarm();
        MousevoGame.logEvent("ShopWindow opened");
    }

    /**
     * Handles a purchase on the row's gold image. Maxed items ignore clicks. Otherwise, if coins
     * cover getCurPrice, the price is deducted first. The first purchase calls setOn and the
     * callback, and later purchases call incCurValue. Example: with 500 coins and a price of 300,
     * the balance drops to 200 and the state advances. If coins are short, a warning sound plays
     * and nothing changes.
     */
    private ClickListener createItemListener(ShopSystem sys, String key, Group grp, String prefix, Runnable runnable) {
        Label valueLbl = grp.findActor("valueLbl");
        Image itemGold = grp.findActor("itemGold");
        Label itemGoldLbl = grp.findActor("itemGoldLbl");

        ClickListener listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!sys.isMax(key)) {
                    if(GameInfo.getCoins() >= sys.getCurPrice(key)) {
                        GameInfo.addCoins(-sys.getCurPrice(key));
                        if(!sys.isOn(key)) {
                            sys.setOn(key);
                            if(runnable != null) runnable.run();
                        } else {
                            sys.incCurValue(key);
                            MousevoGame.logEvent(key + " upgraded");
                        }
                        // The price is read again after the state change, so the label shows the
                        // cost of the next step.
                        itemGoldLbl.setText(AUtils.convertCoins(sys.getCurPrice(key)));
                        valueLbl.setText(checkValueStartAndMax(sys, key, prefix));

                        // At max the value text is forced to "(MAX)" and the price is hidden, so
                        // later clicks land on an invisible image.
                        if(sys.isMax(key)) {
                            valueLbl.setText("(MAX)");
                            itemGold.setVisible(false);
                            itemGoldLbl.setVisible(false);
                        }
                    } else {
                        Sounds.getIns().playWarning();
                    }
                }
            }
        };

        // The listener is attached only to the gold price image, so taps elsewhere on the row buy
        // nothing.
        itemGold.addListener(listener);

        return listener;
    }

    /**
     * Returns "" before the first purchase, "(MAX)" at max, and otherwise current and next values
     * with the suffix. Example: current 5, next 4, suffix "s" gives "(5.0s -> 4.0s)", because
     * float concatenation adds ".0" to whole numbers.
     */
    private String checkValueStartAndMax(ShopSystem sys, String key, String prefix) {
        boolean isStart = !sys.isOn(key);
        boolean isMax = sys.isMax(key);
        float curValue = sys.getCurValue(key);
        float nextValue = sys.getNextValue(key);

        return isStart ? "" : isMax ? "(MAX)" : "(" + curValue + prefix + " -> " + nextValue + prefix + ")";
    }

    /**
     * Builds a complete upgrade row for key. The price is shown only while the item is below max,
     * and the alarm badge only while ShopSystem reports the item as new.
     */
    private Group createNewShort(String key, String prefix, Runnable runnable) {
        ShopSystem sys = ShopSystem.getIns();
        boolean isNew = sys.isNew(key);

        Group grp = addItemNew(sys.getName(key), sys.getDescription(key), sys.getImageSrc(key),
                !sys.isMax(key), sys.getCurPrice(key), checkValueStartAndMax(sys, key, prefix), isNew);
        createItemListener(sys, key, grp, prefix, runnable);

        return grp;
    }

    /**
     * Same as above, with no callback to run on the first purchase.
     */
    private Group createNewShort(String key, String prefix) {
        return createNewShort(key, prefix, null);
    }

    private Group createOpenDeliveryNew() {
        // The suffix is appended to both values in the row's value text.
        return createNewShort("BOX_DELIVERY", "s");
    }

    private Group createOpenTractorNew() {
        return createNewShort("TRACTOR", "h");
    }

    /**
     * On the first fusion bar purchase, opens the timer item and inserts its row at index 3. The
     * isOpenInShop guard keeps a second timer row from being added when createMore already listed
     * it.
     */
    private Group createFusionBarNew() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(!ShopSystem.getIns().isOpenInShop("FUSION_BAR_TIMER")) {
                    ShopSystem.getIns().setOpenInShop("FUSION_BAR_TIMER");
                    vg.pad(10);
                    vg.addActorAt(3, createFusionBarTimeNew());
                }
            }
        };

        return createNewShort("FUSION_BAR", "", runnable);
    }

    private Group createFusionBarTimeNew() {
        return createNewShort("FUSION_BAR_TIMER", "s");
    }

    private Group createBoxQualityNew() {
        return createNewShort("BOX_QUALITY", "");
    }

    /**
     * On the first magnet purchase, starts the "first" magnet, but only if the UI's magnet label
     * for "first" reports on, and then refreshes the current world buttons.
     */
    private Group createMagnetNew() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(ShopSystem.getIns().isOn("MAGNET") && GameScreen.getIns().getUI().getMagnetLabel("first").isOn()) {
                    MagnetActor.start("first");
                    GameScreen.getIns().getUI().setVisibleForCurrentWorldButtons();
                }
            }
        };

        return createNewShort("MAGNET", "s", runnable);
    }

    /**
     * Same as the magnet callback, using the "second" slot.
     */
    private Group createBigMagnetNew() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(ShopSystem.getIns().isOn("BIG_MAGNET") && GameScreen.getIns().getUI().getMagnetLabel("second").isOn()) {
                    MagnetActor.start("second");
                    GameScreen.getIns().getUI().setVisibleForCurrentWorldButtons();
                }
            }
        };

        return createNewShort("BIG_MAGNET", "s", runnable);
    }

    /**
     * Same as the magnet callback, using the "third" slot.
     */
    private Group createHugeMagnetNew() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(ShopSystem.getIns().isOn("HUGE_MAGNET") && GameScreen.getIns().getUI().getMagnetLabel("third").isOn()) {
                    MagnetActor.start("third");
                    GameScreen.getIns().getUI().setVisibleForCurrentWorldButtons();
                }
            }
        };

        return createNewShort("HUGE_MAGNET", "s", runnable);
    }

    private Group createSoapNew() {
        return createNewShort("SOAP", "s");
    }

    /**
     * The cheese costs SHOP_CHEESE_PRICE gems, shown as the price and checked on click. The price
     * is hidden once cheese is open, which also blocks repeat purchases.
     */
    private Group createOpenCheese() {
        // With isCoins false, addItem builds a gem price; moneyVisible is false once cheese is
        // open.
        Group grp = addItem(Localizaton.get("CHEESE_TITLE"), Localizaton.get("CHEESE_DESC"), "shop_cheese.png", !GameInfo.isCheeseOpen(), AUtils.SHOP_CHEESE_PRICE, false);
        Image itemGem = grp.findActor("itemGem");
        Label itemGemLbl = grp.findActor("itemGemLbl");

        ClickListener listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // On success the gem price is hidden at once; the row is not rebuilt.
                if(GameInfo.getGems() >= AUtils.SHOP_CHEESE_PRICE) {
                    GameInfo.addGems(-AUtils.SHOP_CHEESE_PRICE);
                    GameInfo.setCheeseOpen();
                    itemGem.setVisible(false);
                    itemGemLbl.setVisible(false);
                } else {
                    Sounds.getIns().playWarning();
                }
            }
        };

        itemGem.addListener(listener);

        return grp;
    }

    /**
     * Builds a plain 200-high row. isCoins chooses a gold price (itemGold/itemGoldLbl) or a gem
     * price (itemGem/itemGemLbl); callers look these up by name. Both price labels are formatted
     * with convertCoins.
     */
    private Group addItem(String name, String description, String imageName, boolean moneyVisible, int price, boolean isCoins) {
        Group itemGrp = new Group();
        Image itemImage = new Image(Assets.getIns().getRegion(imageName));
        itemImage.setName("itemImage");
        itemImage.setPosition(20, 0);
        Label.LabelStyle nameStyle = new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLUE);
        Label nameLbl = new Label(name, nameStyle);
        nameLbl.setFontScale(fontSize);
        // 200 - height/2 - 50 centres the name label on y = 150 within the 200-high row.
        nameLbl.setPosition(200, 200 - nameLbl.getHeight() / 2 - 50);
        nameLbl.setTouchable(Touchable.disabled);
        nameLbl.setName("nameLbl");
        Label.LabelStyle descStyle = new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK);
        Label itemLbl = new Label(description, descStyle);
        itemLbl.setFontScale(fontSize);
        // Centres the description on y = 75, below the name.
        itemLbl.setPosition(200, 200 - itemLbl.getHeight() / 2 - 125);
        itemLbl.setTouchable(Touchable.disabled);

        if(isCoins) {
            Image itemGold = new Image(Assets.getIns().getRegion("shop_gold_price.png"));
            itemGold.setPosition(500, 80);
            itemGold.setName("itemGold");
            itemGold.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Pressing tints the price image grey, and release restores white as visual
                    // feedback; touchDown returns true so touchUp arrives.
                    itemGold.setColor(new Color(0.8f, 0.8f, 0.8f, 1));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    itemGold.setColor(Color.WHITE);
                }
            });
            Label itemGoldLbl = new Label(AUtils.convertCoins(price), new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
            itemGoldLbl.setFontScale(fontSize);
            itemGoldLbl.setPosition(600, 80 - itemGoldLbl.getHeight() / 2 + 38);
            itemGoldLbl.setTouchable(Touchable.disabled);
            itemGoldLbl.setName("itemGoldLbl");
            itemGrp.addActor(itemGold);
            itemGrp.addActor(itemGoldLbl);
            // A hidden price means the item cannot be bought from this row.
            itemGold.setVisible(moneyVisible);
            itemGoldLbl.setVisible(moneyVisible);
        } else {
            Image itemGem = new Image(Assets.getIns().getRegion("shop_gem_price.png"));
            itemGem.setPosition(500, 80);
            itemGem.setName("itemGem");
            itemGem.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    itemGem.setColor(new Color(0.8f, 0.8f, 0.8f, 1));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    itemGem.setColor(Color.WHITE);
                }
            });
            Label itemGemLbl = new Label(AUtils.convertCoins(price), new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
            itemGemLbl.setFontScale(fontSize);
            itemGemLbl.setPosition(600, 80 - itemGemLbl.getHeight() / 2 + 38);
            itemGemLbl.setTouchable(Touchable.disabled);
            itemGemLbl.setName("itemGemLbl");
            itemGrp.addActor(itemGem);
            itemGrp.addActor(itemGemLbl);
            itemGem.setVisible(moneyVisible);
            itemGemLbl.setVisible(moneyVisible);
        }
        // The line image sits 30 below the row as a separator; children added later draw on top of
        // earlier ones.
        Image line = new Image(Assets.getIns().getRegion("shop_note_line.png"));
        line.setPosition(10, -30);
        itemGrp.addActor(line);
        itemGrp.addActor(itemImage);
        itemGrp.addActor(itemLbl);
        itemGrp.addActor(nameLbl);
        itemGrp.setSize(w - 100, 200);

        return itemGrp;
    }

    /**
     * Builds an upgrade row laid out like addItem, plus an alarm badge shown when isNew and a red
     * value label named "valueLbl" between the name and the description. The price is always in
     * gold.
     */
    private Group addItemNew(String name, String description, String imageName, boolean moneyVisible, long price,
                             String valueText, boolean isNew) {
        Group itemGrp = new Group();

        Image alarmImage = new Image(Assets.getIns().getRegion("mouse_shop_alarm.png"));
        alarmImage.setPosition(120, -10);
        alarmImage.setVisible(isNew);

        Image itemImage = new Image(Assets.getIns().getRegion(imageName));
        itemImage.setName("itemImage");
        itemImage.setPosition(20, 0);
        Label.LabelStyle nameStyle = new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLUE);
        Label nameLbl = new Label(name, nameStyle);
        nameLbl.setFontScale(fontSize);
        nameLbl.setPosition(200, 200 - nameLbl.getHeight() / 2 - 50);
        nameLbl.setTouchable(Touchable.disabled);
        nameLbl.setName("nameLbl");

        Label.LabelStyle valueStyle = new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.RED);
        Label valueLbl = new Label(valueText, valueStyle);
        valueLbl.setFontScale(fontSize);
        // 215 - height/2 - 100 centres the value label on y = 115, between the name (150) and the
        // description.
        valueLbl.setPosition(200, 215 - valueLbl.getHeight() / 2 - 100);
        valueLbl.setTouchable(Touchable.disabled);
        valueLbl.setName("valueLbl");

        Label.LabelStyle descStyle = new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK);
        Label descLbl = new Label(description, descStyle);
        descLbl.setFontScale(fontSize);
        // The description wraps at a width of 300, leaving room for the price image at x = 500.
        descLbl.setWrap(true);
        descLbl.setWidth(300);
        descLbl.setPosition(200, 200 - descLbl.getHeight() / 2 - 150);
        descLbl.setTouchable(Touchable.disabled);

        Image itemGold = new Image(Assets.getIns().getRegion("shop_gold_price.png"));
        itemGold.setPosition(500, 80);
        itemGold.setName("itemGold");
        itemGold.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                itemGold.setColor(new Color(0.8f, 0.8f, 0.8f, 1));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                itemGold.setColor(Color.WHITE);
            }
        });
        Label itemGoldLbl = new Label(AUtils.convertCoins(price), new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
        itemGoldLbl.setFontScale(fontSize);
        itemGoldLbl.setPosition(600, 80 - itemGoldLbl.getHeight() / 2 + 38);
        itemGoldLbl.setTouchable(Touchable.disabled);
        itemGoldLbl.setName("itemGoldLbl");
        itemGrp.addActor(itemGold);
        itemGrp.addActor(itemGoldLbl);
        itemGold.setVisible(moneyVisible);
        itemGoldLbl.setVisible(moneyVisible);
        Image line = new Image(Assets.getIns().getRegion("shop_note_line.png"));
        line.setPosition(10, -30);
        itemGrp.addActor(line);
        itemGrp.addActor(itemImage);
        // Added after the item image so the badge draws over it.
        itemGrp.addActor(alarmImage);
        itemGrp.addActor(nameLbl);

        itemGrp.addActor(valueLbl);
        itemGrp.addActor(descLbl);
        itemGrp.setSize(w - 100, 200);

        return itemGrp;
    }

    /**
     * Free-gem row with no price. Its button calls MousevoGame.showAdsFreeGem and then hides the
     * free-gem indicator in the game UI.
     */
    private Group addFreeGemsItem() {
        Group grp = new Group();
        Image freeGem = new Image(Assets.getIns().getRegion("shop_free_gem.png"));
        freeGem.setPosition(20, 0);
        freeGem.setTouchable(Touchable.disabled);
        Label.LabelStyle nameStyle = new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK);
        Label nameLbl = new Label(Localizaton.get("FREE_DESC"), nameStyle);
        nameLbl.setFontScale(fontSize);
        nameLbl.setPosition(200f, 75f - nameLbl.getHeight() / 2);
        nameLbl.setTouchable(Touchable.disabled);
        ImageWithTextActor freeGemBtn = new ImageWithTextActor("shop_free_gem_button.png", Localizaton.get("FREE"));
        // Shifts the button's text 25 right and 10 up within the button.
        freeGemBtn.getLabel().moveBy(25, 10);
        freeGemBtn.setPosition(500f, 25f);

        Image line = new Image(Assets.getIns().getRegion("shop_note_line.png"));
        line.setPosition(10, -30);
        grp.addActor(line);
        grp.addActor(freeGem);
        grp.addActor(nameLbl);
        grp.addActor(freeGemBtn);
        grp.setPosition(50, 50);
        grp.setSize(w - 100, 200);

        freeGemBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MousevoGame.showAdsFreeGem();
                GameScreen.getIns().getUI().hideFreeGem();
            }
        });

        return grp;
    }
}
