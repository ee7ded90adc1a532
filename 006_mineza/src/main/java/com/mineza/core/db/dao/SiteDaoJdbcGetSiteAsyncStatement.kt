/*
 * Runs the prepared query asynchronously and hands its results to siteDaoJdbcGetSiteAsyncResult,
 * passing along the caller's ref.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Site
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

public suspend fun siteDaoJdbcGetSiteAsyncStatement(_stmt: PreparedStatement,
    result: Ref.ObjectRef<Site?>): Unit {
  _stmt.executeQueryAsyncKmp().useResults(siteDaoJdbcGetSiteAsyncResult(result = result))
}
