/*
 * Wraps a single libGDX AssetManager behind a lazily created singleton. loadTextures clears the
 * manager and queues the texture atlas. load queues the music and sounds. Both return this for
 * chaining, and finishLoading blocks until everything queued is loaded. Call loadTextures before
 * load, because clear unloads and dequeues everything, including sounds queued earlier. The
 * getters only work after finishLoading, since AssetManager.get throws for assets not loaded.
 */
package com.bradario.bunnyevo;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Singleton
 * Class for loading assets.
 * Uses {@link AssetManager} for that.
 */

public class Assets {
    private static Assets instance = null;

    /**
     * Public so callers can reach the manager directly.
     */
    public AssetManager manager = new AssetManager();

    public static Assets getIns() {
        if (instance == null)
            instance = new Assets();
        return instance;
    }

    private Assets() {
    }

    public Assets loadTextures() {
        manager.clear();
        manager.load("packer_images/qwe.atlas", TextureAtlas.class);

        return this;
    }

    public Assets load() {
        //музыка
        manager.load("music/main.mp3", Music.class);

        //звуки
        manager.load("sounds/fart0.mp3", Sound.class);
        manager.load("sounds/fart1.mp3", Sound.class);
        manager.load("sounds/coin.mp3", Sound.class);
        manager.load("sounds/button.mp3", Sound.class);
        manager.load("sounds/box_open.mp3", Sound.class);
        manager.load("sounds/world_up1.mp3", Sound.class);
        manager.load("sounds/world_down.mp3", Sound.class);
        manager.load("sounds/hoopp.mp3", Sound.class);
        manager.load("sounds/mouse_evo.mp3", Sound.class);
        manager.load("sounds/warning.mp3", Sound.class);
        manager.load("sounds/mouse_falling.mp3", Sound.class);
        manager.load("sounds/mouse_laugh.mp3", Sound.class);
        manager.load("sounds/collect1.mp3", Sound.class);
        manager.load("sounds/collect2.mp3", Sound.class);
        manager.load("sounds/collect3.mp3", Sound.class);
        manager.load("sounds/collect4.mp3", Sound.class);

        return this;

    }

    public void finishLoading() {
        manager.finishLoading();
    }

    /**
     * The path must name a texture already loaded in the manager, or get throws.
     */
    public Texture getTexture(String path) {
        return manager.get(path, Texture.class);
    }

    public TextureAtlas.AtlasRegion getRegion(String path) {
        // Drops the last four characters: "mouse.png" is looked up as region "mouse". Paths
        // shorter than four characters throw. A name not in the atlas gives null.
        path = path.substring(0, path.length() - 4);
        TextureAtlas at = manager.get("packer_images/qwe.atlas", TextureAtlas.class);
        return at.findRegion(path);
    }

    private TextureAtlas.AtlasRegion getRegionFromAtlas(String path) {
        TextureAtlas at16 = manager.get("packer_images/16bit/16bit_atlas.atlas", TextureAtlas.class);
        TextureAtlas at32 = manager.get("packer_images/32bit/32bit_atlas.atlas", TextureAtlas.class);
        TextureAtlas.AtlasRegion reg16 = at16.findRegion(path);
        TextureAtlas.AtlasRegion reg32 = at32.findRegion(path);

        // Prefers the 16-bit atlas region and uses the 32-bit one only when that is null. If
        // neither atlas has the name, the result is null.
        if (reg16 == null) reg16 = reg32;
        return reg16;
    }

    public Music getMusic() {
        // Needs load and finishLoading first.
        return manager.get("music/main.mp3", Music.class);
    }

    public Sound getSound(String path) {
        return manager.get(path, Sound.class);
    }

    /**
     * Unloads, path by path, each asset queued by loadTextures and load. Each must be loaded or
     * queued, otherwise unload throws. The AssetManager itself is not disposed here.
     */
    public void dispose() {
        manager.unload("packer_images/qwe.atlas");

        manager.unload("music/main.mp3");

        manager.unload("sounds/fart0.mp3");
        manager.unload("sounds/fart1.mp3");
        manager.unload("sounds/coin.mp3");
        manager.unload("sounds/button.mp3");
        manager.unload("sounds/box_open.mp3");
        manager.unload("sounds/world_up1.mp3");
        manager.unload("sounds/world_down.mp3");
        manager.unload("sounds/hoopp.mp3");
        manager.unload("sounds/mouse_evo.mp3");
        manager.unload("sounds/warning.mp3");
        manager.unload("sounds/mouse_falling.mp3");
        manager.unload("sounds/mouse_laugh.mp3");
        manager.unload("sounds/collect1.mp3");
        manager.unload("sounds/collect2.mp3");
        manager.unload("sounds/collect3.mp3");
        manager.unload("sounds/collect4.mp3");

    }
}
