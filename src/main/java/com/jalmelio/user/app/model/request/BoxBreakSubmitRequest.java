/*
 * Request to report a damaged box: the box id, a text description and image URLs, plus the
 * UserRequest fields.
 */
package com.jalmelio.user.app.model.request;

import java.util.List;

/**
 * 箱子损坏上报
 * images holds the OSS URLs of the uploaded photos.
 */
public class BoxBreakSubmitRequest extends UserRequest {

    private String boxId;
    private String info;
    /**
     * The list reference is kept as given and is null if never set.
     */
    private List<String> images;

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
