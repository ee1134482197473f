/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * cart screens call.
 */
package shopserver;

final class CartRoutes {
    private CartRoutes() {
    }

    static void register(ShopServer s) {
    }
}
