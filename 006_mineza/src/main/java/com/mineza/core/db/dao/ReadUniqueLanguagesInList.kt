/*
 * Runs the prepared query for one parent uid and appends every row, mapped to a Language, to the
 * list in the caller's Ref; the list is not cleared first.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Language

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

public suspend fun PreparedStatement.readUniqueLanguagesInList(parentUid: Long,
        result: Ref.ObjectRef<MutableList<Language>>) {
    this.setLong(1, parentUid)
    this.executeQueryAsyncKmp().useResults { _resultSet ->
        while(_resultSet.next()) {
            val _result: MutableList<Language> = result.element
            // Each column is read by label, so the query must return all eleven names used here.
            val _entity = Language().apply {
                langUid = _resultSet.getLong("langUid")
                name = _resultSet.getString("name")
                iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                Language_Type = _resultSet.getString("Language_Type")
                // Under JDBC, a SQL NULL reads as false here and as 0 from getLong and getInt,
                // while getString returns null.
                languageActive = _resultSet.getBoolean("languageActive")
                langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                langLct = _resultSet.getLong("langLct")
            }
            _result.add(_entity)
        }
    }
}
