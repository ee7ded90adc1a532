/*
 * Fills twelve parameters of a prepared statement, runs it and maps the rows through
 * EnrolmentRequestListMapper into a list of EnrolmentRecord.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.ResultSetMapper
import com.mineza.door.jdbc.ext.StatementExecutor
import com.mineza.lib.db.composites.EnrolmentRecord
import java.sql.PreparedStatement

internal class EnrolmentListQuery(
  private val accountPersonUid: Long,
  private val filte: Int,
  private val personUid: Boolean,
  private val clazzUid: String,
  private val personType: Int,
  private val limit: Int,
  private val offset: Int
) {
  public suspend operator fun invoke(stmt: PreparedStatement): List<EnrolmentRecord> {
    stmt.setLong(1, accountPersonUid)

    // Slots 1 to 10 take the same values in the same order as in EnrolmentCountQuery: filte twice,
    // clazzUid twice and personType four times.
    stmt.setInt(2, filte)

    stmt.setInt(3, filte)

    stmt.setBoolean(4, personUid)

    stmt.setString(5, clazzUid)

    stmt.setString(6, clazzUid)

    stmt.setInt(7, personType)

    stmt.setInt(8, personType)

    stmt.setInt(9, personType)

    stmt.setInt(10, personType)

    // limit and offset bind last, as slots 11 and 12, after all ten filter values.
    stmt.setInt(11, limit)

    stmt.setInt(12, offset)

    val result = StatementExecutor.executeQuery(stmt)
    return ResultSetMapper.mapToObject(result, EnrolmentRequestListMapper)
  }
}
