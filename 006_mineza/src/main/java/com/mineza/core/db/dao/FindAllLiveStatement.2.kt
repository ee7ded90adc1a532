/*
 * Runs the prepared query and passes the result set to readContentEntryWithLanguageRows, which
 * appends one entry per row to the caller's list.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntryWithLanguage
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun __findAllLiveStatement(_stmt: PreparedStatement,
    _liveResult: Ref.ObjectRef<MutableList<ContentEntryWithLanguage>>): Unit {
  _stmt.executeQueryAsyncKmp().useResults{
      com.mineza.core.db.dao.readContentEntryWithLanguageRows(it, _liveResult) }
}
