package com.lanmedex.btsfollowapp.model;

/**
 * A news, advice, message or note entry.
 */
public class NewsItem {
    private String id, title, date, image, content;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The cached image is named DATE_ID.jpg, so the key is the date.
     */
    public String getKey() {
        return date;
    }
}
