/*
 * Declares the device endpoints as Retrofit suspend calls. Retrofit builds each request from its
 * annotation's HTTP method and relative path, resolved against the client's base URL, and converts
 * the answer into the declared type. The report calls declare no result, so they only return or
 * throw. A non-2xx answer surfaces as an exception from the suspend call, not as a value.
 */
package app.network

import com.pelmenix.common.data.remote.response.DatetimeResponse
import com.pelmenix.common.data.remote.response.DeviceGroupResponse
import com.pelmenix.common.data.remote.response.PayloadResponse
import com.pelmenix.common.data.remote.response.PendingPayloadCommandResponse
import com.pelmenix.common.data.remote.response.ProblemDeviceResponse
import com.pelmenix.common.data.remote.request.AdvertisingRq
import com.pelmenix.common.data.remote.request.DeviceActivitiesRq
import com.pelmenix.common.data.remote.request.DeviceInfoRq
import com.pelmenix.common.data.remote.request.SoundInfoRq
import com.pelmenix.common.data.remote.request.UpdateActivityRq
import com.pelmenix.common.data.remote.response.SendScreenshotResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import com.pelmenix.common.data.remote.response.base.Content
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import okhttp3.RequestBody
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/** The device API of the signage backend (paths under its base URL .../api/). */
interface ApiService {
    /**
     * The paths have no leading slash, so Retrofit appends them to the base URL's path rather than
     * replacing it.
     */
    @GET("v3/devices/datetime")
    suspend fun getDatetime(): DatetimeResponse

    @GET("v3/devices/payloads")
    suspend fun getPayload(): PayloadResponse

    @GET("v3/devices/payloads/pending-commands")
    suspend fun getPendingPayloadCommands(): PendingPayloadCommandResponse

    @GET("v3/devices/groups/{payloadId}")
    suspend fun getDeviceGroup(@Path("payloadId") payloadId: Long): DeviceGroupResponse

    /**
     * The answer is a bare JSON array, not a wrapped object.
     */
    @GET("v3/devices/problem-devices")
    suspend fun getProblemDevices(): List<ProblemDeviceResponse>

    // Device reports (advertising.RemoteRequestLambda ids 0-5)
    @POST("v3/devices/activities") suspend fun postDeviceActivities(@Body rq: DeviceActivitiesRq)
    @POST("v3/devices/info") suspend fun postDeviceInfo(@Body rq: DeviceInfoRq)
    /**
     * This is a PUT on the singular path, while the plural path above takes a POST.
     */
    @PUT("v3/devices/activity") suspend fun updateActivity(@Body rq: UpdateActivityRq)
    /**
     * The whole list goes out as one JSON array in a single request.
     */
    @POST("v3/devices/advertising") suspend fun postList(@Body list: List<AdvertisingRq>)
    @POST("v3/devices/sounds") suspend fun postSoundList(@Body body: MultipartBody)
    @POST("v3/devices/sounds/info") suspend fun postSoundInfo(@Body rq: SoundInfoRq)

    @Multipart @POST("v3/devices/screenshots")
    suspend fun sendScreenshot(@Part file: MultipartBody.Part): SendScreenshotResponse
    // Camera frames
    @Multipart @POST("v3/devices/frames") suspend fun uploadFrames(@Part("batchId") batchId: RequestBody, @Part("contentId") contentId: RequestBody, @Part("oldId") oldId: RequestBody, @Part("isFinished") isFinished: RequestBody, @Part files: List<MultipartBody.Part>)
    /**
     * Both values go into the query string, and the list arrives wrapped in Content.
     */
    @GET("v3/devices/presentation-groups") suspend fun getPresentationGroups(@Query("page") page: Int, @Query("size") size: Int): Content<List<DeviceGroupResponse>>
}
