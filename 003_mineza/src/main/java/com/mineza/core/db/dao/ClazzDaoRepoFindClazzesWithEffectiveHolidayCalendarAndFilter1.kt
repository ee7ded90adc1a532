/*
 * Wraps a ready load helper for the class list with effective holiday calendars and runs it once
 * through run, which returns Any.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchool
import kotlin.coroutines.cancellation.CancellationException

// Runs the given load helper, returning its result or Unit when the request fails
internal class ClazzDaoRepoFindClazzesWithEffectiveHolidayCalendarAndFilter1(loadHelper:
    RepositoryLoadHelper<List<ClazzWithHolidayCalendarAndSchool>>) {
  val loadHelper: RepositoryLoadHelper<List<ClazzWithHolidayCalendarAndSchool>>

  suspend fun run(): Any {
    try {
      return loadHelper.doRequest()
    } catch(_e: Exception) {
      if (_e is CancellationException) throw _e
      println("Caught doRequest exception: $_e")
      // On failure the caller gets Unit instead of a list, so it must check the result's type
      // before use.
      return Unit
    }
  }

  init {
    this.loadHelper = loadHelper
  }
}
