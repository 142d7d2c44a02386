package app.model;

/**
 * The signed-in user's Google profile, kept on the application while the app runs.
 */
public class UserProfile {

    public String email;
    public String name;
    public String image;

    public UserProfile(String email, String name, String image) {
        this.email = email;
        this.name = name;
        this.image = image;
    }
}
