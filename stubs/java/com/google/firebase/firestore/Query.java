// Stand-in for Cloud Firestore's Query (not served by any registry here). It runs the query on
// DocumentStore's documents as the database would: equality filters, ordering (documents that
// lack an ordered field are left out, ties go by document id), inclusive startAt/endAt and
// exclusive startAfter cursors on the ordered fields, and a limit.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Evaluates the query synchronously against DocumentStore when get() is called, so the returned
 * task is already complete, whereas Firestore's client runs queries asynchronously.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final String path;
    private final List<Object[]> filters = new ArrayList<>();
    private final List<String> orderFields = new ArrayList<>();
    private final List<Direction> orderDirections = new ArrayList<>();
    private List<Object> startAt, endAt;
    private DocumentSnapshot startAfter;
    private long limit = -1;

    Query(String path) {
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(path);
        query.filters.addAll(filters);
        query.orderFields.addAll(orderFields);
        query.orderDirections.addAll(orderDirections);
        query.startAt = startAt;
        query.endAt = endAt;
        query.startAfter = startAfter;
        query.limit = limit;
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        Query query = copy();
        query.filters.add(new Object[]{field, value});
        return query;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orderFields.add(field);
        query.orderDirections.add(direction);
        return query;
    }

    public Query startAt(Object... fieldValues) {
        Query query = copy();
        query.startAt = Arrays.asList(fieldValues);
        return query;
    }

    public Query endAt(Object... fieldValues) {
        Query query = copy();
        query.endAt = Arrays.asList(fieldValues);
        return query;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query query = copy();
        query.startAfter = snapshot;
        return query;
    }

    /**
     * A negative limit here means no limit at all, while Firestore rejects any limit that is not
     * positive.
     */
    public Query limit(long limit) {
        Query query = copy();
        query.limit = limit;
        return query;
    }

    public Task<QuerySnapshot> get() {
        try {
            return new Task<>(new QuerySnapshot(run()), null);
        } catch (RuntimeException e) {
            return new Task<>(null, e);
        }
    }

    private List<QueryDocumentSnapshot> run() {
        if (DocumentStore.isOffline()) {
            throw new IllegalStateException("Failed to get documents: the database server can't be reached");
        }
        List<QueryDocumentSnapshot> matches = new ArrayList<>();
        for (String id : DocumentStore.ids(path)) {
            HashMap<String, Object> data = DocumentStore.get(path + "/" + id);
            if (matches(data)) {
                matches.add(new QueryDocumentSnapshot(id, data));
            }
        }
        Collections.sort(matches, new Comparator<DocumentSnapshot>() {
            @Override
            public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                return compareDocuments(a, b);
            }
        });
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot document : matches) {
            if (startAt != null && compareToCursor(document, startAt) < 0
                    || endAt != null && compareToCursor(document, endAt) > 0
                    || startAfter != null && compareDocuments(document, startAfter) <= 0) {
                continue;
            }
            if (limit >= 0 && result.size() >= limit) {
                break;
            }
            result.add(document);
        }
        return result;
    }

    private boolean matches(HashMap<String, Object> data) {
        for (Object[] filter : filters) {
            if (!data.containsKey(filter[0]) || compareValues(data.get(filter[0]), filter[1]) != 0) {
                return false;
            }
        }
        for (String field : orderFields) {
            if (!data.containsKey(field)) {
                return false;
            }
        }
        return true;
    }

    private int direction(int i) {
        return orderDirections.get(i) == Direction.DESCENDING ? -1 : 1;
    }

    private int compareDocuments(DocumentSnapshot a, DocumentSnapshot b) {
        for (int i = 0; i < orderFields.size(); i++) {
            int c = compareValues(a.get(orderFields.get(i)), b.get(orderFields.get(i)));
            if (c != 0) {
                return c * direction(i);
            }
        }
        int last = orderFields.isEmpty() ? 1 : direction(orderFields.size() - 1);
        return a.getId().compareTo(b.getId()) * last;
    }

    private int compareToCursor(DocumentSnapshot document, List<Object> cursor) {
        for (int i = 0; i < cursor.size() && i < orderFields.size(); i++) {
            int c = compareValues(document.get(orderFields.get(i)), cursor.get(i));
            if (c != 0) {
                return c * direction(i);
            }
        }
        return 0;
    }

    /** Firestore's order of values: null, booleans, numbers, timestamps, strings. */
    static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0 || a == null) {
            return rank;
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Timestamp) {
            // Only seconds are compared, so timestamps that differ just in nanoseconds tie here,
            // whereas Firestore orders them by nanoseconds too.
            return Long.compare(((Timestamp) a).getSeconds(), ((Timestamp) b).getSeconds());
        }
        return a instanceof String ? ((String) a).compareTo((String) b) : (a.equals(b) ? 0 : 1);
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof Timestamp) {
            return 3;
        }
        return value instanceof String ? 4 : 5;
    }
}
