/*
 * Reads and writes CustomFieldValue rows over JDBC through the database passed in as _db. Inserts
 * go through one shared insertion adapter that holds the insert SQL and the parameter binding.
 * Updates and the two lookups each prepare their own statement on a newly opened connection. Every
 * write method then calls _db.handleTableChanged with the CustomFieldValue table name once its
 * statements have run without an exception. SQLExceptions raised in the lookups and updates are
 * printed and then rethrown wrapped in a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.CustomFieldValue

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements CustomFieldValueDao with hand-written SQL; _db.jdbcDbType chooses between two forms
 * of the insert SQL.
 */
class CustomFieldValueDao_JdbcKt(
    val _db: DoorDatabase
): CustomFieldValueDao() {

    /**
     * Shared by insert, insertAsync, insertList and insertListAsync. On db type 2 with returnsId
     * true, makeSql appends RETURNING customFieldValueUid so the statement itself yields the new
     * uid; on other types the uid column is a plain placeholder and nothing is appended.
     */
    val _insertAdapterCustomFieldValue_ = object : EntityInsertionAdapter<CustomFieldValue>(_db.jdbcDbType) {
        // On db type 2 the uid comes from a sequence when none is given
        override fun makeSql(returnsId: Boolean) = "INSERT INTO CustomFieldValue\n        (customFieldValueUid, customFieldValueFieldUid, customFieldValueEntityUid,\n        customFieldValueValue, customFieldValueCustomFieldValueOptionUid, customFieldValueMCSN,\n        customFieldValueLCSN, customFieldValueLCB, customFieldLct)\n    VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('CustomFieldValue_customFieldValueUid_seq'))" else "?"}, ?, ?, ?,\n        ?, ?, ?, ?, ?)\n\n     ${if(_db.jdbcDbType == 2 && returnsId) { " RETURNING customFieldValueUid " } else { "" }} "

        // Parameter indexes 1 to 9 follow the column list in makeSql one for one, so adding,
        // removing or reordering a column means changing both places together.
        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CustomFieldValue) {
            // A uid of 0 counts as unset and is bound as SQL NULL, which lets the COALESCE on db
            // type 2 fall through to the sequence. For example, uid 0 binds NULL, while uid 42
            // binds 42 and is stored as given.
            if(entity.customFieldValueUid == 0L) {
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, entity.customFieldValueUid)
            }

            stmt.setLong(2, entity.customFieldValueFieldUid)

            stmt.setLong(3, entity.customFieldValueEntityUid)

            stmt.setString(4, entity.customFieldValueValue)

            stmt.setLong(5, entity.customFieldValueCustomFieldValueOptionUid)

            stmt.setLong(6, entity.customFieldValueMCSN)

            stmt.setLong(7, entity.customFieldValueLCSN)

            stmt.setInt(8, entity.customFieldValueLCB)

            stmt.setLong(9, entity.customFieldLct)

        }
    }

    /**
     * Returns the row matching both the field uid and the entity uid, or null when there is none.
     * Only one next() call is made, so if several rows match, the query has no ORDER BY and the
     * database's row order decides which one comes back.
     */
    override suspend fun findValueByCustomFieldUidAndEntityUid(fieldUid: Long, entityUid: Long): CustomFieldValue? {
        var _result: CustomFieldValue? = null
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            _stmtToClose = _conToClose.prepareStatement("SELECT * FROM CustomFieldValue WHERE customFieldValueFieldUid = ? AND  customFieldValueEntityUid = ? ")
            _stmtToClose.setLong(1, fieldUid)
            _stmtToClose.setLong(2, entityUid)
            _resultSetToClose = _stmtToClose.executeQuery()
            // Columns are read by name, so the order of SELECT * does not matter, but each name
            // here must exist in the table or the getter throws.
            if(_resultSetToClose.next()) {
                val tmp_customFieldValueUid = _resultSetToClose.getLong("customFieldValueUid")
                val tmp_customFieldValueFieldUid = _resultSetToClose.getLong("customFieldValueFieldUid")
                val tmp_customFieldValueEntityUid = _resultSetToClose.getLong("customFieldValueEntityUid")
                val tmp_customFieldValueValue = _resultSetToClose.getString("customFieldValueValue")
                val tmp_customFieldValueCustomFieldValueOptionUid = _resultSetToClose.getLong("customFieldValueCustomFieldValueOptionUid")
                val tmp_customFieldValueMCSN = _resultSetToClose.getLong("customFieldValueMCSN")
                val tmp_customFieldValueLCSN = _resultSetToClose.getLong("customFieldValueLCSN")
                val tmp_customFieldValueLCB = _resultSetToClose.getInt("customFieldValueLCB")
                val tmp_customFieldLct = _resultSetToClose.getLong("customFieldLct")
                val _entity = CustomFieldValue()
                _entity.customFieldValueUid = tmp_customFieldValueUid
                _entity.customFieldValueFieldUid = tmp_customFieldValueFieldUid
                _entity.customFieldValueEntityUid = tmp_customFieldValueEntityUid
                _entity.customFieldValueValue = tmp_customFieldValueValue
                _entity.customFieldValueCustomFieldValueOptionUid = tmp_customFieldValueCustomFieldValueOptionUid
                _entity.customFieldValueMCSN = tmp_customFieldValueMCSN
                _entity.customFieldValueLCSN = tmp_customFieldValueLCSN
                _entity.customFieldValueLCB = tmp_customFieldValueLCB
                _entity.customFieldLct = tmp_customFieldLct
                _result = _entity
              }
        }catch(_e: SQLException) {
            // The caller gets an unchecked RuntimeException whose cause is the original
            // SQLException.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Resources close in reverse order of opening, each behind a null check because the
            // failure may have come before it was assigned.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
      }

    /**
     * Blocking twin of findValueByCustomFieldUidAndEntityUid with the same SQL and row mapping, so
     * a column change made in one belongs in the other too.
     */
    override fun findValueByCustomFieldUidAndEntityUidSync(fieldUid: Long, entityUid: Long): CustomFieldValue? {
        var _result: CustomFieldValue? = null
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            _stmtToClose = _conToClose.prepareStatement("SELECT * FROM CustomFieldValue WHERE customFieldValueFieldUid = ? AND  customFieldValueEntityUid = ? ")
            _stmtToClose.setLong(1, fieldUid)
            _stmtToClose.setLong(2, entityUid)
            _resultSetToClose = _stmtToClose.executeQuery()
            if(_resultSetToClose.next()) {
                val tmp_customFieldValueUid = _resultSetToClose.getLong("customFieldValueUid")
                val tmp_customFieldValueFieldUid = _resultSetToClose.getLong("customFieldValueFieldUid")
                val tmp_customFieldValueEntityUid = _resultSetToClose.getLong("customFieldValueEntityUid")
                val tmp_customFieldValueValue = _resultSetToClose.getString("customFieldValueValue")
                val tmp_customFieldValueCustomFieldValueOptionUid = _resultSetToClose.getLong("customFieldValueCustomFieldValueOptionUid")
                val tmp_customFieldValueMCSN = _resultSetToClose.getLong("customFieldValueMCSN")
                val tmp_customFieldValueLCSN = _resultSetToClose.getLong("customFieldValueLCSN")
                val tmp_customFieldValueLCB = _resultSetToClose.getInt("customFieldValueLCB")
                val tmp_customFieldLct = _resultSetToClose.getLong("customFieldLct")
                val _entity = CustomFieldValue()
                _entity.customFieldValueUid = tmp_customFieldValueUid
                _entity.customFieldValueFieldUid = tmp_customFieldValueFieldUid
                _entity.customFieldValueEntityUid = tmp_customFieldValueEntityUid
                _entity.customFieldValueValue = tmp_customFieldValueValue
                _entity.customFieldValueCustomFieldValueOptionUid = tmp_customFieldValueCustomFieldValueOptionUid
                _entity.customFieldValueMCSN = tmp_customFieldValueMCSN
                _entity.customFieldValueLCSN = tmp_customFieldValueLCSN
                _entity.customFieldValueLCB = tmp_customFieldValueLCB
                _entity.customFieldLct = tmp_customFieldLct
                _result = _entity
              }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
      }

    /**
     * Passes the whole list to the insertion adapter on a newly opened connection, then signals
     * the table change.
     */
    override suspend fun insertListAsync(entityList: List<CustomFieldValue>) {
        _insertAdapterCustomFieldValue_.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("CustomFieldValue"))
    }

    /**
     * Updates each entity by its uid inside one transaction: one UPDATE per entity and a single
     * commit at the end, so all the rows become visible together.
     */
    override suspend fun updateListAsync(entityList: List<CustomFieldValue>) {
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("UPDATE CustomFieldValue SET customFieldValueFieldUid = ?, customFieldValueEntityUid = ?, customFieldValueValue = ?, customFieldValueCustomFieldValueOptionUid = ?, customFieldValueMCSN = ?, customFieldValueLCSN = ?, customFieldValueLCB = ?, customFieldLct = ? WHERE customFieldValueUid = ?")
            // Autocommit is turned off before the loop so that every executeUpdate joins the same
            // transaction.
            _con.autoCommit = false
            for(_entity in entityList) {
                _stmt.setLong(1, _entity.customFieldValueFieldUid)
                _stmt.setLong(2, _entity.customFieldValueEntityUid)
                _stmt.setString(3, _entity.customFieldValueValue)
                _stmt.setLong(4, _entity.customFieldValueCustomFieldValueOptionUid)
                _stmt.setLong(5, _entity.customFieldValueMCSN)
                _stmt.setLong(6, _entity.customFieldValueLCSN)
                _stmt.setInt(7, _entity.customFieldValueLCB)
                _stmt.setLong(8, _entity.customFieldLct)
                // The uid is bound last because it fills the WHERE clause and is the only column
                // never rewritten. An entity whose uid matches no row changes nothing and raises
                // no error.
                _stmt.setLong(9, _entity.customFieldValueUid)
                _stmt.executeUpdate()

            }
            // Reached only after every entity's UPDATE; if one throws, the loop stops and this
            // commit never runs.
            _con.commit()
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _stmt?.close()
            _con?.close()
        }
        // Runs only when no exception escaped, so listeners hear of the change after the commit.
        _db.handleTableChanged(listOf("CustomFieldValue"))
    }

    /**
     * Returns whatever the adapter's insertAndReturnId yields for this row. The table-change
     * signal follows the insert.
     */
    override fun insert(entity: CustomFieldValue): Long {
        val _retVal = _insertAdapterCustomFieldValue_.insertAndReturnId(entity, _db.openConnection())
        _db.handleTableChanged(listOf("CustomFieldValue"))
        return _retVal
    }

    /**
     * Suspending form of insert with the same steps and the same return value.
     */
    override suspend fun insertAsync(entity: CustomFieldValue): Long {
        val _retVal = _insertAdapterCustomFieldValue_.insertAndReturnId(entity, _db.openConnection())
        _db.handleTableChanged(listOf("CustomFieldValue"))
        return _retVal
    }

    /**
     * Blocking twin of insertListAsync.
     */
    override fun insertList(entityList: List<CustomFieldValue>) {
        _insertAdapterCustomFieldValue_.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("CustomFieldValue"))
    }

    /**
     * Blocking twin of updateListAsync, with the same single transaction and a commit after the
     * last row.
     */
    override fun updateList(entityList: List<CustomFieldValue>) {
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("UPDATE CustomFieldValue SET customFieldValueFieldUid = ?, customFieldValueEntityUid = ?, customFieldValueValue = ?, customFieldValueCustomFieldValueOptionUid = ?, customFieldValueMCSN = ?, customFieldValueLCSN = ?, customFieldValueLCB = ?, customFieldLct = ? WHERE customFieldValueUid = ?")
            // As in updateListAsync, autocommit goes off before the loop so that the one commit
            // below covers every row.
            _con.autoCommit = false
            for(_entity in entityList) {
                _stmt.setLong(1, _entity.customFieldValueFieldUid)
                _stmt.setLong(2, _entity.customFieldValueEntityUid)
                _stmt.setString(3, _entity.customFieldValueValue)
                _stmt.setLong(4, _entity.customFieldValueCustomFieldValueOptionUid)
                _stmt.setLong(5, _entity.customFieldValueMCSN)
                _stmt.setLong(6, _entity.customFieldValueLCSN)
                _stmt.setInt(7, _entity.customFieldValueLCB)
                _stmt.setLong(8, _entity.customFieldLct)
                _stmt.setLong(9, _entity.customFieldValueUid)
                _stmt.executeUpdate()

            }
            _con.commit()
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _stmt?.close()
            _con?.close()
        }
        _db.handleTableChanged(listOf("CustomFieldValue"))
      }

    /**
     * Updates a single row by uid. Autocommit is left as the connection has it, so no explicit
     * commit is made here.
     */
    override fun update(entity: CustomFieldValue) {
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("UPDATE CustomFieldValue SET customFieldValueFieldUid = ?, customFieldValueEntityUid = ?, customFieldValueValue = ?, customFieldValueCustomFieldValueOptionUid = ?, customFieldValueMCSN = ?, customFieldValueLCSN = ?, customFieldValueLCB = ?, customFieldLct = ? WHERE customFieldValueUid = ?")
            _stmt.setLong(1, entity.customFieldValueFieldUid)
            _stmt.setLong(2, entity.customFieldValueEntityUid)
            _stmt.setString(3, entity.customFieldValueValue)
            _stmt.setLong(4, entity.customFieldValueCustomFieldValueOptionUid)
            _stmt.setLong(5, entity.customFieldValueMCSN)
            _stmt.setLong(6, entity.customFieldValueLCSN)
            _stmt.setInt(7, entity.customFieldValueLCB)
            _stmt.setLong(8, entity.customFieldLct)
            _stmt.setLong(9, entity.customFieldValueUid)
            _stmt.executeUpdate()
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _stmt?.close()
            _con?.close()
        }
        // Skipped when the update threw, because the exception leaves the method first.
        _db.handleTableChanged(listOf("CustomFieldValue"))
      }
}
