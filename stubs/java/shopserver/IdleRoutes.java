/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * idle screens call.
 */
package shopserver;

final class IdleRoutes {
    private IdleRoutes() {
    }

    static void register(ShopServer s) {
    }
}
