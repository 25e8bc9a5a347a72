package app.problem

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.dispatch.CoroutineBlock
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The screenshot command: [screen] is drawn into a bitmap and uploaded through the view model's api
 * (CoroutineBlock case 22); a failure is published in screenshotError.
 */
fun ProblemViewModel.sendScreenshot(screen: View) {
    viewModelScope.launch {
        try {
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            CoroutineBlock(bitmap, this@sendScreenshot, 22).invoke(null)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            screenshotError.emit(e.message ?: e.toString())
        }
    }
}
