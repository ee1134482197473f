/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * order screens call.
 */
package shopserver;

final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(ShopServer s) {
    }
}
