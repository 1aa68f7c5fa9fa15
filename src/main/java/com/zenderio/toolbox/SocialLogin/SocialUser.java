/*
 * Value holder for a social sign-in profile. Ten profile fields are fixed at construction, while
 * token, hometown and the two image byte arrays can be replaced through setters. The shorter
 * constructor passes null for hometown to the longer one.
 */
package com.zenderio.toolbox.SocialLogin;

/**
 * Profile data of a signed-in user, the same for every social network. The token, the hometown and
 * the downloaded images are set after the profile is read.
 */
public class SocialUser {

    /**
     * Final with no setters, so these keep the constructor's values for the object's life.
     */
    private final String email;
    private final String id;
    private final String name;
    private final String firstName;
    private final String lastName;
    private final String gender;
    private final String photoUrl;
    private final String birthday;
    private final String coverUrl;
    private final String provider;
    /**
     * Mutable; the constructors set token and hometown, and the image arrays start null.
     */
    private String token;
    private String hometown;
    private byte[] downloadedProfileImage;
    private byte[] downloadedCoverImage;

    public SocialUser(String email, String id, String name, String firstName, String lastName, String gender,
                      String photoUrl, String birthday, String coverUrl, String token, String provider) {
        // Every parameter is a String, so order matters: token comes before provider, and hometown
        // is left null.
        this(email, id, name, firstName, lastName, gender, photoUrl, birthday, coverUrl, token, provider, null);
    }

    /**
     * Nothing is checked; null values are stored as given.
     */
    public SocialUser(String email, String id, String name, String firstName, String lastName, String gender,
                      String photoUrl, String birthday, String coverUrl, String token, String provider,
                      String hometown) {
        this.email = email;
        this.id = id;
        this.name = name;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.photoUrl = photoUrl;
        this.birthday = birthday;
        this.coverUrl = coverUrl;
        this.token = token;
        this.provider = provider;
        this.hometown = hometown;
    }

    public String getEmail() { return email; }
    public String getId() { return id; }
    public String getName() { return name; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getGender() { return gender; }
    public String getPhotoUrl() { return photoUrl; }
    public String getBirthday() { return birthday; }
    public String getCoverUrl() { return coverUrl; }
    public String getProvider() { return provider; }

    public String getToken() { return token; }
    /**
     * Overwrites the token passed to the constructor.
     */
    public void setToken(String token) { this.token = token; }

    public String getHometown() { return hometown; }
    public void setHometown(String hometown) { this.hometown = hometown; }

    /**
     * Returns the array that was set, not a copy, or null if none was set.
     */
    public byte[] getDownloadedProfileImage() { return downloadedProfileImage; }
    public void setDownloadedProfileImage(byte[] image) { this.downloadedProfileImage = image; }

    public byte[] getDownloadedCoverImage() { return downloadedCoverImage; }
    public void setDownloadedCoverImage(byte[] image) { this.downloadedCoverImage = image; }
}
