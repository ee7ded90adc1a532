/*
 * Reads and writes PersonPicture rows over JDBC, using connections taken from the DoorDatabase
 * passed in. Lookups return the person's picture with the newest picTimestamp, either once from a
 * suspend call or as live data that re-runs its query. Inserts go through one
 * EntityInsertionAdapter built at construction, and updates rewrite every non-key column of the
 * row matching personPictureUid. Each write ends by calling handleTableChanged for
 * "PersonPicture", the same table name the live query is registered with. Each query and update
 * method opens its own connection and closes its JDBC objects in finally; any SQLException is
 * printed and rethrown as a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.PersonPicture
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements PersonPictureDao with the given database as the only source of connections, database
 * type and change notifications.
 */
class PersonPictureDao_JdbcKt(
        _db: DoorDatabase
) : PersonPictureDao() {
  /**
   * Kept so each call can open a fresh connection and report changes to the PersonPicture table
   * after writes.
   */
  val _db : DoorDatabase

  /**
   * Created once in init because its SQL text depends on _db.jdbcDbType, which is fixed for the
   * lifetime of this object.
   */
  val _insertAdapterPersonPicture_: EntityInsertionAdapter<PersonPicture>

  init {
    this._db = _db
    this._insertAdapterPersonPicture_ = object : EntityInsertionAdapter<PersonPicture>(_db.jdbcDbType) {
      // Builds the INSERT with 12 placeholders in the same column order that
      // bindPreparedStmtToEntity binds. For example, with type 2 and returnsId true the statement
      // starts VALUES (COALESCE(?,nextval(...)), ... and ends with RETURNING personPictureUid, so
      // the new key comes back from the statement itself. For any other type the first value is a
      // plain placeholder and no RETURNING clause is added, whatever returnsId is.
      public override fun makeSql(returnsId: Boolean): String {
        var _sql =
                "INSERT INTO PersonPicture\n        (personPictureUid, personPicturePersonUid, personPictureMasterCsn, personPictureLocalCsn,\n        personPictureLastChangedBy, personPictureLct, personPictureUri, personPictureMd5, fileSize,\n        picTimestamp, mimeType, personPictureActive)\n    VALUES ("
        // Database type 2 uses a sequence to generate the primary key
        _sql += if(_db.jdbcDbType == 2)
          "COALESCE(?,nextval('PersonPicture_personPictureUid_seq'))" else "?"
        _sql += ", ?, ?, ?, ?, ?,\n        ?, ?, ?, ?, ?, ?)\n"
        _sql += "\n     "
        _sql += if(_db.jdbcDbType == 2 &&
                returnsId) " RETURNING personPictureUid " else ""
        _sql += " "
        return _sql
      }

      public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
          entity: PersonPicture) {
         // A uid of 0 counts as not yet assigned and is bound as SQL NULL. For example, uid 0 on
         // type 2 makes COALESCE take the next sequence value, while uid 42 is inserted as 42 on
         // every type.
         if(entity.personPictureUid == 0L) {
                  stmt.setObject(1, null)
              } else {
                  stmt.setLong(1, entity.personPictureUid)
              }
          // Indexes 2 to 12 must follow the column list in makeSql exactly; a reordered column
          // there needs the same change here.
          stmt.setLong(2, entity.personPicturePersonUid)
          stmt.setLong(3, entity.personPictureMasterCsn)
          stmt.setLong(4, entity.personPictureLocalCsn)
          stmt.setInt(5, entity.personPictureLastChangedBy)
          stmt.setLong(6, entity.personPictureLct)
          stmt.setString(7, entity.personPictureUri)
          stmt.setString(8, entity.personPictureMd5)
          stmt.setInt(9, entity.fileSize)
          stmt.setLong(10, entity.picTimestamp)
          stmt.setString(11, entity.mimeType)
          stmt.setBoolean(12, entity.personPictureActive)
      }
    }
  }

  /**
   * Returns the newest active picture for the person, or null when the person has no row with
   * personPictureActive cast to integer equal to 1. Inactive rows are skipped even when they carry
   * a later picTimestamp.
   */
  public override suspend fun findByPersonUidAsync(personUid: Long): PersonPicture? {
    var _result: PersonPicture? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
        _conToClose = _db.openConnection()
        val _sql =
                "SELECT * FROM PersonPicture \n        WHERE personPicturePersonUid = ?\n        AND CAST(personPictureActive AS INTEGER) = 1\n        ORDER BY picTimestamp DESC LIMIT 1"
        _stmtToClose = _conToClose.prepareStatement(_sql)
        _stmtToClose.setLong(1, personUid)
        _resultSetToClose = _stmtToClose.executeQuery()
        // LIMIT 1 leaves at most one row, so a single next() decides between a mapped entity and
        // null.
        if(_resultSetToClose.next()) {
          val tmp_personPictureUid = _resultSetToClose.getLong("personPictureUid")
          val tmp_personPicturePersonUid = _resultSetToClose.getLong("personPicturePersonUid")
          val tmp_personPictureMasterCsn = _resultSetToClose.getLong("personPictureMasterCsn")
          val tmp_personPictureLocalCsn = _resultSetToClose.getLong("personPictureLocalCsn")
          val tmp_personPictureLastChangedBy =
                  _resultSetToClose.getInt("personPictureLastChangedBy")
          val tmp_personPictureLct = _resultSetToClose.getLong("personPictureLct")
          val tmp_personPictureUri = _resultSetToClose.getString("personPictureUri")
          val tmp_personPictureMd5 = _resultSetToClose.getString("personPictureMd5")
          val tmp_fileSize = _resultSetToClose.getInt("fileSize")
          val tmp_picTimestamp = _resultSetToClose.getLong("picTimestamp")
          val tmp_mimeType = _resultSetToClose.getString("mimeType")
          val tmp_personPictureActive = _resultSetToClose.getBoolean("personPictureActive")
          val _entity = PersonPicture()
          _entity.personPictureUid = tmp_personPictureUid
          _entity.personPicturePersonUid = tmp_personPicturePersonUid
          _entity.personPictureMasterCsn = tmp_personPictureMasterCsn
          _entity.personPictureLocalCsn = tmp_personPictureLocalCsn
          _entity.personPictureLastChangedBy = tmp_personPictureLastChangedBy
          _entity.personPictureLct = tmp_personPictureLct
          _entity.personPictureUri = tmp_personPictureUri
          _entity.personPictureMd5 = tmp_personPictureMd5
          _entity.fileSize = tmp_fileSize
          _entity.picTimestamp = tmp_picTimestamp
          _entity.mimeType = tmp_mimeType
          _entity.personPictureActive = tmp_personPictureActive
          _result = _entity
        }
    } catch(_e: SQLException) {
        // Checked SQL failures leave this method as an unchecked RuntimeException, so callers see
        // no SQLException.
        _e.printStackTrace()
        throw RuntimeException(_e)
    } finally {
        // Closed in reverse order of opening; any object still null because an earlier step failed
        // is skipped by the safe calls.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
    }
    return _result
  }

  /**
   * Unlike findByPersonUidAsync, this query has no personPictureActive filter, so a newer inactive
   * picture is returned here. The lambda is the query the live data runs, and it is registered
   * against "PersonPicture", the table name every write method here passes to handleTableChanged.
   */
  public override fun findByPersonUidLive(personUid: Long): DoorLiveData<PersonPicture?> {
    val _result = DoorLiveDataJdbcImpl<PersonPicture?>(_db, listOf("PersonPicture")) {
        var _liveResult: PersonPicture? = null
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            val _sql =
                    "SELECT * FROM PersonPicture where personPicturePersonUid = ? ORDER BY  picTimestamp DESC LIMIT 1"
            _stmtToClose = _conToClose.prepareStatement(_sql)
            _stmtToClose.setLong(1, personUid)
            _resultSetToClose = _stmtToClose.executeQuery()
            if(_resultSetToClose.next()) {
              val tmp_personPictureUid = _resultSetToClose.getLong("personPictureUid")
              val tmp_personPicturePersonUid = _resultSetToClose.getLong("personPicturePersonUid")
              val tmp_personPictureMasterCsn = _resultSetToClose.getLong("personPictureMasterCsn")
              val tmp_personPictureLocalCsn = _resultSetToClose.getLong("personPictureLocalCsn")
              val tmp_personPictureLastChangedBy =
                      _resultSetToClose.getInt("personPictureLastChangedBy")
              val tmp_personPictureLct = _resultSetToClose.getLong("personPictureLct")
              val tmp_personPictureUri = _resultSetToClose.getString("personPictureUri")
              val tmp_personPictureMd5 = _resultSetToClose.getString("personPictureMd5")
              val tmp_fileSize = _resultSetToClose.getInt("fileSize")
              val tmp_picTimestamp = _resultSetToClose.getLong("picTimestamp")
              val tmp_mimeType = _resultSetToClose.getString("mimeType")
              val tmp_personPictureActive = _resultSetToClose.getBoolean("personPictureActive")
              val _entity = PersonPicture()
              _entity.personPictureUid = tmp_personPictureUid
              _entity.personPicturePersonUid = tmp_personPicturePersonUid
              _entity.personPictureMasterCsn = tmp_personPictureMasterCsn
              _entity.personPictureLocalCsn = tmp_personPictureLocalCsn
              _entity.personPictureLastChangedBy = tmp_personPictureLastChangedBy
              _entity.personPictureLct = tmp_personPictureLct
              _entity.personPictureUri = tmp_personPictureUri
              _entity.personPictureMd5 = tmp_personPictureMd5
              _entity.fileSize = tmp_fileSize
              _entity.picTimestamp = tmp_picTimestamp
              _entity.mimeType = tmp_mimeType
              _entity.personPictureActive = tmp_personPictureActive
              _liveResult = _entity
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // As the last expression of the lambda, this value (the mapped row or null) is the result
        // the live data delivers.
        _liveResult
    }
    return _result
  }

  /**
   * Rewrites all columns of the row whose personPictureUid matches, with the key bound last
   * because the WHERE placeholder comes last. A uid that matches no row changes nothing and raises
   * no error, yet the change notification below still runs.
   */
  public override suspend fun updateAsync(personPicture: PersonPicture) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
        _con = _db.openConnection()!!
        _stmt = _con.prepareStatement("UPDATE PersonPicture SET personPicturePersonUid = ?, personPictureMasterCsn = ?, personPictureLocalCsn = ?, personPictureLastChangedBy = ?, personPictureLct = ?, personPictureUri = ?, personPictureMd5 = ?, fileSize = ?, picTimestamp = ?, mimeType = ?, personPictureActive = ? WHERE personPictureUid = ?")!!
        _stmt.setLong(1, personPicture.personPicturePersonUid)
        _stmt.setLong(2, personPicture.personPictureMasterCsn)
        _stmt.setLong(3, personPicture.personPictureLocalCsn)
        _stmt.setInt(4, personPicture.personPictureLastChangedBy)
        _stmt.setLong(5, personPicture.personPictureLct)
        _stmt.setString(6, personPicture.personPictureUri)
        _stmt.setString(7, personPicture.personPictureMd5)
        _stmt.setInt(8, personPicture.fileSize)
        _stmt.setLong(9, personPicture.picTimestamp)
        _stmt.setString(10, personPicture.mimeType)
        _stmt.setBoolean(11, personPicture.personPictureActive)
        _stmt.setLong(12, personPicture.personPictureUid)
        _stmt.executeUpdate()
    } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    } finally {
        _stmt?.close()
        _con?.close()
    }
    // Runs only when the update finished without throwing, after the connection has been closed.
    _db.handleTableChanged(listOf("PersonPicture"))
  }

  /**
   * Blocking insert that returns the key from insertAndReturnId and reports the table change only
   * after that call returns.
   */
  public override fun insert(entity: PersonPicture): Long {
    val _retVal = _insertAdapterPersonPicture_.insertAndReturnId(entity, _db.openConnection()!!)
    _db.handleTableChanged(listOf("PersonPicture"))
    return _retVal
  }

  /**
   * Same steps as insert, called from a coroutine; the JDBC work inside is still blocking.
   */
  public override suspend fun insertAsync(entity: PersonPicture): Long {
    val _retVal = _insertAdapterPersonPicture_.insertAndReturnId(entity, _db.openConnection()!!)
    _db.handleTableChanged(listOf("PersonPicture"))
    return _retVal
  }

  /**
   * Inserts every entity through the shared adapter, then sends a single change notification for
   * the whole list.
   */
  public override fun insertList(entityList: List<PersonPicture>) {
    _insertAdapterPersonPicture_.insertList(entityList, _db.openConnection()!!)
    _db.handleTableChanged(listOf("PersonPicture"))
  }

  /**
   * Applies the same UPDATE to each entity in turn, rebinding all 12 parameters on one prepared
   * statement. An empty list runs no statement, commits, and still reports a table change.
   */
  public override fun updateList(entityList: List<PersonPicture>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
        _con = _db.openConnection()!!
        _stmt = _con.prepareStatement("UPDATE PersonPicture SET personPicturePersonUid = ?, personPictureMasterCsn = ?, personPictureLocalCsn = ?, personPictureLastChangedBy = ?, personPictureLct = ?, personPictureUri = ?, personPictureMd5 = ?, fileSize = ?, picTimestamp = ?, mimeType = ?, personPictureActive = ? WHERE personPictureUid = ?")!!
        // With auto-commit off, all the row updates are committed together at the commit below; if
        // any executeUpdate throws, the commit is never reached.
        _con.setAutoCommit(false)
        for(_entity in entityList) {
            _stmt.setLong(1, _entity.personPicturePersonUid)
            _stmt.setLong(2, _entity.personPictureMasterCsn)
            _stmt.setLong(3, _entity.personPictureLocalCsn)
            _stmt.setInt(4, _entity.personPictureLastChangedBy)
            _stmt.setLong(5, _entity.personPictureLct)
            _stmt.setString(6, _entity.personPictureUri)
            _stmt.setString(7, _entity.personPictureMd5)
            _stmt.setInt(8, _entity.fileSize)
            _stmt.setLong(9, _entity.picTimestamp)
            _stmt.setString(10, _entity.mimeType)
            _stmt.setBoolean(11, _entity.personPictureActive)
            _stmt.setLong(12, _entity.personPictureUid)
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
    _db.handleTableChanged(listOf("PersonPicture"))
  }

  /**
   * Blocking form of updateAsync with the same column binding, the same handling of a missing uid
   * and the same notification after success.
   */
  public override fun update(entity: PersonPicture) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
        _con = _db.openConnection()!!
        _stmt = _con.prepareStatement("UPDATE PersonPicture SET personPicturePersonUid = ?, personPictureMasterCsn = ?, personPictureLocalCsn = ?, personPictureLastChangedBy = ?, personPictureLct = ?, personPictureUri = ?, personPictureMd5 = ?, fileSize = ?, picTimestamp = ?, mimeType = ?, personPictureActive = ? WHERE personPictureUid = ?")!!
        _stmt.setLong(1, entity.personPicturePersonUid)
        _stmt.setLong(2, entity.personPictureMasterCsn)
        _stmt.setLong(3, entity.personPictureLocalCsn)
        _stmt.setInt(4, entity.personPictureLastChangedBy)
        _stmt.setLong(5, entity.personPictureLct)
        _stmt.setString(6, entity.personPictureUri)
        _stmt.setString(7, entity.personPictureMd5)
        _stmt.setInt(8, entity.fileSize)
        _stmt.setLong(9, entity.picTimestamp)
        _stmt.setString(10, entity.mimeType)
        _stmt.setBoolean(11, entity.personPictureActive)
        _stmt.setLong(12, entity.personPictureUid)
        _stmt.executeUpdate()
    } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    } finally {
        _stmt?.close()
        _con?.close()
    }
    _db.handleTableChanged(listOf("PersonPicture"))
  }
}
