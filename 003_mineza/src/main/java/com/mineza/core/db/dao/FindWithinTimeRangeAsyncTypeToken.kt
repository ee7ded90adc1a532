/*
 * Subclasses Ktor's TypeBase to keep the full List<out ClazzLog> generic type available at
 * runtime.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLog

import io.ktor.client.call.TypeBase

class FindWithinTimeRangeAsyncTypeToken : TypeBase<List<out ClazzLog>>()
