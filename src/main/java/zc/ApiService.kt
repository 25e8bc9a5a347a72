package zc

import com.pelmenix.common.data.remote.response.DatetimeResponse
import com.pelmenix.common.data.remote.response.DeviceGroupResponse
import com.pelmenix.common.data.remote.response.PayloadResponse
import com.pelmenix.common.data.remote.response.PendingPayloadCommandResponse
import com.pelmenix.common.data.remote.response.ProblemDeviceResponse
import com.pelmenix.common.data.remote.response.base.Content
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The device API of the signage backend (paths under its base URL .../api/). */
interface ApiService {
    @GET("v3/devices/datetime")
    suspend fun getDatetime(): DatetimeResponse

    @GET("v3/devices/payloads")
    suspend fun getPayload(): PayloadResponse

    @GET("v3/devices/payloads/pending-commands")
    suspend fun getPendingPayloadCommands(): PendingPayloadCommandResponse

    @GET("v3/devices/groups/{payloadId}")
    suspend fun getDeviceGroup(@Path("payloadId") payloadId: Long): DeviceGroupResponse

    @GET("v3/devices/problem-devices")
    suspend fun getProblemDevices(): List<ProblemDeviceResponse>
    @GET("v3/devices/presentation-groups") suspend fun getPresentationGroups(@Query("page") page: Int, @Query("size") size: Int): Content<List<DeviceGroupResponse>>
}
