package com.mineza.core

import dev.icerock.moko.graphics.Color
import dev.icerock.moko.resources.ColorResource
import dev.icerock.moko.resources.ImageResource
import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.StringResource

/*
 * The JVM constructors of moko-resources for MR's entries, each given the key that R holds.
 */

fun StringResource(key: String): StringResource =
    StringResource(MR::class.java.classLoader, StringResolver.STRINGS_BUNDLE, key)

fun PluralsResource(key: String): PluralsResource =
    PluralsResource(MR::class.java.classLoader, StringResolver.STRINGS_BUNDLE, key)

fun ImageResource(filePath: String): ImageResource = ImageResource(MR::class.java.classLoader, filePath)

fun ColorResource(color: Color): ColorResource = ColorResource(color, color)
