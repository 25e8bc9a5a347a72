package app.logging

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import app.dto.ContentDetail
import app.dto.ContentDto

/** Holds the content of a payload (AppCoroutine kind 6) and its paged form (AppCoroutine kind 7). */
class ContentViewModel : ViewModel() {
    val content = MutableLiveData<ContentDetail>()

    val pagingData = MutableLiveData<PagingData<*>>()

    fun setContent(mode: Int, interval: Int, items: List<ContentDto>) {
        content.value = ContentDetail(items, mode, interval)
    }
}
