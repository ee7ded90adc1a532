/*
 * Fills ten parameters of a prepared statement, runs it and reads one Int through
 * CountResultMapper3, which takes column 1 of the result.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.ResultSetMapper
import com.mineza.door.jdbc.ext.StatementExecutor
import java.sql.PreparedStatement

internal class EnrolmentCountQuery(
  private val accountPersonUid: Long,
  private val filte: Int,
  private val personUid: Boolean,
  private val clazzUid: String,
  private val personType: Int
) {
  public suspend operator fun invoke(stmt: PreparedStatement): Int {
    stmt.setLong(1, accountPersonUid)

    // filte fills slots 2 and 3 because the SQL uses it twice. In the same way, clazzUid fills
    // slots 5 and 6, and personType fills slots 7 through 10.
    stmt.setInt(2, filte)

    stmt.setInt(3, filte)

    stmt.setBoolean(4, personUid)

    stmt.setString(5, clazzUid)

    stmt.setString(6, clazzUid)

    stmt.setInt(7, personType)

    stmt.setInt(8, personType)

    stmt.setInt(9, personType)

    stmt.setInt(10, personType)

    val result = StatementExecutor.executeQuery(stmt)
    return ResultSetMapper.mapToObject(result, CountResultMapper3)
  }
}
