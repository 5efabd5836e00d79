/*
 * Keeps a numbered world's mice and boxes in two lists. load replaces both with new empty lists,
 * so the constructor starts empty and a later load discards everything; save has no body. Getters
 * return the live lists themselves, so changes made through them change the world.
 */
package com.bradario.bunnyevo;

import com.bradario.bunnyevo.gameobjects.AbstractMouse;
import com.bradario.bunnyevo.gameobjects.Box;

import java.util.ArrayList;

public class World {
    int num;
    ArrayList<AbstractMouse> mouses;
    ArrayList<Box> boxes;

    public World(int num) {
        this.num = num;
        load();
    }

    public void load() {
        mouses = new ArrayList<AbstractMouse>();
        boxes = new ArrayList<Box>();
    }

    public void save(){}

    public ArrayList<AbstractMouse> getMouses() {
        return mouses;
    }

    public void addMouse(AbstractMouse m) {
        mouses.add(m);
    }

    /**
     * ArrayList.remove drops only the first element equal to m and does nothing when m is absent.
     */
    public void removeMouse(AbstractMouse m) {
        mouses.remove(m);
    }

    public ArrayList<Box> getBoxes() {
        return boxes;
    }

    public void addBox(Box b) {
        boxes.add(b);
    }

    public void removeBox(Box b) {
        boxes.remove(b);
    }

    public int getNum() {
        return num;
    }
}
