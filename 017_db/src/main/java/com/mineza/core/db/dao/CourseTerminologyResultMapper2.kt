/*
 * Maps a result set to a CourseTerminology or null by passing null to mapToTable with a
 * CourseTerminologyRowReader built on the same result set.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.ResultSetMapper
import com.mineza.core.db.entities.CourseTerminology
import java.sql.ResultSet

internal object CourseTerminologyResultMapper2 : (ResultSet) -> CourseTerminology? {
  public override fun invoke(resultSet: ResultSet): CourseTerminology? =
      ResultSetMapper.mapToTable(resultSet, null,
      CourseTerminologyRowReader(resultSet)) as CourseTerminology?
}
