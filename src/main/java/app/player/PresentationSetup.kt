package app.player

import com.pelmenix.common.presentation.fragments.player.PresentationFragment

/**
 * Runs body [variant] of PresentationSetupCoroutine for [fragment]: the form the presentation
 * screen launches it in. None of the bodies suspends; variants 2 and 3 return their MediaSource.
 */
fun PresentationSetupCoroutine(fragment: PresentationFragment, variant: Int): Any? =
    PresentationSetupCoroutine(fragment, null, variant).invoke(null, null)
