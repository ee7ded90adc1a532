/*
 * Subclassing keeps the full generic type List<Schedule> at runtime, which type erasure would
 * otherwise lose.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Schedule
import io.ktor.client.call.TypeBase

class ScheduleListType: TypeBase<List<Schedule>>()
