package app.dto

/** A payload as AppCoroutine kind 6 applies it: its [detail] goes to the content view model. */
data class ContentPayload(val detail: ContentDetail)
