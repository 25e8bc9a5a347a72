package advertising

import kotlinx.coroutines.flow.FlowCollector

public class ErrorHandlingLambda(private val id: Int, private val value: Any) {
  public suspend fun invoke(collector: FlowCollector<Any?>) {
    when (id) {
      // Ids 0 to 3 require value to be a Throwable; it is wrapped in a new Exception as cause.
      0, 1, 2, 3 -> collector.emit(kotlin.Result.failure<Unit>(Exception(value as Throwable)))
    }
  }
}
