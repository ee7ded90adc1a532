/*
 * Implements the ClazzMemberDao reads and writes with hand-written JDBC against the DoorDatabase
 * in _db. Lookups by key read at most the first matching row, and list queries map every row. The
 * two paged queries return DoorDataSourceJdbc.Factory objects whose SQL runs later, one
 * LIMIT/OFFSET page at a time. Joined queries map the ClazzMember columns, then attach a Clazz or
 * Person only when at least one of its columns is non-NULL. Inserts share one
 * EntityInsertionAdapter whose SQL depends on _db.jdbcDbType. The narrow UPDATE methods report a
 * ClazzMember change only when a row was hit, while inserts and full-entity updates report one
 * after every call that does not throw.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMemberWithClazz
import com.mineza.lib.db.entities.ClazzMemberWithPerson
import com.mineza.lib.db.entities.Person
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of ClazzMemberDao. Each query runs the SQL of its @Query in ClazzMemberDao_Repo
 * on a connection of its own from _db; each write tells _db that ClazzMember changed.
 */
class ClazzMemberDao_JdbcKt(
    public val _db: DoorDatabase
) : ClazzMemberDao() {
  /**
   * Built once per DAO instance and shared by insert, insertAsync, insertList and insertListAsync.
   * Every insert path therefore writes the same eleven columns in the same order.
   */
  public val _insertAdapterClazzMember_: EntityInsertionAdapter<ClazzMember> =
      object : EntityInsertionAdapter<ClazzMember>(_db.jdbcDbType) {
    // Builds the INSERT text, and returnsId changes the SQL only on db type 2. For any other type
    // the result is the column list, then VALUES with eleven plain ? placeholders and no RETURNING
    // clause.
    public override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      // This column order fixes the parameter positions: clazzMemberUid is placeholder 1 and
      // clazzMemberRole is placeholder 11, matching the setX calls in bindPreparedStmtToEntity.
      // Adding or reordering a column means changing both places.
      sb.append("INSERT INTO ClazzMember (clazzMemberUid, clazzMemberActive, clazzMemberAttendancePercentage, clazzMemberClazzUid, clazzMemberDateJoined, clazzMemberDateLeft, clazzMemberLastChangedBy, clazzMemberLocalChangeSeqNum, clazzMemberMasterChangeSeqNum, clazzMemberPersonUid, clazzMemberRole)")
      sb.append(" VALUES (")
      // PostgreSQL (db type 2) takes the uid from its sequence when none is given
      sb.append(when(this@ClazzMemberDao_JdbcKt._db.jdbcDbType) {
              2 -> "COALESCE(?,nextval('ClazzMember_clazzMemberUid_seq'))"
              else -> "?"
          })
      // Ten more placeholders follow the uid slot, eleven in total. The count has to equal the
      // eleven columns listed above, or the database rejects the statement.
      sb.append(", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")
      // RETURNING is added only when the caller wants the new key and the database is type 2. On
      // that path the supplied or sequence-generated clazzMemberUid comes back as a result row.
      // With returnsId false, even type 2 gets no RETURNING clause.
      if(this@ClazzMemberDao_JdbcKt._db.jdbcDbType == 2 && returnsId) {
        sb.append(" RETURNING clazzMemberUid ")
      }
      return sb.toString()
    }

    // Fills the eleven placeholders of makeSql from one entity. The positions here must stay in
    // step with the column list in makeSql.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzMember) {
      // A uid of 0 is bound as NULL: the database gives the row its key
      if(entity.clazzMemberUid == 0L) {
        // setObject(1, null) is used because setLong cannot carry NULL. For example, uid 0 on db
        // type 2 becomes COALESCE(NULL, nextval(...)), so the row takes the next sequence value.
        stmt.setObject(1, null)
      }else {
        // Any nonzero uid, negative ones included, is written as given instead of being generated.
        stmt.setLong(1, entity.clazzMemberUid)
      }
      // clazzMemberActive is bound as a boolean here and in every UPDATE in this class.
      // findByClazzUidAndRole compares it through CAST(... AS INT) = 1, so only true rows pass
      // that filter.
      stmt.setBoolean(2, entity.clazzMemberActive)
      stmt.setFloat(3, entity.clazzMemberAttendancePercentage)
      stmt.setLong(4, entity.clazzMemberClazzUid)
      stmt.setLong(5, entity.clazzMemberDateJoined)
      stmt.setLong(6, entity.clazzMemberDateLeft)
      stmt.setInt(7, entity.clazzMemberLastChangedBy)
      stmt.setLong(8, entity.clazzMemberLocalChangeSeqNum)
      stmt.setLong(9, entity.clazzMemberMasterChangeSeqNum)
      stmt.setLong(10, entity.clazzMemberPersonUid)
      stmt.setInt(11, entity.clazzMemberRole)
    }
  }

  /**
   * Returns the first row for this person and class, or null when none matches. The query has no
   * ORDER BY, so if several memberships share the pair, the database decides which one comes back.
   */
  public override suspend fun findByPersonUidAndClazzUidAsync(personUid: Long, clazzUid: Long): ClazzMember? {
    var _result: ClazzMember? = null
    // The *ToClose holders start null and are set right after each resource opens. The finally
    // block therefore closes exactly the resources that were opened before any failure.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // Each call opens its own connection from _db and closes it in finally, so no connection is
      // held between calls.
      val _con = _db.openConnection()
      _conToClose = _con
      // The uids are bound with setLong, not spliced into the SQL text, so every value is passed
      // as data.
      val _stmt = _con.prepareStatement("SELECT * FROM ClazzMember WHERE clazzMemberPersonUid = ? AND clazzMemberClazzUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, clazzUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only one next() call is made, so at most one row is mapped and any further matching rows
      // are ignored.
      if(_resultSet.next()) {
        // Columns are read by name. A SQL NULL in one of these primitive columns comes back as 0
        // or false, because no wasNull check is made for ClazzMember fields.
        val tmp_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
        val tmp_clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        val tmp_clazzMemberAttendancePercentage = _resultSet.getFloat("clazzMemberAttendancePercentage")
        val tmp_clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        val tmp_clazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        val tmp_clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        val tmp_clazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        val tmp_clazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        val tmp_clazzMemberMasterChangeSeqNum = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        val tmp_clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        val tmp_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
        // The entity is built with its no-argument constructor and filled from the locals. A field
        // not read here keeps whatever value that constructor gives it.
        val _entity = ClazzMember()
        _entity.clazzMemberUid = tmp_clazzMemberUid
        _entity.clazzMemberActive = tmp_clazzMemberActive
        _entity.clazzMemberAttendancePercentage = tmp_clazzMemberAttendancePercentage
        _entity.clazzMemberClazzUid = tmp_clazzMemberClazzUid
        _entity.clazzMemberDateJoined = tmp_clazzMemberDateJoined
        _entity.clazzMemberDateLeft = tmp_clazzMemberDateLeft
        _entity.clazzMemberLastChangedBy = tmp_clazzMemberLastChangedBy
        _entity.clazzMemberLocalChangeSeqNum = tmp_clazzMemberLocalChangeSeqNum
        _entity.clazzMemberMasterChangeSeqNum = tmp_clazzMemberMasterChangeSeqNum
        _entity.clazzMemberPersonUid = tmp_clazzMemberPersonUid
        _entity.clazzMemberRole = tmp_clazzMemberRole
        _result = _entity
      }
    } catch(_e: SQLException) {
      // The SQLException is printed, then wrapped, so callers see an unchecked RuntimeException
      // whose cause is the original. The finally block still closes the resources before the
      // exception leaves the method.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources are closed in reverse order of opening: the result set, then the statement that
      // produced it, then the connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Sets the leave date of one membership by uid and stamps it with the local node id. Nothing is
   * returned, so callers cannot tell whether the uid existed.
   */
  public override suspend fun updateDateLeftByUid(clazzMemberUid: Long, endDate: Long) {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The subquery takes clazzMemberLastChangedBy from a SyncNode row. With several SyncNode
      // rows, LIMIT 1 without ORDER BY leaves the choice of nodeClientId to the database. With an
      // empty SyncNode the subquery yields NULL, and the column receives NULL.
      val _stmt = _con.prepareStatement("UPDATE ClazzMember SET clazzMemberDateLeft = ?,\n            clazzMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n            WHERE clazzMemberUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, endDate)
      _stmt.setLong(2, clazzMemberUid)
      // executeUpdate returns the number of rows changed; 0 means no membership has that uid.
      val _numUpdates = _stmt.executeUpdate()
      // _db is told about ClazzMember only when at least one row changed. An update for an unknown
      // uid therefore reports nothing.
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ClazzMember"))
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // There is no result set here: an UPDATE yields only a count, so only the statement and the
      // connection need closing.
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * The memberships of [personUid] with their classes; with a [date] other than 0, only those that
   * span it.
   */
  public override fun findAllClazzesByPersonWithClazz(personUid: Long, date: Long): DataSource.Factory<Int, ClazzMemberWithClazz> {
    // Nothing is queried here. The factory captures personUid and date, and its makeQuery and
    // makeObjectList run when a page is needed. The table list names the two tables the SQL reads.
    val _result = object : DoorDataSourceJdbc.Factory<Int, ClazzMemberWithClazz>(_db, listOf("ClazzMember", "Clazz")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // BETWEEN is inclusive at both ends. With date 500, a membership joined at 100 and left at
        // 500 matches, while one left at 499 does not. For a positive date, a row whose
        // clazzMemberDateLeft is 0 never matches, because a range such as 100 to 0 contains
        // nothing.
        val _sql = "SELECT ClazzMember.*, Clazz.* \n        FROM ClazzMember\n        LEFT JOIN Clazz ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid\n        WHERE ClazzMember.clazzMemberPersonUid = ?\n        AND (? = 0 OR ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft)\n     LIMIT ? OFFSET ?"
        // date appears twice because the SQL uses it in two placeholders, the = 0 test and the
        // BETWEEN. The order personUid, date, date follows the three ? marks before LIMIT.
        val _queryParams = listOf<Any>(personUid, date, date)
        // The third list fills LIMIT ? and OFFSET ?, the last two placeholders. For example, limit
        // 20 with offset 40 returns the 41st to 60th rows. With no ORDER BY in the SQL, the
        // database decides which rows land on each page.
        return Triple(_sql, _queryParams, listOf(limit, offset))
      }

      // Maps every row of one page to a ClazzMemberWithClazz; an empty page gives an empty list.
      protected override fun makeObjectList(resultSet: ResultSet): List<ClazzMemberWithClazz> {
        val _liveResult = mutableListOf<ClazzMemberWithClazz>()
        while(resultSet.next()) {
          // Reading by column label works because no Clazz column shares a name with a ClazzMember
          // column. For a duplicated name, JDBC would return the first matching column.
          val tmp_clazzMemberUid = resultSet.getLong("clazzMemberUid")
          val tmp_clazzMemberActive = resultSet.getBoolean("clazzMemberActive")
          val tmp_clazzMemberAttendancePercentage = resultSet.getFloat("clazzMemberAttendancePercentage")
          val tmp_clazzMemberClazzUid = resultSet.getLong("clazzMemberClazzUid")
          val tmp_clazzMemberDateJoined = resultSet.getLong("clazzMemberDateJoined")
          val tmp_clazzMemberDateLeft = resultSet.getLong("clazzMemberDateLeft")
          val tmp_clazzMemberLastChangedBy = resultSet.getInt("clazzMemberLastChangedBy")
          val tmp_clazzMemberLocalChangeSeqNum = resultSet.getLong("clazzMemberLocalChangeSeqNum")
          val tmp_clazzMemberMasterChangeSeqNum = resultSet.getLong("clazzMemberMasterChangeSeqNum")
          val tmp_clazzMemberPersonUid = resultSet.getLong("clazzMemberPersonUid")
          val tmp_clazzMemberRole = resultSet.getInt("clazzMemberRole")
          val _entity = ClazzMemberWithClazz()
          _entity.clazzMemberUid = tmp_clazzMemberUid
          _entity.clazzMemberActive = tmp_clazzMemberActive
          _entity.clazzMemberAttendancePercentage = tmp_clazzMemberAttendancePercentage
          _entity.clazzMemberClazzUid = tmp_clazzMemberClazzUid
          _entity.clazzMemberDateJoined = tmp_clazzMemberDateJoined
          _entity.clazzMemberDateLeft = tmp_clazzMemberDateLeft
          _entity.clazzMemberLastChangedBy = tmp_clazzMemberLastChangedBy
          _entity.clazzMemberLocalChangeSeqNum = tmp_clazzMemberLocalChangeSeqNum
          _entity.clazzMemberMasterChangeSeqNum = tmp_clazzMemberMasterChangeSeqNum
          _entity.clazzMemberPersonUid = tmp_clazzMemberPersonUid
          _entity.clazzMemberRole = tmp_clazzMemberRole
          // Counts how many of the 22 Clazz columns read as SQL NULL. The LEFT JOIN yields all 22
          // as NULL when no Clazz row has the membership's clazzMemberClazzUid.
          var _clazz_nullFieldCount = 0
          val tmp_clazzUid = resultSet.getLong("clazzUid")
          // wasNull reports only on the column read just before it, so each check must follow its
          // own getter directly. Without it, getLong would turn NULL into 0 and hide a missing
          // join.
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzName = resultSet.getString("clazzName")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzDesc = resultSet.getString("clazzDesc")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_attendanceAverage = resultSet.getFloat("attendanceAverage")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzHolidayUMCalendarUid = resultSet.getLong("clazzHolidayUMCalendarUid")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzScheuleUMCalendarUid = resultSet.getLong("clazzScheuleUMCalendarUid")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_isClazzActive = resultSet.getBoolean("isClazzActive")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzLocationUid = resultSet.getLong("clazzLocationUid")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzStartTime = resultSet.getLong("clazzStartTime")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzEndTime = resultSet.getLong("clazzEndTime")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzFeatures = resultSet.getLong("clazzFeatures")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzSchoolUid = resultSet.getLong("clazzSchoolUid")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzMasterChangeSeqNum = resultSet.getLong("clazzMasterChangeSeqNum")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzLocalChangeSeqNum = resultSet.getLong("clazzLocalChangeSeqNum")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzLastChangedBy = resultSet.getInt("clazzLastChangedBy")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzTimeZone = resultSet.getString("clazzTimeZone")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzStudentsPersonGroupUid = resultSet.getLong("clazzStudentsPersonGroupUid")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzTeachersPersonGroupUid = resultSet.getLong("clazzTeachersPersonGroupUid")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzPendingStudentsPersonGroupUid = resultSet.getLong("clazzPendingStudentsPersonGroupUid")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzCode = resultSet.getString("clazzCode")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzLct = resultSet.getLong("clazzLct")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzParentsPersonGroupUid = resultSet.getLong("clazzParentsPersonGroupUid")
          if(resultSet.wasNull()) _clazz_nullFieldCount++
          if(_clazz_nullFieldCount < 22) {
            val _clazz = Clazz()
            _clazz.clazzUid = tmp_clazzUid
            _clazz.clazzName = tmp_clazzName
            _clazz.clazzDesc = tmp_clazzDesc
            _clazz.attendanceAverage = tmp_attendanceAverage
            _clazz.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
            _clazz.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
            _clazz.isClazzActive = tmp_isClazzActive
            _clazz.clazzLocationUid = tmp_clazzLocationUid
            _clazz.clazzStartTime = tmp_clazzStartTime
            _clazz.clazzEndTime = tmp_clazzEndTime
            _clazz.clazzFeatures = tmp_clazzFeatures
            _clazz.clazzSchoolUid = tmp_clazzSchoolUid
            _clazz.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
            _clazz.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
            _clazz.clazzLastChangedBy = tmp_clazzLastChangedBy
            _clazz.clazzTimeZone = tmp_clazzTimeZone
            _clazz.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
            _clazz.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
            _clazz.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
            _clazz.clazzCode = tmp_clazzCode
            _clazz.clazzLct = tmp_clazzLct
            _clazz.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
            _entity.clazz = _clazz
          }
          // Rows are added whether or not a Clazz was attached, so callers can receive entries
          // whose clazz was never set.
          _liveResult.add(_entity)
        }
        return _liveResult
      }
    }
    return _result
  }

  /**
   * Runs the same join and filter as findAllClazzesByPersonWithClazz, but at once and without
   * LIMIT/OFFSET. It returns every match in one list, or an empty list when there is none.
   */
  public override suspend fun findAllClazzesByPersonWithClazzAsListAsync(personUid: Long, date: Long): List<ClazzMemberWithClazz> {
    val _result = mutableListOf<ClazzMemberWithClazz>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // This is the same SQL text as the paged query minus LIMIT ? OFFSET ?. A change to the
      // filter has to be made in both strings for the two methods to return the same rows.
      val _stmt = _con.prepareStatement("SELECT ClazzMember.*, Clazz.* \n        FROM ClazzMember\n        LEFT JOIN Clazz ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid\n        WHERE ClazzMember.clazzMemberPersonUid = ?\n        AND (? = 0 OR ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft)\n    ")
      _stmtToClose = _stmt
      // personUid fills the first placeholder and date the next two, in the order they appear in
      // the SQL. Dropping one setLong leaves a placeholder unbound, and the query fails.
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, date)
      _stmt.setLong(3, date)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Unlike the single-row lookups, this loop maps every row. A person with no matching
      // membership yields an empty list, not null.
      while(_resultSet.next()) {
        val tmp_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
        val tmp_clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        val tmp_clazzMemberAttendancePercentage = _resultSet.getFloat("clazzMemberAttendancePercentage")
        val tmp_clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        val tmp_clazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        val tmp_clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        val tmp_clazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        val tmp_clazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        val tmp_clazzMemberMasterChangeSeqNum = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        val tmp_clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        val tmp_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
        val _entity = ClazzMemberWithClazz()
        _entity.clazzMemberUid = tmp_clazzMemberUid
        _entity.clazzMemberActive = tmp_clazzMemberActive
        _entity.clazzMemberAttendancePercentage = tmp_clazzMemberAttendancePercentage
        _entity.clazzMemberClazzUid = tmp_clazzMemberClazzUid
        _entity.clazzMemberDateJoined = tmp_clazzMemberDateJoined
        _entity.clazzMemberDateLeft = tmp_clazzMemberDateLeft
        _entity.clazzMemberLastChangedBy = tmp_clazzMemberLastChangedBy
        _entity.clazzMemberLocalChangeSeqNum = tmp_clazzMemberLocalChangeSeqNum
        _entity.clazzMemberMasterChangeSeqNum = tmp_clazzMemberMasterChangeSeqNum
        _entity.clazzMemberPersonUid = tmp_clazzMemberPersonUid
        _entity.clazzMemberRole = tmp_clazzMemberRole
        var _clazz_nullFieldCount = 0
        val tmp_clazzUid = _resultSet.getLong("clazzUid")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzName = _resultSet.getString("clazzName")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzDesc = _resultSet.getString("clazzDesc")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzLct = _resultSet.getLong("clazzLct")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
        if(_resultSet.wasNull()) _clazz_nullFieldCount++
        if(_clazz_nullFieldCount < 22) {
          val _clazz = Clazz()
          _clazz.clazzUid = tmp_clazzUid
          _clazz.clazzName = tmp_clazzName
          _clazz.clazzDesc = tmp_clazzDesc
          _clazz.attendanceAverage = tmp_attendanceAverage
          _clazz.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
          _clazz.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
          _clazz.isClazzActive = tmp_isClazzActive
          _clazz.clazzLocationUid = tmp_clazzLocationUid
          _clazz.clazzStartTime = tmp_clazzStartTime
          _clazz.clazzEndTime = tmp_clazzEndTime
          _clazz.clazzFeatures = tmp_clazzFeatures
          _clazz.clazzSchoolUid = tmp_clazzSchoolUid
          _clazz.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
          _clazz.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
          _clazz.clazzLastChangedBy = tmp_clazzLastChangedBy
          _clazz.clazzTimeZone = tmp_clazzTimeZone
          _clazz.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
          _clazz.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
          _clazz.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
          _clazz.clazzCode = tmp_clazzCode
          _clazz.clazzLct = tmp_clazzLct
          _clazz.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
          _entity.clazz = _clazz
        }
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // _result is filled row by row inside try. If an SQLException is thrown midway, the exception
    // propagates and the partial list is never returned.
    return _result
  }

  /**
   * Lists the members of one class on a given date, each with its Person. Unlike the person
   * queries, the date test has no 0 escape, so date 0 matches only rows whose join and leave dates
   * enclose 0.
   */
  public override suspend fun getAllClazzMembersAtTimeAsync(clazzUid: Long, date: Long, roleFilter: Int): List<ClazzMemberWithPerson> {
    val _result = mutableListOf<ClazzMemberWithPerson>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // With date 150, a member who joined at 100 and left at 200 is included, while one who left
      // at 120 is not. roleFilter 0 turns off the role test, because 0 = 0 is true. Example:
      // roleFilter 0 returns every role, and roleFilter 2 returns only rows with clazzMemberRole
      // 2.
      val _stmt = _con.prepareStatement("SELECT ClazzMember.*, Person.*\n        FROM ClazzMember\n        LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid\n        WHERE ClazzMember.clazzMemberClazzUid = ?\n        AND ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft\n        AND (? = 0 OR ClazzMember.clazzMemberRole = ?)\n    ")
      _stmtToClose = _stmt
      _stmt.setLong(1, clazzUid)
      // date fills the single BETWEEN placeholder, so it is bound only once here.
      _stmt.setLong(2, date)
      // roleFilter is bound twice, for the = 0 test and for the role comparison, matching
      // placeholders 3 and 4.
      _stmt.setInt(3, roleFilter)
      _stmt.setInt(4, roleFilter)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
        val tmp_clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        val tmp_clazzMemberAttendancePercentage = _resultSet.getFloat("clazzMemberAttendancePercentage")
        val tmp_clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        val tmp_clazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        val tmp_clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        val tmp_clazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        val tmp_clazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        val tmp_clazzMemberMasterChangeSeqNum = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        val tmp_clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        val tmp_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
        val _entity = ClazzMemberWithPerson()
        _entity.clazzMemberUid = tmp_clazzMemberUid
        _entity.clazzMemberActive = tmp_clazzMemberActive
        _entity.clazzMemberAttendancePercentage = tmp_clazzMemberAttendancePercentage
        _entity.clazzMemberClazzUid = tmp_clazzMemberClazzUid
        _entity.clazzMemberDateJoined = tmp_clazzMemberDateJoined
        _entity.clazzMemberDateLeft = tmp_clazzMemberDateLeft
        _entity.clazzMemberLastChangedBy = tmp_clazzMemberLastChangedBy
        _entity.clazzMemberLocalChangeSeqNum = tmp_clazzMemberLocalChangeSeqNum
        _entity.clazzMemberMasterChangeSeqNum = tmp_clazzMemberMasterChangeSeqNum
        _entity.clazzMemberPersonUid = tmp_clazzMemberPersonUid
        _entity.clazzMemberRole = tmp_clazzMemberRole
        // Counts NULLs among the 26 Person columns. The LEFT JOIN leaves all of them NULL when no
        // Person has the membership's clazzMemberPersonUid.
        var _person_nullFieldCount = 0
        // personUid is NULL exactly when the join found no Person, because a matched row's uid
        // equals clazzMemberPersonUid. wasNull after getLong is what tells that apart from a real
        // uid of 0.
        val tmp_personUid = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_username = _resultSet.getString("username")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_firstNames = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_lastName = _resultSet.getString("lastName")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_gender = _resultSet.getInt("gender")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_active = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_admin = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personNotes = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_fatherName = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_motherName = _resultSet.getString("motherName")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_motherNum = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personAddress = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personLct = _resultSet.getLong("personLct")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personCountry = _resultSet.getString("personCountry")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        if(_person_nullFieldCount < 26) {
          val _person = Person()
          _person.personUid = tmp_personUid
          _person.username = tmp_username
          _person.firstNames = tmp_firstNames
          _person.lastName = tmp_lastName
          _person.emailAddr = tmp_emailAddr
          _person.phoneNum = tmp_phoneNum
          _person.gender = tmp_gender
          _person.active = tmp_active
          _person.admin = tmp_admin
          _person.personNotes = tmp_personNotes
          _person.fatherName = tmp_fatherName
          _person.fatherNumber = tmp_fatherNumber
          _person.motherName = tmp_motherName
          _person.motherNum = tmp_motherNum
          _person.dateOfBirth = tmp_dateOfBirth
          _person.personAddress = tmp_personAddress
          _person.personOrgId = tmp_personOrgId
          _person.personGroupUid = tmp_personGroupUid
          _person.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
          _person.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
          _person.personLastChangedBy = tmp_personLastChangedBy
          _person.personGoldoziType = tmp_personGoldoziType
          _person.personWeGroupUid = tmp_personWeGroupUid
          _person.personCreatedBy = tmp_personCreatedBy
          _person.personLct = tmp_personLct
          _person.personCountry = tmp_personCountry
          _entity.person = _person
        }
        // Members are kept even without a Person, so the list has one entry per matching
        // membership.
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Looks up one membership by uid. Returns null when no row has that uid, otherwise the first row
   * read.
   */
  public override suspend fun findByUid(uid: Long): ClazzMember? {
    var _result: ClazzMember? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Unlike the joined queries, SELECT * here reads only ClazzMember, so every label below
      // belongs to this table.
      val _stmt = _con.prepareStatement("SELECT * FROM ClazzMember WHERE clazzMemberUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // If several rows shared this uid, only the first would be read, because the single next()
      // call keeps the result to one entity.
      if(_resultSet.next()) {
        val tmp_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
        val tmp_clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        val tmp_clazzMemberAttendancePercentage = _resultSet.getFloat("clazzMemberAttendancePercentage")
        val tmp_clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        val tmp_clazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        val tmp_clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        val tmp_clazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        val tmp_clazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        val tmp_clazzMemberMasterChangeSeqNum = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        val tmp_clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        val tmp_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
        val _entity = ClazzMember()
        _entity.clazzMemberUid = tmp_clazzMemberUid
        _entity.clazzMemberActive = tmp_clazzMemberActive
        _entity.clazzMemberAttendancePercentage = tmp_clazzMemberAttendancePercentage
        _entity.clazzMemberClazzUid = tmp_clazzMemberClazzUid
        _entity.clazzMemberDateJoined = tmp_clazzMemberDateJoined
        _entity.clazzMemberDateLeft = tmp_clazzMemberDateLeft
        _entity.clazzMemberLastChangedBy = tmp_clazzMemberLastChangedBy
        _entity.clazzMemberLocalChangeSeqNum = tmp_clazzMemberLocalChangeSeqNum
        _entity.clazzMemberMasterChangeSeqNum = tmp_clazzMemberMasterChangeSeqNum
        _entity.clazzMemberPersonUid = tmp_clazzMemberPersonUid
        _entity.clazzMemberRole = tmp_clazzMemberRole
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * The active members of a class in one role, whose full name is LIKE [searchText], in [sortOrder].
   */
  public override fun findByClazzUidAndRole(clazzUid: Long, roleId: Int, sortOrder: Int, searchText: String?): DataSource.Factory<Int, ClazzMemberWithPerson> {
    // The table list here is ClazzMember and Person, the two tables the SQL reads. As with the
    // other factory, no query runs until a page is requested.
    val _result = object : DoorDataSourceJdbc.Factory<Int, ClazzMemberWithPerson>(_db, listOf("ClazzMember", "Person")) {
      // sortOrder picks one of ten orders through four CASE expressions, and for any value at most
      // one of them is not constant. 1 and 3 sort by first or last name ascending, 2 and 4
      // descending, and 5/6, 7/8 and 9/10 sort by attendance, date joined and date left, up and
      // down. Example: 4 turns the first CASE into '', the second into Person.lastName DESC and
      // the others into 0, so rows come descending by last name. Values outside 1 to 10 leave
      // every CASE constant and the order to the database.
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // The full name is firstNames, a space, then lastName, matched with LIKE against
        // searchText as given. The caller supplies any % wildcards: "Ann Lee" matches "%n L%" but
        // not "Ann". Because this test sits in WHERE on the joined Person, rows with no Person or
        // a NULL name part drop out. NULL || text is NULL, and a LIKE on NULL is never true. A
        // null searchText likewise matches no row.
        val _sql = "SELECT ClazzMember.*, Person.* FROM \n        ClazzMember\n        LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid\n        WHERE ClazzMember.clazzMemberClazzUid = ? AND ClazzMember.clazzMemberRole = ?\n        AND CAST(clazzMemberActive AS INT) = 1\n        AND Person.firstNames || ' ' || Person.lastName LIKE ?\n        ORDER BY CASE(?)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC,\n            CASE(?)\n                WHEN 5 THEN ClazzMember.clazzMemberAttendancePercentage\n                WHEN 7 THEN ClazzMember.clazzMemberDateJoined\n                WHEN 9 THEN ClazzMember.clazzMemberDateLeft\n                ELSE 0\n            END ASC,\n            CASE(?)\n                WHEN 6 THEN ClazzMember.clazzMemberAttendancePercentage\n                WHEN 8 THEN ClazzMember.clazzMemberDateJoined\n                WHEN 10 THEN ClazzMember.clazzMemberDateLeft\n                ELSE 0\n            END DESC\n     LIMIT ? OFFSET ?"
        // A null parameter is bound as SQL NULL, as the other queries bind it
        @Suppress("UNCHECKED_CAST")
        val _queryParams = listOf<Any?>(clazzUid, roleId, searchText, sortOrder, sortOrder, sortOrder, sortOrder) as List<Any>
        // The seven values fill the seven ? marks before LIMIT: clazzUid, roleId, searchText, then
        // sortOrder once for each CASE(?). LIMIT and OFFSET come from the third list. Since the
        // SQL sorts before paging, page boundaries follow the chosen order, while rows that tie
        // keep no fixed order.
        return Triple(_sql, _queryParams, listOf(limit, offset))
      }

      // Maps one page with the same column reads and Person NULL count as
      // getAllClazzMembersAtTimeAsync.
      protected override fun makeObjectList(resultSet: ResultSet): List<ClazzMemberWithPerson> {
        val _liveResult = mutableListOf<ClazzMemberWithPerson>()
        while(resultSet.next()) {
          val tmp_clazzMemberUid = resultSet.getLong("clazzMemberUid")
          val tmp_clazzMemberActive = resultSet.getBoolean("clazzMemberActive")
          val tmp_clazzMemberAttendancePercentage = resultSet.getFloat("clazzMemberAttendancePercentage")
          val tmp_clazzMemberClazzUid = resultSet.getLong("clazzMemberClazzUid")
          val tmp_clazzMemberDateJoined = resultSet.getLong("clazzMemberDateJoined")
          val tmp_clazzMemberDateLeft = resultSet.getLong("clazzMemberDateLeft")
          val tmp_clazzMemberLastChangedBy = resultSet.getInt("clazzMemberLastChangedBy")
          val tmp_clazzMemberLocalChangeSeqNum = resultSet.getLong("clazzMemberLocalChangeSeqNum")
          val tmp_clazzMemberMasterChangeSeqNum = resultSet.getLong("clazzMemberMasterChangeSeqNum")
          val tmp_clazzMemberPersonUid = resultSet.getLong("clazzMemberPersonUid")
          val tmp_clazzMemberRole = resultSet.getInt("clazzMemberRole")
          val _entity = ClazzMemberWithPerson()
          _entity.clazzMemberUid = tmp_clazzMemberUid
          _entity.clazzMemberActive = tmp_clazzMemberActive
          _entity.clazzMemberAttendancePercentage = tmp_clazzMemberAttendancePercentage
          _entity.clazzMemberClazzUid = tmp_clazzMemberClazzUid
          _entity.clazzMemberDateJoined = tmp_clazzMemberDateJoined
          _entity.clazzMemberDateLeft = tmp_clazzMemberDateLeft
          _entity.clazzMemberLastChangedBy = tmp_clazzMemberLastChangedBy
          _entity.clazzMemberLocalChangeSeqNum = tmp_clazzMemberLocalChangeSeqNum
          _entity.clazzMemberMasterChangeSeqNum = tmp_clazzMemberMasterChangeSeqNum
          _entity.clazzMemberPersonUid = tmp_clazzMemberPersonUid
          _entity.clazzMemberRole = tmp_clazzMemberRole
          var _person_nullFieldCount = 0
          val tmp_personUid = resultSet.getLong("personUid")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_username = resultSet.getString("username")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_firstNames = resultSet.getString("firstNames")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_lastName = resultSet.getString("lastName")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_emailAddr = resultSet.getString("emailAddr")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_phoneNum = resultSet.getString("phoneNum")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_gender = resultSet.getInt("gender")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_active = resultSet.getBoolean("active")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_admin = resultSet.getBoolean("admin")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personNotes = resultSet.getString("personNotes")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_fatherName = resultSet.getString("fatherName")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_fatherNumber = resultSet.getString("fatherNumber")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_motherName = resultSet.getString("motherName")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_motherNum = resultSet.getString("motherNum")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_dateOfBirth = resultSet.getLong("dateOfBirth")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personAddress = resultSet.getString("personAddress")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personOrgId = resultSet.getString("personOrgId")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personGroupUid = resultSet.getLong("personGroupUid")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personLastChangedBy = resultSet.getInt("personLastChangedBy")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personGoldoziType = resultSet.getInt("personGoldoziType")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personWeGroupUid = resultSet.getLong("personWeGroupUid")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personCreatedBy = resultSet.getLong("personCreatedBy")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personLct = resultSet.getLong("personLct")
          if(resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personCountry = resultSet.getString("personCountry")
          if(resultSet.wasNull()) _person_nullFieldCount++
          if(_person_nullFieldCount < 26) {
            val _person = Person()
            _person.personUid = tmp_personUid
            _person.username = tmp_username
            _person.firstNames = tmp_firstNames
            _person.lastName = tmp_lastName
            _person.emailAddr = tmp_emailAddr
            _person.phoneNum = tmp_phoneNum
            _person.gender = tmp_gender
            _person.active = tmp_active
            _person.admin = tmp_admin
            _person.personNotes = tmp_personNotes
            _person.fatherName = tmp_fatherName
            _person.fatherNumber = tmp_fatherNumber
            _person.motherName = tmp_motherName
            _person.motherNum = tmp_motherNum
            _person.dateOfBirth = tmp_dateOfBirth
            _person.personAddress = tmp_personAddress
            _person.personOrgId = tmp_personOrgId
            _person.personGroupUid = tmp_personGroupUid
            _person.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
            _person.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
            _person.personLastChangedBy = tmp_personLastChangedBy
            _person.personGoldoziType = tmp_personGoldoziType
            _person.personWeGroupUid = tmp_personWeGroupUid
            _person.personCreatedBy = tmp_personCreatedBy
            _person.personLct = tmp_personLct
            _person.personCountry = tmp_personCountry
            _entity.person = _person
          }
          _liveResult.add(_entity)
        }
        return _liveResult
      }
    }
    return _result
  }

  /**
   * [enrolled] sets the BOOL column clazzMemberActive: bound as a boolean (0 is false), which
   * PostgreSQL needs.
   */
  public override fun updateClazzMemberActiveForPersonAndClazz(personUid: Long, clazzUid: Long, enrolled: Int): Int {
    // Sets clazzMemberActive on every membership of this person in this class, however many rows
    // that is, and returns their count.
    var _result = 0
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Uses the same last-changed stamp as updateDateLeftByUid: a SyncNode nodeClientId, or NULL
      // when SyncNode has no rows.
      val _stmt = _con.prepareStatement("UPDATE ClazzMember SET clazzMemberActive = ?,\n                clazzMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n                WHERE clazzMemberPersonUid = ? AND clazzMemberClazzUid = ?")
      _stmtToClose = _stmt
      // Any nonzero enrolled maps to true: 1 and -1 both give true, and only 0 gives false.
      _stmt.setBoolean(1, enrolled != 0)
      _stmt.setLong(2, personUid)
      _stmt.setLong(3, clazzUid)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ClazzMember"))
      }
      // This line runs only after executeUpdate succeeds; on failure the RuntimeException leaves
      // before return. A returned 0 therefore means only that no row matched.
      _result = _numUpdates
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Selects by membership uid and returns 0 when the uid is unknown. Like the method above, it is
   * not a suspend function, so the JDBC work blocks the calling thread.
   */
  public override fun updateClazzMemberActiveForClazzMember(clazzMemberUid: Long, enrolled: Int): Int {
    var _result = 0
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The WHERE names a single uid, whereas updateClazzMemberActiveForPersonAndClazz can touch
      // several rows for one person and class.
      val _stmt = _con.prepareStatement("UPDATE ClazzMember SET clazzMemberActive = ?,\n            clazzMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n            WHERE clazzMemberUid = ?")
      _stmtToClose = _stmt
      _stmt.setBoolean(1, enrolled != 0)
      _stmt.setLong(2, clazzMemberUid)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ClazzMember"))
      }
      _result = _numUpdates
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Inserts one entity through the shared adapter and returns the key that insertAndReturnId gives
   * back. The fresh connection from openConnection goes to the adapter and is not closed in this
   * method.
   */
  public override fun insert(entity: ClazzMember): Long {
    val _retVal = _insertAdapterClazzMember_.insertAndReturnId(entity, _db.openConnection())
    // handleTableChanged runs after every insert that returns, with no row-count check, unlike the
    // narrow UPDATE methods.
    _db.handleTableChanged(listOf("ClazzMember"))
    return _retVal
  }

  /**
   * Same body as insert. Nothing in it suspends, so the JDBC work runs on the coroutine's current
   * thread.
   */
  public override suspend fun insertAsync(entity: ClazzMember): Long {
    val _retVal = _insertAdapterClazzMember_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzMember"))
    return _retVal
  }

  /**
   * Inserts all entities through the adapter's insertList on one fresh connection. It reports one
   * change for the whole list, not one per entity.
   */
  public override fun insertList(entityList: List<ClazzMember>) {
    _insertAdapterClazzMember_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzMember"))
  }

  /**
   * Declared without suspend, as in ClazzMemberDao, so callers block until the inserts finish.
   */
  public override fun insertListAsync(entityList: List<ClazzMember>) {
    _insertAdapterClazzMember_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzMember"))
  }

  /**
   * Overwrites every column of the row whose clazzMemberUid equals entity.clazzMemberUid with the
   * entity's values. No row is added when that uid is missing.
   */
  public override fun update(entity: ClazzMember) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // The binding order differs from the insert: the ten data columns take positions 1 to 10,
      // and the uid moves to 11 for the WHERE clause.
      _stmt = _con.prepareStatement("UPDATE ClazzMember SET clazzMemberActive = ?, clazzMemberAttendancePercentage = ?, clazzMemberClazzUid = ?, clazzMemberDateJoined = ?, clazzMemberDateLeft = ?, clazzMemberLastChangedBy = ?, clazzMemberLocalChangeSeqNum = ?, clazzMemberMasterChangeSeqNum = ?, clazzMemberPersonUid = ?, clazzMemberRole = ? WHERE clazzMemberUid = ?")
      _stmt.setBoolean(1, entity.clazzMemberActive)
      _stmt.setFloat(2, entity.clazzMemberAttendancePercentage)
      _stmt.setLong(3, entity.clazzMemberClazzUid)
      _stmt.setLong(4, entity.clazzMemberDateJoined)
      _stmt.setLong(5, entity.clazzMemberDateLeft)
      _stmt.setInt(6, entity.clazzMemberLastChangedBy)
      _stmt.setLong(7, entity.clazzMemberLocalChangeSeqNum)
      _stmt.setLong(8, entity.clazzMemberMasterChangeSeqNum)
      _stmt.setLong(9, entity.clazzMemberPersonUid)
      _stmt.setInt(10, entity.clazzMemberRole)
      // The uid is only matched, never written, so update cannot move a row to a different key.
      _stmt.setLong(11, entity.clazzMemberUid)
      // The row count is discarded here; updateAsync is the variant that returns it.
      _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // This call sits after finally, so it runs only when no exception was thrown. It then runs
    // even if no row matched the uid.
    _db.handleTableChanged(listOf("ClazzMember"))
  }

  /**
   * Same UPDATE as update, but it returns executeUpdate's count: the number of rows whose uid
   * matched, or 0 when none did.
   */
  public override suspend fun updateAsync(entity: ClazzMember): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ClazzMember SET clazzMemberActive = ?, clazzMemberAttendancePercentage = ?, clazzMemberClazzUid = ?, clazzMemberDateJoined = ?, clazzMemberDateLeft = ?, clazzMemberLastChangedBy = ?, clazzMemberLocalChangeSeqNum = ?, clazzMemberMasterChangeSeqNum = ?, clazzMemberPersonUid = ?, clazzMemberRole = ? WHERE clazzMemberUid = ?")
      _stmt.setBoolean(1, entity.clazzMemberActive)
      _stmt.setFloat(2, entity.clazzMemberAttendancePercentage)
      _stmt.setLong(3, entity.clazzMemberClazzUid)
      _stmt.setLong(4, entity.clazzMemberDateJoined)
      _stmt.setLong(5, entity.clazzMemberDateLeft)
      _stmt.setInt(6, entity.clazzMemberLastChangedBy)
      _stmt.setLong(7, entity.clazzMemberLocalChangeSeqNum)
      _stmt.setLong(8, entity.clazzMemberMasterChangeSeqNum)
      _stmt.setLong(9, entity.clazzMemberPersonUid)
      _stmt.setInt(10, entity.clazzMemberRole)
      _stmt.setLong(11, entity.clazzMemberUid)
      // Adding to a fresh 0 simply stores the single statement's count.
      _result += _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("ClazzMember"))
    return _result
  }

  /**
   * Updates each entity in turn with one prepared statement. An empty list executes nothing but
   * still reports a ClazzMember change.
   */
  public override fun updateList(entityList: List<ClazzMember>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ClazzMember SET clazzMemberActive = ?, clazzMemberAttendancePercentage = ?, clazzMemberClazzUid = ?, clazzMemberDateJoined = ?, clazzMemberDateLeft = ?, clazzMemberLastChangedBy = ?, clazzMemberLocalChangeSeqNum = ?, clazzMemberMasterChangeSeqNum = ?, clazzMemberPersonUid = ?, clazzMemberRole = ? WHERE clazzMemberUid = ?")
      // All eleven placeholders are rebound for each entity, so no value carries over from the
      // previous entity's binding.
      for(_entity in entityList) {
        _stmt.setBoolean(1, _entity.clazzMemberActive)
        _stmt.setFloat(2, _entity.clazzMemberAttendancePercentage)
        _stmt.setLong(3, _entity.clazzMemberClazzUid)
        _stmt.setLong(4, _entity.clazzMemberDateJoined)
        _stmt.setLong(5, _entity.clazzMemberDateLeft)
        _stmt.setInt(6, _entity.clazzMemberLastChangedBy)
        _stmt.setLong(7, _entity.clazzMemberLocalChangeSeqNum)
        _stmt.setLong(8, _entity.clazzMemberMasterChangeSeqNum)
        _stmt.setLong(9, _entity.clazzMemberPersonUid)
        _stmt.setInt(10, _entity.clazzMemberRole)
        _stmt.setLong(11, _entity.clazzMemberUid)
        // There is one executeUpdate per entity, not a JDBC batch. An SQLException ends the loop
        // at that entity, so later entities are not run and handleTableChanged is skipped.
        _stmt.executeUpdate()
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("ClazzMember"))
  }
}
