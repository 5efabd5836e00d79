/*
 * Converts live worlds to plain save records and back, and carries the mouse, achievement and shop
 * systems alongside them. putWorlds copies each world's number, each mouse's type number and
 * position, and each box's position into GameWorld records, and it snapshots the per-type mouse
 * counts from AUtils. getWorlds rebuilds World objects through the current GameScreen's
 * LevelBuilder and then writes the saved counts back into AUtils. getWorlds needs gameWorlds and
 * mousesCounts to be non-null before it is called.
 */
package com.bradario.bunnyevo.saver;

import com.bradario.bunnyevo.AUtils;
import com.bradario.bunnyevo.AchievsSystem;
import com.bradario.bunnyevo.GameScreen;
import com.bradario.bunnyevo.MouseSystem;
import com.bradario.bunnyevo.ShopSystem;
import com.bradario.bunnyevo.World;
import com.bradario.bunnyevo.gameobjects.AbstractMouse;
import com.bradario.bunnyevo.gameobjects.Box;
import com.bradario.bunnyevo.gameobjects.LevelBuilder;

import java.util.ArrayList;

public class GameWorldStructure {
    private ArrayList<GameWorld> gameWorlds;
    /**
     * Holds per-type mouse counts indexed like AUtils.MOUSE_COUNT; putWorlds captures them and
     * getWorlds restores them.
     */
    private ArrayList<Integer> mousesCounts;
    private MouseSystem system;
    private AchievsSystem a_system;
    private ShopSystem s_system;

    /**
     * Returns the record list itself rather than a copy, so a caller's changes alter what is
     * saved.
     */
    public ArrayList<GameWorld> getGameWorldsForJson(){
        return gameWorlds;
    }

    public void setGameWorlds(ArrayList<GameWorld> gameWorlds) {
        this.gameWorlds = gameWorlds;
    }

    /**
     * Replaces any earlier records wholesale. Mouse names are never written here, so only nameInt
     * carries the type in new saves.
     */
    public void putWorlds(ArrayList<World> worlds){
        ArrayList<GameWorld> worldsForSave = new ArrayList<GameWorld>();
        for(World world: worlds){
            GameWorld gameWorld = new GameWorld();
            gameWorld.num = world.getNum();
            gameWorld.mouses = new ArrayList<GameWorldMouse>();
            gameWorld.boxes = new ArrayList<GameWorldBox>();
            for(AbstractMouse mouse: world.getMouses()){
                GameWorldMouse newMouse = new GameWorldMouse();
                newMouse.nameInt = mouse.getMouseTypeNumber();
                newMouse.x= mouse.getX();
                newMouse.y = mouse.getY();
                gameWorld.mouses.add(newMouse);
            }
            for(Box box: world.getBoxes()){
                gameWorld.boxes.add(new GameWorldBox(box.getX(), box.getY()));
            }
            worldsForSave.add(gameWorld);
        }
        gameWorlds = worldsForSave;

        // The counts are read at save time, so the snapshot matches the worlds copied above.
        mousesCounts = new ArrayList<Integer>();
        for(int i=0; i<AUtils.MOUSE_COUNT.size(); i++) {
            mousesCounts.add(AUtils.getMouseCount(i));
        }
    }
    public ArrayList<World> getWorlds(){
        ArrayList<World> worlds = new ArrayList<World>();
        // Starts from the numeric type; a name that parses to a number overrides it below.
        int mouseNameInt = 0;
        AbstractMouse newm;
        for(GameWorld gameWorld : gameWorlds){
            World world = new World(gameWorld.num);
            for (GameWorldMouse gameMouse : gameWorld.mouses){
                mouseNameInt = gameMouse.nameInt;
                // older saves store the mouse type as digits inside the name
                try {
                    // Strips every non-digit, so a name like "mouse12" gives 12. A null name, or a
                    // name with no digits, fails to parse and keeps nameInt.
                    mouseNameInt = Integer.parseInt(gameMouse.name.replaceAll("\\D+", ""));
                } catch (NumberFormatException e){
                } catch (NullPointerException e){
                }
                newm = GameScreen.getIns().getLevelBuilder().generateMouse(mouseNameInt, gameMouse.x, gameMouse.y, false);
                // randInt(1, 20)/10f turns 7 into 0.7, giving each loaded mouse a delay of roughly
                // 0.1 to 2.0, so the mice do not all start acting at the same moment.
                float ran = (AUtils.randInt(1, 20)/10f);
                newm.setPauseDelayForActions(ran);
                world.addMouse(newm);
            }
            for(GameWorldBox box: gameWorld.boxes){
                LevelBuilder levelBuilder = GameScreen.getIns().getLevelBuilder();
                // Boxes are always rebuilt as type 1, because the record holds only a position.
                Box box1 = levelBuilder.generateBox(1, box.x, box.y);
                levelBuilder.checkAndSetActorPositionInScreenCoords(box1);
                world.addBox(box1);
            }
            AUtils.print("load mouses size: " + world.getMouses().size());
            AUtils.print("load boxs size: " + world.getBoxes().size());
            worlds.add(world);
        }
        // An empty list skips the restore. A non-empty list needs an entry for every index of
        // MOUSE_COUNT.
        if(mousesCounts.size()>0) {
            for (int i = 0; i < AUtils.MOUSE_COUNT.size(); i++) {
                AUtils.setMouseCount(i, mousesCounts.get(i));
            }
        }

        return worlds;
    }
    /**
     * The three systems are only stored and returned; nothing in this class reads them.
     */
    public void setMouseSystem(MouseSystem value){
        system = value;
    }
    public MouseSystem getMouseSystem(){
        return system;
    }
    public void setAchievsSystem(AchievsSystem value){
        a_system = value;
    }
    public AchievsSystem getAchievsSystem(){
        return a_system;
    }
    public void setShopSystem(ShopSystem value){
        s_system = value;
    }
    public ShopSystem getShopSystem(){
        return s_system;
    }
}
