/*
 * Registers the device and cleans up migrated SharedPreferences. registerTask sends the stored
 * android id and FCM token to the repository, keeps the returned token on the view model, saves a
 * positive device id and posts the response. migratePrefsTask removes keys and deletes the store's
 * file once it is empty.
 */
package registration

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import prefs.AppPreferences
import com.pelmenix.common.data.remote.request.auth.RegistrationRq
import prefs.PrefKey
import java.io.File
import java.io.IOException

/** 注册设备，保存返回的 deviceId 并发布注册结果 */
suspend fun registerTask(viewModel: RegistrationViewModel) {
    // A missing prefs object or key falls back to an empty id, so the request is still sent.
    val androidId = AppPreferences.prefs?.getString("androidId", "") ?: ""
    val fcmToken = PrefKey.FCM_TOKEN.stringValue() ?: ""
    val response = viewModel.repository.register(RegistrationRq(appId = androidId, fcmToken = fcmToken))
    viewModel.sessionToken = response.deviceToken
    val deviceId = response.id
    // An id of zero or below is not saved, but the response is still posted.
    if (deviceId > 0L) {
        val editor = AppPreferences.prefs!!.edit()
        editor.putLong("DEVICE_ID", deviceId)
        editor.apply()
    }
    viewModel.registrationResult.postValue(response)
}

/** 删除已迁移的 SharedPreferences 键；清空后删除对应文件 */
internal suspend fun migratePrefsTask(
    prefs: SharedPreferences,
    keys: MutableSet<String>?,
    context: Context?,
    name: String?,
) {
    val editor = prefs.edit()
    // A null key set removes every key.
    if (keys == null) {
        editor.clear()
    } else {
        for (key in keys) {
            editor.remove(key)
        }
    }
    // commit runs synchronously, so a failed write raises IOException before any file is deleted.
    if (!editor.commit()) {
        throw IOException("Unable to delete migrated keys from SharedPreferences.")
    }
    // The file is deleted only when no keys remain and both context and name are given.
    if (prefs.all.isEmpty() && context != null && name != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.deleteSharedPreferences(name)
        } else {
            // Before API 24, the XML file and its .bak copy are deleted by hand from the app's
            // shared_prefs directory.
            val dir = File(context.applicationInfo.dataDir, "shared_prefs")
            val sharedPrefsFile = File(dir, "$name.xml")
            val backup = File(sharedPrefsFile.path + ".bak")
            sharedPrefsFile.delete()
            backup.delete()
        }
    }
    // Empties the caller's set in place; a null set is left as is.
    keys?.clear()
}

/** One registration run of [viewModel] (CoroutineBlock case 6 runs it, then clears the busy flag). */
class RegistrationLambda(private val viewModel: RegistrationViewModel) {
    suspend fun execute() = registerTask(viewModel)
}
