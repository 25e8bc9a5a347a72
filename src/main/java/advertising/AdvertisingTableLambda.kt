package advertising

import com.pelmenix.common.data.local.database.entity.AdvertisingEntity
import kotlinx.coroutines.flow.FlowCollector

public class AdvertisingTableLambda(private val id: Int, private val repository: AdvertisingRemoteSource) {
  public suspend fun invoke(collector: FlowCollector<Any?>) {
    // Id 0 clears the table, 1 deletes chunked rows; any other id emits every stored row mapped to
    // a request.
    when (id) {
      0 -> {
        repository.advertisingDao.clearAdvertisingTable()
        collector.emit(kotlin.Result.success(Unit))
      }
      1 -> {
        repository.advertisingDao.deleteChunkedAdvertising()
        collector.emit(kotlin.Result.success(Unit))
      }
      else -> {
        collector.emit(kotlin.Result.success(repository.advertisingDao.getAllAdvertising().map(AdvertisingEntity::mapToAdvertisingRequest)))
      }
    }
  }
}
