/*
 * Stores and reads class invites over JDBC, producing SQL for either SQLite or Postgres depending
 * on the database type each insertion adapter reports. Three insertion adapters differ only in how
 * a key clash is handled: replace or update, skip, or plain insert that fails. The DAO methods
 * pick one adapter each and share the same `_db`. Hand-written queries bind parameters by position
 * and map result columns by name into `ClazzInvite` or `ClazzInviteWithTimeZone`. In every
 * adapter, the nine bound parameters must follow the column order written in `makeSql`.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatement
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.door.jdbc.ext.mapRows
import com.mineza.door.jdbc.ext.useResults
import com.mineza.door.room.RoomDatabase
import com.mineza.lib.db.entities.ClazzInvite
import com.mineza.lib.db.entities.ClazzInviteWithTimeZone
import java.sql.PreparedStatement
import java.sql.ResultSet

public class ClazzInviteDao_JdbcImpl(
    public val _db: RoomDatabase
) : ClazzInviteDao() {
  /**
   * Upsert adapter behind `replace`: on SQLite the clashing row is replaced, and on Postgres every
   * non-key column is overwritten from the incoming row.
   */
  public val _insertAdapterClazzInvite_upsert: EntityInsertionAdapter<ClazzInvite> = object :
      EntityInsertionAdapter<ClazzInvite>(_db) {
    public override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      when(dbType) {
        // INSERT OR REPLACE removes the row holding the clashing key before inserting the new one,
        // rather than updating it in place.
        DoorDbType.SQLITE ->
                sb.append("INSERT OR REPLACE INTO ClazzInvite (ciUid, ciPersonUid, ciRoleId, ciClazzUid, inviteType, inviteContact, inviteToken, inviteStatus, inviteLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)")
        DoorDbType.POSTGRES -> {
          // The first parameter is wrapped in COALESCE, so a NULL key takes the next value from
          // ClazzInvite_ciUid_seq and a non-null key is used as given.
          sb.append("INSERT INTO ClazzInvite (ciUid, ciPersonUid, ciRoleId, ciClazzUid, inviteType, inviteContact, inviteToken, inviteStatus, inviteLct) VALUES(COALESCE(?,nextval('ClazzInvite_ciUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?)")
          // Only a conflict on ciUid is handled here; `excluded` refers to the row that was
          // proposed for insertion.
          sb.append(" ON CONFLICT (ciUid) DO UPDATE SET ")
          sb.append("ciPersonUid = excluded.ciPersonUid")
          sb.append(",ciRoleId = excluded.ciRoleId")
          sb.append(",ciClazzUid = excluded.ciClazzUid")
          sb.append(",inviteType = excluded.inviteType")
          sb.append(",inviteContact = excluded.inviteContact")
          sb.append(",inviteToken = excluded.inviteToken")
          sb.append(",inviteStatus = excluded.inviteStatus")
          sb.append(",inviteLct = excluded.inviteLct")
          // RETURNING is added only when the caller needs the key, so a sequence-generated ciUid
          // can be read back.
          if(returnsId) {
            sb.append(" RETURNING ciUid")
          }
        }
        else -> throw IllegalArgumentException("Unsupported db type")
      }

      return sb.toString()
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzInvite) {
      // A ciUid of 0 means no key is set yet. Example: ciUid 0 binds NULL, so Postgres draws a
      // value from the sequence; ciUid 42 binds 42 and is used as the key.
      if(entity.ciUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.ciUid)
      }
      // Indexes 2 to 9 match the column list in `makeSql`, so reordering one side without the
      // other stores values in the wrong columns.
      stmt.setLong(2, entity.ciPersonUid)
      stmt.setLong(3, entity.ciRoleId)
      stmt.setLong(4, entity.ciClazzUid)
      stmt.setInt(5, entity.inviteType)
      stmt.setString(6, entity.inviteContact)
      stmt.setString(7, entity.inviteToken)
      stmt.setInt(8, entity.inviteStatus)
      stmt.setLong(9, entity.inviteLct)
    }
  }

  /**
   * Skip adapter behind `insertAll`: rows that clash are dropped without raising an error.
   */
  public val _insertAdapterClazzInvite_ignore: EntityInsertionAdapter<ClazzInvite> = object :
      EntityInsertionAdapter<ClazzInvite>(_db) {
    public override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      when(dbType) {
        // OR IGNORE skips a row that breaks a constraint, and the rest of the batch continues.
        DoorDbType.SQLITE -> sb.append("INSERT  OR IGNORE INTO ClazzInvite (ciUid, ciPersonUid, ciRoleId, ciClazzUid, inviteType, inviteContact, inviteToken, inviteStatus, inviteLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)")
        DoorDbType.POSTGRES -> {
          sb.append("INSERT INTO ClazzInvite (ciUid, ciPersonUid, ciRoleId, ciClazzUid, inviteType, inviteContact, inviteToken, inviteStatus, inviteLct) VALUES(COALESCE(?,nextval('ClazzInvite_ciUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?)")
          // DO NOTHING covers only ciUid conflicts; with RETURNING, a skipped row returns no key.
          sb.append(" ON CONFLICT (ciUid) DO NOTHING")
          if(returnsId) {
            sb.append(" RETURNING ciUid")
          }
        }
        else -> throw IllegalArgumentException("Unsupported db type")
      }

      return sb.toString()
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzInvite) {
      if(entity.ciUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.ciUid)
      }
      stmt.setLong(2, entity.ciPersonUid)
      stmt.setLong(3, entity.ciRoleId)
      stmt.setLong(4, entity.ciClazzUid)
      stmt.setInt(5, entity.inviteType)
      stmt.setString(6, entity.inviteContact)
      stmt.setString(7, entity.inviteToken)
      stmt.setInt(8, entity.inviteStatus)
      stmt.setLong(9, entity.inviteLct)
    }
  }

  /**
   * Abort adapter behind `insert`, `insertAsync` and `insertList`: it has no conflict clause, so a
   * duplicate key raises a database error.
   */
  public val _insertAdapterClazzInvite_abort: EntityInsertionAdapter<ClazzInvite> = object :
      EntityInsertionAdapter<ClazzInvite>(_db) {
    public override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      when(dbType) {
        DoorDbType.SQLITE -> sb.append("INSERT INTO ClazzInvite (ciUid, ciPersonUid, ciRoleId, ciClazzUid, inviteType, inviteContact, inviteToken, inviteStatus, inviteLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)")
        DoorDbType.POSTGRES -> {
          // The same COALESCE key rule as the other adapters applies, so ciUid 0 still gets a
          // sequence value.
          sb.append("INSERT INTO ClazzInvite (ciUid, ciPersonUid, ciRoleId, ciClazzUid, inviteType, inviteContact, inviteToken, inviteStatus, inviteLct) VALUES(COALESCE(?,nextval('ClazzInvite_ciUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?)")
          if(returnsId) {
            sb.append(" RETURNING ciUid")
          }
        }
        else -> throw IllegalArgumentException("Unsupported db type")
      }

      return sb.toString()
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzInvite) {
      if(entity.ciUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.ciUid)
      }
      stmt.setLong(2, entity.ciPersonUid)
      stmt.setLong(3, entity.ciRoleId)
      stmt.setLong(4, entity.ciClazzUid)
      stmt.setInt(5, entity.inviteType)
      stmt.setString(6, entity.inviteContact)
      stmt.setString(7, entity.inviteToken)
      stmt.setInt(8, entity.inviteStatus)
      stmt.setLong(9, entity.inviteLct)
    }
  }

  /**
   * Returns the key reported by the upsert adapter, which on Postgres may be a newly generated
   * ciUid.
   */
  public override suspend fun replace(entity: ClazzInvite): Long =
      _insertAdapterClazzInvite_upsert.insertAndReturnIdAsync(entity)

  /**
   * Duplicate keys in the list, or keys already stored, are skipped instead of failing the call.
   */
  public override suspend fun insertAll(entity: List<ClazzInvite>) {
    _insertAdapterClazzInvite_ignore.insertListAsync(entity)
  }

  /**
   * Blocking variant; a key clash fails the insert rather than replacing the row.
   */
  public override fun insert(entity: ClazzInvite): Long {
    val _retVal = _insertAdapterClazzInvite_abort.insertAndReturnId(entity)
    return _retVal
  }

  /**
   * Suspending counterpart of `insert` that uses the same abort adapter.
   */
  public override suspend fun insertAsync(entity: ClazzInvite): Long {
    val _retVal = _insertAdapterClazzInvite_abort.insertAndReturnIdAsync(entity)
    return _retVal
  }

  /**
   * Uses the abort adapter, so one clashing row in the list raises an error.
   */
  public override fun insertList(entityList: List<ClazzInvite>) {
    _insertAdapterClazzInvite_abort.insertList(entityList)
  }

  public override fun update(entity: ClazzInvite): Unit {
    // The key is bound last because the WHERE clause follows the SET list. If no row has this
    // ciUid, nothing changes and no row is inserted.
    val _sql = "UPDATE ClazzInvite SET ciPersonUid = ?, ciRoleId = ?, ciClazzUid = ?, inviteType = ?, inviteContact = ?, inviteToken = ?, inviteStatus = ?, inviteLct = ? WHERE ciUid = ?"
    _db.prepareAndUseStatement(_sql) {
          _stmt ->
        _stmt.setLong(1, entity.ciPersonUid)
        _stmt.setLong(2, entity.ciRoleId)
        _stmt.setLong(3, entity.ciClazzUid)
        _stmt.setInt(4, entity.inviteType)
        _stmt.setString(5, entity.inviteContact)
        _stmt.setString(6, entity.inviteToken)
        _stmt.setInt(7, entity.inviteStatus)
        _stmt.setLong(8, entity.inviteLct)
        _stmt.setLong(9, entity.ciUid)
        _stmt.executeUpdate()
      }

  }

  public override suspend fun findInviteAsync(): List<ClazzInvite> {
    // No filter or ordering is applied, so every stored invite is returned in whatever order the
    // database yields.
    val _stmtConfig = PreparedStatementConfig(sql = "SELECT * FROM ClazzInvite",
        returnsResultSet = true)
    return _db.prepareAndUseStatementAsync(_stmtConfig) {
          _stmt ->
        val _result = _stmt.executeQueryAsyncKmp()
        // Maps a single row. For SQL NULL, `getLong` and `getInt` yield 0 and `getString` yields
        // null, so stored NULL numbers come back as 0 here.
        val _mappedResult = { _resultSet: ResultSet ->
          val _tmp_ciUid = _resultSet.getLong("ciUid")
          val _tmp_ciPersonUid = _resultSet.getLong("ciPersonUid")
          val _tmp_ciRoleId = _resultSet.getLong("ciRoleId")
          val _tmp_ciClazzUid = _resultSet.getLong("ciClazzUid")
          val _tmp_inviteType = _resultSet.getInt("inviteType")
          val _tmp_inviteContact = _resultSet.getString("inviteContact")
          val _tmp_inviteToken = _resultSet.getString("inviteToken")
          val _tmp_inviteStatus = _resultSet.getInt("inviteStatus")
          val _tmp_inviteLct = _resultSet.getLong("inviteLct")
          ClazzInvite().apply  {
            ciUid = _tmp_ciUid
            ciPersonUid = _tmp_ciPersonUid
            ciRoleId = _tmp_ciRoleId
            ciClazzUid = _tmp_ciClazzUid
            inviteType = _tmp_inviteType
            inviteContact = _tmp_inviteContact
            inviteToken = _tmp_inviteToken
            inviteStatus = _tmp_inviteStatus
            inviteLct = _tmp_inviteLct
          }
        }
         // `mapRows` applies the row lambda to each row, building the returned list.
         _result.useResults { _result.mapRows(_mappedResult) }
      }

  }

  public override suspend fun findClazzInviteEntityForInviteToken(inviteTokenUid: String): ClazzInviteWithTimeZone? {
    // The LEFT JOIN keeps an invite whose class row is missing; COALESCE then reports its time
    // zone as 'UTC'.
    val _stmtConfig = PreparedStatementConfig(sql = """
        |
        |    SELECT ClazzInvite.*, 
        |           COALESCE(Clazz.clazzTimeZone, 'UTC') AS timeZone
        |      FROM ClazzInvite
        |           LEFT JOIN Clazz 
        |                     ON Clazz.clazzUid = ClazzInvite.ciClazzUid
        |     WHERE ClazzInvite.inviteToken = ?
        |
        """.trimMargin(), returnsResultSet = true)
    return _db.prepareAndUseStatementAsync(_stmtConfig) {
          _stmt ->
        _stmt.setString(1, inviteTokenUid)
        val _result = _stmt.executeQueryAsyncKmp()
        // Each getter is followed by `wasNull`, which tracks how many of the nine ClazzInvite
        // columns were SQL NULL.
        val _mappedResult = { _resultSet: ResultSet ->
          val _tmp_timeZone = _resultSet.getString("timeZone")
          var _tmp_ClazzInvite_nullCount = 0
          val _tmp_ciUid = _resultSet.getLong("ciUid")
          if(_resultSet.wasNull()) {
            _tmp_ClazzInvite_nullCount++
          }
          val _tmp_ciPersonUid = _resultSet.getLong("ciPersonUid")
          if(_resultSet.wasNull()) {
            _tmp_ClazzInvite_nullCount++
          }
          val _tmp_ciRoleId = _resultSet.getLong("ciRoleId")
          if(_resultSet.wasNull()) {
            _tmp_ClazzInvite_nullCount++
          }
          val _tmp_ciClazzUid = _resultSet.getLong("ciClazzUid")
          if(_resultSet.wasNull()) {
            _tmp_ClazzInvite_nullCount++
          }
          val _tmp_inviteType = _resultSet.getInt("inviteType")
          if(_resultSet.wasNull()) {
            _tmp_ClazzInvite_nullCount++
          }
          val _tmp_inviteContact = _resultSet.getString("inviteContact")
          if(_resultSet.wasNull()) {
            _tmp_ClazzInvite_nullCount++
          }
          val _tmp_inviteToken = _resultSet.getString("inviteToken")
          if(_resultSet.wasNull()) {
            _tmp_ClazzInvite_nullCount++
          }
          val _tmp_inviteStatus = _resultSet.getInt("inviteStatus")
          if(_resultSet.wasNull()) {
            _tmp_ClazzInvite_nullCount++
          }
          val _tmp_inviteLct = _resultSet.getLong("inviteLct")
          if(_resultSet.wasNull()) {
            _tmp_ClazzInvite_nullCount++
          }
          val _tmp_ClazzInvite_isAllNull = _tmp_ClazzInvite_nullCount == 9
          ClazzInviteWithTimeZone().apply  {
            timeZone = _tmp_timeZone
            if(!_tmp_ClazzInvite_isAllNull) clazzInvite = ClazzInvite().apply  {
              ciUid = _tmp_ciUid
              ciPersonUid = _tmp_ciPersonUid
              ciRoleId = _tmp_ciRoleId
              ciClazzUid = _tmp_ciClazzUid
              inviteType = _tmp_inviteType
              inviteContact = _tmp_inviteContact
              inviteToken = _tmp_inviteToken
              inviteStatus = _tmp_inviteStatus
              inviteLct = _tmp_inviteLct
            }
          }
        }
         // `mapNextRow` is used instead of `mapRows`, so the result is one ClazzInviteWithTimeZone
         // rather than a list.
         _result.useResults { _result.mapNextRow(_mappedResult) }
      }

  }

  /**
   * Changes only inviteStatus; inviteLct and every other column keep their stored values.
   */
  public override suspend fun updateInviteStatus(status: Int, ciUid: Long): Unit {
    val _stmtConfig = PreparedStatementConfig(sql = """
        |
        |        UPDATE ClazzInvite SET inviteStatus = ? WHERE ClazzInvite.ciUid =?
        |    """.trimMargin(), returnsResultSet = false)
    _db.prepareAndUseStatementAsync(_stmtConfig) {
          _stmt ->
        _stmt.setInt(1, status)
        _stmt.setLong(2, ciUid)
        // The update count is not returned, so a ciUid that matches no row passes without any
        // signal.
        _stmt.executeUpdateAsyncKmp()
      }

  }
}
