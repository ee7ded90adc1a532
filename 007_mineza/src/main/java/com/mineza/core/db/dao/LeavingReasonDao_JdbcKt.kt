/*
 * Implements the LeavingReason data-access operations over plain JDBC against the DoorDatabase
 * passed in as _db. Each read opens its own connection, prepares its SQL, copies each row's
 * columns onto a new LeavingReason or UidAndLabel, and closes the result set, statement and
 * connection in a finally block, rethrowing any SQLException as a RuntimeException. Writes go
 * either through the two EntityInsertionAdapter fields (upsert for replaceList, plain insert for
 * insert, insertAsync and insertList) or through UPDATE statements keyed by leavingReasonUid.
 * Every write ends by calling _db.handleTableChanged with "LeavingReason", the same table name
 * findByUidLive hands to its DoorLiveDataJdbcImpl.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.LeavingReason
import com.mineza.lib.db.entities.UidAndLabel
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * The only state is _db and the two adapters built from it, so the SQL dialect is fixed by
 * _db.jdbcDbType when the DAO is constructed.
 */
@Suppress("RemoveExplicitTypeArguments", "UNNECESSARY_NOT_NULL_ASSERTION", "LocalVariableName", "ArrayInDataClass", "REDUNDANT_CALL_OF_CONVERSION_METHOD", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "LocalVariableName", "LocalVariableName", "RedundantVisibilityModifier", "PackageDirectoryMismatch", "UnnecessaryOptInAnnotation", "REDUNDANT_PROJECTION", "RemoveRedundantBackticks")
public class LeavingReasonDao_JdbcKt(
  public val _db: DoorDatabase
) : LeavingReasonDao() {
  /**
   * Upsert adapter. When jdbcDbType is 1 the statement starts with INSERT OR REPLACE. When it is
   * 2, a null first parameter is replaced by nextval of LeavingReason_leavingReasonUid_seq, an ON
   * CONFLICT (leavingReasonUid) clause copies the five other columns from excluded, and RETURNING
   * leavingReasonUid is added only when returnsId is true. Any other type gets a plain INSERT with
   * no conflict handling.
   */
  public val _insertAdapterLeavingReason_upsert: EntityInsertionAdapter<LeavingReason> = object :
      EntityInsertionAdapter<LeavingReason>(_db.jdbcDbType) {
    public override fun makeSql(returnsId: Boolean): String = "${if(_db.jdbcDbType==1) "INSERT OR REPLACE" else "INSERT"} INTO LeavingReason\n        (leavingReasonUid, leavingReasonTitle, leavingReasonMCSN, leavingReasonCSN,\n        leavingReasonLCB, leavingReasonLct)\n    VALUES (${if(_db.jdbcDbType==2) "COALESCE(?,nextval('LeavingReason_leavingReasonUid_seq'))" else "?"}, ?, ?, ?, ?, ?)\n    ${if(_db.jdbcDbType==2) "ON CONFLICT (leavingReasonUid) DO UPDATE SET leavingReasonTitle = excluded.leavingReasonTitle, leavingReasonMCSN = excluded.leavingReasonMCSN, leavingReasonCSN = excluded.leavingReasonCSN, leavingReasonLCB = excluded.leavingReasonLCB, leavingReasonLct = excluded.leavingReasonLct" else " "} \n     ${if(_db.jdbcDbType == 2 && returnsId) " RETURNING leavingReasonUid " else ""} "

    public override fun bindPreparedStmtToEntity(_stmt: PreparedStatement, entity: LeavingReason) {
      // A uid of 0 is bound as SQL NULL rather than 0. For type 2 the COALESCE then takes the next
      // sequence value, so uid 0 becomes that value while uid 42 is stored as 42.
      if(entity.leavingReasonUid == 0L) {
        _stmt.setObject(1, null)
      }else {
        _stmt.setLong(1, entity.leavingReasonUid)
      }
      // Parameter positions must follow the column list in makeSql: title, MCSN, CSN, LCB (bound
      // as an Int), then Lct.
      _stmt.setString(2, entity.leavingReasonTitle)
      _stmt.setLong(3, entity.leavingReasonMCSN)
      _stmt.setLong(4, entity.leavingReasonCSN)
      _stmt.setInt(5, entity.leavingReasonLCB)
      _stmt.setLong(6, entity.leavingReasonLct)
    }
  }

  /**
   * Plain insert adapter with the same columns, uid binding and sequence fallback as the upsert
   * one, but with no OR REPLACE or ON CONFLICT clause, so an existing leavingReasonUid is never
   * overwritten through it.
   */
  public val _insertAdapterLeavingReason_: EntityInsertionAdapter<LeavingReason> = object :
      EntityInsertionAdapter<LeavingReason>(_db.jdbcDbType) {
    public override fun makeSql(returnsId: Boolean): String = "INSERT INTO LeavingReason\n        (leavingReasonUid, leavingReasonTitle, leavingReasonMCSN, leavingReasonCSN,\n        leavingReasonLCB, leavingReasonLct)\n    VALUES (${if(_db.jdbcDbType==2) "COALESCE(?,nextval('LeavingReason_leavingReasonUid_seq'))" else "?"}, ?, ?, ?, ?, ?)\n\n     ${if(_db.jdbcDbType == 2 && returnsId) " RETURNING leavingReasonUid " else ""} "

    public override fun bindPreparedStmtToEntity(_stmt: PreparedStatement, entity: LeavingReason) {
      if(entity.leavingReasonUid == 0L) {
        _stmt.setObject(1, null)
      }else {
        _stmt.setLong(1, entity.leavingReasonUid)
      }
      _stmt.setString(2, entity.leavingReasonTitle)
      _stmt.setLong(3, entity.leavingReasonMCSN)
      _stmt.setLong(4, entity.leavingReasonCSN)
      _stmt.setInt(5, entity.leavingReasonLCB)
      _stmt.setLong(6, entity.leavingReasonLct)
    }
  }

  /**
   * Every leaving reason, a page at a time, in the order the database gives.
   */
  public override fun findAllReasons(): DataSource.Factory<Int, LeavingReason> {
    val _result = object : DoorDataSourceJdbc.Factory<Int, LeavingReason>(_db, listOf("LeavingReason")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> =
          Triple("SELECT * FROM LeavingReason LIMIT ? OFFSET ?", listOf(), listOf(limit, offset))

      protected override fun makeObjectList(resultSet: ResultSet): List<LeavingReason> {
        val _liveResult = mutableListOf<LeavingReason>()
        while(resultSet.next()) {
          _liveResult += LeavingReason().apply {
            leavingReasonUid = resultSet.getLong("leavingReasonUid")
            leavingReasonTitle = resultSet.getString("leavingReasonTitle")
            leavingReasonMCSN = resultSet.getLong("leavingReasonMCSN")
            leavingReasonCSN = resultSet.getLong("leavingReasonCSN")
            leavingReasonLCB = resultSet.getInt("leavingReasonLCB")
            leavingReasonLct = resultSet.getLong("leavingReasonLct")
          }
        }
        return _liveResult
      }
    }
    return _result
  }

  /**
   * Reads every row once and returns a plain list, which is empty for an empty table. There is no
   * ORDER BY, so the rows come back in whatever order the database gives.
   */
  public override fun findAllReasonsLive(): List<LeavingReason> {
    val _result = mutableListOf<LeavingReason>()
    // These nullable holders let finally close only what was actually opened. If prepareStatement
    // throws, for example, only the connection gets closed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM LeavingReason")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // Columns are read by name. Under JDBC getLong and getInt return 0 for SQL NULL, so null
        // numeric columns become 0, while the title can stay null.
        val tmp_leavingReasonUid = _resultSet.getLong("leavingReasonUid")
        val tmp_leavingReasonTitle = _resultSet.getString("leavingReasonTitle")
        val tmp_leavingReasonMCSN = _resultSet.getLong("leavingReasonMCSN")
        val tmp_leavingReasonCSN = _resultSet.getLong("leavingReasonCSN")
        val tmp_leavingReasonLCB = _resultSet.getInt("leavingReasonLCB")
        val tmp_leavingReasonLct = _resultSet.getLong("leavingReasonLct")
        val _entity = LeavingReason()
        _entity.leavingReasonUid = tmp_leavingReasonUid
        _entity.leavingReasonTitle = tmp_leavingReasonTitle
        _entity.leavingReasonMCSN = tmp_leavingReasonMCSN
        _entity.leavingReasonCSN = tmp_leavingReasonCSN
        _entity.leavingReasonLCB = tmp_leavingReasonLCB
        _entity.leavingReasonLct = tmp_leavingReasonLct
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      // The stack trace is printed and the exception rewrapped as an unchecked RuntimeException
      // with the SQLException as its cause. The finally block still runs before it propagates.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Resources are closed in the reverse order of opening: result set, then statement, then
      // connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns null when no row has this uid. The body has no suspension point, so the blocking JDBC
   * calls run on whatever thread the coroutine is using.
   */
  public override suspend fun findByUidAsync(uid: Long): LeavingReason? {
    var _result: LeavingReason? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM LeavingReason WHERE leavingReasonUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // An if rather than a while, so only the first matching row is mapped.
      if(_resultSet.next()) {
        val tmp_leavingReasonUid = _resultSet.getLong("leavingReasonUid")
        val tmp_leavingReasonTitle = _resultSet.getString("leavingReasonTitle")
        val tmp_leavingReasonMCSN = _resultSet.getLong("leavingReasonMCSN")
        val tmp_leavingReasonCSN = _resultSet.getLong("leavingReasonCSN")
        val tmp_leavingReasonLCB = _resultSet.getInt("leavingReasonLCB")
        val tmp_leavingReasonLct = _resultSet.getLong("leavingReasonLct")
        val _entity = LeavingReason()
        _entity.leavingReasonUid = tmp_leavingReasonUid
        _entity.leavingReasonTitle = tmp_leavingReasonTitle
        _entity.leavingReasonMCSN = tmp_leavingReasonMCSN
        _entity.leavingReasonCSN = tmp_leavingReasonCSN
        _entity.leavingReasonLCB = tmp_leavingReasonLCB
        _entity.leavingReasonLct = tmp_leavingReasonLct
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
   * Reports which of the given uids exist. For input [1, 5, 9] with only 1 and 9 stored, the
   * result holds 1 and 9, in database order.
   */
  public override fun findByUidList(uidList: List<Long>): List<Long> {
    val _result = mutableListOf<Long>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // When jdbcArraySupported is true, the IN (?) query is rewritten by
      // adjustQueryWithSelectInParam and bound to a real SQL array. Otherwise
      // PreparedStatementArrayProxy takes the raw SQL and the connection. The array built below
      // must come from the same branch as the statement.
      val _stmt = if(_db.jdbcArraySupported) {
        _con.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT leavingReasonUid FROM LeavingReason WHERE leavingReasonUid IN (?)"))
      }else{
        PreparedStatementArrayProxy("SELECT leavingReasonUid FROM LeavingReason WHERE leavingReasonUid IN (?)",_con)
      }
      _stmtToClose = _stmt
      val _array = if(_db.jdbcArraySupported) {
        // "BIGINT" matches the Long elements; toTypedArray boxes the list into an Array<Long>.
        _con.createArrayOf("BIGINT", uidList.toTypedArray())
      }else {
        PreparedStatementArrayProxy.createArrayOf("BIGINT", uidList.toTypedArray())
      }
      _stmt.setArray(1, _array)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // Reads the single selected column by position.
        val _entity = _resultSet.getLong(1)
        _result.add(_entity)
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
   * The query is wrapped in a lambda and handed to DoorLiveDataJdbcImpl along with the table list
   * ["LeavingReason"]. Each run of the lambda opens and closes its own connection and yields null
   * when no row matches the uid.
   */
  public override fun findByUidLive(uid: Long): DoorLiveData<LeavingReason?> {
    val _result = DoorLiveDataJdbcImpl<LeavingReason?>(_db, listOf("LeavingReason")) {
      var _liveResult: LeavingReason? = null
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM LeavingReason WHERE leavingReasonUid = ?")
        _stmtToClose = _stmt
        _stmt.setLong(1, uid)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        if(_resultSet.next()) {
          val tmp_leavingReasonUid = _resultSet.getLong("leavingReasonUid")
          val tmp_leavingReasonTitle = _resultSet.getString("leavingReasonTitle")
          val tmp_leavingReasonMCSN = _resultSet.getLong("leavingReasonMCSN")
          val tmp_leavingReasonCSN = _resultSet.getLong("leavingReasonCSN")
          val tmp_leavingReasonLCB = _resultSet.getInt("leavingReasonLCB")
          val tmp_leavingReasonLct = _resultSet.getLong("leavingReasonLct")
          val _entity = LeavingReason()
          _entity.leavingReasonUid = tmp_leavingReasonUid
          _entity.leavingReasonTitle = tmp_leavingReasonTitle
          _entity.leavingReasonMCSN = tmp_leavingReasonMCSN
          _entity.leavingReasonCSN = tmp_leavingReasonCSN
          _entity.leavingReasonLCB = tmp_leavingReasonLCB
          _entity.leavingReasonLct = tmp_leavingReasonLct
          _liveResult = _entity
        }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // As the last expression, this becomes the lambda's value.
      _liveResult
    }
    return _result
  }

  /**
   * The aliases uid and labelName are the names the loop reads back into UidAndLabel. Uids with no
   * row are left out, so [3, 7] with only 7 stored gives a single entry holding 7 and its title.
   */
  public override suspend fun getReasonsFromUids(uidList: List<Long>): List<UidAndLabel> {
    val _result = mutableListOf<UidAndLabel>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = if(_db.jdbcArraySupported) {
        _con.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT LeavingReason.leavingReasonUid AS uid, \n            LeavingReason.leavingReasonTitle As labelName  \n            FROM LeavingReason WHERE leavingReasonUid IN (?)"))
      }else{
        PreparedStatementArrayProxy("SELECT LeavingReason.leavingReasonUid AS uid, \n            LeavingReason.leavingReasonTitle As labelName  \n            FROM LeavingReason WHERE leavingReasonUid IN (?)",_con)
      }
      _stmtToClose = _stmt
      val _array = if(_db.jdbcArraySupported) {
        _con.createArrayOf("BIGINT", uidList.toTypedArray())
      }else {
        PreparedStatementArrayProxy.createArrayOf("BIGINT", uidList.toTypedArray())
      }
      _stmt.setArray(1, _array)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_uid = _resultSet.getLong("uid")
        val tmp_labelName = _resultSet.getString("labelName")
        val _entity = UidAndLabel()
        _entity.uid = tmp_uid
        _entity.labelName = tmp_labelName
        _result.add(_entity)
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
   * Uses the upsert adapter, so entities whose uid already exists overwrite the stored row instead
   * of being added. The change notification goes out once, after the whole list.
   */
  public override fun replaceList(entityList: List<LeavingReason>) {
    _insertAdapterLeavingReason_upsert.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("LeavingReason"))
  }

  /**
   * Updates the five non-key columns of the row matched by leavingReasonUid; the uid itself is
   * never changed. It returns the affected row count, which is 0 when no row has that uid, for
   * example uid 99 when it is absent.
   */
  public override suspend fun updateAsync(entity: LeavingReason): Int {
    var _result: Int = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE LeavingReason SET leavingReasonTitle = ?, leavingReasonMCSN = ?, leavingReasonCSN = ?, leavingReasonLCB = ?, leavingReasonLct = ? WHERE leavingReasonUid = ?")
      _stmt.setString(1, entity.leavingReasonTitle)
      _stmt.setLong(2, entity.leavingReasonMCSN)
      _stmt.setLong(3, entity.leavingReasonCSN)
      _stmt.setInt(4, entity.leavingReasonLCB)
      _stmt.setLong(5, entity.leavingReasonLct)
      _stmt.setLong(6, entity.leavingReasonUid)
      // _result starts at 0, so it ends up equal to the single executeUpdate count.
      _result +=_stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    // Runs after finally even when 0 rows matched. It is not reached if an exception was thrown.
    _db.handleTableChanged(listOf("LeavingReason"))
    return _result
  }

  /**
   * Goes through the plain insert adapter and returns whatever key insertAndReturnId reports, then
   * notifies listeners of the change.
   */
  public override fun insert(entity: LeavingReason): Long {
    val _retVal = _insertAdapterLeavingReason_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("LeavingReason"))
    return _retVal
  }

  /**
   * Same path as insert. The body has no suspension point, so the insert blocks the calling
   * thread.
   */
  public override suspend fun insertAsync(entity: LeavingReason): Long {
    val _retVal = _insertAdapterLeavingReason_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("LeavingReason"))
    return _retVal
  }

  /**
   * Inserts the whole list through the plain adapter, then sends a single change notification.
   */
  public override fun insertList(entityList: List<LeavingReason>) {
    _insertAdapterLeavingReason_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("LeavingReason"))
  }

  /**
   * Reuses one prepared statement for every entity, rebinding all six parameters on each pass. An
   * empty list still commits and still sends the notification.
   */
  public override fun updateList(entityList: List<LeavingReason>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE LeavingReason SET leavingReasonTitle = ?, leavingReasonMCSN = ?, leavingReasonCSN = ?, leavingReasonLCB = ?, leavingReasonLct = ? WHERE leavingReasonUid = ?")
      // Must be set before the loop. Otherwise each executeUpdate would commit on its own, instead
      // of all of them landing together at commit.
      _con.autoCommit = false
      for(_entity in entityList) {
        _stmt.setString(1, _entity.leavingReasonTitle)
        _stmt.setLong(2, _entity.leavingReasonMCSN)
        _stmt.setLong(3, _entity.leavingReasonCSN)
        _stmt.setInt(4, _entity.leavingReasonLCB)
        _stmt.setLong(5, _entity.leavingReasonLct)
        _stmt.setLong(6, _entity.leavingReasonUid)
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
    _db.handleTableChanged(listOf("LeavingReason"))
  }

  /**
   * Same UPDATE as updateAsync, but the affected row count is discarded.
   */
  public override fun update(entity: LeavingReason) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE LeavingReason SET leavingReasonTitle = ?, leavingReasonMCSN = ?, leavingReasonCSN = ?, leavingReasonLCB = ?, leavingReasonLct = ? WHERE leavingReasonUid = ?")
      _stmt.setString(1, entity.leavingReasonTitle)
      _stmt.setLong(2, entity.leavingReasonMCSN)
      _stmt.setLong(3, entity.leavingReasonCSN)
      _stmt.setInt(4, entity.leavingReasonLCB)
      _stmt.setLong(5, entity.leavingReasonLct)
      _stmt.setLong(6, entity.leavingReasonUid)
      _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("LeavingReason"))
  }
}
