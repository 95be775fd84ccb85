// Part of the school server's stand-in (see Backend.java): the routes of attendance, leave, the family card, face entry and the school bus.
package stubs.backend;

final class Attendance {
    private Attendance() {}

    static void add(Backend b) {
    }
}
