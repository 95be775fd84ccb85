// Part of the school server's stand-in (see Backend.java): the routes of feed item details, comments, likes, collections, share statistics, reports and the user's profile.
package stubs.backend;

final class Social {
    private Social() {}

    static void add(Backend b) {
    }
}
