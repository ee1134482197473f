/*
 * Stand-in for the shop's HTTP server (not the app's code): a reply with its status and headers.
 */
package shopserver;

import java.nio.charset.StandardCharsets;

public final class Resp {
    public int status = 200;
    public String contentType = "text/html; charset=utf-8";
    public byte[] body = new byte[0];
    public String setCookie;

    public static Resp text(String s) {
        Resp r = new Resp();
        r.body = s.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    public static Resp bytes(String contentType, byte[] body) {
        Resp r = new Resp();
        r.contentType = contentType;
        r.body = body;
        return r;
    }

    public static Resp status(int status, String s) {
        Resp r = text(s);
        r.status = status;
        return r;
    }
}
