package app.data.model;

/**
 * The features that the forum enables.
 */
public class ForumInfo {
    public boolean guestSearch;
    public boolean signUp;
    public boolean messages;
    public boolean conversations;
    public boolean people;
    public boolean statistics;
}
