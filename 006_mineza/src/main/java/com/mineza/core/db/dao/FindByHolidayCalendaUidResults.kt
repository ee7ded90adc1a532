/*
 * Reads each row of a holiday query into a new Holiday and appends it to the list held by the
 * caller's reference.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Holiday
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class FindByHolidayCalendaUidResults(val result: (Ref.ObjectRef<List<Holiday>>)) : (ResultSet) -> Unit {
  /**
   * Walks the cursor until next() returns false, so an empty result set leaves the list unchanged.
   */
  override fun invoke(resultSet: ResultSet) {
    while(resultSet.next()) {
      val entity = Holiday().apply {
        // Columns are read by name, so the query must return these exact labels; a SQL NULL number
        // reads as 0 and a NULL flag as false.
        this.holUid = resultSet.getLong("holUid")
        this.holMasterCsn = resultSet.getLong("holMasterCsn")
        this.holLocalCsn = resultSet.getLong("holLocalCsn")
        this.holLastModBy = resultSet.getInt("holLastModBy")
        this.holLct = resultSet.getLong("holLct")
        this.holActive = resultSet.getBoolean("holActive")
        this.holHolidayCalendarUid = resultSet.getLong("holHolidayCalendarUid")
        this.holStartTime = resultSet.getLong("holStartTime")
        this.holEndTime = resultSet.getLong("holEndTime")
        this.holName = resultSet.getString("holName")
      }
      // The caller supplies a mutable list that collects the rows
      (result.element as MutableList<Holiday>).add(entity)
    }
  }
}
