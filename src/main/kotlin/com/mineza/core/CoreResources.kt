package com.mineza.core

import dev.icerock.moko.resources.StringResource

/**
 * Strings of the person-detail screen: the label of its text-message icon.
 */
object CoreResources {

    fun iconLabel(): StringResource = MR.strings.text
}
