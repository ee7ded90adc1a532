/*
 * Serializes a Language with every field set, checks that the JSON keys appear under these exact
 * names and in this order, and checks that decoding and re-encoding gives identical text.
 */
package com.mineza.entities

import com.mineza.lib.db.entities.Language
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlin.test.Test
import kotlin.test.assertEquals

class LanguageSerializationTest {

    @Test
    fun givenLanguageWithAllFields_whenRoundTripped_thenAllFieldsKept() {
        val language = Language().apply {
            langUid = 42
            name = "Swahili"
            iso_639_1_standard = "sw"
            iso_639_2_standard = "swa"
            iso_639_3_standard = "swh"
            Language_Type = "L"
            languageActive = true
            langLocalChangeSeqNum = 3
            langMasterChangeSeqNum = 4
            langLastChangedBy = 5
            langLct = 6
        }
        val json = Json.encodeToString(Language.serializer(), language)
        // Keys keep the property names exactly as declared, including the underscores and the
        // capital L, in declaration order.
        assertEquals(listOf("langUid", "name", "iso_639_1_standard", "iso_639_2_standard", "iso_639_3_standard",
            "Language_Type", "languageActive", "langLocalChangeSeqNum", "langMasterChangeSeqNum",
            "langLastChangedBy", "langLct"), Json.parseToJsonElement(json).jsonObject.keys.toList())
        val back = Json.decodeFromString(Language.serializer(), json)
        assertEquals(json, Json.encodeToString(Language.serializer(), back))
        assertEquals("swh", back.iso_639_3_standard)
        // The value set through Language_Type reads back through language_Type.
        assertEquals("L", back.language_Type)
    }
}
