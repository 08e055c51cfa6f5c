// Part of the replacement API server (see ApiServer).
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One answer in the app's envelope: {"state":true,"results":...} or {"state":false,"results":
 * "message"}, plus any other BaseObject field (usertype, vip, ling, is_del, ...) a case needs.
 */
class Reply {

    final Map<String, Object> body = new LinkedHashMap<>();

    private Reply(boolean state, Object results) {
        body.put("state", state);
        body.put("results", results);
    }

    static Reply ok(Object results) {
        return new Reply(true, results);
    }

    static Reply fail(String message) {
        return new Reply(false, message);
    }

    /**
     * An unknown or ended session: usertype "" makes the app show its "logged out" dialog and log
     * out.
     */
    static Reply sessionExpired() {
        return fail("登录已过期，请重新登录").with("usertype", "");
    }

    Reply with(String field, Object value) {
        body.put(field, value);
        return this;
    }

    /** Thrown by a handler to end the request with the given reply. */
    static class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final transient Reply reply;

        Failure(Reply reply) {
            super(String.valueOf(reply.body.get("results")), null, false, false);
            this.reply = reply;
        }

        Failure(String message) {
            this(Reply.fail(message));
        }
    }
}
