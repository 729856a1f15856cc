package net.galneria.khotaba.Model;

/**
 * A message from the ministry to the logged-in speaker.
 */
public class ManagementOrientation {

    private String title;
    private String message;
    private String created_at;
    private Sender sender;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Sender getSender() {
        return sender;
    }

    /**
     * Who sent the message.
     */
    public static class Sender {

        private String name;

        public String getName() {
            return name;
        }
    }
}
