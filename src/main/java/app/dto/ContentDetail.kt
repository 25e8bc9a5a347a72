package app.dto

/** The items a chosen presentation group shows as slides (p_2 kind 5 puts them in the slide list). */
data class ContentDetail(val items: List<ContentDto>)
