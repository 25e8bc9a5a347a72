package playlist

import app.dto.ContentDto

object CustomizedListBuilder {
    /**
     * The free-plan rotation of one hour: each item appears contentDisplayPerHour times, spread out
     * by taking the items in turn (A×3, B×1 gives A B A A). The input order decides the turns.
     */
    fun buildCustomizedList(items: List<ContentDto>): List<ContentDto> {
        val rotation = ArrayList<ContentDto>()
        val rounds = items.maxOfOrNull { it.contentDisplayPerHour } ?: 0
        for (round in 0 until rounds) {
            items.filterTo(rotation) { it.contentDisplayPerHour > round }
        }
        return rotation
    }
}
