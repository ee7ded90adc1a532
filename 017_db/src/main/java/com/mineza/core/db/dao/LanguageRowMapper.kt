/*
 * Builds one Language from the current row of the ResultSet given at construction. It reads eleven
 * columns by name and copies each into the matching field of a new Language.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.Language
import java.sql.ResultSet

internal class LanguageRowMapper(private val resultSet: ResultSet) : (ResultSet) -> Language {

    override fun invoke(p1: ResultSet): Language {

        // Columns are read by label, so the query must select these exact names. The reads use the
        // captured resultSet, not the invoke argument.
        val langUid = resultSet.getLong("langUid")
        // getString returns null for SQL NULL, so name and the three ISO codes may be null.
        val name = resultSet.getString("name")
        val iso6391 = resultSet.getString("iso_639_1_standard")
        val iso6392 = resultSet.getString("iso_639_2_standard")
        val iso6393 = resultSet.getString("iso_639_3_standard")
        val languageType = resultSet.getString("Language_Type")
        // JDBC returns false for SQL NULL here, and 0 from getLong and getInt below, so a NULL
        // column cannot be told apart from a stored zero or false.
        val languageActive = resultSet.getBoolean("languageActive")
        val localChangeSeqNum = resultSet.getLong("langLocalChangeSeqNum")
        val masterChangeSeqNum = resultSet.getLong("langMasterChangeSeqNum")
        val lastChangedBy = resultSet.getInt("langLastChangedBy")
        val lct = resultSet.getLong("langLct")


        // The Language is built only after every column has been read, so a missing column label
        // throws before any object is made.
        val language = Language()
        language.languageUid = langUid
        language.name = name
        language.iso6391Standard = iso6391
        language.iso6392Standard = iso6392
        language.iso6393Standard = iso6393
        language.languageType = languageType
        language.languageActive = languageActive
        language.localChangeSeqNum = localChangeSeqNum
        language.masterChangeSeqNum = masterChangeSeqNum
        language.lastChangedBy = lastChangedBy
        language.lct = lct


        return language
    }

}
