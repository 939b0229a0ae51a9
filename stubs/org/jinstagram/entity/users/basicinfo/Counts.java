// Replacement for the counts bean of the app's bundled Instagram client, which no registry serves.
package org.jinstagram.entity.users.basicinfo;

public class Counts {
}
