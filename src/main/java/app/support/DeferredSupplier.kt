package app.support

import app.rows.PelmenixApplication
import org.koin.android.ext.android.get
import app.store.AuthStore

/** PelmenixApplication's authStoreLazy: the app-wide AuthStore from Koin. */
class DeferredSupplier(private val app: PelmenixApplication, private val kind: Int) : () -> Any {
    override fun invoke(): Any = app.get<AuthStore>()
}
