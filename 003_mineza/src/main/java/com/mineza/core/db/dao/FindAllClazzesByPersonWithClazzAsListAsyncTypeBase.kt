/*
 * Type token that keeps the List<ClazzMemberWithClazz> element type at runtime for ktor response
 * decoding.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzMemberWithClazz

import io.ktor.client.call.TypeBase

class FindAllClazzesByPersonWithClazzAsListAsyncTypeBase: TypeBase<List<ClazzMemberWithClazz>>()
