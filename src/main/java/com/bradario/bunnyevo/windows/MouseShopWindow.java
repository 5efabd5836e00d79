/*
 * Builds a scrollable shop with one row per purchasable mouse, each row with a gold price button
 * and a gem price button. A release on a price button first asks GameScreen whether that mouse's
 * world can take another mouse, then checks the player's balance. Only if both pass does it spawn
 * the mouse at the window centre, deduct the currency, count the purchase, reprice the item and
 * refresh that row's labels. Any failure plays a warning, and a failed world check also calls
 * showLimitWindow for that world. The window is built hidden and logs that it was created.
 */
package com.bradario.bunnyevo.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.bradario.bunnyevo.AUtils;
import com.bradario.bunnyevo.AchievsSystem;
import com.bradario.bunnyevo.Assets;
import com.bradario.bunnyevo.GameInfo;
import com.bradario.bunnyevo.GameScreen;
import com.bradario.bunnyevo.Localizaton;
import com.bradario.bunnyevo.MouseItem;
import com.bradario.bunnyevo.MouseSystem;
import com.bradario.bunnyevo.MousevoGame;
import com.bradario.bunnyevo.Sounds;
import com.bradario.bunnyevo.TutorialSystem;

public class MouseShopWindow extends AbstractWindow {

	/**
	 * Base font scale for price labels; the description label uses this plus 0.1, which is 0.45.
	 */
	float fontSize = 0.35f;
	boolean isStart = true;

	public MouseShopWindow(float w, float h) {
		super(w, h, Localizaton.get("MOUSE_SHOP_TITLE"));
	}

	@Override
	public void createMore(float w, float h) {
		// Clears the shop alarm indicator on the game UI as soon as the shop is built.
		GameScreen.getIns().getUI().hideMouseShopAlarm();
		// mouse info window
		Table table = new Table();
		ScrollPane pane = new ScrollPane(table);
		table.align(Align.top);
		pane.setSize(w, 900);
		pane.setPosition(0, 150);
		GameScreen level = GameScreen.getIns();
		// Upper bound on the item index, not a count of rows shown.
		int miceOpenListSize = MouseSystem.getIns().getFakeMouseItemsSize();
		for (int i = 0; i < MouseSystem.getIns().getItems().size(); i++) {
			final MouseItem item = MouseSystem.getIns().getItems().get(i);
			// Divinity items are skipped before the index check, but they still use up indices.
			// With a limit of 3 where item 1 is divinity, items 0 and 2 are shown and the loop
			// breaks at index 3.
			if (item.isDivinity())
				continue;
			if(i>=miceOpenListSize)
				break;
			Group itemGrp = new Group();

			Image alarmImage = new Image(Assets.getIns().getRegion("mouse_shop_alarm.png"));
			alarmImage.setPosition(120, -10);
			// The alarm badge is shown only for items flagged as new.
			alarmImage.setVisible(item.isNew());

			Image itemImage = new Image(Assets.getIns().getRegion(item.getMenuSrc()));
			itemImage.setPosition(20, 0);

			Label itemLbl = new Label(
					item.getName() + "\n" + Localizaton.get("MOUSE_SHOP_PRODUCED") + " "
							+ AUtils.convertCoins(item.getProductivity()) + "\n"
							+ Localizaton.get("MOUSE_SHOP_PURCHASED") + " " + item.getPurchasedCount(),
					new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
			itemLbl.setFontScale(fontSize + 0.1f);
			// Centres the three-line label around y 75 in the row.
			itemLbl.setPosition(200, 200 - itemLbl.getHeight() / 2 - 125);
			itemLbl.setTouchable(Touchable.disabled);

			Group goldGrp = new Group();

			final Image itemGold = new Image(Assets.getIns().getRegion("shop_gold_price.png"));
			itemGold.setPosition(500, 80);
			itemGold.setName("itemGold");

			final Label itemGoldLbl = new Label(AUtils.convertCoins(item.getGoldPrice()),
					new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
			itemGoldLbl.setName("itemGoldLbl");
			itemGoldLbl.setFontScale(fontSize);
			// Centres the price text 38 above the 80 baseline of the gold icon; the gem label
			// below uses the same offset from 0.
			itemGoldLbl.setPosition(600, 80 - itemGoldLbl.getHeight() / 2 + 38);
			itemGoldLbl.setTouchable(Touchable.disabled);

			Group gemGrp = new Group();

			final Image itemGem = new Image(Assets.getIns().getRegion("shop_gem_price.png"));
			itemGem.setPosition(500, 0);

			final Label itemGemLbl = new Label(AUtils.convertCoins(item.getGemPrice()),
					new Label.LabelStyle(MousevoGame.getFont("gameFont600"), Color.BLACK));
			itemGemLbl.setFontScale(fontSize);
			itemGemLbl.setPosition(600, 0 - itemGemLbl.getHeight() / 2 + 38);
			itemGemLbl.setTouchable(Touchable.disabled);

			Image line = new Image(Assets.getIns().getRegion("shop_note_line.png"));
			line.setPosition(10, -30);

			itemGrp.addActor(line);
			goldGrp.addActor(itemGold);
			goldGrp.addActor(itemGoldLbl);

			gemGrp.addActor(itemGem);
			gemGrp.addActor(itemGemLbl);

			itemGrp.addActor(itemImage);
			itemGrp.addActor(alarmImage);
			itemGrp.addActor(itemLbl);
			itemGrp.addActor(goldGrp);
			itemGrp.addActor(gemGrp);

			itemGrp.setPosition(50, 50);
			// Table sizes a plain Group cell from its width and height, so this sets every row to
			// w - 100 by 200.
			itemGrp.setSize(w - 100, 200);
			table.row().pad(10);
			table.add(itemGrp);
			// While the buy-mouse tutorial is incomplete, each row's gold group is handed to
			// TutorialSystem together with this window.
			if(!TutorialSystem.isCompleted(TutorialSystem.TYPE.BUY_MOUSE)) {
				TutorialSystem.createBuyMouse(goldGrp,this);
			}
			// Resolved once per row and captured by both listeners, so every later press checks
			// the same world.
			final int worldNumber = AUtils.getWorldNumFromMouseClassName(item.getClassId());
			itemGold.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Greys the button while pressed; returning true is what makes touchUp arrive.
					itemGold.setColor(new Color(0.8f, 0.8f, 0.8f, 1));
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// touchUp fires on release even outside the button, so releasing anywhere
					// after a press attempts the purchase.
					if (level.canGenerateMouse(worldNumber)) {
						if (GameInfo.getCoins() >= item.getGoldPrice()) {
							// The mouse spawns at the window centre. The item's price and purchase
							// count change only after the spawn and deduction, and the label
							// refresh below reads the new values.
							level.getLevelBuilder().generateMouse(item.getClassId(), w / 2, h / 2);
							GameInfo.addCoins(-item.getGoldPrice());
							item.incPurchased();
							item.updateGoldPrice();

							itemLbl.setText(item.getName() + "\n" + Localizaton.get("MOUSE_SHOP_PRODUCED")
									+ " " + AUtils.convertCoins(item.getProductivity()) + "\n"
									+ Localizaton.get("MOUSE_SHOP_PURCHASED") + " " + item.getPurchasedCount());

							itemGoldLbl.setText(AUtils.convertCoins(item.getGoldPrice()));

							// Only the gold path increments the buy-mouse achievement counter.
							AchievsSystem.getIns().incBuyMouse();

							MousevoGame.logEvent(item.getClassName() + " purchased with gold");
						} else {
							Sounds.getIns().playWarning();
						}

					} else {
						Sounds.getIns().playWarning();
						level.showLimitWindow(worldNumber);
					}
					// The grey tint is cleared on every outcome: purchase, not enough coins or
					// limit reached.
					itemGold.setColor(Color.WHITE);
				}
			});

			itemGem.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					itemGem.setColor(new Color(0.8f, 0.8f, 0.8f, 1));
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					if (level.canGenerateMouse(worldNumber)) {
						if (GameInfo.getGems() >= item.getGemPrice()) {
							level.getLevelBuilder().generateMouse(item.getClassId(), w / 2, h / 2);
							// The gem price is cast to int before it is deducted, which drops any
							// fractional part.
							GameInfo.addGems(-(int) item.getGemPrice());
							item.incPurchased();
							item.updateGemPrice();

							itemLbl.setText(item.getName() + "\n" + Localizaton.get("MOUSE_SHOP_PRODUCED")
									+ " " + AUtils.convertCoins(item.getProductivity()) + "\n"
									+ Localizaton.get("MOUSE_SHOP_PURCHASED") + " " + item.getPurchasedCount());

							itemGemLbl.setText(AUtils.convertCoins(item.getGemPrice()));

							MousevoGame.logEvent("Mouse" + item.getClassId() + " purchased with gem");
						} else {
							Sounds.getIns().playWarning();
						}
					} else {
						Sounds.getIns().playWarning();
						level.showLimitWindow(worldNumber);
					}
					itemGem.setColor(Color.WHITE);
				}
			});

		}

		addActor(pane);
		// close comes from the parent window; its release just hides this shop.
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
		// Built invisible; showing it is left to the caller.
		setVisible(false);
		MousevoGame.logEvent("MouseShopWindow opened");
	}
}
