/*
 * Inserts the held HolidayCalendar through the repo's DAO and returns the Long from insertAsync.
 */
package com.mineza.core.db.dao

@Suppress("CAST_NEVER_SUCCEEDS", "DEPRECATION", "FunctionName")
internal class HolidayCalendarInsertLambda(private val repo: HolidayCalendarDao_Repo, private val entity: com.mineza.model.db.entities.HolidayCalendar) {

	suspend operator fun invoke(): Long {
		return repo.dao().insertAsync(entity)
	}
}
