// Part of the school server's stand-in (see Backend.java): the routes of WeChat sign-in and binding, forgotten and changed passwords, the picture code, changing the phone, writing off.
package stubs.backend;

final class Account {
    private Account() {}

    static void add(Backend b) {
    }
}
