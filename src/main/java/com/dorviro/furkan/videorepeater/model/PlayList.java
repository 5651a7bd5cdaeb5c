/*
 * Playlist model: an id that starts as a new random UUID, and a name, dsc. setId lets a caller
 * keep an existing id instead.
 */
package com.dorviro.furkan.videorepeater.model;

import java.util.UUID;

/**
 * A named playlist; a new one gets a random UUID.
 */
public class PlayList {

    private UUID id = UUID.randomUUID();
    private String dsc;

    /**
     * Returns this, so a name can be set while creating, as in new PlayList().setDscAndGet(name).
     */
    public PlayList setDscAndGet(String dsc) {
        this.dsc = dsc;
        return this;
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }
}
