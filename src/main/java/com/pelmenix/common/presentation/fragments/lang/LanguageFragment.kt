/*
 * Lets the user pick the app language from English, Arabic and Turkish. The label starts with the
 * current language, each button click switches the application locale by a two-letter code, and
 * focus changes show the focused language's native name in the label and highlight only the
 * focused button.
 */
package com.pelmenix.common.presentation.fragments.lang

import android.os.Bundle
import android.view.View
import base.BaseFragment
import com.pelmenix.vision.R
import databinding.LanguageBinding
import locale.changeApplicationLanguage
import locale.getAppLanguage

class LanguageFragment :
    BaseFragment<LanguageBinding>(LanguageBinding::inflate) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When binding is null, no labels or listeners are set.
        binding?.apply {
            val turkishButton = tr
            val arabicButton = ar
            val englishButton = en
            // Shows the language in effect until a button gains focus and overwrites it.
            tvLang.text = requireContext().getAppLanguage()
            englishButton.setOnClickListener {
                // Only clicks change the language; the focus handlers below change just the label
                // and backgrounds.
                changeApplicationLanguage(requireActivity(), "en")
            }
            arabicButton.setOnClickListener {
                changeApplicationLanguage(requireActivity(), "ar")
            }
            turkishButton.setOnClickListener {
                changeApplicationLanguage(requireActivity(), "tr")
            }

            // English gets initial focus; its listener is attached after this call, so it reacts
            // only to later focus changes.
            englishButton.requestFocus()
            englishButton.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    tvLang.text = "English"
                    // The gaining button gets the rounded selector while the losing one turns
                    // transparent, so one highlight shows at a time.
                    v.setBackgroundResource(R.drawable.selector_rounded)
                } else {
                    v.setBackgroundResource(android.R.color.transparent)
                }
            }

            arabicButton.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    tvLang.text = "العربية"
                    v.setBackgroundResource(R.drawable.selector_rounded)
                } else {
                    v.setBackgroundResource(android.R.color.transparent)
                }
            }

            turkishButton.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    tvLang.text = "Türkçe"
                    v.setBackgroundResource(R.drawable.selector_rounded)
                } else {
                    v.setBackgroundResource(android.R.color.transparent)
                }
            }
        }
    }
}
