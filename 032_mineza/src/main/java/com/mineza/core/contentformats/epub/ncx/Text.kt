/*
 * Maps the NCX text element to a single string.
 */
package com.mineza.core.contentformats.epub.ncx

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName
import nl.adaptivity.xmlutil.serialization.XmlValue

@Suppress("ArrayInDataClass")
@Serializable()
@XmlSerialName(value = "text", namespace = "http://www.daisy.org/z3986/2005/ncx/")
data class Text(
    @XmlValue(true) val content: String = ""
)
