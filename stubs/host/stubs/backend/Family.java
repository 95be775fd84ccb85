// Part of the school server's stand-in (see Backend.java): the routes of children, family members, invitations and applications to join a class.
package stubs.backend;

final class Family {
    private Family() {}

    static void add(Backend b) {
    }
}
