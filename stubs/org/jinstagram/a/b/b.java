// Replacement for the access token of the app's bundled Instagram client (its obfuscated name kept).
package org.jinstagram.a.b;

public class b {
    private final String token;
    private final String secret;

    public b(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
