/*
 * Runs the prepared query for one content entry uid and puts the first row's first column in the
 * caller's holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

public suspend fun PreparedStatement.readTitleByUid(contentEntryUid: Long, result: Ref.ObjectRef<String?>) {
    this.setLong(1, contentEntryUid)
    this.executeQueryAsyncKmp().useResults { _resultSet ->
        if(_resultSet.next()) {
            result.element = _resultSet.getString(1)
        }
    }
}
