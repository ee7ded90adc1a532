/*
 * Binds the uid as the statement's first parameter, runs the query asynchronously and lets
 * FindByUidWithMinorResultHandler fill the caller's ref from the first row.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.PersonParentJoinWithMinorPerson

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

suspend fun PreparedStatement.findByUidWithMinorAsyncFromWeb(
    uid: Long,
    result: Ref.ObjectRef<PersonParentJoinWithMinorPerson?>
) {
    setLong(1,uid)
    val _resultSet = executeQueryAsyncKmp()
    _resultSet.useResults(FindByUidWithMinorResultHandler(result))
}
