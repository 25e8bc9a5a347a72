/*
 * Implements the sync-entity data-access interface as suspending calls. Each method builds a
 * connection block and hands it, with the caller's continuation, to DBUtil.performSuspending.
 * Writes pass the flags for a non-read-only transaction, and reads pass read-only without a
 * transaction. Inserts and updates go through SyncWriteAction, which reaches into this object's
 * adapter fields.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.pelmenix.common.data.local.database.dao.SyncDao;
import com.pelmenix.common.data.local.database.entity.SyncEntity;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import work.AdvertisingSyncQuery;

public final class SyncDaoImpl implements SyncDao {
    public static final SyncDaoCompanion Companion = new SyncDaoCompanion();
    public final RoomDatabase __db;
    public final InsertionAdapter __insertAdapterOfSyncEntity;
    public final UpdateAdapter __updateAdapterOfSyncEntity;

    public SyncDaoImpl(RoomDatabase db) {
        this.__db = db;
        // SyncWriteAction reads both adapters directly from these fields, so they must be set here
        // before any write runs.
        this.__insertAdapterOfSyncEntity = new InsertionAdapter(1);
        this.__updateAdapterOfSyncEntity = new UpdateAdapter(0);
    }

    @Override // com.pelmenix.common.data.local.database.dao.SyncDao
    public final Object add(SyncEntity syncEntity, Continuation completion) {
        SyncWriteAction _call = new SyncWriteAction(this, syncEntity, 0);
        Object result = DBUtil.performSuspending(this.__db, false, true, _call, completion);
        // COROUTINE_SUSPENDED means the work has not finished yet. The marker has to be returned
        // unchanged so the caller is resumed later with the real outcome. Any other result means
        // the write completed, and Unit is returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override // com.pelmenix.common.data.local.database.dao.SyncDao
    public final Object update(SyncEntity syncEntity, Continuation completion) {
        SyncWriteAction _call = new SyncWriteAction(this, syncEntity, 1);
        Object result = DBUtil.performSuspending(this.__db, false, true, _call, completion);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override // com.pelmenix.common.data.local.database.dao.SyncDao
    public final Object get(int id, Continuation completion) {
        SyncQueryAction _call = new SyncQueryAction(id);
        // The read's result, including the suspended marker, is returned directly with no Unit
        // mapping.
        return DBUtil.performSuspending(this.__db, true, false, _call, completion);
    }

    @Override // com.pelmenix.common.data.local.database.dao.SyncDao
    public final Object getAll(Continuation completion) {
        // Constant 4 picks the all-rows read in the shared query class, and 5 below picks the
        // clearing statement.
        AdvertisingSyncQuery _call = new AdvertisingSyncQuery(4);
        return DBUtil.performSuspending(this.__db, true, false, _call, completion);
    }

    @Override // com.pelmenix.common.data.local.database.dao.SyncDao
    public final Object clear(Continuation completion) {
        AdvertisingSyncQuery _call = new AdvertisingSyncQuery(5);
        Object result = DBUtil.performSuspending(this.__db, false, true, _call, completion);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
