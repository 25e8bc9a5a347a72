/*
 * Two login-time background tasks on LoginFragment, each catching its own failure and handing it
 * to LogSink instead of letting it propagate.
 */
package login

import com.pelmenix.common.presentation.fragments.login.LoginFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import logging.LogSink
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds

/** 存储准备任务 — 出现异常时交由 LogSink 处理 */
suspend fun LoginFragment.prepareStorageTask(scope: CoroutineScope) {
    try {
        prepareStorage(this)
    } catch (e: Exception) {
        // Only the exception's text is passed on, not its stack trace.
        LogSink.error(scope, e.toString())
    }
}

/** FCM Token 注册任务 — 延迟 10 秒后执行，被取消时交由 LogSink 处理 */
suspend fun LoginFragment.registerFcmTokenTask(scope: CoroutineScope) {
    try {
        // The wait can be cancelled; a cancel here or during registration lands in the catch
        // below.
        delay(10_000.milliseconds)
        registerFcmToken()
    } catch (e: CancellationException) {
        // Only cancellation is caught; any other exception from registerFcmToken reaches the
        // caller.
        LogSink.log(scope)
    }
}
