/*
 * Binds personUid as parameter one, runs the query and lets FindByPersonUidResultReader put the
 * first matching row, if any, into result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.PersonAuth2

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

internal suspend fun bindAndQueryByPersonUid(stmt: PreparedStatement,
    personUid: Long,
    result: Ref.ObjectRef<PersonAuth2?>){
    stmt.setLong(1, personUid)
    stmt.executeQueryAsyncKmp().useResults(FindByPersonUidResultReader(result))
}
