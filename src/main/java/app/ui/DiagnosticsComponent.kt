package app.ui

/** A source of diagnostics text, which CoroutineBlock case 20 builds on the Default dispatcher (BackgroundTask kind 2). */
fun interface DiagnosticsComponent {
    fun text(): String
}
