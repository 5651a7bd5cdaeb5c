/*
 * Model of one video filed in one playlist. playlistId links it to a PlayList's id, and vidId
 * names the video.
 */
package com.dorviro.furkan.videorepeater.model;

import java.util.UUID;

/**
 * A video filed into a playlist.
 */
public class PlayListItem {

    private UUID id;
    private UUID playlistId;
    private String vidId;
    private String description;
    private String thumURL;
    private String title;
    /**
     * Neither constructor sets loopCount, and PlayListLab.addPlayListItem does not pass it on, so
     * it starts at 0.
     */
    private int loopCount;

    /**
     * Leaves every reference field null and loopCount at 0, to be filled by the setters.
     */
    public PlayListItem() {
    }

    public PlayListItem(UUID playlistId, String vidId, String description, String thumURL, String title) {
        // Only this constructor makes a fresh random id; with the empty one, id stays null until
        // setId.
        this.id = UUID.randomUUID();
        this.playlistId = playlistId;
        this.vidId = vidId;
        this.description = description;
        this.thumURL = thumURL;
        this.title = title;
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public UUID getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(UUID playlistId) {
        this.playlistId = playlistId;
    }

    public String getVidId() {
        return vidId;
    }

    public void setVidId(String vidId) {
        this.vidId = vidId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumURL() {
        return thumURL;
    }

    public void setThumURL(String thumURL) {
        this.thumURL = thumURL;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }
}
