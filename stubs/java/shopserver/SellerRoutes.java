/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * seller screens call.
 */
package shopserver;

final class SellerRoutes {
    private SellerRoutes() {
    }

    static void register(ShopServer s) {
    }
}
