/*
 * Reads one JSON element by taking the next token code from the reader's source and calling the
 * TokenReader method for that code. Any other code is reported through i_2.t and ends in an
 * exception.
 */
package app.reader

import androidx.recyclerview.widget.i_2
import app.core.InputBuffer
import app.json.JsonElement
import app.support.TokenReader

class ReadElementJob(
    private val reader: TokenReader
) {
    suspend operator fun invoke(input: InputBuffer, unit: Unit): JsonElement {
        val source = reader.source

        // Choose how to read the element from the code of the next token
        return when (source.F()) {
            1.toByte() -> {
                reader.readBoolean(true)
            }

            0.toByte() -> {
                reader.readBoolean(false)
            }

            // Only the object branch uses input, and unit is never read.
            6.toByte() -> {
                reader.readObject(input)
            }

            8.toByte() -> {
                reader.readNull()
            }

            else -> {
                i_2.t(source, "Can't begin reading element, unexpected token", 0, null, 6)
                throw NullPointerException()
            }
        }
    }
}
