/*
 * Plain save record of one world's number and its mice and boxes.
 */
package com.bradario.bunnyevo.saver;

import java.util.ArrayList;

public class GameWorld {
    public  int num = 0;
    public  ArrayList<GameWorldMouse> mouses;
    public  ArrayList<GameWorldBox> boxes;
}
