/*
 * Binds the three placeholders of the find-by-uid query in order, runs it asynchronously, and
 * passes the results to FindByUidResultHandler, which fills liveResult.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.PersonWithPersonParentJoin

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

suspend fun PreparedStatement.bindFindByUid(
    personUid: Long,
    activeUserPersonUid: Long,
    liveResult: Ref.ObjectRef<PersonWithPersonParentJoin?>,
) {
    // personUid fills positions 1 and 3 and activeUserPersonUid fills position 2, matching the
    // SQL's placeholder order.
    var _stmtParamIndex = 1
    this.setLong(_stmtParamIndex++, personUid)
    this.setLong(_stmtParamIndex++, activeUserPersonUid)
    this.setLong(_stmtParamIndex++, personUid)
    this.executeQueryAsyncKmp().useResults {
        FindByUidResultHandler(liveResult = liveResult).invoke(it)
    }
}
