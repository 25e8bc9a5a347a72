package handlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Where a permission that can no longer be asked for is granted by hand: the app's settings screen. */
class PermissionHandler {
    fun appSettingsIntent(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
}
