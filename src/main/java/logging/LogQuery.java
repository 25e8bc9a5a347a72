/*
 * Runs one filtered, paged SELECT over log_entries on a given SQLiteConnection and maps each row
 * to a LogEntryEntity. Every filter field is optional: a null value binds NULL, which makes its '?
 * IS NULL' test true and turns that filter off. Rows come back newest id first, windowed by limit
 * and offset, and the statement is closed in the finally block.
 */
package logging;

import androidx.room.util.SQLiteStatementUtil;
import com.pelmenix.common.utils.logging.LogEntryEntity;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class LogQuery implements Function1 {
    public final String category;
    public final String level;
    public final Long fromTimestamp;
    public final Long toTimestamp;
    public final String searchText;

    public final int limit;
    public final int offset;

    public LogQuery(String category, String level, String searchText, Long fromTimestamp, Long toTimestamp, int limit, int offset) {
        this.category = category;
        this.level = level;
        this.fromTimestamp = fromTimestamp;
        this.toTimestamp = toTimestamp;
        this.searchText = searchText;
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object obj) {
        int limit = this.limit;
        int offset = this.offset;
        SQLiteConnection connection = (SQLiteConnection) obj;
        Intrinsics.checkNotNullParameter(connection, "_connection");
        // Levels rank D=0, I=1, W=2 and E=3, with anything else at 0, and a row passes when its
        // rank is at least the filter's rank. Filter level W keeps W and E rows and drops D and I,
        // while an unknown filter level ranks 0 and keeps every row. The time range is half-open:
        // from is inclusive and to is exclusive.
        SQLiteStatement statement = connection.prepare("\n        SELECT * FROM log_entries\n        WHERE (? IS NULL OR category = ?)\n          AND (? IS NULL OR level = ? OR (\n                CASE level WHEN 'D' THEN 0 WHEN 'I' THEN 1 WHEN 'W' THEN 2 WHEN 'E' THEN 3 ELSE 0 END\n              ) >= (\n                CASE ? WHEN 'D' THEN 0 WHEN 'I' THEN 1 WHEN 'W' THEN 2 WHEN 'E' THEN 3 ELSE 0 END\n              ))\n          AND (? IS NULL OR timestamp >= ?)\n          AND (? IS NULL OR timestamp < ?)\n          AND (? IS NULL OR message LIKE '%' || ? || '%' OR source LIKE '%' || ? || '%')\n        ORDER BY id DESC\n        LIMIT ? OFFSET ?\n        ");
        try {
            // Each filter is bound once per placeholder that refers to it.
            String category = this.category;
            if (category == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, category);
            }
            if (category == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, category);
            }
            String level = this.level;
            // Placeholders 3, 4 and 5 all take level, for the null test, the exact match and the
            // CASE rank.
            if (level == null) {
                statement.bindNull(3);
            } else {
                statement.bindText(3, level);
            }
            if (level == null) {
                statement.bindNull(4);
            } else {
                statement.bindText(4, level);
            }
            if (level == null) {
                statement.bindNull(5);
            } else {
                statement.bindText(5, level);
            }
            Long fromTimestamp = this.fromTimestamp;
            if (fromTimestamp == null) {
                statement.bindNull(6);
            } else {
                statement.bindLong(6, fromTimestamp);
            }
            if (fromTimestamp == null) {
                statement.bindNull(7);
            } else {
                statement.bindLong(7, fromTimestamp);
            }
            Long toTimestamp = this.toTimestamp;
            if (toTimestamp == null) {
                statement.bindNull(8);
            } else {
                statement.bindLong(8, toTimestamp);
            }
            if (toTimestamp == null) {
                statement.bindNull(9);
            } else {
                statement.bindLong(9, toTimestamp);
            }
            String searchText = this.searchText;
            // The search text is wrapped in % on both sides, so it matches anywhere in message or
            // source. Any % or _ inside it acts as a LIKE wildcard, and SQLite's LIKE ignores
            // ASCII case by default.
            if (searchText == null) {
                statement.bindNull(10);
            } else {
                statement.bindText(10, searchText);
            }
            if (searchText == null) {
                statement.bindNull(11);
            } else {
                statement.bindText(11, searchText);
            }
            if (searchText == null) {
                statement.bindNull(12);
            } else {
                statement.bindText(12, searchText);
            }
            // Limit 50 with offset 100 returns the 101st to 150th newest matches; in SQLite a
            // negative LIMIT means no upper bound.
            statement.bindLong(13, limit);
            statement.bindLong(14, offset);
            // Columns are found by name, so the column order of SELECT * does not matter, and a
            // missing column throws before any row is read.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int timestampIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timestamp");
            int levelIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "level");
            int categoryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "category");
            int sourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source");
            int messageIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "message");
            int stackTraceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stack_trace");
            ArrayList list = new ArrayList<>();
            while (statement.step()) {
                long id = statement.getLong(idIndex);
                long timestamp = statement.getLong(timestampIndex);
                String entryLevel = statement.getText(levelIndex);
                String entryCategory = statement.getText(categoryIndex);
                String source = statement.getText(sourceIndex);
                String message = statement.getText(messageIndex);
                // Only stack_trace is checked for NULL; the other columns are read as stored.
                String stackTrace = statement.isNull(stackTraceIndex) ? null : statement.getText(stackTraceIndex);
                list.add(new LogEntryEntity(id, timestamp, entryLevel, entryCategory, source, message, stackTrace));
            }
            return list;
        } finally {
            // Closing in finally releases the statement even when binding or reading throws.
            statement.close();
        }
    }
}
