// Part of the school server's stand-in (see Backend.java): the routes of notices, the cookbook, the school posts and the messages tab.
package stubs.backend;

final class Notices {
    private Notices() {}

    static void add(Backend b) {
    }
}
