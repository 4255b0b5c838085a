package app.data.model;

/**
 * The signed-in user's profile as the forum sends it.
 */
public class ForumUser {
    public String userId;
    public String userName;
    public String avatarUrl;
}
