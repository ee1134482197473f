/*
 * Stand-in for the shop's HTTP server (not the app's code): one handler per URL that the app calls.
 */
package shopserver;

/** Answers one request. Returns a String (sent as it is), a Resp, or any other object (sent as JSON). */
public interface Handler {
    Object handle(Req req) throws Exception;
}
