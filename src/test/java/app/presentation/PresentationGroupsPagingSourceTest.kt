/*
 * Tests how PresentationGroupsPagingSource picks the refresh key from a fixed two-page
 * PagingState. Its ApiService is a reflection proxy that answers every call with null, since the
 * key comes from the state alone.
 */
package app.presentation

import androidx.paging.PagingConfig
import androidx.paging.PagingSource.LoadResult.Page
import androidx.paging.PagingState
import com.pelmenix.common.data.remote.response.DeviceGroupResponse
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import app.network.ApiService

class PresentationGroupsPagingSourceTest {
    private val source = PresentationGroupsPagingSource(
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiService::class.java)) { _, _, _ -> null } as ApiService,
    )

    private fun group(id: Long) = DeviceGroupResponse(id, "g$id", null, null, null, null, null, null, null, null, null)

    /**
     * Page one has no previous key and next key 1; page two has previous key 0 and next key 2.
     * Anchor 3 falls in page two, giving 0 + 1 = 1, and anchor 0 falls in page one, giving 1 - 1 =
     * 0.
     */
    private fun state(anchor: Int?) = PagingState(
        listOf(Page(listOf(group(1), group(2)), null, 1), Page(listOf(group(3), group(4)), 0, 2)),
        anchor, PagingConfig(2), 0,
    )

    /** A refresh reloads the page of the closest page to the anchor: its previous key + 1, else its next key - 1. */
    @Test
    fun refreshKeyIsTheClosestPagesPreviousKeyPlusOneElseItsNextKeyMinusOne() {
        assertEquals(1, source.getRefreshKey(state(3)))
        assertEquals(0, source.getRefreshKey(state(0)))
        assertEquals(null, source.getRefreshKey(state(null)))
    }
}
