package flow

import android.content.Context
import androidx.fragment.app.Fragment
import handlers.PermissionHandler

/** A RationaleRequest: the permission is granted in the app's settings screen. */
fun handleRationaleRequest(fragment: Fragment, context: Context, handler: PermissionHandler) {
    fragment.startActivity(handler.appSettingsIntent(context))
}
