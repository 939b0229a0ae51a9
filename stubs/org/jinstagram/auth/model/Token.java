// Replacement for the access token of the app's bundled Instagram client.
package org.jinstagram.auth.model;

public class Token {
    private final String token;
    private final String secret;

    public Token(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
