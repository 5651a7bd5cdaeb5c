package com.dorviro.furkan.videorepeater.model;

import java.util.UUID;

/**
 * One video: a search result, or a stored recent, which also has the row UUID mId.
 */
public class VideoItem {

    private UUID mId;
    private String id;
    private String title;
    private String description;
    private String thumbnailURL;

    public UUID getMId() {
        return mId;
    }

    public void setMId(UUID mId) {
        this.mId = mId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    /**
     * The text that MyGENAdapter's filter matches.
     */
    @Override
    public String toString() {
        return title;
    }
}
