/*
 * Stand-in for the account server (a sign-in service that can't be had here), answering
 * http://scales.example/apiUsersAction.do. Methods login, registered and findPwd read the decrypted
 * sid and answer {"result": ...}: "0" ok; login "1" no such user, "2" wrong password; registered
 * "1" email taken; findPwd "1" no such user; "3" for a missing sid or method. Registered users are
 * kept while it runs.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer implements HttpHandler {

    private final Map<String, String> passwords = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = Sid.query(exchange.getRequestURI());
        Map<String, String> sid = Sid.decrypt(query);
        StubServers.answer(exchange, "{\"result\":\"" + result(query.get("method"), sid) + "\"}");
    }

    private String result(String method, Map<String, String> sid) {
        String email = sid == null ? null : sid.get("userEmail");
        if (email == null || method == null) {
            return "3";
        }
        String known = passwords.get(email);
        switch (method) {
            case "login":
                return known == null ? "1" : known.equals(sid.get("password")) ? "0" : "2";
            case "registered":
                return passwords.putIfAbsent(email, String.valueOf(sid.get("password"))) == null ? "0" : "1";
            case "findPwd":
                return known == null ? "1" : "0";
            default:
                return "3";
        }
    }
}
