package device

import android.content.Context

object AppInfo {
    /** The installed app's version name, sent with every request. */
    @JvmStatic
    fun versionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
}
