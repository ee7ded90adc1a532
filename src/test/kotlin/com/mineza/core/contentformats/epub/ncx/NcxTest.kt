/*
 * Round-trips an Ncx through xmlutil's XML with SerializerHolder's serializer. The title must be
 * written as a text element, and decoding must give an equal document, the empty Text included.
 */
package com.mineza.core.contentformats.epub.ncx

import nl.adaptivity.xmlutil.serialization.XML
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class NcxTest {

    @Test
    fun givenNcxWithDocTitle_whenWrittenAndReadAsXml_thenSameDocument() {
        val ncx = Ncx(DocTitle(listOf(Text("Moby Dick"), Text())))
        val xml = XML.encodeToString(SerializerHolder.serializer(), ncx)
        assertTrue("<text>Moby Dick</text>" in xml, xml)
        assertEquals(ncx, XML.decodeFromString(SerializerHolder.serializer(), xml))
    }
}
