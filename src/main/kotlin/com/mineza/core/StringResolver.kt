package com.mineza.core

import com.mineza.core.generated.locale.MessageIdMap
import java.util.Locale
import java.util.ResourceBundle

/**
 * Resolves a numeric message id (MessageID) to its text: MessageIdMap gives the string's name, and
 * the strings bundle gives the text for the locale.
 */
class StringResolver(private val locale: Locale = Locale.getDefault()) {

    fun getString(messageId: Int): String {
        val name = MessageIdMap.get(messageId) ?: return ""
        return ResourceBundle.getBundle(STRINGS_BUNDLE, locale).getString(name)
    }

    companion object {
        const val STRINGS_BUNDLE = "MR/base/strings"
    }
}
