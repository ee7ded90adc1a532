/*
 * Reads, inserts and updates ContextXObjectStatementJoin rows over plain JDBC on behalf of the
 * DAO. Each method opens its own connection from _db. Inserts go through the shared insertion
 * adapter, which supplies both the SQL and the parameter binding. Reads and updates close their
 * result set, statement and connection in finally blocks. Every write method reports the table
 * name to handleTableChanged once its SQL has run, and any SQLException is printed and rethrown as
 * RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import java.sql.Connection
import java.sql.PreparedStatement

class ContextXObjectStatementJoinDao_JdbcKt(
        public val _db: DoorDatabase
) : ContextXObjectStatementJoinDao() {
    // jdbcDbType 2 is Postgres, which fills a missing uid from the table's sequence
    val _insertAdapterContextXObjectStatementJoin_: EntityInsertionAdapter<ContextXObjectStatementJoin> = object : EntityInsertionAdapter<ContextXObjectStatementJoin>(_db.jdbcDbType) {
        // The seven placeholders follow the column list order, which bindPreparedStmtToEntity must
        // match index for index. The RETURNING clause is appended only on Postgres and only when
        // the caller asks for the id back; other database types get a plain "?" for the uid.
        override fun makeSql(returnsId: Boolean): String = "INSERT INTO ContextXObjectStatementJoin\n        (contextXObjectStatementJoinUid, contextActivityFlag, contextStatementUid,\n        contextXObjectUid, verbMasterChangeSeqNum, verbLocalChangeSeqNum, verbLastChangedBy)\n    VALUES (${when{_db.jdbcDbType == 2 -> "COALESCE(?,nextval('ContextXObjectStatementJoin_contextXObjectStatementJoinUid_seq'))"; else -> "?"} }, ?, ?, ?, ?, ?, ?)\n\n     ${if(_db.jdbcDbType == 2 && returnsId) {" RETURNING contextXObjectStatementJoinUid "} else ""} "

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContextXObjectStatementJoin) {
            // A uid of 0 means "not yet assigned" and is bound as SQL NULL. For example, uid 0
            // becomes NULL, and on Postgres the COALESCE in makeSql then takes the next sequence
            // value, while uid 42 is stored as 42.
            if(entity.contextXObjectStatementJoinUid == 0L) {
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, entity.contextXObjectStatementJoinUid)
            }

            // Indexes 2 to 7 mirror the column order in makeSql, so adding or reordering a column
            // means changing both places together.
            stmt.setInt(2, entity.contextActivityFlag)

            stmt.setLong(3, entity.contextStatementUid)

            stmt.setLong(4, entity.contextXObjectUid)

            stmt.setLong(5, entity.verbMasterChangeSeqNum)

            stmt.setLong(6, entity.verbLocalChangeSeqNum)

            stmt.setInt(7, entity.verbLastChangedBy)

        }
    }

    /**
     * Returns the first row whose statement uid and object uid both match, or null when no row
     * matches; any further matching rows are ignored.
     */
    override fun findByStatementAndObjectUid(statementUid: Long, objectUid: Long): ContextXObjectStatementJoin? {
        var _result: com.mineza.lib.db.entities.ContextXObjectStatementJoin? = null
        var _con: Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con!!.prepareStatement("SELECT * FROM ContextXObjectStatementJoin where contextStatementUid = ? and contextXObjectUid = ?")
            _stmt!!.setLong(1, statementUid)
            _stmt!!.setLong(2, objectUid)

            _resultSet = _stmt!!.executeQuery()
            // Only a single next() call is made, so at most one row is mapped into an entity.
            if(_resultSet!!.next()) {
                val tmp_contextXObjectStatementJoinUid = _resultSet.getLong("contextXObjectStatementJoinUid")
                val tmp_contextActivityFlag = _resultSet.getInt("contextActivityFlag")
                val tmp_contextStatementUid = _resultSet.getLong("contextStatementUid")
                val tmp_contextXObjectUid = _resultSet.getLong("contextXObjectUid")
                val tmp_verbMasterChangeSeqNum = _resultSet.getLong("verbMasterChangeSeqNum")
                val tmp_verbLocalChangeSeqNum = _resultSet.getLong("verbLocalChangeSeqNum")
                val tmp_verbLastChangedBy = _resultSet.getInt("verbLastChangedBy")
                val _entity = ContextXObjectStatementJoin()
                _entity.contextXObjectStatementJoinUid = tmp_contextXObjectStatementJoinUid
                _entity.contextActivityFlag = tmp_contextActivityFlag
                _entity.contextStatementUid = tmp_contextStatementUid
                _entity.contextXObjectUid = tmp_contextXObjectUid
                _entity.verbMasterChangeSeqNum = tmp_verbMasterChangeSeqNum
                _entity.verbLocalChangeSeqNum = tmp_verbLocalChangeSeqNum
                _entity.verbLastChangedBy = tmp_verbLastChangedBy
                _result = _entity
            }
        }catch(_ex: java.sql.SQLException) {
            _ex.printStackTrace()
            throw RuntimeException(_ex)
        }finally {
            // Resources close in reverse order of opening, and each is skipped if the failure
            // happened before it was created.
            if(_resultSet != null) _resultSet!!.close()
            if(_stmt != null) _stmt!!.close()
            if(_con != null) _con!!.close()
        }
        return _result
    }

    /**
     * Returns whatever id the adapter reports for the inserted row; the change notification runs
     * only after the insert call returns without throwing.
     */
    override fun insert(entity: ContextXObjectStatementJoin): Long {
        val _retVal = _insertAdapterContextXObjectStatementJoin_.insertAndReturnId(entity,
                _db.openConnection())
        _db.handleTableChanged(listOf("ContextXObjectStatementJoin"))
        return _retVal
    }

    /**
     * Runs the same blocking adapter call and notification as insert.
     */
    override suspend fun insertAsync(entity: ContextXObjectStatementJoin): Long {
        val _retVal = _insertAdapterContextXObjectStatementJoin_.insertAndReturnId(entity,
                _db.openConnection())
        _db.handleTableChanged(listOf("ContextXObjectStatementJoin"))
        return _retVal
    }

    /**
     * Hands the whole list to the adapter on a fresh connection and returns no ids; the table
     * change is reported once for the list.
     */
    override fun insertList(entityList: List<ContextXObjectStatementJoin>) {
        _insertAdapterContextXObjectStatementJoin_.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("ContextXObjectStatementJoin"))
    }

    /**
     * One prepared statement is rebound and executed for each entity, and a single commit follows
     * the loop, so the batch is written as one transaction. An empty list runs no updates but
     * still commits and notifies.
     */
    override fun updateList(entityList: List<ContextXObjectStatementJoin>) {
        var _con: Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con!!.prepareStatement("UPDATE ContextXObjectStatementJoin SET contextActivityFlag = ?, contextStatementUid = ?, contextXObjectUid = ?, verbMasterChangeSeqNum = ?, verbLocalChangeSeqNum = ?, verbLastChangedBy = ? WHERE contextXObjectStatementJoinUid = ?")
            // Turning off autocommit keeps each executeUpdate from committing on its own before
            // the final commit.
            _con!!.autoCommit = false
            for(_entity in entityList) {
                _stmt!!.setInt(1, _entity.contextActivityFlag)
                _stmt!!.setLong(2, _entity.contextStatementUid)
                _stmt!!.setLong(3, _entity.contextXObjectUid)
                _stmt!!.setLong(4, _entity.verbMasterChangeSeqNum)
                _stmt!!.setLong(5, _entity.verbLocalChangeSeqNum)
                _stmt!!.setInt(6, _entity.verbLastChangedBy)
                // The uid is only the WHERE key and is never changed itself; an entity whose uid
                // matches no row updates zero rows without raising an error.
                _stmt!!.setLong(7, _entity.contextXObjectStatementJoinUid)
                _stmt!!.executeUpdate()
            }
            _con!!.commit()
        }catch(_ex: java.sql.SQLException) {
            _ex.printStackTrace()
            throw RuntimeException(_ex)
        }finally {
            if(_stmt != null) _stmt!!.close()
            if(_con != null) _con!!.close()
        }
        // Reached only on success, because the catch block rethrows, so a failed batch sends no
        // table change notice.
        _db.handleTableChanged(listOf("ContextXObjectStatementJoin"))
    }

    /**
     * Writes every column except the uid to the row whose uid matches, using the same SQL as
     * updateList but without switching off autocommit.
     */
    override fun update(entity: ContextXObjectStatementJoin) {
        var _con: Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con!!.prepareStatement("UPDATE ContextXObjectStatementJoin SET contextActivityFlag = ?, contextStatementUid = ?, contextXObjectUid = ?, verbMasterChangeSeqNum = ?, verbLocalChangeSeqNum = ?, verbLastChangedBy = ? WHERE contextXObjectStatementJoinUid = ?")
            _stmt!!.setInt(1, entity.contextActivityFlag)
            _stmt!!.setLong(2, entity.contextStatementUid)
            _stmt!!.setLong(3, entity.contextXObjectUid)
            _stmt!!.setLong(4, entity.verbMasterChangeSeqNum)
            _stmt!!.setLong(5, entity.verbLocalChangeSeqNum)
            _stmt!!.setInt(6, entity.verbLastChangedBy)
            _stmt!!.setLong(7, entity.contextXObjectStatementJoinUid)
            _stmt!!.executeUpdate()
        }catch(_ex: java.sql.SQLException) {
            _ex.printStackTrace()
            throw RuntimeException(_ex)
        }finally {
            if(_stmt != null) _stmt!!.close()
            if(_con != null) _con!!.close()
        }
        _db.handleTableChanged(listOf("ContextXObjectStatementJoin"))
    }
}
