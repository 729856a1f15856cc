/*
 * Plain holder for one review: title, body and creation time, all kept as the text they arrived
 * in.
 */
package net.galneria.khotaba.Model;

/**
 * A note sent about the logged-in speaker.
 */
public class Reviews {

    private String title;
    private String content;
    private String created_at;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }
}
