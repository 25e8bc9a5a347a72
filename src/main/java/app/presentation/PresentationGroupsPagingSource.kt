package app.presentation

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.pelmenix.common.data.remote.response.DeviceGroupResponse
import logging.LogSink
import app.network.ApiService

/**
 * The presentation groups, page by page from the backend (page numbers from 0 are the keys). A page
 * that fails to load shows one refresh row (refreshUi) in its place, which the list turns into its
 * refresh button.
 */
class PresentationGroupsPagingSource(private val api: ApiService) : PagingSource<Int, DeviceGroupResponse>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DeviceGroupResponse> {
        val page = params.key ?: 0
        return try {
            val response = api.getPresentationGroups(page, PAGE_SIZE)
            LoadResult.Page(
                data = response.content.orEmpty(),
                prevKey = if (page == 0) null else page - 1,
                nextKey = if (page + 1 < (response.totalPages ?: 0)) page + 1 else null,
            )
        } catch (e: Exception) {
            LogSink.error(this, "presentation groups page $page: $e")
            LoadResult.Page(listOf(REFRESH_ROW), prevKey = null, nextKey = null)
        }
    }

    /** The page of the closest loaded page to the anchor: its previous key + 1, else its next key - 1. */
    override fun getRefreshKey(state: PagingState<Int, DeviceGroupResponse>): Int? =
        state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchor)?.nextKey?.minus(1)
        }

    companion object {
        const val PAGE_SIZE = 20

        private val REFRESH_ROW = DeviceGroupResponse(
            null, null, null, null, null, null, null, null, null, null, null, refreshUi = true,
        )
    }
}
