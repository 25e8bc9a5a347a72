package app.dto

/**
 * The items a chosen presentation group shows as slides (AppCoroutine kind 5 puts them in the slide list),
 * with the [mode] and [interval] a payload gives them (AppCoroutine kind 6).
 */
data class ContentDetail(val items: List<ContentDto>, val mode: Int = 0, val interval: Int = 0)
