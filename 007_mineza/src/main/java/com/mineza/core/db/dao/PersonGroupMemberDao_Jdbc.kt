/*
 * Reads and writes PersonGroupMember rows over plain JDBC for the DoorDatabase passed in,
 * implementing the abstract PersonGroupMemberDao. Each query or update opens its own connection
 * from _db, binds parameters by position and maps every result row column by column into a new
 * PersonGroupMember. Inserts go through one shared EntityInsertionAdapter whose SQL changes with
 * the database type. Every write that goes through reports the PersonGroupMember table to
 * _db.handleTableChanged; the two single-purpose updates report it only when at least one row
 * actually changed.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.PersonGroupMember

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds no state besides _db and the insert adapter, so each method stands alone and calls need no
 * particular order.
 */
class PersonGroupMemberDao_JdbcKt(
        val _db: DoorDatabase
) : PersonGroupMemberDao() {

    /**
     * Built once per DAO and shared by insert, insertAsync and insertList; the database type is
     * read when the adapter is built and again each time makeSql runs.
     */
    val _insertAdapterPersonGroupMember_ : EntityInsertionAdapter<PersonGroupMember> =
            object : EntityInsertionAdapter<PersonGroupMember>(_db.getJdbcDbType()) {
        // On Postgres a zero uid is replaced by the next value of the table's sequence
        override fun makeSql(returnsId: Boolean): String {
            // The RETURNING clause is added only when the database is Postgres and returnsId is
            // true, so on other databases the SQL never returns the new uid in the result.
            return "INSERT INTO PersonGroupMember\n" +
                    "        (groupMemberUid, groupMemberActive, groupMemberPersonUid, groupMemberGroupUid,\n" +
                    "        groupMemberMasterCsn, groupMemberLocalCsn, groupMemberLastChangedBy, groupMemberLct)\n" +
                    "    VALUES (${if(_db.getJdbcDbType() == DoorDbType.POSTGRES) "COALESCE(?,nextval('PersonGroupMember_groupMemberUid_seq'))" else "?"}, ?, ?, ?, ?, ?,\n" +
                    "        ?, ?)\n" +
                    "\n" +
                    "     ${if(_db.getJdbcDbType() == DoorDbType.POSTGRES && returnsId) " RETURNING groupMemberUid " else ""} "
        }

        // Binds the eight placeholders in the same column order as the INSERT list above; moving a
        // column in one place without the other would put values into the wrong columns.
        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonGroupMember) {
            // A uid of 0 is bound as SQL NULL, so on Postgres COALESCE picks the sequence value,
            // while a uid of 42 is bound as 42 and COALESCE keeps it.
            if(entity.groupMemberUid == 0L) {
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, entity.groupMemberUid)
            }
            stmt.setBoolean(2, entity.groupMemberActive)
            stmt.setLong(3, entity.groupMemberPersonUid)
            stmt.setLong(4, entity.groupMemberGroupUid)
            stmt.setLong(5, entity.groupMemberMasterCsn)
            stmt.setLong(6, entity.groupMemberLocalCsn)
            stmt.setInt(7, entity.groupMemberLastChangedBy)
            stmt.setLong(8, entity.groupMemberLct)
        }

    }


    /**
     * Returns every active membership row for the person, one per group; a person in no group, or
     * only in inactive rows, gets an empty list.
     */
    override suspend fun findAllGroupWherePersonIsIn(personUid: Long): List<PersonGroupMember> {
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _preqRsToClose: ResultSet? = null
        // The three nullable holders let finally close only what was actually opened, in reverse
        // order: result set, then statement, then connection.
        try {
            val _result : MutableList<PersonGroupMember>
            _result = mutableListOf()
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement("SELECT * FROM PersonGroupMember WHERE groupMemberPersonUid = ? AND PersonGroupMember.groupMemberActive")
            _stmtToClose = _stmt
            _stmt.setLong(1, personUid)
            val _resultSet = _stmt.executeQuery()
            _preqRsToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = PersonGroupMember()
                val _tmpGroupMemberUid = _resultSet.getLong("groupMemberUid")
                _entity.groupMemberUid = _tmpGroupMemberUid
                val _tmpGroupMemberActive = _resultSet.getBoolean("groupMemberActive")
                _entity.groupMemberActive = _tmpGroupMemberActive
                val _tmpGroupMemberPersonUid = _resultSet.getLong("groupMemberPersonUid")
                _entity.groupMemberPersonUid = _tmpGroupMemberPersonUid
                val _tmpGroupMemberGroupUid = _resultSet.getLong("groupMemberGroupUid")
                _entity.groupMemberGroupUid = _tmpGroupMemberGroupUid
                val _tmpGroupMemberMasterCsn = _resultSet.getLong("groupMemberMasterCsn")
                _entity.groupMemberMasterCsn = _tmpGroupMemberMasterCsn
                val _tmpGroupMemberLocalCsn = _resultSet.getLong("groupMemberLocalCsn")
                _entity.groupMemberLocalCsn = _tmpGroupMemberLocalCsn
                val _tmpGroupMemberLastChangedBy = _resultSet.getInt("groupMemberLastChangedBy")
                _entity.groupMemberLastChangedBy = _tmpGroupMemberLastChangedBy
                val _tmpGroupMemberLct = _resultSet.getLong("groupMemberLct")
                _entity.groupMemberLct = _tmpGroupMemberLct
                _result.add(_entity)
            }
            return _result
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            if(_preqRsToClose != null)
                _preqRsToClose.close()
            if(_stmtToClose != null)
                _stmtToClose.close()
            if(_conToClose != null)
                _conToClose.close()
        }
    }

    /**
     * A non-empty result means the person has an active membership in the group; more than one
     * element means duplicate active rows for the same pair.
     */
    override suspend fun checkPersonBelongsToGroup(groupUid: Long, personUid: Long): List<PersonGroupMember> {
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _preqRsToClose: ResultSet? = null
        try {
            val _result : MutableList<PersonGroupMember>
            _result = mutableListOf()
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement("SELECT * FROM PersonGroupMember WHERE groupMemberGroupUid = ? \n" +
                    "             AND groupMemberPersonUid = ? AND PersonGroupMember.groupMemberActive")
            _stmtToClose = _stmt
            _stmt.setLong(1, groupUid)
            _stmt.setLong(2, personUid)
            val _resultSet = _stmt.executeQuery()
            _preqRsToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = PersonGroupMember()
                val _tmpGroupMemberUid = _resultSet.getLong("groupMemberUid")
                _entity.groupMemberUid = _tmpGroupMemberUid
                val _tmpGroupMemberActive = _resultSet.getBoolean("groupMemberActive")
                _entity.groupMemberActive = _tmpGroupMemberActive
                val _tmpGroupMemberPersonUid = _resultSet.getLong("groupMemberPersonUid")
                _entity.groupMemberPersonUid = _tmpGroupMemberPersonUid
                val _tmpGroupMemberGroupUid = _resultSet.getLong("groupMemberGroupUid")
                _entity.groupMemberGroupUid = _tmpGroupMemberGroupUid
                val _tmpGroupMemberMasterCsn = _resultSet.getLong("groupMemberMasterCsn")
                _entity.groupMemberMasterCsn = _tmpGroupMemberMasterCsn
                val _tmpGroupMemberLocalCsn = _resultSet.getLong("groupMemberLocalCsn")
                _entity.groupMemberLocalCsn = _tmpGroupMemberLocalCsn
                val _tmpGroupMemberLastChangedBy = _resultSet.getInt("groupMemberLastChangedBy")
                _entity.groupMemberLastChangedBy = _tmpGroupMemberLastChangedBy
                val _tmpGroupMemberLct = _resultSet.getLong("groupMemberLct")
                _entity.groupMemberLct = _tmpGroupMemberLct
                _result.add(_entity)
            }
            return _result
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            if(_preqRsToClose != null)
                _preqRsToClose.close()
            if(_stmtToClose != null)
                _stmtToClose.close()
            if(_conToClose != null)
                _conToClose.close()
        }
    }

    /**
     * Moves only active rows, and binds newGroup first because it fills the SET placeholder, then
     * personUid and oldGroup for the WHERE clause. For example, with two active rows for the
     * person in oldGroup it returns 2, and inactive rows stay where they are.
     */
    override suspend fun moveGroupAsync(personUid: Long, newGroup: Long, oldGroup: Long): Int {
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _preqRsToClose: ResultSet? = null
        try {
            val _result : Int
            val _con = _db.openConnection()
            _conToClose = _con
            // groupMemberLastChangedBy takes the nodeClientId of the first SyncNode row, or 0 when
            // SyncNode is empty.
            val _stmt = _con.prepareStatement("UPDATE PersonGroupMember SET groupMemberGroupUid = ?,\n" +
                    "            groupMemberLastChangedBy = COALESCE((SELECT nodeClientId FROM SyncNode LIMIT 1), 0)\n" +
                    "            WHERE groupMemberPersonUid = ? AND groupMemberGroupUid = ? \n" +
                    "            AND PersonGroupMember.groupMemberActive")
            _stmtToClose = _stmt
            _stmt.setLong(1, newGroup)
            _stmt.setLong(2, personUid)
            _stmt.setLong(3, oldGroup)
            val _numUpdates = _stmt.executeUpdate()
            // When nothing matched, the table is not reported as changed.
            if(_numUpdates > 0) {
                _db.handleTableChanged(listOf("PersonGroupMember"))
            }
            val _retVal = _numUpdates
            _result = _retVal
            return _result
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            if(_preqRsToClose != null)
                _preqRsToClose.close()
            if(_stmtToClose != null)
                _stmtToClose.close()
            if(_conToClose != null)
                _conToClose.close()
        }
    }

    /**
     * Clears groupMemberActive instead of deleting the row; because only active rows match, a
     * second call for the same pair updates nothing and reports no change.
     */
    override suspend fun setGroupMemberToInActive(personUid: Long, groupUid: Long) {
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _preqRsToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // Stamps groupMemberLastChangedBy the same way moveGroupAsync does, from the first
            // SyncNode row or 0.
            val _stmt = _con.prepareStatement("UPDATE PersonGroupMember SET groupMemberActive = 0, \n" +
                    "        groupMemberLastChangedBy = COALESCE((SELECT nodeClientId FROM SyncNode LIMIT 1), 0) \n" +
                    "        WHERE groupMemberPersonUid = ? AND groupMemberGroupUid = ? \n" +
                    "        AND PersonGroupMember.groupMemberActive")
            _stmtToClose = _stmt
            _stmt.setLong(1, personUid)
            _stmt.setLong(2, groupUid)
            val _numUpdates = _stmt.executeUpdate()
            if(_numUpdates > 0) {
                _db.handleTableChanged(listOf("PersonGroupMember"))
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            if(_preqRsToClose != null)
                _preqRsToClose.close()
            if(_stmtToClose != null)
                _stmtToClose.close()
            if(_conToClose != null)
                _conToClose.close()
        }
    }

    /**
     * Returns the id that the adapter's insertAndReturnId gives back for the inserted row, then
     * reports the table as changed.
     */
    override fun insert(entity: PersonGroupMember): Long {
        val _retVal: Long
        val _adapter = _insertAdapterPersonGroupMember_
        val _con = _db.openConnection()
        _retVal = _adapter.insertAndReturnId(entity, _con)
        _db.handleTableChanged(listOf("PersonGroupMember"))
        return _retVal
    }

    /**
     * Does the same steps as insert; the only difference is that it is a suspend function.
     */
    override suspend fun insertAsync(entity: PersonGroupMember): Long {
        val _retVal: Long
        val _adapter = _insertAdapterPersonGroupMember_
        val _con = _db.openConnection()
        _retVal = _adapter.insertAndReturnId(entity, _con)
        _db.handleTableChanged(listOf("PersonGroupMember"))
        return _retVal
    }

    /**
     * Hands the whole list and one connection to the adapter, then reports the table once, not
     * once per entity.
     */
    override fun insertList(entityList: List<PersonGroupMember>) {
        val _adapter = _insertAdapterPersonGroupMember_
        val _con = _db.openConnection()
        _adapter.insertList(entityList, _con)
        _db.handleTableChanged(listOf("PersonGroupMember"))
    }

    /**
     * Reuses one prepared statement, rebinding all eight parameters for each entity; for three
     * entities that is three executeUpdate calls and one commit.
     */
    override fun updateList(entityList: List<PersonGroupMember>) {
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("UPDATE PersonGroupMember SET groupMemberActive = ?, groupMemberPersonUid = ?, groupMemberGroupUid = ?, groupMemberMasterCsn = ?, groupMemberLocalCsn = ?, groupMemberLastChangedBy = ?, groupMemberLct = ? WHERE groupMemberUid = ?")
            // With auto-commit off, none of the updates is committed until commit below, so the
            // batch is saved as one unit.
            _con.setAutoCommit(false)
            for(_entity in entityList) {
                _stmt.setBoolean(1, _entity.groupMemberActive)
                _stmt.setLong(2, _entity.groupMemberPersonUid)
                _stmt.setLong(3, _entity.groupMemberGroupUid)
                _stmt.setLong(4, _entity.groupMemberMasterCsn)
                _stmt.setLong(5, _entity.groupMemberLocalCsn)
                _stmt.setInt(6, _entity.groupMemberLastChangedBy)
                _stmt.setLong(7, _entity.groupMemberLct)
                // groupMemberUid is only the WHERE key, bound last, so an update never changes a
                // row's uid.
                _stmt.setLong(8, _entity.groupMemberUid)
                _stmt.executeUpdate()
            }
            // An empty list still reaches this commit with nothing to save.
            _con.commit()
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            if(_stmt != null)
                _stmt.close()
            if(_con != null)
                _con.close()
        }
        // Sits after the try block, so it runs only when no SQLException was thrown, and it runs
        // even if no row matched any uid.
        _db.handleTableChanged(listOf("PersonGroupMember"))
    }

    /**
     * Overwrites every column except the uid of the row whose groupMemberUid matches the entity;
     * if no row has that uid, nothing changes, yet the table is still reported below.
     */
    override fun update(entity: PersonGroupMember) {
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("UPDATE PersonGroupMember SET groupMemberActive = ?, groupMemberPersonUid = ?, groupMemberGroupUid = ?, groupMemberMasterCsn = ?, groupMemberLocalCsn = ?, groupMemberLastChangedBy = ?, groupMemberLct = ? WHERE groupMemberUid = ?")
            _stmt.setBoolean(1, entity.groupMemberActive)
            _stmt.setLong(2, entity.groupMemberPersonUid)
            _stmt.setLong(3, entity.groupMemberGroupUid)
            _stmt.setLong(4, entity.groupMemberMasterCsn)
            _stmt.setLong(5, entity.groupMemberLocalCsn)
            _stmt.setInt(6, entity.groupMemberLastChangedBy)
            _stmt.setLong(7, entity.groupMemberLct)
            _stmt.setLong(8, entity.groupMemberUid)
            // The row count from executeUpdate is discarded, so callers can't tell whether a row
            // matched.
            _stmt.executeUpdate()
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            if(_stmt != null)
                _stmt.close()
            if(_con != null)
                _con.close()
        }
        _db.handleTableChanged(listOf("PersonGroupMember"))
    }

}
