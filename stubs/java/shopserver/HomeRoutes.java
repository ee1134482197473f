/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * home screens call.
 */
package shopserver;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(ShopServer s) {
    }
}
