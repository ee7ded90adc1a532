/*
 * Builds a CourseTerminology from the current row, copying the ctUid, ctTitle, ctTerminology and
 * ctLct columns into a new entity's fields.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.CourseTerminology
import java.sql.ResultSet

internal class CourseTerminologyRowReader(
  private val resultSet: ResultSet
) : (ResultSet) -> CourseTerminology {
  /**
   * Columns are read from the result set given to the constructor, and the rsResult argument is
   * never read, so the caller must build the reader on the cursor it is walking.
   */
  public override fun invoke(rsResult: ResultSet): CourseTerminology {
    val uid = resultSet.getLong("ctUid")
    val title = resultSet.getString("ctTitle")
    val terminology = resultSet.getString("ctTerminology")
    val lct = resultSet.getLong("ctLct")

    val courseTerminology = CourseTerminology()
    courseTerminology.uid = uid
    courseTerminology.title = title
    courseTerminology.terminology = terminology
    courseTerminology.lct = lct
    return courseTerminology
  }
}
