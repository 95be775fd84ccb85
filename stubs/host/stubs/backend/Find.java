// Part of the school server's stand-in (see Backend.java): the routes of the find page's albums and articles, membership orders and payments.
package stubs.backend;

final class Find {
    private Find() {}

    static void add(Backend b) {
    }
}
