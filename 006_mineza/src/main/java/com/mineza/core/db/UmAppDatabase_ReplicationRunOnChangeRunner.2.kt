/*
 * Each handler here is an extension on UmAppDatabase for one table: it calls that table's DAO
 * replication hook, then clears change-log entries for the numeric argument passed to
 * deleteFromChangeLog. It returns that table's name as a one-element set. The handlers share no
 * state beyond the database they run on.
 */
package com.mineza.core.db

import com.mineza.door.ext.deleteFromChangeLog
import com.mineza.door.replication.ReplicationRunOnChangeRunner

// Handlers that replicate a table's changes and then clear that table's entries from the change log.
class UmAppDatabase_ReplicationRunOnChangeRunner(private val _db: UmAppDatabase) :
        ReplicationRunOnChangeRunner {

  /**
   * Because this is an extension function, clazzLogDao and deleteFromChangeLog resolve against the
   * receiver database rather than _db.
   */
  suspend fun UmAppDatabase.handleClazzLogChanged(): Set<String> {
    clazzLogDao.replicateOnChange()
    // This runs only after replicateOnChange returns; if that call throws, the delete is skipped
    // and the entries remain.
    deleteFromChangeLog(14)
    return setOf("ClazzLog")
  }

  suspend fun UmAppDatabase.handleClazzLogAttendanceRecordChanged(): Set<String> {
    clazzLogAttendanceRecordDao.replicateOnChange()
    deleteFromChangeLog(15)
    return setOf("ClazzLogAttendanceRecord")
  }

  suspend fun UmAppDatabase.handleScheduleChanged(): Set<String> {
    scheduleDao.replicateOnChange()
    deleteFromChangeLog(21)
    return setOf("Schedule")
  }

  suspend fun UmAppDatabase.handleHolidayCalendarChanged(): Set<String> {
    holidayCalendarDao.replicateOnChange()
    deleteFromChangeLog(28)
    return setOf("HolidayCalendar")
  }

  suspend fun UmAppDatabase.handleHolidayChanged(): Set<String> {
    holidayDao.replicateOnChange()
    deleteFromChangeLog(99)
    return setOf("Holiday")
  }

  suspend fun UmAppDatabase.handlePersonChanged(): Set<String> {
    personDao.replicateOnChange()
    deleteFromChangeLog(9)
    return setOf("Person")
  }

  suspend fun UmAppDatabase.handleClazzChanged(): Set<String> {
    clazzDao.replicateOnChange()
    deleteFromChangeLog(6)
    return setOf("Clazz")
  }

  suspend fun UmAppDatabase.handleClazzEnrolmentChanged(): Set<String> {
    // Unlike the other handlers, this one calls replicateClazzEnrolmentOnChange instead of
    // replicateOnChange.
    clazzEnrolmentDao.replicateClazzEnrolmentOnChange()
    deleteFromChangeLog(65)
    return setOf("ClazzEnrolment")
  }
}
