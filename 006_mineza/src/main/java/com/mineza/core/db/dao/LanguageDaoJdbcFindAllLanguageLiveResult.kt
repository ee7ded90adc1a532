/*
 * Turns every row of a language query into a Language entity and appends it to a list shared
 * through a Ref, so the code that created the Ref reads the collected results once the query has
 * run. The live statement in this package passes this handler to useResults.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Language

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

/**
 * The Ref's element must already hold a mutable list when invoke runs, because rows are appended
 * through a cast rather than by replacing the element.
 */
public class LanguageDaoJdbcFindAllLanguageLiveResult(
    private val liveResult_: Ref.ObjectRef<List<Language>>
) : Function1<ResultSet, Unit> {
    override fun invoke(_resultSet: ResultSet) {
        // Reads until the cursor is exhausted, so an empty result leaves the list untouched. JDBC
        // returns 0 or false for SQL NULL in numeric and boolean columns, while string columns
        // come back as null.
        while(_resultSet.next()) {
            val tmpLangUid = _resultSet.getLong("langUid")
            val tmpName = _resultSet.getString("name")
            val tmpIso6391Standard = _resultSet.getString("iso_639_1_standard")
            val tmpIso6392Standard = _resultSet.getString("iso_639_2_standard")
            val tmpIso6393Standard = _resultSet.getString("iso_639_3_standard")
            val tmpLanguageType = _resultSet.getString("Language_Type")
            val tmpLanguageActive = _resultSet.getBoolean("languageActive")
            val tmpLangLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
            val tmpLangMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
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
            (liveResult_.element as MutableList<Language>).add(_entity)
        }
    }
}
