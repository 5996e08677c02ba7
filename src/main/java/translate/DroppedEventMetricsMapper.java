/*
 * Turns a cursor of dropped-event rows into a ClientMetrics message. apply() reads each remaining
 * row into a LogEventDropped and appends it to the list for that row's log source in the shared
 * metricsMap. It then adds one LogSourceMetrics per map entry to the shared builder and builds it,
 * so entries already in the map or builder before the call are included too.
 */
package translate;

import android.database.Cursor;

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Maps the dropped-event rows (log source, reason, count) into the client metrics builder,
 * grouped by log source in the given map.
 */
public final class DroppedEventMetricsMapper implements Function<Cursor, ClientMetrics> {
    public final SQLiteEventStore store;
    public final Map<String, List<LogEventDropped>> metricsMap;
    public final ClientMetrics.Builder builder;

    public DroppedEventMetricsMapper(SQLiteEventStore store, Map<String, List<LogEventDropped>> metricsMap, ClientMetrics.Builder builder) {
        this.store = store;
        this.metricsMap = metricsMap;
        this.builder = builder;
    }

    @Override
    public ClientMetrics apply(Cursor cursor) {
        while (cursor.moveToNext()) {
            // Column 1 holds the reason number. A number that matches no Reason constant, such as
            // a stored 99, keeps REASON_UNKNOWN.
            LogEventDropped.Reason reason = LogEventDropped.Reason.REASON_UNKNOWN;
            for (LogEventDropped.Reason value : LogEventDropped.Reason.values()) {
                if (value.getNumber() == cursor.getInt(1)) {
                    reason = value;
                }
            }
            // Column 0 is the log source and column 2 the count. Rows for the same source keep
            // their cursor order in that source's list.
            metricsMap.computeIfAbsent(cursor.getString(0), source -> new ArrayList<>())
                    .add(LogEventDropped.newBuilder().setReason(reason).setEventsDroppedCount(cursor.getLong(2)).build());
        }
        // The map's iteration order sets the order of the log source entries, so a HashMap gives
        // no fixed order.
        for (Map.Entry<String, List<LogEventDropped>> entry : metricsMap.entrySet()) {
            builder.addLogSourceMetrics(LogSourceMetrics.newBuilder().setLogSource(entry.getKey()).setLogEventDroppedList(entry.getValue()).build());
        }
        return builder.build();
    }
}
