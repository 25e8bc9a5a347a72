package app.problem

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** checkProblem's work: the backend's problem devices, published by name in problemDevices. */
class ProblemCheckCoroutine(
    private val viewModel: ProblemViewModel,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val devices = viewModel.repository.getProblemDevices()
        viewModel.problemDevices.value = devices.map { it.problemDeviceName }
    }
}

/** loadProblem's work: the name of the problem device at [index], published in titleState. */
class ProblemLoadCoroutine(
    private val viewModel: ProblemViewModel,
    private val index: Int,
    private val forceReload: Boolean,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val devices = viewModel.repository.getProblemDevices()
        devices.getOrNull(index)?.let { viewModel.titleState.emit(it.problemDeviceName) }
    }
}
