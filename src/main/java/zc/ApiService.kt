package zc

import com.pelmenix.common.data.remote.response.DatetimeResponse
import com.pelmenix.common.data.remote.response.DeviceGroupResponse
import com.pelmenix.common.data.remote.response.PayloadResponse
import com.pelmenix.common.data.remote.response.PendingPayloadCommandResponse
import com.pelmenix.common.data.remote.response.ProblemDeviceResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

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

    // Camera frames (W3-misc)
    @Multipart @POST("v3/devices/frames") suspend fun uploadFrames(@Part("batchId") batchId: RequestBody, @Part("contentId") contentId: RequestBody, @Part("oldId") oldId: RequestBody, @Part("isFinished") isFinished: RequestBody, @Part files: List<MultipartBody.Part>)
}
