/*
 * Subclasses Ktor's TypeBase so the full List<Clazz> type stays readable at runtime despite
 * erasure.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Clazz

import io.ktor.client.call.TypeBase

class ClazzListTypeToken: TypeBase<List<Clazz>>()
