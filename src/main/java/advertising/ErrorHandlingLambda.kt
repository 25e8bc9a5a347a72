package advertising

import kotlinx.coroutines.flow.FlowCollector

import status.DefaultStatus
import status.Status

public class ErrorHandlingLambda(private val id: Int, private val value: Any) {
  public suspend fun invoke(collector: FlowCollector<Any?>) {
    when (id) {
      // Ids 0 to 3 require value to be a Throwable; it is wrapped in a new Exception as cause.
      0, 1, 2, 3 -> collector.emit(kotlin.Result.failure<Unit>(Exception(value as Throwable)))
      else -> {
        // 取第一个非默认状态，全部为默认状态时返回默认状态
        collector.emit((value as Array<Status?>).firstOrNull { it != DefaultStatus } ?: DefaultStatus)
      }
    }
  }
}
