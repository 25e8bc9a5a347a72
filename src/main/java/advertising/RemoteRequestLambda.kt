package advertising

import com.pelmenix.common.data.remote.request.DeviceActivitiesRq
import com.pelmenix.common.data.remote.request.DeviceInfoRq
import com.pelmenix.common.data.remote.request.SoundInfoRq
import com.pelmenix.common.data.remote.request.UpdateActivityRq

import fj.k0_2

import java.io.FileInputStream
import java.io.FileNotFoundException

import app.sessions.paging.d_2
import app.sessions.paging.j1_2

import w0.b0_2
import w0.d0_2
import w0.h1_2
import w0.y0_2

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
      (receiver as AdvertisingRepositoryImpl).deviceApi.postDeviceActivities(argument as DeviceActivitiesRq)
      Unit
    }
    1 -> {
      (receiver as AdvertisingRepositoryImpl).deviceApi.postDeviceInfo(argument as DeviceInfoRq)
      Unit
    }
    2 -> {
      (receiver as AdvertisingRepositoryImpl).deviceApi.updateActivity(argument as UpdateActivityRq)
      Unit
    }
    3 -> {
      (receiver as AdvertisingRepositoryImpl).deviceApi.postList(argument as List<AdvertisingRequest>)
      Unit
    }
    4 -> {
      (receiver as AdvertisingRepositoryImpl).deviceApi.postSoundList(argument as k0_2)
      Unit
    }
    5 -> {
      (receiver as AdvertisingRepositoryImpl).deviceApi.postSoundInfo(argument as SoundInfoRq)
      Unit
    }
    6 -> {
      val presenter = receiver as d_2
      val pagingData = argument as j1_2
      presenter.c = pagingData.b
      pagingData.a.collect(androidx.room.t_2(3, presenter, pagingData))
      Unit
    }
    7 -> {
      val store = argument as b0_2
      // A failing g(true) becomes a y0_2 state carrying the error, so the pair is always returned
      // with true.
      val state: h1_2 = try {
        store.g(true)
      } catch (throwable: Throwable) {
        y0_2(store.h().a(), throwable)
      }
      Pair(state, true)
    }
    else -> {
      val storage = argument as d0_2
      val file = storage.a
      val serializer = storage.b
      // Only FileNotFoundException is caught; other read or parse errors propagate unchanged.
      try {
        // 创建输入流并确保在使用完毕后关闭它
        FileInputStream(file).use { stream -> serializer.b(stream) }
      } catch (e: FileNotFoundException) {
        if (file.exists()) {
          // 首次打开失败但文件存在时重新读取
          try {
            FileInputStream(file).use { stream -> serializer.b(stream) }
          } catch (retryError: Exception) {
            // A second not-found is wrapped with the parent directory; other errors pass through.
            throw if (retryError is FileNotFoundException) com.bumptech.glide.e_2.E(file.parent, retryError) else retryError
          }
        } else {
          // A missing file is not an error: the serializer's default value is returned.
          serializer.getDefaultValue()
        }
      }
    }
  }
}
