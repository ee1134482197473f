/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * base screens call.
 */
package shopserver;

final class BaseRoutes {
    private BaseRoutes() {
    }

    static void register(ShopServer s) {
    }
}
