/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * clothes screens call.
 */
package shopserver;

final class ClothesRoutes {
    private ClothesRoutes() {
    }

    static void register(ShopServer s) {
    }
}
