/*
 * Subclassing TypeBase keeps the full generic type List<ClazzMemberWithClazzWorkProgress>
 * available to the Ktor client.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzMemberWithClazzWorkProgress

import io.ktor.client.call.TypeBase

@Suppress("unused")
class StudentProgressTypeToken: TypeBase<List<ClazzMemberWithClazzWorkProgress>>()
