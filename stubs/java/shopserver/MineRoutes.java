/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * mine screens call.
 */
package shopserver;

final class MineRoutes {
    private MineRoutes() {
    }

    static void register(ShopServer s) {
    }
}
