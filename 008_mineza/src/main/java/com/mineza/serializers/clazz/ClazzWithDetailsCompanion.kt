/*
 * Makes ClazzWithDetails.serializer() return the object serializer
 * ClazzWithHolidayCalendarAndSchoolAndTerminologySerializer.
 */
package com.mineza.serializers.clazz

import kotlinx.serialization.KSerializer

fun ClazzWithDetails.Companion.serializer(): KSerializer<ClazzWithDetails> {
    return ClazzWithHolidayCalendarAndSchoolAndTerminologySerializer
}
