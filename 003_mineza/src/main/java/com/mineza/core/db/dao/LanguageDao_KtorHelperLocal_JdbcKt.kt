/*
 * Reads Language rows over JDBC, and each method opens its own connection from the DoorDatabase,
 * prepares one SQL statement, binds parameters by position and copies each row into a new Language
 * field by field. Every query wraps its base selection in the same outer filter. A clientId of 0
 * lets every row through. Any other clientId keeps only rows whose langLocalChangeSeqNum is above
 * the highest csn in Language_trk for that client and row with rx set, and whose langLastChangedBy
 * differs from clientId. A SQLException is printed and rethrown as a RuntimeException, and the
 * result set, statement and connection are closed in a finally block.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Language

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the abstract LanguageDao_KtorHelperLocal queries against _db, which is used only to
 * open a fresh connection per call, so no connection or statement is shared between calls.
 */
class LanguageDao_KtorHelperLocal_JdbcKt(
    val _db: DoorDatabase
): com.mineza.core.db.dao.LanguageDao_KtorHelperLocal() {

    /**
     * Returns one page of languages. A null searchText makes the first WHERE test true, so every
     * name matches; otherwise searchText is used as the LIKE pattern unchanged. sortOrder 1 sorts
     * by name ascending and 2 by name descending, while any other value makes both CASE keys the
     * empty string, so no order is imposed. For sortOrder 2, the first key is '' for every row and
     * the second is name DESC.
     */
    public override fun findLanguagesAsSource(sortOrder: Int, searchText: String?, offset: Int, limit: Int,
            clientId: Int): List<Language> {
        val _retVal = mutableListOf<Language>()
        var _stmt: Connection? = null
        var _preparedStmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _stmt = _db.openConnection()
        // The sort happens in the subquery and the outer query adds no ORDER BY. LIMIT and OFFSET
        // apply after the change filter, so a page counts only rows that pass it.
        _preparedStmt = _stmt.prepareStatement("""SELECT * FROM (

        SELECT Language.* 
        FROM Language
        WHERE ? IS NULL OR name LIKE ?
        ORDER BY CASE(?)
            WHEN 1 THEN Language.name
            ELSE ''
        END ASC,
        CASE(?)
            WHEN 2 THEN Language.name
            ELSE ''
        END DESC
    
) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Language_trk  
WHERE  clientId = ? 
AND epk = 
Language.langUid 
AND rx), 0) 
AND langLastChangedBy != ?)) LIMIT ? OFFSET ?""")
        // Placeholder order must match the SQL text: 1 and 2 are the search text, 3 and 4 the sort
        // mode, 5 the clientId zero test, 6 the tracker clientId, 7 the langLastChangedBy
        // comparison, then 8 limit and 9 offset.
        _preparedStmt.setString(1, searchText)
        _preparedStmt.setString(2, searchText)
        _preparedStmt.setInt(3, sortOrder)
        _preparedStmt.setInt(4, sortOrder)
        // Filter example with clientId 5: a row with langLocalChangeSeqNum 12, a tracker maximum
        // of 10 and langLastChangedBy 3 is returned, since 12 > 10 and 3 != 5. If the tracker
        // maximum were 12, the row would be dropped; with no tracker rows, COALESCE makes the
        // threshold 0.
        _preparedStmt.setInt(5, clientId)
        _preparedStmt.setInt(6, clientId)
        _preparedStmt.setInt(7, clientId)
        _preparedStmt.setInt(8, limit)
        _preparedStmt.setInt(9, offset)
        _resultSet = _preparedStmt.executeQuery()
         // Columns are read by name, and getLong and getInt yield 0 for SQL NULL, so numeric
         // fields never stay unset. An empty result gives an empty list, not null.
         while(_resultSet.next()) {
            val _result = Language()
            _result.langUid = _resultSet.getLong("langUid")
            _result.name = _resultSet.getString("name")
            _result.iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
            _result.iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
            _result.iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
            _result.language_Type = _resultSet.getString("Language_Type")
            _result.langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
            _result.langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
            _result.langLastChangedBy = _resultSet.getInt("langLastChangedBy")
            _retVal.add(_result)
        }
        return _retVal
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet?.close()
            _preparedStmt?.close()
            _stmt?.close()
        }
    }

    /**
     * Looks up a language by exact name. LIMIT 1 sits inside the subquery, before the change
     * filter, so the filter sees at most one candidate. If that row is filtered out, null is
     * returned even when another row has the same name.
     */
    public override fun findByName(name: String, clientId: Int): Language? {
        var _retVal: Language? = null
        var _stmt_1: Connection? = null
        var _preparedStmt_1: PreparedStatement? = null
        var _resultSet_1: ResultSet? = null
        try {
            _stmt_1 = _db.openConnection()
        _preparedStmt_1 = _stmt_1.prepareStatement("""SELECT * FROM (SELECT * FROM Language WHERE name = ? LIMIT 1) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Language_trk  
WHERE  clientId = ? 
AND epk = 
Language.langUid 
AND rx), 0) 
AND langLastChangedBy != ?))""")
        // Binding order: 1 is the name, 2 the zero test, 3 the tracker clientId and 4 the
        // langLastChangedBy comparison.
        _preparedStmt_1.setString(1, name)
        _preparedStmt_1.setInt(2, clientId)
        _preparedStmt_1.setInt(3, clientId)
        _preparedStmt_1.setInt(4, clientId)
        _resultSet_1 = _preparedStmt_1.executeQuery()
         // Only the first row is read, and the SQL already limits it to one. With no row, _retVal
         // stays null.
         if(_resultSet_1.next()) {
            val _result_1 = Language()
            _result_1.langUid = _resultSet_1.getLong("langUid")
            _result_1.name = _resultSet_1.getString("name")
            _result_1.iso_639_1_standard = _resultSet_1.getString("iso_639_1_standard")
            _result_1.iso_639_2_standard = _resultSet_1.getString("iso_639_2_standard")
            _result_1.iso_639_3_standard = _resultSet_1.getString("iso_639_3_standard")
            _result_1.language_Type = _resultSet_1.getString("Language_Type")
            _result_1.langLocalChangeSeqNum = _resultSet_1.getLong("langLocalChangeSeqNum")
            _result_1.langMasterChangeSeqNum = _resultSet_1.getLong("langMasterChangeSeqNum")
            _result_1.langLastChangedBy = _resultSet_1.getInt("langLastChangedBy")
            _retVal = _result_1
        }
        return _retVal
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet_1?.close()
            _preparedStmt_1?.close()
            _stmt_1?.close()
        }
    }

    /**
     * Same single-row pattern as findByName, matching iso_639_1_standard exactly against langCode.
     */
    public override fun findByTwoCode(langCode: String, clientId: Int): Language? {
        var _retVal: Language? = null
        var _stmt_2: Connection? = null
        var _preparedStmt_2: PreparedStatement? = null
        var _resultSet_2: ResultSet? = null
        try {
            _stmt_2 = _db.openConnection()
        _preparedStmt_2 = _stmt_2.prepareStatement("""SELECT * FROM (SELECT * FROM Language WHERE iso_639_1_standard = ? LIMIT 1) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Language_trk  
WHERE  clientId = ? 
AND epk = 
Language.langUid 
AND rx), 0) 
AND langLastChangedBy != ?))""")
        _preparedStmt_2.setString(1, langCode)
        _preparedStmt_2.setInt(2, clientId)
        _preparedStmt_2.setInt(3, clientId)
        _preparedStmt_2.setInt(4, clientId)
        _resultSet_2 = _preparedStmt_2.executeQuery()
         if(_resultSet_2.next()) {
            val _result_2 = Language()
            _result_2.langUid = _resultSet_2.getLong("langUid")
            _result_2.name = _resultSet_2.getString("name")
            _result_2.iso_639_1_standard = _resultSet_2.getString("iso_639_1_standard")
            _result_2.iso_639_2_standard = _resultSet_2.getString("iso_639_2_standard")
            _result_2.iso_639_3_standard = _resultSet_2.getString("iso_639_3_standard")
            _result_2.language_Type = _resultSet_2.getString("Language_Type")
            _result_2.langLocalChangeSeqNum = _resultSet_2.getLong("langLocalChangeSeqNum")
            _result_2.langMasterChangeSeqNum = _resultSet_2.getLong("langMasterChangeSeqNum")
            _result_2.langLastChangedBy = _resultSet_2.getInt("langLastChangedBy")
            _retVal = _result_2
        }
        return _retVal
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet_2?.close()
            _preparedStmt_2?.close()
            _stmt_2?.close()
        }
    }

    /**
     * Runs the same SQL and binding as findByTwoCode. The body calls no suspending function, so
     * the JDBC work blocks whichever thread runs the coroutine.
     */
    public override suspend fun findByTwoCodeAsync(langCode: String, clientId: Int): Language? {
        var _retVal: Language? = null
        var _stmt_3: Connection? = null
        var _preparedStmt_3: PreparedStatement? = null
        var _resultSet_3: ResultSet? = null
        try {
            _stmt_3 = _db.openConnection()
        _preparedStmt_3 = _stmt_3.prepareStatement("""SELECT * FROM (SELECT * FROM Language WHERE iso_639_1_standard = ? LIMIT 1) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Language_trk  
WHERE  clientId = ? 
AND epk = 
Language.langUid 
AND rx), 0) 
AND langLastChangedBy != ?))""")
        _preparedStmt_3.setString(1, langCode)
        _preparedStmt_3.setInt(2, clientId)
        _preparedStmt_3.setInt(3, clientId)
        _preparedStmt_3.setInt(4, clientId)
        _resultSet_3 = _preparedStmt_3.executeQuery()
         if(_resultSet_3.next()) {
            val _result_3 = Language()
            _result_3.langUid = _resultSet_3.getLong("langUid")
            _result_3.name = _resultSet_3.getString("name")
            _result_3.iso_639_1_standard = _resultSet_3.getString("iso_639_1_standard")
            _result_3.iso_639_2_standard = _resultSet_3.getString("iso_639_2_standard")
            _result_3.iso_639_3_standard = _resultSet_3.getString("iso_639_3_standard")
            _result_3.language_Type = _resultSet_3.getString("Language_Type")
            _result_3.langLocalChangeSeqNum = _resultSet_3.getLong("langLocalChangeSeqNum")
            _result_3.langMasterChangeSeqNum = _resultSet_3.getLong("langMasterChangeSeqNum")
            _result_3.langLastChangedBy = _resultSet_3.getInt("langLastChangedBy")
            _retVal = _result_3
        }
        return _retVal
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet_3?.close()
            _preparedStmt_3?.close()
            _stmt_3?.close()
        }
    }

    /**
     * Matches langCode against either iso_639_3_standard or iso_639_2_standard. With no ORDER BY
     * before LIMIT 1, which row is picked when several match is left to the database. The change
     * filter then applies to that one row.
     */
    public override fun findByThreeCode(langCode: String, clientId: Int): Language? {
        var _retVal: Language? = null
        var _stmt_4: Connection? = null
        var _preparedStmt_4: PreparedStatement? = null
        var _resultSet_4: ResultSet? = null
        try {
            _stmt_4 = _db.openConnection()
        _preparedStmt_4 = _stmt_4.prepareStatement("""SELECT * FROM (SELECT * FROM LANGUAGE WHERE iso_639_3_standard = ? OR iso_639_2_standard = ? LIMIT 1 ) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Language_trk  
WHERE  clientId = ? 
AND epk = 
Language.langUid 
AND rx), 0) 
AND langLastChangedBy != ?))""")
        // langCode is bound twice, once for each column in the OR, which shifts the clientId
        // placeholders to 3, 4 and 5.
        _preparedStmt_4.setString(1, langCode)
        _preparedStmt_4.setString(2, langCode)
        _preparedStmt_4.setInt(3, clientId)
        _preparedStmt_4.setInt(4, clientId)
        _preparedStmt_4.setInt(5, clientId)
        _resultSet_4 = _preparedStmt_4.executeQuery()
         if(_resultSet_4.next()) {
            val _result_4 = Language()
            _result_4.langUid = _resultSet_4.getLong("langUid")
            _result_4.name = _resultSet_4.getString("name")
            _result_4.iso_639_1_standard = _resultSet_4.getString("iso_639_1_standard")
            _result_4.iso_639_2_standard = _resultSet_4.getString("iso_639_2_standard")
            _result_4.iso_639_3_standard = _resultSet_4.getString("iso_639_3_standard")
            _result_4.language_Type = _resultSet_4.getString("Language_Type")
            _result_4.langLocalChangeSeqNum = _resultSet_4.getLong("langLocalChangeSeqNum")
            _result_4.langMasterChangeSeqNum = _resultSet_4.getLong("langMasterChangeSeqNum")
            _result_4.langLastChangedBy = _resultSet_4.getInt("langLastChangedBy")
            _retVal = _result_4
        }
        return _retVal
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet_4?.close()
            _preparedStmt_4?.close()
            _stmt_4?.close()
        }
    }

    /**
     * Fetches by primary key langUid, so at most one row can match before the change filter. That
     * row is returned only if clientId is 0 or it passes the tracker and last-changed-by checks.
     */
    public override fun findByUid(primaryLanguageUid: Long, clientId: Int): Language? {
        var _retVal: Language? = null
        var _stmt_5: Connection? = null
        var _preparedStmt_5: PreparedStatement? = null
        var _resultSet_5: ResultSet? = null
        try {
            _stmt_5 = _db.openConnection()
        _preparedStmt_5 = _stmt_5.prepareStatement("""SELECT * FROM (SELECT *  FROM LANGUAGE where langUid = ? LIMIT 1) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Language_trk  
WHERE  clientId = ? 
AND epk = 
Language.langUid 
AND rx), 0) 
AND langLastChangedBy != ?))""")
        // The uid is bound with setLong to match the Long key. The three clientId bindings follow
        // in the same order as the other single-row lookups.
        _preparedStmt_5.setLong(1, primaryLanguageUid)
        _preparedStmt_5.setInt(2, clientId)
        _preparedStmt_5.setInt(3, clientId)
        _preparedStmt_5.setInt(4, clientId)
        _resultSet_5 = _preparedStmt_5.executeQuery()
         if(_resultSet_5.next()) {
            val _result_5 = Language()
            _result_5.langUid = _resultSet_5.getLong("langUid")
            _result_5.name = _resultSet_5.getString("name")
            _result_5.iso_639_1_standard = _resultSet_5.getString("iso_639_1_standard")
            _result_5.iso_639_2_standard = _resultSet_5.getString("iso_639_2_standard")
            _result_5.iso_639_3_standard = _resultSet_5.getString("iso_639_3_standard")
            _result_5.language_Type = _resultSet_5.getString("Language_Type")
            _result_5.langLocalChangeSeqNum = _resultSet_5.getLong("langLocalChangeSeqNum")
            _result_5.langMasterChangeSeqNum = _resultSet_5.getLong("langMasterChangeSeqNum")
            _result_5.langLastChangedBy = _resultSet_5.getInt("langLastChangedBy")
            _retVal = _result_5
        }
        return _retVal
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet_5?.close()
            _preparedStmt_5?.close()
            _stmt_5?.close()
        }
    }
}
