package com.mineza.core.contentformats.epub.ncx

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * The root element of an EPUB navigation control file (NCX): the publication's title.
 */
@Serializable
@XmlSerialName(value = "ncx", namespace = "http://www.daisy.org/z3986/2005/ncx/")
data class Ncx(
    val docTitle: DocTitle
)

/**
 * The serializer the plugin generates for Ncx, under the name SerializerHolder gives it.
 */
object NcxSerializer : KSerializer<Ncx> by Ncx.serializer()
