package advertising

import app.dto.ContentDetail
import app.dto.DeviceGroupDto
import image.ImageLoader
import com.pelmenix.common.presentation.fragments.player.PresentationFragment
import logging.LogSink
import model.ContentType

/**
 * Caches the chosen group's images ([paths], in the group's order), then hands its items to the
 * slides (repository.payloads). An image that cannot be cached is loaded again when its slide shows.
 */
suspend fun cachePresentation(fragment: PresentationFragment, paths: List<String>, group: DeviceGroupDto) {
    val context = fragment.requireContext().applicationContext
    paths.zip(group.payloads).forEach { (path, item) ->
        if (item.contentType == ContentType.IMAGE && !ImageLoader.isCached(context, path)) {
            runCatching { ImageLoader.download(context, path) }.onFailure { LogSink.error(fragment, "cache $path: $it") }
        }
    }
    fragment.repository.payloads.postValue(ContentDetail(group.payloads))
}
