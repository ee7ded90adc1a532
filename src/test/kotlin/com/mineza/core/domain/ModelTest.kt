/*
 * Checks small model rules in isolation: a passkey client data record read from JSON, which
 * comparisons the report condition filters offer, which fields count for record equality, and how
 * message ids and resource strings resolve to English text.
 */
package com.mineza.core.domain

import com.mineza.core.MR
import com.mineza.core.StringResolver
import com.mineza.core.domain.credentials.passkey.model.ClientDataJSON
import com.mineza.core.domain.report.model.Comparisons
import com.mineza.core.domain.report.model.ReportConditionFilterOptions
import com.mineza.core.generated.locale.MessageID
import com.mineza.core.generated.locale.MessageIdMap
import com.mineza.entities.EntityRecord
import kotlinx.serialization.json.Json
import java.util.Locale
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals
import kotlin.test.assertNull

class ModelTest {

    @Test
    fun givenClientDataJson_whenDecoded_thenFieldsRead() {
        val data = Json.decodeFromString(ClientDataJSON.serializer(),
            """{"type":"webauthn.get","challenge":"abc","origin":"https://example.org","crossOrigin":false}""")
        // The decoded value must equal one built field by field, so each JSON key lands in the
        // matching constructor slot and crossOrigin is read as a boolean.
        assertEquals(ClientDataJSON("webauthn.get", "abc", "https://example.org", false), data)
    }

    @Test
    fun givenConditionFilters_thenGenderOffersOnlyEquality() {
        assertEquals(listOf(Comparisons.EQUALS, Comparisons.NOT_EQUALS),
            ReportConditionFilterOptions.GenderConditionFilter().comparisonTypes)
        // The age filter is encoded and decoded through the base ReportConditionFilterOptions
        // serializer, so the count of five also shows that its comparison list survives the round
        // trip.
        val json = Json.encodeToString(ReportConditionFilterOptions.serializer(),
            ReportConditionFilterOptions.AgeConditionFilter())
        assertEquals(5, Json.decodeFromString(ReportConditionFilterOptions.serializer(), json).comparisonTypes.size)
    }

    @Test
    fun givenRecords_whenOnlyTimestampDiffers_thenEqual() {
        // The two records share uid 1 and differ only in timestamp, so equals and hashCode must
        // both ignore timestamp, while a different uid still makes two records unequal.
        val a = EntityRecord().apply { uid = 1; timestamp = 10 }
        val b = EntityRecord().apply { uid = 1; timestamp = 20 }
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        assertNotEquals(a, EntityRecord().apply { uid = 2 })
    }

    @Test
    fun givenMessageId_whenResolved_thenTextFromBundle() {
        assertEquals("ok", MessageIdMap.get(2016))
        // An id with no entry in the map gives null rather than throwing.
        assertNull(MessageIdMap.get(1999))
        // Both lookups ask for English explicitly, so the expected text holds whatever the
        // machine's default locale is.
        assertEquals("Edit", StringResolver(Locale.ENGLISH).getString(MessageID.edit))
        assertEquals("Personal account", MR.strings.personal_account.localized(Locale.ENGLISH))
    }
}
