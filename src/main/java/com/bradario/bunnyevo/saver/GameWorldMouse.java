/*
 * Plain save record of a mouse's type, name and position.
 */
package com.bradario.bunnyevo.saver;

public class GameWorldMouse {
        public  String name;
        public  int nameInt;
        public  float x;
        public  float y;
}
