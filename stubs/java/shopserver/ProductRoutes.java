/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * product screens call.
 */
package shopserver;

final class ProductRoutes {
    private ProductRoutes() {
    }

    static void register(ShopServer s) {
    }
}
