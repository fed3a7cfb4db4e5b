/*
 * Tracks the open Jetty WebSocket sessions for each concrete subclass and lets a subclass
 * broadcast text to them. Jetty calls the final annotated handlers, which update the shared
 * registry before they call the abstract hooks and log. The static map is keyed by runtime class,
 * so all instances of one subclass share one session list, and different subclasses stay separate.
 */
package obritix.javautils.sparkserver.library.standard;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketClose;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketConnect;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketMessage;
import org.eclipse.jetty.websocket.api.annotations.WebSocket;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import obritix.javautils.sparkserver.library.core.JuIWebSocketClass;

@WebSocket
public abstract class JuWebSocketClass implements JuIWebSocketClass {

    /**
     * Shared by all instances. The concurrent map and the copy-on-write lists let connect, close
     * and broadcast run on different threads.
     */
    private static final Map<Class<? extends JuWebSocketClass>, List<Session>> sessionsMap = new ConcurrentHashMap<>();

    @Override
    public abstract void connected(Session session);

    @Override
    public abstract void closed(Session session, int statusCode, String reason);

    @Override
    public abstract void messageReceived(Session session, String msg);

    protected void broadcastString(String value) {
        // The stream walks a snapshot of the copy-on-write list, so sessions added or removed
        // mid-broadcast are not seen. Each send catches its own IOException, so one failing
        // session does not stop the rest.
        getAllSessions().parallelStream().forEach(s -> sendString(s, value));
    }

    protected void sendString(Session session, String message) {
        Logger logger = getLogger();
        try {
            session.getRemote().sendString(message);
            logger.info("Sent: " + session + " -- " + message);
        } catch (IOException e) {
            logger.error("Send failure: " + message, e);
        }
    }

    @OnWebSocketConnect
    public final void _connected(Session session) {
        // The session is registered before the hook runs, so a broadcast from connected() already
        // reaches the new session.
        addSession(session);
        connected(session);
        getLogger().info("Connected: " + session);
    }

    @OnWebSocketClose
    public final void _closed(Session session, int statusCode, String reason) {
        // The session is removed before the hook, so a broadcast from closed() skips the closing
        // session.
        removeSession(session);
        closed(session, statusCode, reason);
        getLogger().info("Closed: " + session + " -- " + statusCode + " -- " + reason);
    }

    @OnWebSocketMessage
    public final void _messageReceived(Session session, String message) {
        messageReceived(session, message);
        getLogger().info("Received: " + session + " -- " + message);
    }

    @Override
    public Logger getLogger() {
        // The logger is named after the runtime subclass, not this base class.
        return LoggerFactory.getLogger(getClass());
    }

    private List<Session> getAllSessions() {
        return sessionsMap.computeIfAbsent(getClass(), clazz -> new CopyOnWriteArrayList<>());
    }

    /**
     * Locking this instance only serialises calls on the same object; the list itself already
     * tolerates concurrent adds and removes.
     */
    private synchronized void addSession(Session session) {
        getAllSessions().add(session);
    }

    private synchronized void removeSession(Session session) {
        getAllSessions().remove(session);
    }
}
