// Replacement for the user bean of the app's bundled Instagram client, which no registry serves.
package org.jinstagram.entity.common;

import org.jinstagram.entity.users.basicinfo.Counts;

/**
 * Of the getters jInstagram's User offers, this stub keeps only getId and getUserName.
 */
public class User {
    private String bio;
    private String fullName;
    private String id;
    private String profilePictureUrl;
    private String userName;
    private String websiteUrl;
    private Counts counts;

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public void setCounts(Counts counts) {
        this.counts = counts;
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }
}
