/*
 * Bundles several unrelated database operations into one Function1 that takes a connection and
 * picks its statement by kind, so one class can serve as the block for different DAO calls. Each
 * inline case prepares a statement, binds value as its only parameter, reads or executes it, and
 * closes it in a finally block so an exception never leaves it open. Case 0 returns one sync
 * entity, cases 2 and 3 map work spec rows to WorkSpec objects, case 1 hands off to another DAO
 * helper, and the default trims the oldest log entries. Any failure leaves invoke unchanged
 * through sneakyThrow rather than being wrapped.
 */
package app.database.dao;

import androidx.work.impl.model.WorkSpec;

import com.google.android.gms.internal.measurement.g5_2;
import com.google.android.gms.internal.measurement.j4_2;
import com.pelmenix.common.data.local.database.entity.SyncEntity;

import info.mqtt.android.service.room.PingDao_Impl;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import work.ClientFactory;
import work.Constraints;
import work.NetworkType;
import work.OutOfQuotaPolicy;
import work.WorkInfoState;
import work.WorkData;
import work.BackoffPolicy;

import functions.Function1;

import jvm.Intrinsics;

import sqlite.SqlConnection;
import sqlite.SqlStatement;

import utils.NetworkRequest;

public final class DatabaseQueryAction implements Function1 {
    // 0 reads a sync entity, 1 delegates to the ping dao, 2 and 3 read work specs, anything else prunes log entries
    public final int kind;
    /**
     * This is the only bound parameter: an id in case 0, a row limit in cases 2 and 3, a delete
     * count in the default case, and the first argument to the helper in case 1.
     */
    public final int value;

    /**
     * Arguments come in the order value, kind, which is the reverse of the field declarations.
     * Swapping them at a call site silently runs a different query.
     */
    public DatabaseQueryAction(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        // One catch around the whole switch gives every case the same rethrow path below.
        try {
            switch (this.kind) {
                case 0: {
                    SqlConnection _connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(_connection, "_connection");
                    // The bound id selects matching rows, but only the first row is read, so a
                    // duplicate id returns whichever matching row SQLite yields first.
                    SqlStatement _stmt = _connection.prepare("SELECT * FROM SyncEntity WHERE SyncEntity.id =?");
                    try {
                        // value is an int widened to long, so ids outside the int range cannot be
                        // looked up through this path.
                        _stmt.bindLong(1, (long) this.value);
                        int _columnIndexOfId = g5_2.q(_stmt, "id");
                        int _columnIndexOfContentId = g5_2.q(_stmt, "contentId");
                        int _columnIndexOfStartTimeInSecond = g5_2.q(_stmt, "startTimeInSecond");
                        // When step() returns false no row matched. The code then goes on to the
                        // exception rather than returning null, so callers always get a non-null
                        // entity.
                        if (_stmt.step()) {
                            return new SyncEntity(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfContentId), _stmt.getLong(_columnIndexOfStartTimeInSecond));
                        }
                        throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.pelmenix.common.`data`.local.database.entity.SyncEntity'.");
                    } finally {
                        // Runs after both the return and the throw above, so the statement is
                        // released in every outcome.
                        _stmt.close();
                    }
                }
                case 1:
                    // Case 1 has no statement of its own. The connection and value are passed
                    // straight on, and the helper's result is returned as is.
                    return PingDao_Impl.e(this.value, (SqlConnection) obj);
                case 2: {
                    SqlConnection _connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(_connection, "_connection");
                    // Returns up to value work spec rows with state 0, oldest last_enqueue_time
                    // first. For example, value 3 with five matching rows yields the three
                    // earliest. SQLite treats a negative LIMIT as no limit, so a negative value
                    // returns every matching row.
                    SqlStatement _stmt = _connection.prepare("SELECT * FROM workspec WHERE state=0 ORDER BY last_enqueue_time LIMIT ?");
                    try {
                        _stmt.bindLong(1, this.value);
                        // Each lookup runs once, before the row loop, and its result is reused for
                        // every row.
                        int _columnIndexOfId = g5_2.q(_stmt, "id");
                        int _columnIndexOfState = g5_2.q(_stmt, "state");
                        int _columnIndexOfWorkerClassName = g5_2.q(_stmt, "worker_class_name");
                        int _columnIndexOfInputMergerClassName = g5_2.q(_stmt, "input_merger_class_name");
                        int _columnIndexOfInput = g5_2.q(_stmt, "input");
                        int _columnIndexOfOutput = g5_2.q(_stmt, "output");
                        int _columnIndexOfInitialDelay = g5_2.q(_stmt, "initial_delay");
                        int _columnIndexOfIntervalDuration = g5_2.q(_stmt, "interval_duration");
                        int _columnIndexOfFlexDuration = g5_2.q(_stmt, "flex_duration");
                        int _columnIndexOfRunAttemptCount = g5_2.q(_stmt, "run_attempt_count");
                        int _columnIndexOfBackoffPolicy = g5_2.q(_stmt, "backoff_policy");
                        int _columnIndexOfBackoffDelayDuration = g5_2.q(_stmt, "backoff_delay_duration");
                        int _columnIndexOfLastEnqueueTime = g5_2.q(_stmt, "last_enqueue_time");
                        int _columnIndexOfMinimumRetentionDuration = g5_2.q(_stmt, "minimum_retention_duration");
                        int _columnIndexOfScheduleRequestedAt = g5_2.q(_stmt, "schedule_requested_at");
                        int _columnIndexOfRunInForeground = g5_2.q(_stmt, "run_in_foreground");
                        int _columnIndexOfOutOfQuotaPolicy = g5_2.q(_stmt, "out_of_quota_policy");
                        int _columnIndexOfPeriodCount = g5_2.q(_stmt, "period_count");
                        int _columnIndexOfGeneration = g5_2.q(_stmt, "generation");
                        int _columnIndexOfNextScheduleTimeOverride = g5_2.q(_stmt, "next_schedule_time_override");
                        int _columnIndexOfNextScheduleTimeOverrideGeneration = g5_2.q(_stmt, "next_schedule_time_override_generation");
                        int _columnIndexOfStopReason = g5_2.q(_stmt, "stop_reason");
                        int _columnIndexOfTraceTag = g5_2.q(_stmt, "trace_tag");
                        int _columnIndexOfBackoffOnSystemInterruptions = g5_2.q(_stmt, "backoff_on_system_interruptions");
                        int _columnIndexOfRequiredNetworkType = g5_2.q(_stmt, "required_network_type");
                        int _columnIndexOfRequiredNetworkRequest = g5_2.q(_stmt, "required_network_request");
                        int _columnIndexOfRequiresCharging = g5_2.q(_stmt, "requires_charging");
                        int _columnIndexOfRequiresDeviceIdle = g5_2.q(_stmt, "requires_device_idle");
                        int _columnIndexOfRequiresBatteryNotLow = g5_2.q(_stmt, "requires_battery_not_low");
                        int _columnIndexOfRequiresStorageNotLow = g5_2.q(_stmt, "requires_storage_not_low");
                        int _columnIndexOfTriggerContentUpdateDelay = g5_2.q(_stmt, "trigger_content_update_delay");
                        int _columnIndexOfTriggerMaxContentDelay = g5_2.q(_stmt, "trigger_max_content_delay");
                        int _columnIndexOfContentUriTriggers = g5_2.q(_stmt, "content_uri_triggers");
                        // Stays empty, not null, when no row matches.
                        ArrayList _result = new ArrayList();
                        while (_stmt.step()) {
                            // Fields are read in the order the WorkSpec constructor below expects.
                            // The same mapping is repeated in case 3, so a column change has to be
                            // made in both places.
                            String id = _stmt.getText(_columnIndexOfId);
                            // State, backoff policy, out-of-quota policy and network type are
                            // stored as integers and converted by helper calls. The blob columns
                            // input, output, required_network_request and content_uri_triggers are
                            // converted separately for each row.
                            WorkInfoState state = android.support.v4.media.session.a_2.E((int) _stmt.getLong(_columnIndexOfState));
                            String workerClassName = _stmt.getText(_columnIndexOfWorkerClassName);
                            String inputMergerClassName = _stmt.getText(_columnIndexOfInputMergerClassName);
                            byte[] blob = _stmt.getBlob(_columnIndexOfInput);
                            WorkData input = ClientFactory.fromByteArray(blob);
                            WorkData output = ClientFactory.fromByteArray(_stmt.getBlob(_columnIndexOfOutput));
                            long initialDelay = _stmt.getLong(_columnIndexOfInitialDelay);
                            long intervalDuration = _stmt.getLong(_columnIndexOfIntervalDuration);
                            long flexDuration = _stmt.getLong(_columnIndexOfFlexDuration);
                            // Integer columns come back as long and are narrowed with (int), which
                            // keeps only the low 32 bits.
                            int runAttemptCount = (int) _stmt.getLong(_columnIndexOfRunAttemptCount);
                            BackoffPolicy backoffPolicy = android.support.v4.media.session.a_2.B((int) _stmt.getLong(_columnIndexOfBackoffPolicy));
                            long backoffDelayDuration = _stmt.getLong(_columnIndexOfBackoffDelayDuration);
                            long lastEnqueueTime = _stmt.getLong(_columnIndexOfLastEnqueueTime);
                            long minimumRetentionDuration = _stmt.getLong(_columnIndexOfMinimumRetentionDuration);
                            long scheduleRequestedAt = _stmt.getLong(_columnIndexOfScheduleRequestedAt);
                            // Flags are stored as integers: 0 gives false and any other value
                            // gives true, so 1 and 2 both read as true.
                            boolean runInForeground = ((int) _stmt.getLong(_columnIndexOfRunInForeground)) != 0;
                            OutOfQuotaPolicy outOfQuotaPolicy = android.support.v4.media.session.a_2.D((int) _stmt.getLong(_columnIndexOfOutOfQuotaPolicy));
                            int periodCount = (int) _stmt.getLong(_columnIndexOfPeriodCount);
                            int generation = (int) _stmt.getLong(_columnIndexOfGeneration);
                            long nextScheduleTimeOverride = _stmt.getLong(_columnIndexOfNextScheduleTimeOverride);
                            int nextScheduleTimeOverrideGeneration = (int) _stmt.getLong(_columnIndexOfNextScheduleTimeOverrideGeneration);
                            int stopReason = (int) _stmt.getLong(_columnIndexOfStopReason);
                            // Only trace_tag and backoff_on_system_interruptions are checked for
                            // NULL first, so these two stay null in the WorkSpec instead of taking
                            // a value read from a NULL column.
                            String traceTag = _stmt.isNull(_columnIndexOfTraceTag) ? null : _stmt.getText(_columnIndexOfTraceTag);
                            Boolean backoffOnSystemInterruptions = _stmt.isNull(_columnIndexOfBackoffOnSystemInterruptions) ? null : Boolean.valueOf(((int) _stmt.getLong(_columnIndexOfBackoffOnSystemInterruptions)) != 0);
                            NetworkType requiredNetworkType = android.support.v4.media.session.a_2.C((int) _stmt.getLong(_columnIndexOfRequiredNetworkType));
                            NetworkRequest requiredNetworkRequest = android.support.v4.media.session.a_2.V(_stmt.getBlob(_columnIndexOfRequiredNetworkRequest));
                            boolean requiresCharging = ((int) _stmt.getLong(_columnIndexOfRequiresCharging)) != 0;
                            boolean requiresDeviceIdle = ((int) _stmt.getLong(_columnIndexOfRequiresDeviceIdle)) != 0;
                            boolean requiresBatteryNotLow = ((int) _stmt.getLong(_columnIndexOfRequiresBatteryNotLow)) != 0;
                            boolean requiresStorageNotLow = ((int) _stmt.getLong(_columnIndexOfRequiresStorageNotLow)) != 0;
                            long triggerContentUpdateDelay = _stmt.getLong(_columnIndexOfTriggerContentUpdateDelay);
                            long triggerMaxContentDelay = _stmt.getLong(_columnIndexOfTriggerMaxContentDelay);
                            LinkedHashSet contentUriTriggers = android.support.v4.media.session.a_2.d(_stmt.getBlob(_columnIndexOfContentUriTriggers));
                            // The constraint columns are gathered into one Constraints object,
                            // which the WorkSpec constructor takes as a single argument.
                            Constraints constraints = new Constraints(requiredNetworkRequest, requiredNetworkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers);
                            // One WorkSpec is added per row, so the list keeps the query's ORDER
                            // BY order.
                            _result.add(new WorkSpec(id, state, workerClassName, inputMergerClassName, input, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions));
                        }
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                }
                case 3: {
                    SqlConnection _connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(_connection, "_connection");
                    // Takes state 0 rows whose schedule_requested_at is -1, oldest first. The cap
                    // is whatever remains of value after counting rows that have a
                    // schedule_requested_at other than -1, an empty content_uri_triggers and a
                    // state outside 2, 3 and 5. Example: value 20 with 15 such rows gives LIMIT 5.
                    // With 25 such rows, MAX clamps the limit to 0 and nothing is returned, so the
                    // limit never goes negative and unbounded.
                    SqlStatement _stmt = _connection.prepare("SELECT * FROM workspec WHERE state=0 AND schedule_requested_at=-1 ORDER BY last_enqueue_time LIMIT (SELECT MAX(?-COUNT(*), 0) FROM workspec WHERE schedule_requested_at<>-1 AND LENGTH(content_uri_triggers)=0 AND state NOT IN (2, 3, 5))");
                    try {
                        // The single parameter appears only inside the subquery that computes the
                        // limit.
                        _stmt.bindLong(1, this.value);
                        int _columnIndexOfId = g5_2.q(_stmt, "id");
                        int _columnIndexOfState = g5_2.q(_stmt, "state");
                        int _columnIndexOfWorkerClassName = g5_2.q(_stmt, "worker_class_name");
                        int _columnIndexOfInputMergerClassName = g5_2.q(_stmt, "input_merger_class_name");
                        int _columnIndexOfInput = g5_2.q(_stmt, "input");
                        int _columnIndexOfOutput = g5_2.q(_stmt, "output");
                        int _columnIndexOfInitialDelay = g5_2.q(_stmt, "initial_delay");
                        int _columnIndexOfIntervalDuration = g5_2.q(_stmt, "interval_duration");
                        int _columnIndexOfFlexDuration = g5_2.q(_stmt, "flex_duration");
                        int _columnIndexOfRunAttemptCount = g5_2.q(_stmt, "run_attempt_count");
                        int _columnIndexOfBackoffPolicy = g5_2.q(_stmt, "backoff_policy");
                        int _columnIndexOfBackoffDelayDuration = g5_2.q(_stmt, "backoff_delay_duration");
                        int _columnIndexOfLastEnqueueTime = g5_2.q(_stmt, "last_enqueue_time");
                        int _columnIndexOfMinimumRetentionDuration = g5_2.q(_stmt, "minimum_retention_duration");
                        int _columnIndexOfScheduleRequestedAt = g5_2.q(_stmt, "schedule_requested_at");
                        int _columnIndexOfRunInForeground = g5_2.q(_stmt, "run_in_foreground");
                        int _columnIndexOfOutOfQuotaPolicy = g5_2.q(_stmt, "out_of_quota_policy");
                        int _columnIndexOfPeriodCount = g5_2.q(_stmt, "period_count");
                        int _columnIndexOfGeneration = g5_2.q(_stmt, "generation");
                        int _columnIndexOfNextScheduleTimeOverride = g5_2.q(_stmt, "next_schedule_time_override");
                        int _columnIndexOfNextScheduleTimeOverrideGeneration = g5_2.q(_stmt, "next_schedule_time_override_generation");
                        int _columnIndexOfStopReason = g5_2.q(_stmt, "stop_reason");
                        int _columnIndexOfTraceTag = g5_2.q(_stmt, "trace_tag");
                        int _columnIndexOfBackoffOnSystemInterruptions = g5_2.q(_stmt, "backoff_on_system_interruptions");
                        int _columnIndexOfRequiredNetworkType = g5_2.q(_stmt, "required_network_type");
                        int _columnIndexOfRequiredNetworkRequest = g5_2.q(_stmt, "required_network_request");
                        int _columnIndexOfRequiresCharging = g5_2.q(_stmt, "requires_charging");
                        int _columnIndexOfRequiresDeviceIdle = g5_2.q(_stmt, "requires_device_idle");
                        int _columnIndexOfRequiresBatteryNotLow = g5_2.q(_stmt, "requires_battery_not_low");
                        int _columnIndexOfRequiresStorageNotLow = g5_2.q(_stmt, "requires_storage_not_low");
                        int _columnIndexOfTriggerContentUpdateDelay = g5_2.q(_stmt, "trigger_content_update_delay");
                        int _columnIndexOfTriggerMaxContentDelay = g5_2.q(_stmt, "trigger_max_content_delay");
                        int _columnIndexOfContentUriTriggers = g5_2.q(_stmt, "content_uri_triggers");
                        ArrayList _result = new ArrayList();
                        // From here the row mapping matches case 2 exactly, since both queries
                        // select every workspec column.
                        while (_stmt.step()) {
                            String id = _stmt.getText(_columnIndexOfId);
                            WorkInfoState state = android.support.v4.media.session.a_2.E((int) _stmt.getLong(_columnIndexOfState));
                            String workerClassName = _stmt.getText(_columnIndexOfWorkerClassName);
                            String inputMergerClassName = _stmt.getText(_columnIndexOfInputMergerClassName);
                            byte[] blob = _stmt.getBlob(_columnIndexOfInput);
                            WorkData input = ClientFactory.fromByteArray(blob);
                            WorkData output = ClientFactory.fromByteArray(_stmt.getBlob(_columnIndexOfOutput));
                            long initialDelay = _stmt.getLong(_columnIndexOfInitialDelay);
                            long intervalDuration = _stmt.getLong(_columnIndexOfIntervalDuration);
                            long flexDuration = _stmt.getLong(_columnIndexOfFlexDuration);
                            int runAttemptCount = (int) _stmt.getLong(_columnIndexOfRunAttemptCount);
                            BackoffPolicy backoffPolicy = android.support.v4.media.session.a_2.B((int) _stmt.getLong(_columnIndexOfBackoffPolicy));
                            long backoffDelayDuration = _stmt.getLong(_columnIndexOfBackoffDelayDuration);
                            long lastEnqueueTime = _stmt.getLong(_columnIndexOfLastEnqueueTime);
                            long minimumRetentionDuration = _stmt.getLong(_columnIndexOfMinimumRetentionDuration);
                            long scheduleRequestedAt = _stmt.getLong(_columnIndexOfScheduleRequestedAt);
                            boolean runInForeground = ((int) _stmt.getLong(_columnIndexOfRunInForeground)) != 0;
                            OutOfQuotaPolicy outOfQuotaPolicy = android.support.v4.media.session.a_2.D((int) _stmt.getLong(_columnIndexOfOutOfQuotaPolicy));
                            int periodCount = (int) _stmt.getLong(_columnIndexOfPeriodCount);
                            int generation = (int) _stmt.getLong(_columnIndexOfGeneration);
                            long nextScheduleTimeOverride = _stmt.getLong(_columnIndexOfNextScheduleTimeOverride);
                            int nextScheduleTimeOverrideGeneration = (int) _stmt.getLong(_columnIndexOfNextScheduleTimeOverrideGeneration);
                            int stopReason = (int) _stmt.getLong(_columnIndexOfStopReason);
                            String traceTag = _stmt.isNull(_columnIndexOfTraceTag) ? null : _stmt.getText(_columnIndexOfTraceTag);
                            Boolean backoffOnSystemInterruptions = _stmt.isNull(_columnIndexOfBackoffOnSystemInterruptions) ? null : Boolean.valueOf(((int) _stmt.getLong(_columnIndexOfBackoffOnSystemInterruptions)) != 0);
                            NetworkType requiredNetworkType = android.support.v4.media.session.a_2.C((int) _stmt.getLong(_columnIndexOfRequiredNetworkType));
                            NetworkRequest requiredNetworkRequest = android.support.v4.media.session.a_2.V(_stmt.getBlob(_columnIndexOfRequiredNetworkRequest));
                            boolean requiresCharging = ((int) _stmt.getLong(_columnIndexOfRequiresCharging)) != 0;
                            boolean requiresDeviceIdle = ((int) _stmt.getLong(_columnIndexOfRequiresDeviceIdle)) != 0;
                            boolean requiresBatteryNotLow = ((int) _stmt.getLong(_columnIndexOfRequiresBatteryNotLow)) != 0;
                            boolean requiresStorageNotLow = ((int) _stmt.getLong(_columnIndexOfRequiresStorageNotLow)) != 0;
                            long triggerContentUpdateDelay = _stmt.getLong(_columnIndexOfTriggerContentUpdateDelay);
                            long triggerMaxContentDelay = _stmt.getLong(_columnIndexOfTriggerMaxContentDelay);
                            LinkedHashSet contentUriTriggers = android.support.v4.media.session.a_2.d(_stmt.getBlob(_columnIndexOfContentUriTriggers));
                            Constraints constraints = new Constraints(requiredNetworkRequest, requiredNetworkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers);
                            _result.add(new WorkSpec(id, state, workerClassName, inputMergerClassName, input, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions));
                        }
                        // Returns an empty list when the computed limit is 0.
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                }
                default: {
                    // Every kind other than 0 to 3 lands here, so an unexpected kind deletes log
                    // rows instead of failing.
                    SqlConnection _connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(_connection, "_connection");
                    // Deletes the value rows with the smallest ids, ranked in ascending order even
                    // when ids have gaps. For example, value 100 removes the first 100 of that
                    // ranking. Value 0 deletes nothing, and a negative value removes every row
                    // because SQLite then applies no limit.
                    SqlStatement _stmt = _connection.prepare("DELETE FROM log_entries WHERE id IN (SELECT id FROM log_entries ORDER BY id ASC LIMIT ?)");
                    try {
                        _stmt.bindLong(1, (long) this.value);
                        // A DELETE produces no rows, so step() is called only to execute it, and
                        // its return value is ignored.
                        _stmt.step();
                        // The value returned comes from a helper run on the same connection after
                        // the delete, not from the statement.
                        return j4_2.v(_connection);
                    } finally {
                        _stmt.close();
                    }
                }
            }
        } catch (Throwable error) {
            // sneakyThrow always throws, so this throw never receives a returned value. It only
            // tells the compiler that invoke cannot fall through.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions from the statement calls without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown as is,
        // whatever its type.
        throw (T) thrown;
    }
}
