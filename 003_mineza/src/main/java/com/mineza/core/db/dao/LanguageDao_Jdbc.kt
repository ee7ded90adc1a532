/*
 * Implements the Language data access methods over plain JDBC connections taken from the shared
 * DoorDatabase. Each read opens a connection and prepares a parameterised statement. It maps at
 * most the first row, column by column, into a new Language, then closes the result set, statement
 * and connection in finally. A SQLException is printed and rethrown wrapped in RuntimeException.
 * Inserts share one EntityInsertionAdapter whose SQL depends on the database's JDBC type, and each
 * writing method calls handleTableChanged for Language only after its write has returned without
 * throwing.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Language

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet

/**
 * Holds no state besides the database handle and the insertion adapter; every method opens its own
 * connection, so calls share neither a connection nor a transaction.
 */
class LanguageDao_JdbcKt(
    val _db: DoorDatabase
) : LanguageDao() {

    /**
     * Created once per DAO and reused by insert, insertAsync, insertList and insertListAsync; it
     * is given the JDBC type at construction, and makeSql reads the type again when it builds the
     * SQL.
     */
    val _insertAdapterLanguage_ = object : EntityInsertionAdapter<Language>(_db.getJdbcDbType()) {
        // Builds the insert with nine placeholders in a fixed column order. For type 2 with
        // returnsId true, the first value becomes the sequence expression and " RETURNING langUid
        // " is appended. For type 2 with returnsId false, only the sequence expression changes.
        // For any other type all nine values are plain placeholders and no RETURNING clause is
        // added.
        override fun makeSql(returnsId: Boolean) : String {
            // Db type 2 fills an unset uid from the Language_langUid_seq sequence and can return it
            val sql = "INSERT INTO Language (langUid, name,\n        iso_639_1_standard, iso_639_2_standard, iso_639_3_standard, Language_Type,\n        langLocalChangeSeqNum, langMasterChangeSeqNum, langLastChangedBy)\n    VALUES (" +
                    when(_db.getJdbcDbType()) {
                // COALESCE keeps a non-null bound uid as given, and only a null one draws the next
                // sequence value.
                2 -> "COALESCE(?,nextval('Language_langUid_seq'))"
                else -> "?"
            } +", ?, ?, ?, ?, ?, ?, ?, ?)\n\n     " +
                    "${if (_db.getJdbcDbType() == 2 && returnsId) " RETURNING langUid " else ""} "
            return sql
        }

        // Parameter indexes must match the column list in makeSql: 1 langUid, 2 name, 3 to 5 the
        // three ISO codes, 6 Language_Type, 7 and 8 the change sequence numbers, 9
        // langLastChangedBy; reordering either side alone writes values into the wrong columns.
        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Language) {
            // A uid of 0 is bound as null so the database assigns one
            if(entity.langUid == 0L) {
                stmt.setObject(1, null)
            }else {
                // Any non-zero uid, negative ones included, is written as given, so on type 2 it
                // bypasses the sequence.
                stmt.setLong(1, entity.langUid)
            }
            stmt.setString(2, entity.name)
            stmt.setString(3, entity.iso_639_1_standard)
            stmt.setString(4, entity.iso_639_2_standard)
            stmt.setString(5, entity.iso_639_3_standard)
            stmt.setString(6, entity.language_Type)
            // Both change sequence numbers are written exactly as held on the entity; nothing in
            // this adapter increments them.
            stmt.setLong(7, entity.langLocalChangeSeqNum)
            stmt.setLong(8, entity.langMasterChangeSeqNum)
            stmt.setInt(9, entity.langLastChangedBy)
        }
    }

    /**
     * Runs the same adapter call and table notification as insertList; the whole list goes through
     * one connection obtained here.
     */
    override suspend fun insertListAsync(languageList: List<Language>) {
        _insertAdapterLanguage_.insertList(languageList, _db.openConnection())
        // Observers of the Language table are notified only if insertList returned without
        // throwing.
        _db.handleTableChanged(listOf("Language"))
    }

    /**
     * Returns the first row whose name equals the argument exactly as the database compares
     * strings, or null; with duplicates and no ORDER BY, which row comes back is not fixed.
     */
    override fun findByName(name: String): Language? {
        var _result: Language? = null
        var _sql = "SELECT * FROM Language WHERE name = ? LIMIT 1"

        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        // The three handles stay nullable vars outside try, so finally can close whatever was
        // opened before a failure.
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement(_sql)
            _stmt.setString(1, name)
            _resultSet = _stmt.executeQuery()
            // Only the first row is read; if the query matches nothing, _result stays null.
            if(_resultSet.next()) {
                // Columns are read by name, so the column order produced by SELECT * does not
                // matter; per JDBC, getLong and getInt return 0 for SQL NULL, so a null number
                // column comes back as 0.
                val _tmp_langUid = _resultSet.getLong("langUid")
                val _tmp_name = _resultSet.getString("name")
                val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                val _tmp_Language_Type = _resultSet.getString("Language_Type")
                val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                // A fresh Language is filled field by field; the row is copied into it, so later
                // changes to the entity do not touch the database until update is called.
                val _entity = Language()
                _entity.langUid = _tmp_langUid
                _entity.name = _tmp_name
                _entity.iso_639_1_standard = _tmp_iso_639_1_standard
                _entity.iso_639_2_standard = _tmp_iso_639_2_standard
                _entity.iso_639_3_standard = _tmp_iso_639_3_standard
                _entity.language_Type = _tmp_Language_Type
                _entity.langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
                _entity.langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
                _entity.langLastChangedBy = _tmp_langLastChangedBy
                _result = _entity
            }

        }catch(_e: java.sql.SQLException) {
            // The stack trace is printed and the exception rethrown, so callers see an unchecked
            // RuntimeException whose cause is the original SQLException.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
                // Closes in reverse order of opening; the safe calls cover a failure part-way, for
                // example openConnection throwing leaves all three null and nothing is closed.
                _resultSet?.close()
                _stmt?.close()
                    _con?.close()
            }

        // Null means no row matched; a thrown exception never reaches this line.
        return _result;
    }

    /**
     * Looks up by the iso_639_1_standard column only; a three-letter code will not match here
     * unless stored in that column.
     */
    override fun findByTwoCode(langCode: String): Language? {
        var _result: Language? = null
        var _sql = "SELECT * FROM Language WHERE iso_639_1_standard = ? LIMIT 1"

        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement(_sql)
            _stmt.setString(1, langCode)
            _resultSet = _stmt.executeQuery()
            if(_resultSet.next()) {
                val _tmp_langUid = _resultSet.getLong("langUid")
                val _tmp_name = _resultSet.getString("name")
                val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                val _tmp_Language_Type = _resultSet.getString("Language_Type")
                val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                val _entity = Language()
                _entity.langUid = _tmp_langUid
                _entity.name = _tmp_name
                _entity.iso_639_1_standard = _tmp_iso_639_1_standard
                _entity.iso_639_2_standard = _tmp_iso_639_2_standard
                _entity.iso_639_3_standard = _tmp_iso_639_3_standard
                _entity.language_Type = _tmp_Language_Type
                _entity.langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
                _entity.langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
                _entity.langLastChangedBy = _tmp_langLastChangedBy
                _result = _entity
            }

        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
                _resultSet?.close()
                _stmt?.close()
                    _con?.close()
            }

        return _result;
    }

    /**
     * Same query and mapping as findByTwoCode; its body has no suspension point, so the JDBC work
     * runs on the calling thread.
     */
    override suspend fun findByTwoCodeAsync(langCode: String): Language? {
        var _result: Language? = null
        var _sql = "SELECT * FROM Language WHERE iso_639_1_standard = ? LIMIT 1"

        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement(_sql)
            _stmt.setString(1, langCode)
            _resultSet = _stmt.executeQuery()
            if(_resultSet.next()) {
                val _tmp_langUid = _resultSet.getLong("langUid")
                val _tmp_name = _resultSet.getString("name")
                val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                val _tmp_Language_Type = _resultSet.getString("Language_Type")
                val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                val _entity = Language()
                _entity.langUid = _tmp_langUid
                _entity.name = _tmp_name
                _entity.iso_639_1_standard = _tmp_iso_639_1_standard
                _entity.iso_639_2_standard = _tmp_iso_639_2_standard
                _entity.iso_639_3_standard = _tmp_iso_639_3_standard
                _entity.language_Type = _tmp_Language_Type
                _entity.langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
                _entity.langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
                _entity.langLastChangedBy = _tmp_langLastChangedBy
                _result = _entity
            }

        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
                _resultSet?.close()
                _stmt?.close()
                    _con?.close()
            }

        return _result;
    }

    override fun findLanguagesAsSource(sortOrder: Int, searchText: String?): DataSource.Factory<Int, Language>  {
        val _result = DoorDataSourceJdbc.Factory<Int, Language>()
        return _result
    }

    /**
     * A single code is tried against both iso_639_3_standard and iso_639_2_standard. For example,
     * one row holding the code in the 2 column and another in the 3 column both match, and LIMIT 1
     * without ORDER BY returns just one of them.
     */
    override fun findByThreeCode(langCode: String): Language? {
        var _result: Language? = null
        var _sql = "SELECT * FROM LANGUAGE WHERE iso_639_3_standard = ? OR iso_639_2_standard = ? LIMIT 1 "

        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement(_sql)
            _stmt.setString(1, langCode)
            // The same code is bound to the second placeholder so both OR branches compare against
            // it.
            _stmt.setString(2, langCode)
            _resultSet = _stmt.executeQuery()
            if(_resultSet.next()) {
                val _tmp_langUid = _resultSet.getLong("langUid")
                val _tmp_name = _resultSet.getString("name")
                val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                val _tmp_Language_Type = _resultSet.getString("Language_Type")
                val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                val _entity = Language()
                _entity.langUid = _tmp_langUid
                _entity.name = _tmp_name
                _entity.iso_639_1_standard = _tmp_iso_639_1_standard
                _entity.iso_639_2_standard = _tmp_iso_639_2_standard
                _entity.iso_639_3_standard = _tmp_iso_639_3_standard
                _entity.language_Type = _tmp_Language_Type
                _entity.langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
                _entity.langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
                _entity.langLastChangedBy = _tmp_langLastChangedBy
                _result = _entity
            }

        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
                _resultSet?.close()
                _stmt?.close()
                    _con?.close()
            }

        return _result;
    }

    /**
     * Counts all rows of the table; the result is 0 when the table is empty.
     */
    override fun totalLanguageCount(): Int {
        // Starts at 0, which is also returned if the query yields no row.
        var _result: Int = 0
        var _sql = "SELECT COUNT(*) FROM LANGUAGE"

        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement(_sql)
            _resultSet = _stmt.executeQuery()
            if(_resultSet.next()) {
                // Read by position because COUNT(*) has no column name to look up.
                val _tmp_result = _resultSet.getInt(1)
                _result = _tmp_result 
            }

        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
                _resultSet?.close()
                _stmt?.close()
                    _con?.close()
            }

        return _result;
    }

    /**
     * Overwrites every non-key column of the row whose langUid equals the entity's, including both
     * change sequence numbers exactly as held. If no row has that uid, executeUpdate changes zero
     * rows, its count is discarded, and the table change is still announced.
     */
    override fun update(entity: Language) {
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("UPDATE Language SET name = ?, iso_639_1_standard = ?, iso_639_2_standard = ?, iso_639_3_standard = ?, Language_Type = ?, langLocalChangeSeqNum = ?, langMasterChangeSeqNum = ?, langLastChangedBy = ? WHERE langUid = ?")
            _stmt.setString(1, entity.name)
            _stmt.setString(2, entity.iso_639_1_standard)
            _stmt.setString(3, entity.iso_639_2_standard)
            _stmt.setString(4, entity.iso_639_3_standard)
            _stmt.setString(5, entity.language_Type)
            _stmt.setLong(6, entity.langLocalChangeSeqNum)
            _stmt.setLong(7, entity.langMasterChangeSeqNum)
            _stmt.setInt(8, entity.langLastChangedBy)
            // The uid goes last because it fills the WHERE placeholder, number 9, after the eight
            // SET values.
            _stmt.setLong(9, entity.langUid)
            _stmt.executeUpdate()
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace();
            throw RuntimeException(_e);
        }finally {
                _stmt?.close()
                    _con?.close()
            }

        // Reached only after the statement ran and the handles closed without an exception.
        _db.handleTableChanged(listOf("Language"))
    }

    /**
     * Same mapping as the other finders, keyed on the primary key, so at most one row can match.
     */
    override fun findByUid(primaryLanguageUid: Long): Language? {
        var _result: Language? = null
        var _sql = "SELECT *  FROM LANGUAGE where langUid = ? LIMIT 1"

        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement(_sql)
            _stmt.setLong(1, primaryLanguageUid)
            _resultSet = _stmt.executeQuery()
            if(_resultSet.next()) {
                val _tmp_langUid = _resultSet.getLong("langUid")
                val _tmp_name = _resultSet.getString("name")
                val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
                val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
                val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
                val _tmp_Language_Type = _resultSet.getString("Language_Type")
                val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
                val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
                val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
                val _entity = Language()
                _entity.langUid = _tmp_langUid
                _entity.name = _tmp_name
                _entity.iso_639_1_standard = _tmp_iso_639_1_standard
                _entity.iso_639_2_standard = _tmp_iso_639_2_standard
                _entity.iso_639_3_standard = _tmp_iso_639_3_standard
                _entity.language_Type = _tmp_Language_Type
                _entity.langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
                _entity.langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
                _entity.langLastChangedBy = _tmp_langLastChangedBy
                _result = _entity
            }

        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
                _resultSet?.close()
                _stmt?.close()
                    _con?.close()
            }

        return _result;
    }

    /**
     * Returns whatever id insertAndReturnId produces for the entity; the table change is announced
     * only after that call returns.
     */
    override fun insert(entity: Language) : Long {
        val _retVal = _insertAdapterLanguage_.insertAndReturnId(entity, _db.openConnection())
        _db.handleTableChanged(listOf("Language"))
        return _retVal
    }

    /**
     * Same steps as insert; the adapter call gives this function no suspension point.
     */
    override suspend fun insertAsync(entity: Language) : Long {
        val _retVal = _insertAdapterLanguage_.insertAndReturnId(entity, _db.openConnection())
        _db.handleTableChanged(listOf("Language"))
        return _retVal
    }

    /**
     * Inserts the whole list through the adapter on one newly opened connection, then announces
     * one table change for all of it.
     */
    override fun insertList(entityList: List<Language>) {
        _insertAdapterLanguage_.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("Language"))
    }

    /**
     * Updates every entity in the list through one connection and one reused prepared statement,
     * so all rows are written in a single transaction.
     */
    override fun updateList(entityList: List<Language>) {
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("UPDATE Language SET name = ?, iso_639_1_standard = ?, iso_639_2_standard = ?, iso_639_3_standard = ?, Language_Type = ?, langLocalChangeSeqNum = ?, langMasterChangeSeqNum = ?, langLastChangedBy = ? WHERE langUid = ?")
            // Auto-commit is turned off before the loop so the updates are not committed one by
            // one; they become visible together at commit.
            _con.autoCommit = false

            // Parameters are rebound for each entity before each executeUpdate; the binding order
            // matches update, with the uid last for the WHERE clause.
            for(_entity in entityList) {
                _stmt.setString(1, _entity.name)
                _stmt.setString(2, _entity.iso_639_1_standard)
                _stmt.setString(3, _entity.iso_639_2_standard)
                _stmt.setString(4, _entity.iso_639_3_standard)
                _stmt.setString(5, _entity.language_Type)
                _stmt.setLong(6, _entity.langLocalChangeSeqNum)
                _stmt.setLong(7, _entity.langMasterChangeSeqNum)
                _stmt.setInt(8, _entity.langLastChangedBy)
                _stmt.setLong(9, _entity.langUid)
                _stmt.executeUpdate()
            }

            // Commits every row updated in the loop at once; an empty list commits nothing and
            // still reaches the notification below.
            _con.commit()
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // The statement is closed before its connection, matching the close order used in the
            // other methods.
            _stmt?.close()
            _con?.close()
        }
        // One change notification is sent for the whole list, and only after the commit succeeded.
        _db.handleTableChanged(listOf("Language"))
    }
}
