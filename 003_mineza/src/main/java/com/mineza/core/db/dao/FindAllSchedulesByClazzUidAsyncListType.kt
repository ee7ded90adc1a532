/*
 * Subclasses Ktor TypeBase so List<Schedule> stays recorded as a type argument.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Schedule

import io.ktor.client.call.TypeBase

class FindAllSchedulesByClazzUidAsyncListType : TypeBase<List<Schedule>>() {
}
