package com.mineza.core

import com.mineza.core.generated.locale.MessageIdMap
import java.util.Locale

/**
 * Resolves a numeric message id (MessageID) to its text: MessageIdMap gives the string's name, and
 * the strings bundle gives the text for the locale.
 */
class StringResolver(private val locale: Locale = Locale.getDefault()) {

    fun getString(messageId: Int): String {
        val name = MessageIdMap.get(messageId) ?: return ""
        return StringResource(name).localized(locale)
    }

    companion object {
        const val STRINGS_BUNDLE = "MR/base/strings"
    }
}
