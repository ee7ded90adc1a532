/*
 * Reduces a query result to one Int by passing 0 and an IntColumnReader5 over the same cursor to
 * mapFirstInt.
 */
package com.mineza.core.db.dao

import com.shared.util.ext.mapFirstInt
import java.sql.ResultSet

internal object FirstIntColumnReader3 : (ResultSet) -> Int {
  override fun invoke(p1: ResultSet): Int {
    return p1.mapFirstInt(0, IntColumnReader5(p1))
  }
}
