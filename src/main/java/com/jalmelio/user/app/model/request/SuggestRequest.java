/*
 * Feedback request made of a title and free-text content. Neither is required or length-checked
 * here.
 */
package com.jalmelio.user.app.model.request;

/**
 * 意见反馈
 */
public class SuggestRequest extends UserRequest {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
