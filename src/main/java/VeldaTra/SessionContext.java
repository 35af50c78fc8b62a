/*
 * Holds per-thread session state reached through current(): values staged by set and published by
 * commit, metadata rows started by newRow and appended by commitRow, and named registered objects.
 * The static methods act on the calling thread's instance, so values set on one thread are not
 * seen on another.
 */
package VeldaTra;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The session of the current thread: published values, the metadata rows written so far and the
 * objects registered for later consumers.
 */
public class SessionContext {
    /**
     * Each thread gets its own instance, created on its first call to current().
     */
    private static final ThreadLocal<SessionContext> CURRENT = ThreadLocal.withInitial(SessionContext::new);

    private final PropertyBag staged = new PropertyBag();
    private final PropertyBag published = new PropertyBag();
    private final List<Vector> rows = new ArrayList<>();
    private final Hashtable<String, Object> registered = new Hashtable<>();
    private Vector row;
    private boolean buildingColumns;
    private Map columnIndexes;

    public static SessionContext current() {
        return CURRENT.get();
    }

    /**
     * Stages a value; commit() publishes it.
     */
    public void set(String name, String value) {
        staged.set(name, value);
    }

    public void commit() {
        CommonUtils.copyProperties(staged, published, true);
        // Clearing the staged values means the next commit publishes only values set after this
        // one.
        staged.values.clear();
    }

    public static String getProperty(String name) {
        return current().published.get(name);
    }

    /**
     * Starts a row; commitRow() appends it to the session's rows.
     */
    public Vector newRow() {
        row = new Vector();
        return row;
    }

    /**
     * Follows newRow on the same thread; resetting row afterwards means the next row must be
     * started with newRow again.
     */
    public static void commitRow() {
        SessionContext session = current();
        session.rows.add(session.row);
        session.row = null;
    }

    public List<Vector> getRows() {
        return rows;
    }

    public static void register(String name, Object value) {
        current().registered.put(name, value);
    }

    public static Object getRegistered(String name) {
        return current().registered.get(name);
    }

    public void setBuildingColumns(boolean buildingColumns) {
        this.buildingColumns = buildingColumns;
    }

    public void setColumnIndexes(Map columnIndexes) {
        this.columnIndexes = columnIndexes;
    }
}
