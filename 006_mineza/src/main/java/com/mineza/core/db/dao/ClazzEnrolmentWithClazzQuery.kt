/*
 * Binds one person's uid, a page size and a page offset to a prepared statement and runs it
 * without blocking. It then hands the rows to ClazzEnrolmentWithClazzResultHandler, which appends
 * them to the shared _liveResult.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ClazzEnrolmentWithClazzAndAttendance
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class ClazzEnrolmentWithClazzQuery(
  private val personUid: Long,
  private val _limit: Int,
  private val _offset: Int,
  private val _liveResult: Ref.ObjectRef<List<ClazzEnrolmentWithClazzAndAttendance>>,
) {
  suspend operator fun invoke(_stmt: PreparedStatement) {
                            // personUid fills both parameters 1 and 2, so the statement's
                            // placeholders must come in this order: the uid twice, then limit,
                            // then offset.
                            _stmt.setLong(1, personUid)
                            _stmt.setLong(2, personUid)
                            _stmt.setInt(3, _limit)
                            _stmt.setInt(4, _offset)
                            val _result = _stmt.executeQueryAsyncKmp()
                            _result.useResults(
                                  ClazzEnrolmentWithClazzResultHandler(_liveResult)
                                      )
  }

}
