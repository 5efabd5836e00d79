/*
 * Loads the game music and sound effects once, through a lazily created singleton, and plays them
 * on request. The first getIns call fetches the music and every effect from Assets and may start
 * the music, so Assets must be ready before that call. Each play method checks the sound setting
 * in GameInfo, plays its clip and sets the volume of that playback by the id that play returns.
 * The two toggle methods flip the stored settings, and only the music toggle starts or stops
 * playback at once.
 */
package com.bradario.bunnyevo;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;

public class Sounds {
    private static Sounds instance = null;
    private Sound fart0;
    private Sound fart1;
    private Sound coin;
    private Sound button;
    private Sound box_open;

    private Sound world_up;
    private Sound world_down;

    private Sound window_show;
    private Sound mouse_evo;
    private Sound warning;
    private Sound mouse_falling;

    private Sound mouse_laugh;

    private Sound collect1;
    private Sound collect2;
    private Sound collect3;
    private Sound collect4;

    private Music music;

    private Sounds() {
    }

    public static Sounds getIns() {
        if (instance == null) {
            instance = new Sounds();
            // Loading happens on first access, so no effect can be played before the assets are
            // fetched.
            instance.loadAndPlayMusic();
        }
        return instance;
    }

    public void loadAndPlayMusic() {
        music = Assets.getIns().getMusic();

        // The music starts only when enabled; looping and volume are set on the same object either
        // way, so a later play from onOffMusic uses them.
        if (GameInfo.isMusic) {
            music.play();
        }
        music.setLooping(true);
        music.setVolume(0.2f);


        // Each path is looked up in Assets as an already loaded sound.
        fart0 = Assets.getIns().getSound("sounds/fart0.mp3");
        fart1 = Assets.getIns().getSound("sounds/fart1.mp3");
        coin = Assets.getIns().getSound("sounds/coin.mp3");
        button = Assets.getIns().getSound("sounds/button.mp3");
        box_open = Assets.getIns().getSound("sounds/box_open.mp3");
        world_up = Assets.getIns().getSound("sounds/world_up1.mp3");
        world_down = Assets.getIns().getSound("sounds/world_down.mp3");
        window_show = Assets.getIns().getSound("sounds/hoopp.mp3");
        mouse_evo = Assets.getIns().getSound("sounds/mouse_evo.mp3");
        warning = Assets.getIns().getSound("sounds/warning.mp3");
        mouse_falling = Assets.getIns().getSound("sounds/mouse_falling.mp3");
        mouse_laugh = Assets.getIns().getSound("sounds/mouse_laugh.mp3");
        collect1 = Assets.getIns().getSound("sounds/collect1.mp3");
        collect2 = Assets.getIns().getSound("sounds/collect2.mp3");
        collect3 = Assets.getIns().getSound("sounds/collect3.mp3");
        collect4 = Assets.getIns().getSound("sounds/collect4.mp3");
    }

    /**
     * Picks one of the two clips, then lowers the volume and raises the pitch of that playback
     * alone, by its id.
     */
    public void playFart() {
        if (GameInfo.isSound()) {
            int ran = AUtils.randInt(0, 1);
            if (ran == 0) {
                long sid = fart0.play();
                fart0.setVolume(sid, 0.05f);
                fart0.setPitch(sid, 2);
            } else {
                long sid = fart1.play();
                fart1.setVolume(sid, 0.05f);
                fart1.setPitch(sid, 2);
            }
        }
    }

    /**
     * Delegates to playRandomCollect, which checks the sound setting again.
     */
    public void playCoin() {
        if (GameInfo.isSound()) {
            playRandomCollect();
        }
    }

    /**
     * play returns the playback id that setVolume takes, so only this playback is set to half
     * volume; the other effects follow the same pattern with their own volumes.
     */
    public void playButton() {
        if (GameInfo.isSound())
            button.setVolume(button.play(), 0.5f);
    }

    public void playBoxOpen() {
        if (GameInfo.isSound())
            box_open.setVolume(box_open.play(), 0.5f);
    }

    public void playWorldUp() {
        if (GameInfo.isSound())
            world_up.setVolume(world_up.play(), 0.5f);
    }

    public void playWorldDown() {
        if (GameInfo.isSound())
            world_down.setVolume(world_down.play(), 0.5f);
    }

    public void playWindowShow() {
        if (GameInfo.isSound())
            window_show.setVolume(window_show.play(), 0.05f);
    }

    public void playMouseEvo() {
        if (GameInfo.isSound())
            mouse_evo.setVolume(mouse_evo.play(), 0.05f);
    }
    public void playWarning() {
        if (GameInfo.isSound())
            warning.setVolume(warning.play(), 0.5f);
    }
    public void playMouseFalling() {
        if (GameInfo.isSound())
            mouse_falling.setVolume(mouse_falling.play(), 0.1f);
    }
    public void playMouseLaugh() {
        if (GameInfo.isSound())
            mouse_laugh.setVolume(mouse_laugh.play(), 0.25f);
    }
    /**
     * The list of four clips is rebuilt on each call and indexed by the value AUtils.randInt(0, 3)
     * returns.
     */
    public void playRandomCollect() {
        if (GameInfo.isSound()) {
            ArrayList<Sound> ranSounds = new ArrayList<>();
            ranSounds.add(collect1);
            ranSounds.add(collect2);
            ranSounds.add(collect3);
            ranSounds.add(collect4);

            int ranInt = AUtils.randInt(0, 3);

            Sound ranSound = ranSounds.get(ranInt);
            ranSound.setVolume(ranSound.play(), 0.05f);
        }
    }



    /**
     * Only flips the setting; each play method reads it at call time, so sounds that are already
     * playing keep going.
     */
    public void onOffSounds() {
        GameInfo.setSounds(!GameInfo.isSound());
    }

    /**
     * When turned off the music is stopped, not paused, and play is called on it again when it is
     * turned back on.
     */
    public void onOffMusic() {
        GameInfo.setMusic(!GameInfo.isMusic());
        if (GameInfo.isMusic()) {
            music.play();
        } else {
            music.stop();
        }

    }
}
