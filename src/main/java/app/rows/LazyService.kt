package app.rows

import advertising.AuthRepository
import app.auth.TokenRepository
import com.pelmenix.common.data.local.PelmenixDatabase
import org.koin.android.ext.android.get

/** The Koin look-ups behind PelmenixApplication's lazy fields: 0 the database, 1 the token repository, 2 the auth repository. */
class LazyService(private val app: PelmenixApplication, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        1 -> app.get<TokenRepository>()
        2 -> app.get<AuthRepository>()
        else -> app.get<PelmenixDatabase>()
    }
}
