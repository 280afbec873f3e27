/*
 * Kinds of event EventBus routes: server messages, socket states, logins.
 */
package app.event;

public enum EventType {
    MESSAGE,
    SOCKET_STATE,
    LOGIN
}
