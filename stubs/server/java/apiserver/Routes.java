// Part of the replacement API server (see ApiServer).
package apiserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Endpoint name to handler. Endpoints that carry several jobs ("company", "people") dispatch on
 * the "action" parameter and, where registered, on "do" as well.
 */
class Routes {

    private final Map<String, Handler> endpoints = new HashMap<>();
    /** endpoint -> "action" or "action/do" -> handler */
    private final Map<String, Map<String, Handler>> actions = new HashMap<>();

    void endpoint(String name, Handler handler) {
        if (endpoints.put(name, handler) != null) {
            throw new IllegalStateException("endpoint registered twice: " + name);
        }
    }

    void people(String action, Handler handler) {
        action("people", action, null, handler);
    }

    void people(String action, String doValue, Handler handler) {
        action("people", action, doValue, handler);
    }

    void company(String action, Handler handler) {
        action("company", action, null, handler);
    }

    void company(String action, String doValue, Handler handler) {
        action("company", action, doValue, handler);
    }

    /** Registers one action of an endpoint; "do" null matches any "do" without its own handler. */
    void action(String endpoint, String action, String doValue, Handler handler) {
        Map<String, Handler> byAction = actions.get(endpoint);
        if (byAction == null) {
            byAction = new HashMap<>();
            actions.put(endpoint, byAction);
            final Map<String, Handler> table = byAction;
            endpoint(endpoint, req -> dispatch(endpoint, table, req));
        }
        String key = doValue == null ? action : action + "/" + doValue;
        if (byAction.put(key, handler) != null) {
            throw new IllegalStateException("action registered twice: " + endpoint + " " + key);
        }
    }

    Handler find(String name) {
        return endpoints.get(name);
    }

    /** Whether the action (with that "do", or with any "do" when doValue is null) is registered. */
    boolean hasAction(String endpoint, String action, String doValue) {
        Map<String, Handler> byAction = actions.get(endpoint);
        return byAction != null && byAction.containsKey(doValue == null ? action : action + "/" + doValue);
    }

    private static Reply dispatch(String endpoint, Map<String, Handler> table, Request req) {
        String action = req.param("action", "");
        Handler handler = table.get(action + "/" + req.param("do", ""));
        if (handler == null) {
            handler = table.get(action);
        }
        if (handler == null) {
            System.out.println("[api] no handler for " + endpoint + " action=" + action
                    + " do=" + req.param("do", ""));
            return Reply.fail("暂不支持该操作");
        }
        return handler.handle(req);
    }
}
