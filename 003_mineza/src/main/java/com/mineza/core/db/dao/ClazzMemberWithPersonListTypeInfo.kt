/*
 * Type token for deserializing responses as List<ClazzMemberWithPerson>.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzMemberWithPerson
import io.ktor.client.call.TypeBase

@Suppress("unused")
class ClazzMemberWithPersonListTypeInfo : TypeBase<List<ClazzMemberWithPerson>>()
