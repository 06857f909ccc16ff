/*
 * Part of the stand-in for the shop's backend (see Server). The route table: "Controller/action"
 * (the part of the URL after /index.php/Home/) to the code that answers it. Each *Api class adds
 * its controller's routes in register(Routes); Server lists those classes.
 */
package com.pelmevia.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

public class Routes {
    /** Answers one request from its parameters and the data, changing the data for an action. */
    public interface Route {
        JsonObject handle(Request request, Store store);
    }

    // The backend's URLs ignore case ("my/order_log" and "My/order_lists" reach one controller).
    private final Map<String, Route> table = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public void add(String path, Route route) {
        if (table.put(path, route) != null) {
            throw new IllegalStateException("route added twice: " + path);
        }
    }

    Route get(String path) {
        return table.get(path);
    }

    Iterable<String> paths() {
        return table.keySet();
    }
}
