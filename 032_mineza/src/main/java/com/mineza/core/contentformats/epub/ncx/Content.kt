/*
 * Maps the NCX content element to a data class whose src is required and whose id is optional,
 * defaulting to null.
 */
package com.mineza.core.contentformats.epub.ncx

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Suppress("ArrayInDataClass")
@Serializable()
@XmlSerialName(value = "content", namespace = "http://www.daisy.org/z3986/2005/ncx/")
data class Content(
    val id: String? = null,
    val src: String
)
