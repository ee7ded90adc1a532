/*
 * Reads Language rows on the master through plain JDBC, using connections opened from the
 * DoorDatabase passed in. Each of the six query methods opens its own connection and prepares one
 * fixed SQL statement. It binds the parameters by position, copies each returned row field by
 * field onto a Language, and closes the result set, statement and connection in a finally block.
 * Every statement runs the actual lookup as a subquery aliased Language, then applies the same
 * outer condition, which reads Language_trk for the caller's clientId. Nothing is kept between
 * calls except the database handle, so the methods can be called in any order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Language

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Master-side query helper. Each query is wrapped so that it only returns rows the given client
 * has not yet received and did not change itself (a clientId of 0 returns all matching rows).
 */
class LanguageDao_KtorHelperMaster_JdbcKt(
    val _db: DoorDatabase
): LanguageDao_KtorHelperMaster() {

    /**
     * Returns one page of languages, optionally filtered by name. A sortOrder of 1 sorts by name
     * ascending and 2 sorts by name descending. Any other value makes both sort keys the constant
     * empty string, so no ordering by name is requested.
     */
    override fun findLanguagesAsSource(
        sortOrder: Int,
        searchText: String?,
        offset: Int,
        limit: Int,
        clientId: Int
    ): List<Language> {
        // The list starts empty and is returned as it is when no row passes, so callers get an
        // empty list rather than null.
        val _result = mutableListOf<Language>()
        // The three JDBC handles start as null so the finally block closes only those actually
        // created if an earlier step throws.
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            
            // searchText fills two slots. When it is null the IS NULL test is true and the name
            // filter is skipped; otherwise it is used unchanged as a LIKE pattern, so any % or _
            // wildcards must already be in it. LIMIT and OFFSET sit outside the tracking filter,
            // so paging counts only rows that pass it: for example, limit 20 with offset 40 skips
            // the first 40 passing rows.
            _stmt = _con.prepareStatement("SELECT * FROM (\n\n        SELECT Language.* \n        FROM Language\n        WHERE ? IS NULL OR name LIKE ?\n        ORDER BY CASE(?)\n            WHEN 1 THEN Language.name\n            ELSE ''\n        END ASC,\n        CASE(?)\n            WHEN 2 THEN Language.name\n            ELSE ''\n        END DESC\n    \n) AS Language WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?)) LIMIT ? OFFSET ?")
            _stmt.setString(1, searchText)
            _stmt.setString(2, searchText)
            _stmt.setInt(3, sortOrder)
            _stmt.setInt(4, sortOrder)
            // clientId fills three slots: the 0 shortcut, the Language_trk lookup and the
            // last-changed-by exclusion. For example, with clientId 5, a row with
            // langMasterChangeSeqNum 12 and a highest received csn of 10 passes because 12 > 10,
            // unless langLastChangedBy is 5. With no tracker rows, COALESCE gives 0, so any
            // positive sequence number passes.
            _stmt.setInt(5, clientId)
            _stmt.setInt(6, clientId)
            _stmt.setInt(7, clientId)
            // limit is bound before offset because LIMIT comes first in the SQL text; swapping the
            // two would swap page size and start.
            _stmt.setInt(8, limit)
            _stmt.setInt(9, offset)
            _resultSet = _stmt.executeQuery()
            
            while(_resultSet.next()) {
                val _entity = Language()
                
                
                // JDBC getLong and getInt return 0 for SQL NULL, while getString returns null, so
                // missing numeric values arrive as 0 and missing text as null.
                _entity.langUid = _resultSet.getLong("langUid")
                _entity.name = _resultSet.getString("name")
                _entity.iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                _entity.iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                _entity.iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                _entity.Language_Type = _resultSet.getString("Language_Type")
                _entity.langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                _entity.langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                _entity.langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                
                
                
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            // The stack trace is printed and the error rethrown unchecked, so callers need not
            // catch SQLException. No partial list is returned after a failure.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Handles are closed in the reverse order of opening; the ?. calls skip any handle
            // that was never assigned.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Looks up a language by exact name. The inner LIMIT 1 picks one matching row before the
     * tracking filter runs. If that row is filtered out, the method returns null even when another
     * row has the same name.
     */
    override fun findByName(name: String, clientId: Int): Language? {
        var _result: Language? = null
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            
            // Four placeholders: name first, then clientId three times for the same tracking
            // condition used by every query here.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Language WHERE name = ? LIMIT 1) AS Language WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
            _stmt.setString(1, name)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            
            // Only the first row is read; the inner LIMIT 1 means at most one row can come back.
            var hasResult = _resultSet.next()
            val _entity = if(hasResult) {
                Language().apply {
                    
                    this.langUid = _resultSet.getLong("langUid")
                    this.name = _resultSet.getString("name")
                    this.iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                    this.iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                    this.iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                    this.Language_Type = _resultSet.getString("Language_Type")
                    this.langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                    this.langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                    this.langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                    
                    
                }
            }else {
            null
            }
            // _result stays null when no row passed, which callers see as "not found or not due to
            // this client".
            _result = _entity
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Same shape as findByName, but matches iso_639_1_standard exactly against langCode.
     */
    override fun findByTwoCode(langCode: String, clientId: Int): Language? {
        var _result: Language? = null
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            
            // As in findByName, LIMIT 1 applies before the tracking filter, so an excluded first
            // match yields null.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Language WHERE iso_639_1_standard = ? LIMIT 1) AS Language WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
            _stmt.setString(1, langCode)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            
            var hasResult = _resultSet.next()
            val _entity = if(hasResult) {
                Language().apply {
                    
                    this.langUid = _resultSet.getLong("langUid")
                    this.name = _resultSet.getString("name")
                    this.iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                    this.iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                    this.iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                    this.Language_Type = _resultSet.getString("Language_Type")
                    this.langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                    this.langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                    this.langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                    
                    
                }
            }else {
            null
            }
            _result = _entity
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Uses the same SQL, binding order and row mapping as findByTwoCode; changes to one should be
     * made to both so they keep returning the same result.
     */
    override suspend fun findByTwoCodeAsync(langCode: String, clientId: Int): Language? {
        var _result: Language? = null
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Language WHERE iso_639_1_standard = ? LIMIT 1) AS Language WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
            _stmt.setString(1, langCode)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            
            var hasResult = _resultSet.next()
            val _entity = if(hasResult) {
                Language().apply {
                    
                    this.langUid = _resultSet.getLong("langUid")
                    this.name = _resultSet.getString("name")
                    this.iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                    this.iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                    this.iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                    this.Language_Type = _resultSet.getString("Language_Type")
                    this.langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                    this.langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                    this.langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                    
                    
                }
            }else {
            null
            }
            _result = _entity
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Matches langCode against either iso_639_3_standard or iso_639_2_standard. Without ORDER BY,
     * which row LIMIT 1 keeps is not fixed when different rows match each column.
     */
    override fun findByThreeCode(langCode: String, clientId: Int): Language? {
        var _result: Language? = null
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM LANGUAGE WHERE iso_639_3_standard = ? OR iso_639_2_standard = ? LIMIT 1 ) AS Language WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
            // langCode is bound twice, once for each column test, so the clientId slots shift to
            // positions 3 to 5 here.
            _stmt.setString(1, langCode)
            _stmt.setString(2, langCode)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            
            var hasResult = _resultSet.next()
            val _entity = if(hasResult) {
                Language().apply {
                    
                    this.langUid = _resultSet.getLong("langUid")
                    this.name = _resultSet.getString("name")
                    this.iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                    this.iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                    this.iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                    this.Language_Type = _resultSet.getString("Language_Type")
                    this.langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                    this.langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                    this.langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                    
                    
                }
            }else {
            null
            }
            _result = _entity
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Fetches one language by its primary key. With clientId 0 the row is returned whenever it
     * exists. Otherwise the result is null when the client already has the latest change or made
     * that change itself.
     */
    override fun findByUid(primaryLanguageUid: Long, clientId: Int): Language? {
        var _result: Language? = null
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT *  FROM LANGUAGE where langUid = ? LIMIT 1) AS Language WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
            // Bound with setLong because langUid is read back with getLong.
            _stmt.setLong(1, primaryLanguageUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            
            var hasResult = _resultSet.next()
            val _entity = if(hasResult) {
                Language().apply {
                    
                    this.langUid = _resultSet.getLong("langUid")
                    this.name = _resultSet.getString("name")
                    this.iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                    this.iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                    this.iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                    this.Language_Type = _resultSet.getString("Language_Type")
                    this.langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                    this.langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                    this.langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                    
                    
                }
            }else {
            null
            }
            _result = _entity
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        // null here means either no row with that langUid exists or the tracking condition
        // excluded it; the two cases cannot be told apart from the return value.
        return _result
    }

}
