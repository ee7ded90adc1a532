/*
 * Writes GroupLearningSession rows over JDBC, with single and batch inserts through one
 * EntityInsertionAdapter and single and batch updates through hand-built UPDATE statements. Each
 * method opens its own connection from _db. Once the write returns without throwing, each method
 * calls handleTableChanged with the table name so that listeners learn of the change. The insert
 * SQL depends on _db.jdbcDbType, which is read every time makeSql builds the statement.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.GroupLearningSession

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.SQLException

  public class GroupLearningSessionDao_JdbcKt(
    public val _db: DoorDatabase,
  ) : GroupLearningSessionDao() {
    /**
     * Built once in init because its SQL and bind logic depend on this _db, and all three insert
     * methods share it.
     */
    public val _insertAdapterGroupLearningSession_: EntityInsertionAdapter<GroupLearningSession>

    init {
      // jdbcDbType 2 is PostgreSQL, which needs the sequence and a RETURNING clause
      this._insertAdapterGroupLearningSession_ = object :
          EntityInsertionAdapter<GroupLearningSession>(_db.jdbcDbType) {
        // When jdbcDbType is 2, the uid slot becomes COALESCE(?, nextval(...)) so that a null uid
        // draws the next sequence value, and RETURNING groupLearningSessionUid is appended only
        // when returnsId is true. Otherwise the uid is a plain placeholder and nothing is
        // appended.
        public override fun makeSql(returnsId: Boolean): String =
            "INSERT INTO GroupLearningSession\n        (groupLearningSessionUid, groupLearningSessionContentUid,\n        groupLearningSessionLearnerGroupUid, groupLearningSessionInactive, groupLearningSessionMCSN,\n        groupLearningSessionCSN, groupLearningSessionLCB, groupLearningSessionLct)\n    VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('GroupLearningSession_groupLearningSessionUid_seq'))" else "?"}, ?,\n        ?, ?, ?, ?, ?, ?)\n\n     ${if(_db.jdbcDbType == 2 && returnsId) " RETURNING groupLearningSessionUid " else ""} "

        public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
            entity: GroupLearningSession) {
          // A uid of 0 is bound as SQL null so the COALESCE in makeSql can put in a sequence
          // value: uid 0 gets the next sequence number, while uid 42 is stored as 42.
          if(entity.groupLearningSessionUid == 0L) {
            stmt.setObject(1, null)
          }else {
            stmt.setLong(1, entity.groupLearningSessionUid)
          }
          // Positions 2 to 8 must match the column list in makeSql exactly, because changing the
          // order on either side writes values into the wrong columns.
          stmt.setLong(2, entity.groupLearningSessionContentUid)
          stmt.setLong(3, entity.groupLearningSessionLearnerGroupUid)
          stmt.setBoolean(4, entity.groupLearningSessionInactive)
          stmt.setLong(5, entity.groupLearningSessionMCSN)
          stmt.setLong(6, entity.groupLearningSessionCSN)
          stmt.setInt(7, entity.groupLearningSessionLCB)
          stmt.setLong(8, entity.groupLearningSessionLct)
        }
      }
    }

    public override fun insert(entity: GroupLearningSession): Long {
      // insertAndReturnId runs on a new connection, and the change notification follows only if it
      // returns without throwing.
      val _retVal = _insertAdapterGroupLearningSession_.insertAndReturnId(entity, _db.openConnection())
      _db.handleTableChanged(listOf("GroupLearningSession"))
      return _retVal
    }

    public override suspend fun insertAsync(entity: GroupLearningSession): Long {
      val _retVal = _insertAdapterGroupLearningSession_.insertAndReturnId(entity, _db.openConnection())
      _db.handleTableChanged(listOf("GroupLearningSession"))
      return _retVal
    }

    public override fun insertList(entityList: List<GroupLearningSession>) {
      // Unlike insert, this returns nothing, so callers that need the generated uids must insert
      // entities one at a time.
      _insertAdapterGroupLearningSession_.insertList(entityList, _db.openConnection())
      _db.handleTableChanged(listOf("GroupLearningSession"))
    }

    public override fun updateList(entityList: List<GroupLearningSession>) {
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      try {
        _con = _db.openConnection()
        // One statement is prepared and reused, with its eight parameters overwritten for each
        // entity; the uid is bound last because it fills the WHERE clause.
        _stmt = _con.prepareStatement("UPDATE GroupLearningSession SET groupLearningSessionContentUid = ?, groupLearningSessionLearnerGroupUid = ?, groupLearningSessionInactive = ?, groupLearningSessionMCSN = ?, groupLearningSessionCSN = ?, groupLearningSessionLCB = ?, groupLearningSessionLct = ? WHERE groupLearningSessionUid = ?")
        // With autoCommit off, the list forms one transaction, and this method commits nothing
        // unless the loop completes and commit runs.
        _con.autoCommit = false
        entityList.forEach { entity ->
          _stmt.setLong(1, entity.groupLearningSessionContentUid)
          _stmt.setLong(2, entity.groupLearningSessionLearnerGroupUid)
          _stmt.setBoolean(3, entity.groupLearningSessionInactive)
          _stmt.setLong(4, entity.groupLearningSessionMCSN)
          _stmt.setLong(5, entity.groupLearningSessionCSN)
          _stmt.setInt(6, entity.groupLearningSessionLCB)
          _stmt.setLong(7, entity.groupLearningSessionLct)
          _stmt.setLong(8, entity.groupLearningSessionUid)
          // A uid with no matching row updates zero rows and raises no error.
          _stmt.executeUpdate()
        }
        _con.commit()
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _stmt?.close()
        _con?.close()
      }
      // This line is reached only when no SQLException was thrown, and an empty list still commits
      // and still triggers the notification.
      _db.handleTableChanged(listOf("GroupLearningSession"))
    }

    public override fun update(entity: GroupLearningSession) {
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("UPDATE GroupLearningSession SET groupLearningSessionContentUid = ?, groupLearningSessionLearnerGroupUid = ?, groupLearningSessionInactive = ?, groupLearningSessionMCSN = ?, groupLearningSessionCSN = ?, groupLearningSessionLCB = ?, groupLearningSessionLct = ? WHERE groupLearningSessionUid = ?")
        _stmt.setLong(1, entity.groupLearningSessionContentUid)
        _stmt.setLong(2, entity.groupLearningSessionLearnerGroupUid)
        _stmt.setBoolean(3, entity.groupLearningSessionInactive)
        _stmt.setLong(4, entity.groupLearningSessionMCSN)
        _stmt.setLong(5, entity.groupLearningSessionCSN)
        _stmt.setInt(6, entity.groupLearningSessionLCB)
        _stmt.setLong(7, entity.groupLearningSessionLct)
        _stmt.setLong(8, entity.groupLearningSessionUid)
        // Unlike updateList, this neither changes autoCommit nor calls commit, so it relies on the
        // connection's own commit mode.
        _stmt.executeUpdate()
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _stmt?.close()
        _con?.close()
      }
      _db.handleTableChanged(listOf("GroupLearningSession"))
    }
  }
