package advertising

import com.pelmenix.common.data.remote.request.AdvertisingRq
import com.pelmenix.common.data.remote.request.DeviceActivitiesRq
import com.pelmenix.common.data.remote.request.DeviceInfoRq
import com.pelmenix.common.data.remote.request.SoundInfoRq
import com.pelmenix.common.data.remote.request.UpdateActivityRq

import okhttp3.MultipartBody

public class RemoteRequestLambda(
  private val id: Int,
  private val receiver: Any?,
  private val argument: Any?,
) {
  /**
   * Ids 0 to 6 cast the receiver, so this constructor suits only ids 7 and up.
   */
  public constructor(id: Int, argument: Any?) : this(id, null, argument)

  public suspend fun invoke(): Any? = when (id) {
    0 -> {
      (receiver as AdvertisingRemoteSource).deviceApi.postDeviceActivities(argument as DeviceActivitiesRq)
      Unit
    }
    1 -> {
      (receiver as AdvertisingRemoteSource).deviceApi.postDeviceInfo(argument as DeviceInfoRq)
      Unit
    }
    2 -> {
      (receiver as AdvertisingRemoteSource).deviceApi.updateActivity(argument as UpdateActivityRq)
      Unit
    }
    3 -> {
      (receiver as AdvertisingRemoteSource).deviceApi.postList(argument as List<AdvertisingRq>)
      Unit
    }
    4 -> {
      (receiver as AdvertisingRemoteSource).deviceApi.postSoundList(argument as MultipartBody)
      Unit
    }
    else -> {
      (receiver as AdvertisingRemoteSource).deviceApi.postSoundInfo(argument as SoundInfoRq)
      Unit
    }
  }
}
