/*
 * Subclasses Ktor's TypeBase so the List<out ClazzLog> element type survives erasure at runtime.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLog

import io.ktor.client.call.TypeBase

class FindWithinTimeRangeTypeToken : TypeBase<List<out ClazzLog>>()
