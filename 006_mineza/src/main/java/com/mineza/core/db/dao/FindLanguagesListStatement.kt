/*
 * Runs a prepared query and appends one Language per result row to the list held in the shared
 * Ref, copying each column by name onto a new entity. The caller creates the Ref, hands this
 * object to whatever runs the statement, and reads the list once that call returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.Language
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class FindLanguagesListStatement(
    private val _result: Ref.ObjectRef<MutableList<Language>>
) : (PreparedStatement) -> Unit {
    override fun invoke(_stmt: PreparedStatement) {
        _stmt.executeQuery().useResults { _resultSet ->
            while(_resultSet.next()) {
                val langUid = _resultSet.getLong("langUid")
                val name = _resultSet.getString("name")
                val iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                val iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                val iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                val language_Type = _resultSet.getString("Language_Type")
                // Under JDBC, a SQL NULL read through getBoolean, getLong or getInt comes back as
                // false or 0, so null columns of those types cannot be told apart from real zeros.
                val languageActive = _resultSet.getBoolean("languageActive")
                val langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                val langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                val langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                val langLct = _resultSet.getLong("langLct")
                val _entity = Language()
                _entity.langUid = langUid
                _entity.name = name
                _entity.iso_639_1_standard = iso_639_1_standard
                _entity.iso_639_2_standard = iso_639_2_standard
                _entity.iso_639_3_standard = iso_639_3_standard
                _entity.Language_Type = language_Type
                _entity.languageActive = languageActive
                _entity.langLocalChangeSeqNum = langLocalChangeSeqNum
                _entity.langMasterChangeSeqNum = langMasterChangeSeqNum
                _entity.langLastChangedBy = langLastChangedBy
                _entity.langLct = langLct
                // Appends rather than replaces, so anything already in the list is kept and
                // reusing one Ref across runs accumulates rows. With no rows, the list is left as
                // it was.
                _result.element.add(_entity)
            }
        }
    }
}
