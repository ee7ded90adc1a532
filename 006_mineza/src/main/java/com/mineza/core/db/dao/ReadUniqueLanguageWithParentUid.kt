/*
 * Runs the prepared query for one parent uid and appends each row, as a LangUidAndName, to the
 * caller's list without clearing it.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.LangUidAndName

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

public suspend fun PreparedStatement.readUniqueLanguageWithParentUid(parentUid: Long,
        result: Ref.ObjectRef<MutableList<LangUidAndName>>) {
    this.setLong(1, parentUid)
    this.executeQueryAsyncKmp().useResults { _resultSet ->
        while(_resultSet.next()) {
            val _result: MutableList<LangUidAndName> = result.element
            val _entity = LangUidAndName().apply {
                // Columns are read by label, so the query must name them langUid and langName; a
                // SQL NULL langUid reads as 0.
                langUid = _resultSet.getLong("langUid")
                langName = _resultSet.getString("langName")
            }
            _result.add(_entity)
        }
    }
}
