/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * account screens call.
 */
package shopserver;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(ShopServer s) {
    }
}
