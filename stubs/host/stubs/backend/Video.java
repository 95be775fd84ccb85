// Part of the school server's stand-in (see Backend.java): the routes of the class cameras, the school's videos and the live class rooms.
package stubs.backend;

final class Video {
    private Video() {}

    static void add(Backend b) {
    }
}
