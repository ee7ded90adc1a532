/*
 * Reads Language rows over JDBC for the abstract LanguageDao_KtorHelperMaster, filtering them by
 * per-client change tracking. Each query method opens its own connection from the DoorDatabase,
 * binds its parameters, copies every row into a new Language, and closes the result set, statement
 * and connection in a finally block. Every query wraps its selection in the same outer filter.
 * That filter passes all rows when clientId is 0. Otherwise it passes only rows whose
 * langMasterChangeSeqNum exceeds the highest csn recorded in Language_trk for that client and row,
 * and that the client did not change last. The suspend variants call the blocking finders
 * directly, and no state is shared between calls beyond _db.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Language
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * _db is the only field, and it supplies a fresh connection for every query, so no connection or
 * statement outlives a single method call.
 */
class LanguageDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase
) : LanguageDao_KtorHelperMaster() {
    /**
     * Returns every Language that passes the client filter, or an empty list when none do; it
     * never returns null.
     */
    public override fun findLanguagesList(clientId: Int): List<Language> {
        val _result = mutableListOf<Language>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            // Because AND binds tighter than OR, the filter reads "? = 0 OR (seq > maxCsn AND
            // langLastChangedBy != ?)". For example, with clientId 5, a row with
            // langMasterChangeSeqNum 12 whose largest tracked csn (rx rows only) is 10 and
            // langLastChangedBy 3 is returned, since 12 > 10 and 3 != 5. If Language_trk has no
            // matching rows, COALESCE yields 0, so any positive sequence number passes.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Language) AS Language WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
            // All three placeholders take clientId: the zero test, the Language_trk clientId match
            // and the last-changed-by exclusion.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _resultSet = _stmt.executeQuery()
            // Each row becomes its own Language object. Columns read with getLong, getInt or
            // getBoolean come back as 0 or false when SQL NULL, and getString gives null.
            while(_resultSet.next()) {
                val _entity = Language().apply {
                    langUid = _resultSet.getLong("langUid")
                    name = _resultSet.getString("name")
                    iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                    iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                    iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                    language_Type = _resultSet.getString("Language_Type")
                    languageActive = _resultSet.getBoolean("languageActive")
                    langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                    langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                    langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                    langLct = _resultSet.getLong("langLct")
                }
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            // The SQLException is printed and then rethrown unchecked, so callers see a
            // RuntimeException rather than an empty result.
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
                // Resources close in reverse order of opening, and the safe calls skip any that
                // were never created because an earlier step threw.
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
        }
        return _result
    }

    /**
     * Looks up one Language by exact name. It returns null when no row matches, or when the
     * matched row fails the client filter.
     */
    public override fun findByName(name: String, clientId: Int): Language? {
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _retVal: Language? = null
        var _entity: Language? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            // LIMIT 1 sits inside the subquery, so one name match is picked before the client
            // filter runs. If that row is filtered out, the result is null even when another row
            // with the same name would pass. Without an ORDER BY, which matching row is picked is
            // left to the database.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Language WHERE name = ? LIMIT 1) AS Language WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
            _stmt.setString(1, name)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            // The code reads at most one row, using if rather than while, because the inner LIMIT
            // 1 allows no more.
            if(_resultSet.next()) {
                _entity = Language().apply {
                    langUid = _resultSet.getLong("langUid")
                    this.name = _resultSet.getString("name")
                    iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                    iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                    iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                    language_Type = _resultSet.getString("Language_Type")
                    languageActive = _resultSet.getBoolean("languageActive")
                    langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                    langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                    langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                    langLct = _resultSet.getLong("langLct")
                }
            }

            // _entity stays null when the result set is empty, which is how the method signals
            // that nothing was found.
            _retVal = _entity
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
        }
        return _retVal
    }

    /**
     * Looks up one Language by its iso_639_1_standard code and returns null on no match. The LIMIT
     * 1 sits inside the filter, as in findByName.
     */
    public override fun findByTwoCode(langCode: String, clientId: Int): Language? {
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _retVal: Language? = null
        var _entity: Language? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            // The code parameter goes in first, and the three clientId placeholders for the shared
            // filter follow as positions 2 to 4.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Language WHERE iso_639_1_standard = ? LIMIT 1) AS Language WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
            _stmt.setString(1, langCode)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            if(_resultSet.next()) {
                _entity = Language().apply {
                    langUid = _resultSet.getLong("langUid")
                    name = _resultSet.getString("name")
                    iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                    iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                    iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                    language_Type = _resultSet.getString("Language_Type")
                    languageActive = _resultSet.getBoolean("languageActive")
                    langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                    langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                    langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                    langLct = _resultSet.getLong("langLct")
                }
            }

            _retVal = _entity
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
        }
        return _retVal
    }

    /**
     * This delegates to the blocking findByTwoCode without switching dispatcher, so the JDBC work
     * runs on the caller's coroutine thread.
     */
    public override suspend fun findByTwoCodeAsync(langCode: String, clientId: Int): Language?
            = this@LanguageDao_KtorHelperMaster_JdbcKt.findByTwoCode(langCode, clientId)

    /**
     * Takes one code and matches it against either the iso_639_3_standard or the
     * iso_639_2_standard column.
     */
    public override fun findByThreeCode(langCode: String, clientId: Int): Language? {
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _retVal: Language? = null
        var _entity: Language? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            // The OR inside the LIMIT 1 subquery means a row matching only the 2-code column can
            // be picked ahead of one matching the 3-code column. Which one wins depends on the
            // order the database returns.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM LANGUAGE WHERE iso_639_3_standard = ? OR iso_639_2_standard = ? LIMIT 1 ) AS Language WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
            // The same langCode is bound twice, once for each ISO column, and the clientId
            // placeholders therefore move to positions 3 to 5.
            _stmt.setString(1, langCode)
            _stmt.setString(2, langCode)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            if(_resultSet.next()) {
                _entity = Language().apply {
                    langUid = _resultSet.getLong("langUid")
                    name = _resultSet.getString("name")
                    iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                    iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                    iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                    language_Type = _resultSet.getString("Language_Type")
                    languageActive = _resultSet.getBoolean("languageActive")
                    langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                    langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                    langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                    langLct = _resultSet.getLong("langLct")
                }
            }

            _retVal = _entity
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
        }
        return _retVal
    }

    /**
     * Fetches a Language by primary key. It returns null when the uid is absent, or when that row
     * fails the client filter for this clientId.
     */
    public override fun findByUid(primaryLanguageUid: Long, clientId: Int): Language? {
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _retVal: Language? = null
        var _entity: Language? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            // The uid is bound with setLong to match the Long langUid column read back below. The
            // three clientId bindings follow.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT *  FROM LANGUAGE where langUid = ? LIMIT 1) AS Language WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
            _stmt.setLong(1, primaryLanguageUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            if(_resultSet.next()) {
                _entity = Language().apply {
                    langUid = _resultSet.getLong("langUid")
                    name = _resultSet.getString("name")
                    iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                    iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                    iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                    language_Type = _resultSet.getString("Language_Type")
                    languageActive = _resultSet.getBoolean("languageActive")
                    langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                    langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                    langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                    langLct = _resultSet.getLong("langLct")
                }
            }

            _retVal = _entity
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
        }
        return _retVal
    }

    /**
     * Like findByTwoCodeAsync, this simply calls the blocking findByUid and returns its result.
     */
    public override suspend fun findByUidAsync(primaryLanguageUid: Long, clientId: Int):
            Language? = this@LanguageDao_KtorHelperMaster_JdbcKt.findByUid(primaryLanguageUid, clientId)

    /**
     * Runs the same unrestricted selection and client filter as findLanguagesList and returns a
     * plain list built once, not an observable one.
     */
    public override fun findAllLanguageLive(clientId: Int): List<Language> {
        val _result = mutableListOf<Language>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            // The placeholder order is identical to findLanguagesList, with clientId in all three
            // positions.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM LANGUAGE) AS Language WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val _entity = Language().apply {
                    langUid = _resultSet.getLong("langUid")
                    name = _resultSet.getString("name")
                    iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                    iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                    iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                    language_Type = _resultSet.getString("Language_Type")
                    languageActive = _resultSet.getBoolean("languageActive")
                    langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                    langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                    langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                    langLct = _resultSet.getLong("langLct")
                }
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
        }
        return _result
    }

    /**
     * Returns one page of languages whose name matches searchText, ordered by sortOrder and passed
     * through the client filter.
     */
    public override fun findLanguagesAsSource(
        sortOrder: Int,
        searchText: String,
        offset: Int,
        limit: Int,
        clientId: Int
    ): List<Language> {
        val _result = mutableListOf<Language>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            // Each CASE yields '' for the sort codes it does not handle, so only one of the two
            // ORDER BY terms varies. For example, 1 sorts by name ascending, 4 by
            // iso_639_1_standard descending and 6 by iso_639_2_standard descending. Any other
            // value gives both terms '', which leaves the order unspecified. LIMIT and OFFSET
            // apply after the filter.
            _stmt = _con.prepareStatement("SELECT * FROM (\n\n        SELECT Language.* \n        FROM Language\n        WHERE name LIKE ?\n        ORDER BY CASE(?)\n            WHEN 1 THEN Language.name \n            WHEN 3 THEN Language.iso_639_1_standard \n            WHEN 5 THEN Language.iso_639_2_standard \n            ELSE ''\n        END ASC,\n        CASE(?)\n            WHEN 2 THEN Language.name \n            WHEN 4 THEN Language.iso_639_1_standard \n            WHEN 6 THEN Language.iso_639_2_standard \n            ELSE ''\n        END DESC\n    \n) AS Language WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?)) LIMIT ? OFFSET ?")
            // searchText goes straight into LIKE with no wildcards added, so a caller wanting a
            // substring match must pass something like "%en%".
            _stmt.setString(1, searchText)
            // sortOrder is bound twice, once for the ascending CASE and once for the descending
            // one.
            _stmt.setInt(2, sortOrder)
            _stmt.setInt(3, sortOrder)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _stmt.setInt(6, clientId)
            // The SQL places LIMIT before OFFSET, so limit takes position 7 and offset position 8.
            // With limit 10 and offset 20, the method returns the 21st to 30th filtered rows.
            _stmt.setInt(7, limit)
            _stmt.setInt(8, offset)
            _resultSet = _stmt.executeQuery()
            // Every row in the page is mapped, so the returned list holds at most limit entries.
            while(_resultSet.next()) {
                val _entity = Language().apply {
                    langUid = _resultSet.getLong("langUid")
                    name = _resultSet.getString("name")
                    iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                    iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                    iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                    language_Type = _resultSet.getString("Language_Type")
                    languageActive = _resultSet.getBoolean("languageActive")
                    langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                    langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                    langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                    langLct = _resultSet.getLong("langLct")
                }
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
        }
        // An empty list is returned when the page is past the end or when no names match.
        return _result
    }
}
