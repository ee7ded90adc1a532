/*
 * Implements the Language data access methods over plain JDBC, running every query on a connection
 * opened from the shared DoorDatabase. The read methods all follow one pattern. Each opens a
 * connection, prepares a statement and binds its parameters. It then copies each result row,
 * column by column, into a new Language and closes the result set, statement and connection in a
 * finally block. Writes go through two insertion adapters or written-out UPDATE statements, and
 * each write path then calls handleTableChanged for the Language table. Every SQLException is
 * printed and rethrown wrapped in a RuntimeException, so callers never have to handle the checked
 * exception.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.Language

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * The suppressions cover the unchecked casts and the underscore-prefixed class and local variable
 * names used throughout the class.
 */
@Suppress("UNCHECKED_CAST", "ClassName", "LocalVariableName")
class LanguageDao_JdbcKt(
    val _db: DoorDatabase
) : LanguageDao() {
    /**
     * Plain insert adapter used by insert, insertAsync, insertList and insertListAsync. makeSql
     * builds the statement text for the current database type, and bindPreparedStmtToEntity fills
     * its eleven parameters in the same column order.
     */
    val _insertAdapterLanguage_: EntityInsertionAdapter<Language> = object :
        EntityInsertionAdapter<Language>(_db.jdbcDbType) {
        // When jdbcDbType is 2, the first value becomes COALESCE(?, nextval(...)), so a null
        // langUid lets the sequence assign the key. RETURNING langUid is appended only when
        // returnsId is true. For any other type, the first value is a plain ? and no RETURNING
        // clause is added.
        override fun makeSql(returnsId: Boolean): String = """INSERT INTO Language (langUid, name,
        iso_639_1_standard, iso_639_2_standard, iso_639_3_standard, Language_Type, languageActive,
        langLocalChangeSeqNum, langMasterChangeSeqNum, langLastChangedBy, langLct)
    VALUES (${if(_db.jdbcDbType == 2) {
            "COALESCE(?,nextval('Language_langUid_seq'))"
        }else {
            "?"
        }}, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)

     ${if(_db.jdbcDbType == 2 && returnsId) 
             " RETURNING langUid " else ""} """

        // Parameter indexes must match the column list in makeSql exactly. Index 1 is langUid, 2
        // to 6 are the text columns, 7 is the active flag, and 8 to 11 are the change-tracking
        // values.
        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Language) {
            // A langUid of 0 counts as unset and is bound as SQL null. On the COALESCE form, uid 0
            // therefore gets the next sequence value, while uid 42 is inserted as 42.
            if(entity.langUid == 0L) {
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, entity.langUid)
            }
            stmt.setString(2, entity.name)
            stmt.setString(3, entity.iso_639_1_standard)
            stmt.setString(4, entity.iso_639_2_standard)
            stmt.setString(5, entity.iso_639_3_standard)
            stmt.setString(6, entity.Language_Type)
            // Booleans and numbers go through typed setters, so their Kotlin types must stay in
            // step with the column types. langLastChangedBy is the only Int, bound with setInt.
            stmt.setBoolean(7, entity.languageActive)
            stmt.setLong(8, entity.langLocalChangeSeqNum)
            stmt.setLong(9, entity.langMasterChangeSeqNum)
            stmt.setInt(10, entity.langLastChangedBy)
            stmt.setLong(11, entity.langLct)
        }

    }

    /**
     * Upsert adapter used only by replaceList. It has the same column list and parameter binding
     * as the plain adapter, but its SQL also deals with a row whose langUid already exists.
     */
    val _insertAdapterLanguage_upsert: EntityInsertionAdapter<Language> = object :
        EntityInsertionAdapter<Language>(_db.jdbcDbType) {
        // Type 1 starts with INSERT OR REPLACE, which replaces a clashing row. Type 2 keeps a
        // plain INSERT and appends ON CONFLICT (langUid) DO UPDATE, copying every non-key column
        // from excluded, the row that was proposed. Any other type gets a plain INSERT with no
        // conflict clause. For example, on type 2, upserting uid 7 when uid 7 exists rewrites its
        // ten other columns in place.
        override fun makeSql(returnsId: Boolean): String = """${if(_db.jdbcDbType == 1) {
                    "INSERT OR REPLACE"
                }else {
                    "INSERT"
                }} INTO Language (langUid, name,
        iso_639_1_standard, iso_639_2_standard, iso_639_3_standard, Language_Type, languageActive,
        langLocalChangeSeqNum, langMasterChangeSeqNum, langLastChangedBy, langLct)
    VALUES (${if(_db.jdbcDbType == 2) {
            "COALESCE(?,nextval('Language_langUid_seq'))"
        }else {
            "?"
        }}, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    ${if(_db.jdbcDbType == 2) {
            "ON CONFLICT (langUid) DO UPDATE SET name = excluded.name, iso_639_1_standard = excluded.iso_639_1_standard, iso_639_2_standard = excluded.iso_639_2_standard, iso_639_3_standard = excluded.iso_639_3_standard, Language_Type = excluded.Language_Type, languageActive = excluded.languageActive, langLocalChangeSeqNum = excluded.langLocalChangeSeqNum, langMasterChangeSeqNum = excluded.langMasterChangeSeqNum, langLastChangedBy = excluded.langLastChangedBy, langLct = excluded.langLct"
        }else {
            " "
        }} 
     ${if(_db.jdbcDbType == 2 && returnsId) 
             " RETURNING langUid " else ""} """

        // Binding is identical to the plain adapter's, so the two must be changed together if a
        // column is added or reordered.
        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Language) {
            // Zero again binds null, so on the COALESCE form an entity with uid 0 takes a new
            // sequence value rather than naming an existing row.
            if(entity.langUid == 0L) {
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, entity.langUid)
            }
            stmt.setString(2, entity.name)
            stmt.setString(3, entity.iso_639_1_standard)
            stmt.setString(4, entity.iso_639_2_standard)
            stmt.setString(5, entity.iso_639_3_standard)
            stmt.setString(6, entity.Language_Type)
            stmt.setBoolean(7, entity.languageActive)
            stmt.setLong(8, entity.langLocalChangeSeqNum)
            stmt.setLong(9, entity.langMasterChangeSeqNum)
            stmt.setInt(10, entity.langLastChangedBy)
            stmt.setLong(11, entity.langLct)
        }

    }

    /**
     * Batch insert through the plain adapter on a freshly opened connection. Listeners are told of
     * the change only after insertList returns, so an exception from insertList skips the
     * notification.
     */
    override suspend fun insertListAsync(languageList: List<Language>) {
        val _stmt = _insertAdapterLanguage_
        _stmt.insertList(languageList, _db.openConnection())
        _db.handleTableChanged(listOf("Language"))
    }

    override fun findLanguagesAsSource(sortOrder: Int, searchText: String?): DataSource.Factory<Int, Language> {
        return object : DoorDataSourceJdbc.Factory<Int, Language>(_db, listOf("Language")) {
            @Suppress("UNCHECKED_CAST")
            protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
                // A null searchText lists every language
                val _sql = "\n        SELECT Language.* \n        FROM Language\n        WHERE ? IS NULL OR name LIKE ?\n        ORDER BY CASE(?)\n            WHEN 1 THEN Language.name\n            ELSE ''\n        END ASC,\n        CASE(?)\n            WHEN 2 THEN Language.name\n            ELSE ''\n        END DESC\n     LIMIT ? OFFSET ?"
                return Triple(_sql, listOf(searchText, searchText, sortOrder, sortOrder) as List<Any>, listOf(limit, offset))
            }

            protected override fun makeObjectList(resultSet: ResultSet): List<Language> {
                val _liveResult = mutableListOf<Language>()
                while(resultSet.next()) {
                    _liveResult += Language().apply {
                        langUid = resultSet.getLong("langUid")
                        name = resultSet.getString("name")
                        iso_639_1_standard = resultSet.getString("iso_639_1_standard")
                        iso_639_2_standard = resultSet.getString("iso_639_2_standard")
                        iso_639_3_standard = resultSet.getString("iso_639_3_standard")
                        Language_Type = resultSet.getString("Language_Type")
                        languageActive = resultSet.getBoolean("languageActive")
                        langLocalChangeSeqNum = resultSet.getLong("langLocalChangeSeqNum")
                        langMasterChangeSeqNum = resultSet.getLong("langMasterChangeSeqNum")
                        langLastChangedBy = resultSet.getInt("langLastChangedBy")
                        langLct = resultSet.getLong("langLct")
                    }
                }
                return _liveResult
            }
        }
    }

    /**
     * Reads every row of Language into a new list. An empty table gives an empty list, never null.
     */
    override fun findLanguagesList(): List<Language> {
        // Each resource is recorded as soon as it exists, so the finally block closes exactly
        // those opened before any failure and skips the rest through the null-safe calls.
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _result = mutableListOf<Language>()
            val _con = _db.openConnection().also { _conToClose = it }
            // No ORDER BY is given, so the list comes back in whatever order the database returns
            // rows.
            val _stmt = _con.prepareStatement("SELECT * FROM Language")
                .also { _stmtToClose = it }
            val _resultSet = _stmt.executeQuery().also { _resultSetToClose = it }
            // Columns are read by name, so the column order of SELECT * does not matter. A renamed
            // or missing column fails at run time with an SQLException, which is wrapped below.
            while (_resultSet.next()) {
                val _tmp_langUid = _resultSet.getLong("langUid")
                val _tmp_name = _resultSet.getString("name")
                val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                val _tmp_Language_Type = _resultSet.getString("Language_Type")
                // getBoolean and the numeric getters return false or 0 for SQL null, so a null in
                // these columns reads as the default value rather than failing.
                val _tmp_languageActive = _resultSet.getBoolean("languageActive")
                val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                val _tmp_langLct = _resultSet.getLong("langLct")
                // Values are read into locals first and then set on a Language built with its
                // no-argument constructor, so that constructor and mutable properties must exist
                // for this mapping to work.
                val _entity = Language().apply {
                    this.langUid = _tmp_langUid
                    this.name = _tmp_name
                    this.iso_639_1_standard = _tmp_iso_639_1_standard
                    this.iso_639_2_standard = _tmp_iso_639_2_standard
                    this.iso_639_3_standard = _tmp_iso_639_3_standard
                    this.Language_Type = _tmp_Language_Type
                    this.languageActive = _tmp_languageActive
                    this.langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
                    this.langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
                    this.langLastChangedBy = _tmp_langLastChangedBy
                    this.langLct = _tmp_langLct
                }
                _result += _entity
            }
            return _result
        }catch(_e: SQLException) {
            // The exception is printed and then wrapped, so callers must catch RuntimeException.
            // The finally block still closes everything before the exception leaves the method.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Resources are closed in reverse order of opening: result set, then statement, then
            // connection.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Returns the first row whose name equals the argument, or null when none does. With LIMIT 1
     * and no ORDER BY, if several rows share a name, which one comes back is not defined.
     */
    override fun findByName(name: String): Language? {
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            var _result: Language? = null
            val _con = _db.openConnection().also { _conToClose = it }
            val _stmt = _con.prepareStatement("SELECT * FROM Language WHERE name = ? LIMIT 1")
                .also { _stmtToClose = it }
            // The name is bound as a parameter rather than spliced into the SQL text, so quotes in
            // it need no escaping.
            _stmt.setString(1, name)
            val _resultSet = _stmt.executeQuery().also { _resultSetToClose = it }
            // An if rather than a while: with LIMIT 1, at most one row can arrive.
            if(_resultSet.next()) {
                val _tmp_langUid = _resultSet.getLong("langUid")
                val _tmp_name = _resultSet.getString("name")
                val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                val _tmp_Language_Type = _resultSet.getString("Language_Type")
                val _tmp_languageActive = _resultSet.getBoolean("languageActive")
                val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                val _tmp_langLct = _resultSet.getLong("langLct")
                val _entity = Language().apply {
                    this.langUid = _tmp_langUid
                    this.name = _tmp_name
                    this.iso_639_1_standard = _tmp_iso_639_1_standard
                    this.iso_639_2_standard = _tmp_iso_639_2_standard
                    this.iso_639_3_standard = _tmp_iso_639_3_standard
                    this.Language_Type = _tmp_Language_Type
                    this.languageActive = _tmp_languageActive
                    this.langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
                    this.langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
                    this.langLastChangedBy = _tmp_langLastChangedBy
                    this.langLct = _tmp_langLct
                }
                _result = _entity
            }
            // _result is still null here when no row matched.
            return _result
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Matches the code against iso_639_1_standard only, with the database's usual string
     * comparison, and returns null when nothing matches.
     */
    override fun findByTwoCode(langCode: String): Language? {
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            var _result: Language? = null
            val _con = _db.openConnection().also { _conToClose = it }
            val _stmt = _con.prepareStatement("SELECT * FROM Language WHERE iso_639_1_standard = ? LIMIT 1")
                .also { _stmtToClose = it }
            _stmt.setString(1, langCode)
            val _resultSet = _stmt.executeQuery().also { _resultSetToClose = it }
            if(_resultSet.next()) {
                val _tmp_langUid = _resultSet.getLong("langUid")
                val _tmp_name = _resultSet.getString("name")
                val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                val _tmp_Language_Type = _resultSet.getString("Language_Type")
                val _tmp_languageActive = _resultSet.getBoolean("languageActive")
                val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                val _tmp_langLct = _resultSet.getLong("langLct")
                val _entity = Language().apply {
                    this.langUid = _tmp_langUid
                    this.name = _tmp_name
                    this.iso_639_1_standard = _tmp_iso_639_1_standard
                    this.iso_639_2_standard = _tmp_iso_639_2_standard
                    this.iso_639_3_standard = _tmp_iso_639_3_standard
                    this.Language_Type = _tmp_Language_Type
                    this.languageActive = _tmp_languageActive
                    this.langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
                    this.langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
                    this.langLastChangedBy = _tmp_langLastChangedBy
                    this.langLct = _tmp_langLct
                }
                _result = _entity
            }
            return _result
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Same query and mapping as findByTwoCode, declared as a suspend function. The JDBC calls
     * inside still block the thread that runs it.
     */
    override suspend fun findByTwoCodeAsync(langCode: String): Language? {
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            var _result: Language? = null
            val _con = _db.openConnection().also { _conToClose = it }
            val _stmt = _con.prepareStatement("SELECT * FROM Language WHERE iso_639_1_standard = ? LIMIT 1")
                .also { _stmtToClose = it }
            _stmt.setString(1, langCode)
            val _resultSet = _stmt.executeQuery().also { _resultSetToClose = it }
            if(_resultSet.next()) {
                val _tmp_langUid = _resultSet.getLong("langUid")
                val _tmp_name = _resultSet.getString("name")
                val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                val _tmp_Language_Type = _resultSet.getString("Language_Type")
                val _tmp_languageActive = _resultSet.getBoolean("languageActive")
                val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                val _tmp_langLct = _resultSet.getLong("langLct")
                val _entity = Language().apply {
                    this.langUid = _tmp_langUid
                    this.name = _tmp_name
                    this.iso_639_1_standard = _tmp_iso_639_1_standard
                    this.iso_639_2_standard = _tmp_iso_639_2_standard
                    this.iso_639_3_standard = _tmp_iso_639_3_standard
                    this.Language_Type = _tmp_Language_Type
                    this.languageActive = _tmp_languageActive
                    this.langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
                    this.langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
                    this.langLastChangedBy = _tmp_langLastChangedBy
                    this.langLct = _tmp_langLct
                }
                _result = _entity
            }
            return _result
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Matches one code against two columns. A row qualifies when its iso_639_3_standard or its
     * iso_639_2_standard equals langCode. If several rows qualify, the one returned is not
     * defined.
     */
    override fun findByThreeCode(langCode: String): Language? {
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            var _result: Language? = null
            val _con = _db.openConnection().also { _conToClose = it }
            val _stmt = _con.prepareStatement("SELECT * FROM LANGUAGE WHERE iso_639_3_standard = ? OR iso_639_2_standard = ? LIMIT 1 ")
                .also { _stmtToClose = it }
            // The same value is bound to both placeholders. Leaving the second unbound would make
            // executeQuery fail.
            _stmt.setString(1, langCode)
            _stmt.setString(2, langCode)
            val _resultSet = _stmt.executeQuery().also { _resultSetToClose = it }
            if(_resultSet.next()) {
                val _tmp_langUid = _resultSet.getLong("langUid")
                val _tmp_name = _resultSet.getString("name")
                val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                val _tmp_Language_Type = _resultSet.getString("Language_Type")
                val _tmp_languageActive = _resultSet.getBoolean("languageActive")
                val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                val _tmp_langLct = _resultSet.getLong("langLct")
                val _entity = Language().apply {
                    this.langUid = _tmp_langUid
                    this.name = _tmp_name
                    this.iso_639_1_standard = _tmp_iso_639_1_standard
                    this.iso_639_2_standard = _tmp_iso_639_2_standard
                    this.iso_639_3_standard = _tmp_iso_639_3_standard
                    this.Language_Type = _tmp_Language_Type
                    this.languageActive = _tmp_languageActive
                    this.langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
                    this.langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
                    this.langLastChangedBy = _tmp_langLastChangedBy
                    this.langLct = _tmp_langLct
                }
                _result = _entity
            }
            return _result
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Counts every row in the table. COUNT(*) always yields exactly one row, so an empty table
     * returns 0 from that row, not from the default.
     */
    override fun totalLanguageCount(): Int {
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            var _result = 0
            val _con = _db.openConnection().also { _conToClose = it }
            val _stmt = _con.prepareStatement("SELECT COUNT(*) FROM LANGUAGE")
                .also { _stmtToClose = it }
            val _resultSet = _stmt.executeQuery().also { _resultSetToClose = it }
            if(_resultSet.next()) {
                // The count is read by index 1 because the COUNT(*) column has no name that this
                // code relies on.
                val _entity = _resultSet.getInt(1)
                _result = _entity
            }
            return _result
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Overwrites every non-key column of the row whose langUid equals entity.langUid. An entity
     * whose uid is not in the table changes nothing and raises no error.
     */
    override fun update(entity: Language) {
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            // Unlike the read methods, this one tracks its resources directly in _con and _stmt,
            // since no result set is opened.
            _stmt = _con.prepareStatement("UPDATE Language SET name = ?, iso_639_1_standard = ?, iso_639_2_standard = ?, iso_639_3_standard = ?, Language_Type = ?, languageActive = ?, langLocalChangeSeqNum = ?, langMasterChangeSeqNum = ?, langLastChangedBy = ?, langLct = ? WHERE langUid = ?")
            _stmt.setString(1, entity.name)
            _stmt.setString(2, entity.iso_639_1_standard)
            _stmt.setString(3, entity.iso_639_2_standard)
            _stmt.setString(4, entity.iso_639_3_standard)
            _stmt.setString(5, entity.Language_Type)
            _stmt.setBoolean(6, entity.languageActive)
            _stmt.setLong(7, entity.langLocalChangeSeqNum)
            _stmt.setLong(8, entity.langMasterChangeSeqNum)
            _stmt.setInt(9, entity.langLastChangedBy)
            _stmt.setLong(10, entity.langLct)
            // The key is bound last, at index 11, to the WHERE placeholder that follows the ten
            // SET values.
            _stmt.setLong(11, entity.langUid)
            _stmt.executeUpdate()
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _stmt?.close()
            _con?.close()
        }
        
        // The notification sits after the finally block, so it is skipped when the update throws.
        // It still fires when no row matched.
        _db.handleTableChanged(listOf("Language"))
    }

    /**
     * Primary-key lookup that returns the row with the given langUid, or null when there is none.
     */
    override fun findByUid(primaryLanguageUid: Long): Language? {
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            var _result: Language? = null
            val _con = _db.openConnection().also { _conToClose = it }
            val _stmt = _con.prepareStatement("SELECT *  FROM LANGUAGE where langUid = ? LIMIT 1")
                .also { _stmtToClose = it }
            _stmt.setLong(1, primaryLanguageUid)
            val _resultSet = _stmt.executeQuery().also { _resultSetToClose = it }
            if(_resultSet.next()) {
                val _tmp_langUid = _resultSet.getLong("langUid")
                val _tmp_name = _resultSet.getString("name")
                val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                val _tmp_Language_Type = _resultSet.getString("Language_Type")
                val _tmp_languageActive = _resultSet.getBoolean("languageActive")
                val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                val _tmp_langLct = _resultSet.getLong("langLct")
                val _entity = Language().apply {
                    this.langUid = _tmp_langUid
                    this.name = _tmp_name
                    this.iso_639_1_standard = _tmp_iso_639_1_standard
                    this.iso_639_2_standard = _tmp_iso_639_2_standard
                    this.iso_639_3_standard = _tmp_iso_639_3_standard
                    this.Language_Type = _tmp_Language_Type
                    this.languageActive = _tmp_languageActive
                    this.langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
                    this.langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
                    this.langLastChangedBy = _tmp_langLastChangedBy
                    this.langLct = _tmp_langLct
                }
                _result = _entity
            }
            return _result
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Same query and mapping as findByUid, as a suspend function whose JDBC calls block while they
     * run.
     */
    override suspend fun findByUidAsync(primaryLanguageUid: Long): Language? {
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            var _result: Language? = null
            val _con = _db.openConnection().also { _conToClose = it }
            val _stmt = _con.prepareStatement("SELECT *  FROM LANGUAGE where langUid = ? LIMIT 1")
                .also { _stmtToClose = it }
            _stmt.setLong(1, primaryLanguageUid)
            val _resultSet = _stmt.executeQuery().also { _resultSetToClose = it }
            if(_resultSet.next()) {
                val _tmp_langUid = _resultSet.getLong("langUid")
                val _tmp_name = _resultSet.getString("name")
                val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                val _tmp_Language_Type = _resultSet.getString("Language_Type")
                val _tmp_languageActive = _resultSet.getBoolean("languageActive")
                val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                val _tmp_langLct = _resultSet.getLong("langLct")
                val _entity = Language().apply {
                    this.langUid = _tmp_langUid
                    this.name = _tmp_name
                    this.iso_639_1_standard = _tmp_iso_639_1_standard
                    this.iso_639_2_standard = _tmp_iso_639_2_standard
                    this.iso_639_3_standard = _tmp_iso_639_3_standard
                    this.Language_Type = _tmp_Language_Type
                    this.languageActive = _tmp_languageActive
                    this.langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
                    this.langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
                    this.langLastChangedBy = _tmp_langLastChangedBy
                    this.langLct = _tmp_langLct
                }
                _result = _entity
            }
            return _result
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Same statement as update, but it returns the row count from executeUpdate. A result of 0
     * means no row had that langUid, and 1 means that row was rewritten.
     */
    override suspend fun updateAsync(entity: Language): Int {
        var _result = 0
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("UPDATE Language SET name = ?, iso_639_1_standard = ?, iso_639_2_standard = ?, iso_639_3_standard = ?, Language_Type = ?, languageActive = ?, langLocalChangeSeqNum = ?, langMasterChangeSeqNum = ?, langLastChangedBy = ?, langLct = ? WHERE langUid = ?")
            _stmt.setString(1, entity.name)
            _stmt.setString(2, entity.iso_639_1_standard)
            _stmt.setString(3, entity.iso_639_2_standard)
            _stmt.setString(4, entity.iso_639_3_standard)
            _stmt.setString(5, entity.Language_Type)
            _stmt.setBoolean(6, entity.languageActive)
            _stmt.setLong(7, entity.langLocalChangeSeqNum)
            _stmt.setLong(8, entity.langMasterChangeSeqNum)
            _stmt.setInt(9, entity.langLastChangedBy)
            _stmt.setLong(10, entity.langLct)
            _stmt.setLong(11, entity.langUid)
            // Adding to a fresh 0 simply stores the count from the single statement.
            _result += _stmt.executeUpdate()
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _stmt?.close()
            _con?.close()
        }
        
        // The notification runs after the connection is closed and fires whatever the count was,
        // including 0.
        _db.handleTableChanged(listOf("Language"))
        return _result
    }

    /**
     * Returns a DoorLiveData built from the table name list and a query lambda. Each time the
     * lambda runs, it opens its own connection, reads the whole table and closes everything before
     * returning.
     */
    override fun findAllLanguageLive(): DoorLiveData<List<Language>> {
        return DoorLiveDataJdbcImpl<List<Language>>(_db, listOf("LANGUAGE"), {
            // The list is created outside try, so a failure partway through never returns a
            // half-filled list: the exception is rethrown instead.
            val _result = mutableListOf<Language>()
            var _conToClose: Connection? = null
            var _stmtToClose: PreparedStatement? = null
            var _resultSetToClose: ResultSet? = null
            try {
                val _con = _db.openConnection().also { _conToClose = it }
                val _stmt = _con.prepareStatement("SELECT * FROM LANGUAGE")
                    .also { _stmtToClose = it }
                val _resultSet = _stmt.executeQuery().also { _resultSetToClose = it }
                while (_resultSet.next()) {
                    val _tmp_langUid = _resultSet.getLong("langUid")
                    val _tmp_name = _resultSet.getString("name")
                    val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                    val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                    val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                    val _tmp_Language_Type = _resultSet.getString("Language_Type")
                    val _tmp_languageActive = _resultSet.getBoolean("languageActive")
                    val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                    val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                    val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                    val _tmp_langLct = _resultSet.getLong("langLct")
                    val _entity = Language().apply {
                        this.langUid = _tmp_langUid
                        this.name = _tmp_name
                        this.iso_639_1_standard = _tmp_iso_639_1_standard
                        this.iso_639_2_standard = _tmp_iso_639_2_standard
                        this.iso_639_3_standard = _tmp_iso_639_3_standard
                        this.Language_Type = _tmp_Language_Type
                        this.languageActive = _tmp_languageActive
                        this.langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
                        this.langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
                        this.langLastChangedBy = _tmp_langLastChangedBy
                        this.langLct = _tmp_langLct
                    }
                    _result += _entity
                }
                
            }catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            }finally {
                _resultSetToClose?.close()
                _stmtToClose?.close()
                _conToClose?.close()
            }
            // toList hands out a copy, so the value given to observers is not the mutable list
            // that was built.
            _result.toList()
        })
    }

    /**
     * Returns those uids from uidList that exist in Language, in the order the database yields
     * them. Unknown uids are dropped, so [1, 2, 99] with rows 1 and 2 gives [1, 2]. Duplicates in
     * the input collapse, so [5, 5] gives [5].
     */
    override fun findByUidList(uidList: List<Long>): List<Long> {
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _result = mutableListOf<Long>()
            val _con = _db.openConnection().also { _conToClose = it }
            // When the driver supports JDBC arrays, adjustQueryWithSelectInParam rewrites the IN
            // (?) query to take an array parameter. Otherwise a PreparedStatementArrayProxy is
            // built from the raw SQL and the connection and used as the statement.
            val _stmt = if(_db.jdbcArraySupported) {
                _con.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT langUid FROM LANGUAGE WHERE langUid IN (?)"))
            }else {
                PreparedStatementArrayProxy("SELECT langUid FROM LANGUAGE WHERE langUid IN (?)", _con)
            }.also { _stmtToClose = it }
            // The array must come from the same route as the statement. That is a driver Array
            // from createArrayOf when arrays are supported, or the proxy's own createArrayOf
            // otherwise. The element type name BIGINT matches the Long uids.
            val _arraySql = if(_db.jdbcArraySupported) {
                _con.createArrayOf("BIGINT", uidList.toTypedArray())
            }else {
                PreparedStatementArrayProxy.createArrayOf("BIGINT", uidList.toTypedArray())
            }
            // Parameter 1 is the single IN placeholder, and it receives the whole list at once.
            _stmt.setArray(1, _arraySql)
            val _resultSet = _stmt.executeQuery().also { _resultSetToClose = it }
            while (_resultSet.next()) {
                // Only langUid is selected, so it is read by index 1.
                val _entity = _resultSet.getLong(1)
                _result += _entity
            }
            return _result
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Sets languageActive to toggleVisibility for every langUid in selectedItem. It also stamps
     * langLastChangedBy with the nodeClientId of one SyncNode row.
     */
    override suspend fun toggleVisibilityLanguage(toggleVisibility: Boolean,
            selectedItem: List<Long>) {
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            
            val _con = _db.openConnection().also { _conToClose = it }
            val _stmt = if(_db.jdbcArraySupported) {
                // The SyncNode subquery is limited to one row. If SyncNode is empty, the scalar
                // subquery yields null for langLastChangedBy.
                _con.prepareStatement(_db.adjustQueryWithSelectInParam("""UPDATE Language SET languageActive = ?, 
                langLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) 
                WHERE langUid IN (?)"""))
            }else {
                PreparedStatementArrayProxy("""UPDATE Language SET languageActive = ?, 
                langLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) 
                WHERE langUid IN (?)""", _con)
            }.also { _stmtToClose = it }
            // Index 1 is the active flag and index 2 is the IN array, following the order of the
            // placeholders in the SQL.
            _stmt.setBoolean(1, toggleVisibility)
            val _arraySql = if(_db.jdbcArraySupported) {
                _con.createArrayOf("BIGINT", selectedItem.toTypedArray())
            }else {
                PreparedStatementArrayProxy.createArrayOf("BIGINT", selectedItem.toTypedArray())
            }
            _stmt.setArray(2, _arraySql)
            // Listeners are told only when at least one row changed, so an empty selectedItem or
            // only unknown uids trigger no notification. Unlike the other writers, this
            // notification runs inside try, before the connection is closed.
            val _numUpdates = _stmt.executeUpdate()
            if(_numUpdates > 0)
                _db.handleTableChanged(listOf("Language"))
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Writes every entity through the upsert adapter, then notifies once for the whole list. A
     * failure in insertList skips the notification.
     */
    override fun replaceList(entityList: List<Language>) {
        val _stmt = _insertAdapterLanguage_upsert
        _stmt.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("Language"))
    }

    /**
     * Inserts one row through the plain adapter and returns the id that insertAndReturnId reports.
     * With uid 0 on the COALESCE form, that id comes from the sequence rather than from the
     * entity.
     */
    override fun insert(entity: Language): Long {
        val _stmt = _insertAdapterLanguage_
        val _retVal = _stmt.insertAndReturnId(entity, _db.openConnection())
        _db.handleTableChanged(listOf("Language"))
        return _retVal
    }

    /**
     * Suspend twin of insert: same adapter, same notification after the insert, same returned id.
     */
    override suspend fun insertAsync(entity: Language): Long {
        val _stmt = _insertAdapterLanguage_
        val _retVal = _stmt.insertAndReturnId(entity, _db.openConnection())
        _db.handleTableChanged(listOf("Language"))
        return _retVal
    }

    /**
     * Inserts the whole list through the plain adapter, with no conflict handling. The single
     * notification follows only if insertList returns normally.
     */
    override fun insertList(entityList: List<Language>) {
        val _stmt = _insertAdapterLanguage_
        _stmt.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("Language"))
    }

    /**
     * Applies the same UPDATE as update to each entity, on one connection and one prepared
     * statement whose parameters are rebound on every pass.
     */
    override fun updateList(entityList: List<Language>) {
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("UPDATE Language SET name = ?, iso_639_1_standard = ?, iso_639_2_standard = ?, iso_639_3_standard = ?, Language_Type = ?, languageActive = ?, langLocalChangeSeqNum = ?, langMasterChangeSeqNum = ?, langLastChangedBy = ?, langLct = ? WHERE langUid = ?")
            // Auto-commit is switched off after the statement is prepared, so all the per-entity
            // updates take effect together at commit. An empty list still commits and notifies.
            _con.setAutoCommit(false)
            entityList.forEach { _entity ->
                _stmt.setString(1, _entity.name)
                _stmt.setString(2, _entity.iso_639_1_standard)
                _stmt.setString(3, _entity.iso_639_2_standard)
                _stmt.setString(4, _entity.iso_639_3_standard)
                _stmt.setString(5, _entity.Language_Type)
                _stmt.setBoolean(6, _entity.languageActive)
                _stmt.setLong(7, _entity.langLocalChangeSeqNum)
                _stmt.setLong(8, _entity.langMasterChangeSeqNum)
                _stmt.setInt(9, _entity.langLastChangedBy)
                _stmt.setLong(10, _entity.langLct)
                // As in update, the key goes last, to the WHERE placeholder. An entity whose uid
                // is missing from the table is passed over without error.
                _stmt.setLong(11, _entity.langUid)
                _stmt.executeUpdate()
            }
            // One commit covers the whole list. It is reached only if every executeUpdate
            // succeeded.
            _con.commit()
            
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _stmt?.close()
            _con?.close()
        }
        
        // A single notification for the whole batch. It runs after the connection is closed and is
        // skipped if any update threw.
        _db.handleTableChanged(listOf("Language"))
    }

}
