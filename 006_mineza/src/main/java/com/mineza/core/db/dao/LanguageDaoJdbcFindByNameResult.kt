/*
 * Maps the first row of a name lookup to a Language entity and stores it in the caller's Ref. Only
 * one row is read, so extra matches are ignored. When there are no rows, the Ref keeps whatever
 * value the caller put there.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Language

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

public class LanguageDaoJdbcFindByNameResult(
    private val result_: Ref.ObjectRef<Language?>
) : Function1<ResultSet, Unit> {
    override fun invoke(_resultSet: ResultSet) {
        if(_resultSet.next()) {
            val tmpLangUid = _resultSet.getLong("langUid")
            val tmpName = _resultSet.getString("name")
            val tmpIso6391Standard = _resultSet.getString("iso_639_1_standard")
            val tmpIso6392Standard = _resultSet.getString("iso_639_2_standard")
            val tmpIso6393Standard = _resultSet.getString("iso_639_3_standard")
            val tmpLanguageType = _resultSet.getString("Language_Type")
            val tmpLanguageActive = _resultSet.getBoolean("languageActive")
            val tmpLangLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
            val tmpLangMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
            // JDBC getInt, getLong and getBoolean return 0 or false for SQL NULL, so a null column
            // cannot be told apart from a stored zero here, while getString keeps null.
            val tmpLangLastChangedBy = _resultSet.getInt("langLastChangedBy")
            val tmpLangLct = _resultSet.getLong("langLct")
            val _entity = Language().apply {
                langUid = tmpLangUid
                name = tmpName
                iso_639_1_standard = tmpIso6391Standard
                iso_639_2_standard = tmpIso6392Standard
                iso_639_3_standard = tmpIso6393Standard
                language_Type = tmpLanguageType
                languageActive = tmpLanguageActive
                langLocalChangeSeqNum = tmpLangLocalChangeSeqNum
                langMasterChangeSeqNum = tmpLangMasterChangeSeqNum
                langLastChangedBy = tmpLangLastChangedBy
                langLct = tmpLangLct
            }
            // Overwrites any earlier value in the Ref, including one the caller set before the
            // query.
            result_.element = _entity

        }
    }
}
