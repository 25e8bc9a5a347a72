package logging;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * LogDaoImpl.insertAll: inserts the entries through the DAO's insert adapter, one prepared
 * statement for all of them. A null list inserts nothing and null elements are skipped.
 */
public final class LogInsertAction implements Function1 {
    public final LogDaoImpl dao;
    public final List entries;

    public LogInsertAction(LogDaoImpl dao, List entries) {
        this.dao = dao;
        this.entries = entries;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection _connection = (SQLiteConnection) obj;
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        this.dao.insertAdapter.insert(_connection, (Iterable) this.entries);
        return Unit.INSTANCE;
    }
}
