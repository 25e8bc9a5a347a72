/*
 * Runs on the connection the runner passes in. It prepares the select, binds the held id, finds
 * the three column indexes by name and reads at most the first row into a SyncEntity. The finally
 * block closes the statement on every path, whether a row is returned or the error is thrown.
 */
package app.database.dao;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.pelmenix.common.data.local.database.entity.SyncEntity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * SyncDaoImpl.get: the one SyncEntity with the bound id. A missing row is an error, not null.
 */
public final class SyncQueryAction implements Function1 {
    /**
     * An int, widened to long when bound, so ids above Int.MAX_VALUE cannot be asked for here.
     */
    public final int id;

    public SyncQueryAction(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection _connection = (SQLiteConnection) obj;
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare("SELECT * FROM SyncEntity WHERE SyncEntity.id =?");
        try {
            _stmt.bindLong(1, this.id);
            // Indexes are found by name because SELECT * fixes no column order; a missing column
            // throws before step runs.
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfContentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentId");
            int _columnIndexOfStartTimeInSecond = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTimeInSecond");
            // Only the first row is read. With id 7, the result is the row whose id is 7, or the
            // error below.
            if (_stmt.step()) {
                return new SyncEntity(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfContentId), _stmt.getLong(_columnIndexOfStartTimeInSecond));
            }
            throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.pelmenix.common.`data`.local.database.entity.SyncEntity'.");
        } finally {
            _stmt.close();
        }
    }
}
