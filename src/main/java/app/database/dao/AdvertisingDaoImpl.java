/*
 * Implements the advertising data-access interface on a Room database by wrapping each operation
 * in a block and running it through DBUtil.performBlocking, so every call blocks the calling
 * thread until the database work finishes. The insert goes through an action that is given this
 * DAO and the entity. The read and both deletes share one query class, and its integer constant
 * picks the statement.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.pelmenix.common.data.local.database.dao.AdvertisingDao;
import com.pelmenix.common.data.local.database.entity.AdvertisingEntity;

import java.util.List;


import work.AdvertisingSyncQuery;

import kotlin.jvm.internal.Intrinsics;

public final class AdvertisingDaoImpl implements AdvertisingDao {
    public static final AdvertisingDaoCompanion Companion = new AdvertisingDaoCompanion();
    public final RoomDatabase __db;
    public final InsertionAdapter __insertAdapterOfAdvertisingEntity;

    public AdvertisingDaoImpl(RoomDatabase db) {
        this.__db = db;
        this.__insertAdapterOfAdvertisingEntity = new InsertionAdapter(0);
    }

    @Override
    public final void insertAdvertising(AdvertisingEntity advertising) {
        Intrinsics.checkNotNullParameter(advertising, "list");
        AdvertisingInsertAction block = new AdvertisingInsertAction(this, advertising);
        // The two flags mark this as a write, not read-only, that runs inside a transaction. The
        // read below passes the opposite pair.
        DBUtil.performBlocking(__db, false, true, block);
    }

    @Override
    public final List getAllAdvertising() {
        AdvertisingSyncQuery block = new AdvertisingSyncQuery(3);
        // The block's result comes back as Object and is cast to the List the interface returns.
        return (List) DBUtil.performBlocking(__db, true, false, block);
    }

    @Override
    public final void deleteChunkedAdvertising() {
        AdvertisingSyncQuery block = new AdvertisingSyncQuery(1);
        DBUtil.performBlocking(__db, false, true, block);
    }

    @Override
    public final void clearAdvertisingTable() {
        AdvertisingSyncQuery block = new AdvertisingSyncQuery(2);
        DBUtil.performBlocking(__db, false, true, block);
    }
}
