/*
 * Binds parentUid to the statement's first placeholder, runs the query asynchronously, and hands
 * the result set to a CategoryRowsReader built around _result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.DistinctCategorySchema
import kotlin.jvm.internal.Ref

internal suspend fun SetParentUidAndReadCategories(_stmt: java.sql.PreparedStatement, parentUid: Long,
    _result: Ref.ObjectRef<List<DistinctCategorySchema>>) {
  _stmt.setLong(1, parentUid)
  val _statement = _stmt.executeQueryAsyncKmp()
  _statement.useResults(CategoryRowsReader(_result))
}
