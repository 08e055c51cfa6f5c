// Part of the replacement API server (see ApiServer).
package apiserver;

/**
 * Answers one endpoint (or one action of "company" / "people"). May throw Reply.Failure.
 */
interface Handler {
    Reply handle(Request req);
}
