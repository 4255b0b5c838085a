/*
 * Holds one module's id, its signed-in user and its feature flags. ForumManager creates the module
 * by id and fills user and info from the forum's replies. Screens call the is-methods rather than
 * reading the flags themselves.
 */
package app.data.model;

/**
 * A forum module; the feature checks are false while its info is not loaded.
 */
public class ForumModule {
    public long id;
    public ForumUser user;
    public ForumInfo info;

    /**
     * A null user means the module is used as a guest.
     */
    public boolean isSignedIn() {
        return user != null;
    }

    public boolean isGuestSearchAllowed() {
        return info != null && info.guestSearch;
    }

    public boolean isSignUpEnabled() {
        return info != null && info.signUp;
    }

    public boolean isMessageEnabled() {
        return info != null && info.messages;
    }

    public boolean isConversationEnabled() {
        return info != null && info.conversations;
    }

    public boolean isPeopleEnabled() {
        return info != null && info.people;
    }

    public boolean isStatisticsEnabled() {
        return info != null && info.statistics;
    }
}
