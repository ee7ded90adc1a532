/*
 * Represents an NCX docTitle element as the list of its text children, kept in document order.
 */
package com.mineza.core.contentformats.epub.ncx

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable()
@XmlSerialName(value = "docTitle", namespace = "http://www.daisy.org/z3986/2005/ncx/")
data class DocTitle(
        val texts: List<Text>
)
