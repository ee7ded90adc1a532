/*
 * Reduces a result set to one Int by calling mapNextRow with 0 and a reader of the first column.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import com.common.util.ext.mapNextRow

internal object ResultSetIntLambda : Function1<ResultSet, Int> {
  public override  fun invoke(_jdbcResult: ResultSet): Int {
    return _jdbcResult.mapNextRow(0, FirstColumnIntReader(_jdbcResult))
  }
}
