/*
 * Read-only count runs outside a transaction, while each write runs non-read-only inside a
 * transaction. The three Flow queries are tied to the log_entries table, so they re-run whenever
 * that table changes. Clearing and inserting map any finished result to Unit.
 */
package logging;

import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;

import app.database.dao.InsertionAdapter;

import com.pelmenix.common.utils.logging.LogDao;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import lambdas.IndexedLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.List;

/**
 * Data access for the log_entries table. Every operation runs a lambda through DBUtil or
 * FlowUtil with the database.
 */
public final class LogDaoImpl implements LogDao {
    public static final LogDaoCompanion Companion = new LogDaoCompanion();
    public final RoomDatabase database;
    public final InsertionAdapter insertAdapter;

    public LogDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new InsertionAdapter(10);
    }

    @Override
    public final Object count(Continuation continuation) {
        // The arguments true, false select a read-only call outside a transaction.
        return DBUtil.performSuspending(this.database, true, false, new IndexedLambda(25), continuation);
    }

    @Override
    public final Object clear(Continuation continuation) {
        Object result = DBUtil.performSuspending(this.database, false, true, new IndexedLambda(26), continuation);
        // A suspended marker is passed straight back so the caller suspends; otherwise whatever
        // the block returned is replaced by Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object deleteOldest(int count, Continuation continuation) {
        // Writes pass false, true, meaning not read-only and inside a transaction, so a failing
        // delete leaves the table unchanged.
        return DBUtil.performSuspending(this.database, false, true, new LogDeleteOldestAction(count), continuation);
    }

    @Override
    public final Object deleteOlderThan(long timestamp, Continuation continuation) {
        return DBUtil.performSuspending(this.database, false, true, new LogDeleteOlderThanAction(2, timestamp), continuation);
    }

    @Override
    public final Object insertAll(List list, Continuation continuation) {
        Object result = DBUtil.performSuspending(this.database, false, true, new LogInsertAction(this, list), continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Flow observe(String category, String level, String searchText, Long fromTimestamp, Long toTimestamp, int limit, int offset) {
        // The tables array names what the Flow watches; the same LogQuery, with the same filters,
        // runs again on each change.
        return FlowUtil.createFlow(this.database, false, new String[]{"log_entries"}, new LogQuery(category, level, searchText, fromTimestamp, toTimestamp, limit, offset));
    }

    @Override
    public final Flow categoryCountsFlow() {
        return FlowUtil.createFlow(this.database, false, new String[]{"log_entries"}, new IndexedLambda(27));
    }

    @Override
    public final Flow dayCountsFlow() {
        return FlowUtil.createFlow(this.database, false, new String[]{"log_entries"}, new IndexedLambda(28));
    }
}
