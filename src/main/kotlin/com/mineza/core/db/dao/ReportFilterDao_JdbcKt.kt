/*
 * Runs the ReportFilterDao operations against the database over JDBC. Reads go through the private
 * query helper, which prepares the SQL, binds parameters, maps each row and closes what it opened.
 * Inserts go through an insertion adapter whose SQL depends on the database type, and list updates
 * run row by row in one transaction. The two live reads hand a query lambda and the ReportFilter
 * table name to DoorLiveDataJdbcImpl, and the writes call handleTableChanged with that same name.
 * Most async variants just call their blocking counterparts.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.ReportFilter
import com.mineza.lib.db.entities.ReportFilterWithDisplayDetails
import com.mineza.lib.db.entities.VerbEntity

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of ReportFilterDao over _db. Each query opens its own connection and closes
 * it before returning; every write reports the ReportFilter table as changed.
 */
@Suppress("LocalVariableName", "ClassName", "RedundantVisibilityModifier")
public class ReportFilterDao_JdbcKt(
    public val _db: DoorDatabase,
) : ReportFilterDao() {

  /**
   * The SQL names eight columns in the same order as the indexes bound below, so adding a column
   * means changing both.
   */
  public val _insertAdapterReportFilter_: EntityInsertionAdapter<ReportFilter> = object :
      EntityInsertionAdapter<ReportFilter>(_db.jdbcDbType) {
    // On Postgres with returnsId true, the text becomes VALUES
    // (COALESCE(?,nextval('ReportFilter_reportFilterUid_seq')), ?, ?, ?, ?, ?, ?, ?) RETURNING
    // reportFilterUid; with other database types the uid placeholder is a bare ? and no RETURNING
    // clause is added.
    public override fun makeSql(returnsId: Boolean): String = """INSERT INTO ReportFilter (reportFilterUid, entityType, entityUid,
        filterInactive, reportFilterLastChangedBy, reportFilterLocalChangeSeqNum,
        reportFilterMasterChangeSeqNum, reportFilterReportUid)
    VALUES (${if(_db.jdbcDbType == DoorDbType.POSTGRES) "COALESCE(?,nextval('ReportFilter_reportFilterUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?)
     ${if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId) " RETURNING reportFilterUid " else ""} """

    // Binds all eight placeholders from the entity; the reading side is readReportFilter, which
    // uses column names instead of indexes.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ReportFilter): Unit {
      // A uid of 0 is bound as NULL, so the database gives the next key.
      if(entity.reportFilterUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.reportFilterUid)
      }
      stmt.setInt(2, entity.entityType)
      stmt.setLong(3, entity.entityUid)
      stmt.setBoolean(4, entity.filterInactive)
      stmt.setInt(5, entity.reportFilterLastChangedBy)
      stmt.setLong(6, entity.reportFilterLocalChangeSeqNum)
      stmt.setLong(7, entity.reportFilterMasterChangeSeqNum)
      stmt.setLong(8, entity.reportFilterReportUid)
    }
  }

  /**
   * Fills the entity it is given rather than creating one, so callers can pass a subclass such as
   * ReportFilterWithDisplayDetails and get the base columns set on it.
   */
  private fun readReportFilter(_resultSet: ResultSet, _entity: ReportFilter): ReportFilter {
    _entity.reportFilterUid = _resultSet.getLong("reportFilterUid")
    _entity.entityType = _resultSet.getInt("entityType")
    _entity.entityUid = _resultSet.getLong("entityUid")
    _entity.filterInactive = _resultSet.getBoolean("filterInactive")
    _entity.reportFilterLastChangedBy = _resultSet.getInt("reportFilterLastChangedBy")
    _entity.reportFilterLocalChangeSeqNum = _resultSet.getLong("reportFilterLocalChangeSeqNum")
    _entity.reportFilterMasterChangeSeqNum = _resultSet.getLong("reportFilterMasterChangeSeqNum")
    _entity.reportFilterReportUid = _resultSet.getLong("reportFilterReportUid")
    return _entity
  }

  /**
   * Runs [_sql] with [bind] and reads each row with [read].
   */
  private fun <R> query(_sql: String, bind: (PreparedStatement) -> Unit, read: (ResultSet) -> R): List<R> {
    val _result = mutableListOf<R>()
    // Kept nullable outside the try so that finally closes only what was actually opened when a
    // step throws.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      bind(_stmt)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // An empty result set gives an empty list, never null.
      while(_resultSet.next()) {
        _result.add(read(_resultSet))
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // A SQLException is printed and rethrown wrapped in RuntimeException; other exceptions, such
      // as one from read, propagate unwrapped, and finally still closes everything.
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening: result set, statement, connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * The active filters of a report. Person (entityType 50), VerbEntity (70) or ContentEntry (80)
   * is joined by entityUid; a joined entity is set only when one of its columns is not null.
   */
  public override suspend fun findByReportUid(reportUid: Long): List<ReportFilterWithDisplayDetails> =
      query("SELECT ReportFilter.*, Person.*, VerbEntity.*, \n        (SELECT valueLangMap FROM XLangMapEntry WHERE \n        XLangMapEntry.verbLangMapUid = VerbEntity.verbUid LIMIT 1) AS xlangMapDisplay, \n        ContentEntry.* FROM ReportFilter \n        LEFT JOIN Person On ReportFilter.entityType = 50 \n        AND Person.personUid = ReportFilter.entityUid \n        LEFT JOIN VerbEntity On ReportFilter.entityType = 70 \n        AND VerbEntity.verbUid = ReportFilter.entityUid \n          LEFT JOIN ContentEntry On ReportFilter.entityType = 80\n           AND ContentEntry.contentEntryUid = ReportFilter.entityUid\n        WHERE ReportFilter.reportFilterReportUid = ? AND NOT ReportFilter.filterInactive",
          { it.setLong(1, reportUid) }) { _resultSet ->
    val _entity = readReportFilter(_resultSet, ReportFilterWithDisplayDetails()) as ReportFilterWithDisplayDetails
    // From the subquery comes the valueLangMap of one XLangMapEntry row for the joined verb, or
    // null when there is none or no verb was joined.
    _entity.xlangMapDisplay = _resultSet.getString("xlangMapDisplay")
    // getLong returns 0 for SQL NULL, so the value is discarded and wasNull decides; for a filter
    // with entityType 70, the Person columns are null and person stays unset while verb is filled.
    _resultSet.getLong("personUid")
    if(!_resultSet.wasNull()) {
      _entity.person = Person().apply {
        personUid = _resultSet.getLong("personUid")
        username = _resultSet.getString("username")
        firstNames = _resultSet.getString("firstNames")
        lastName = _resultSet.getString("lastName")
        emailAddr = _resultSet.getString("emailAddr")
        phoneNum = _resultSet.getString("phoneNum")
        gender = _resultSet.getInt("gender")
        active = _resultSet.getBoolean("active")
        admin = _resultSet.getBoolean("admin")
        personNotes = _resultSet.getString("personNotes")
        fatherName = _resultSet.getString("fatherName")
        fatherNumber = _resultSet.getString("fatherNumber")
        motherName = _resultSet.getString("motherName")
        motherNum = _resultSet.getString("motherNum")
        dateOfBirth = _resultSet.getLong("dateOfBirth")
        personAddress = _resultSet.getString("personAddress")
        personOrgId = _resultSet.getString("personOrgId")
        personGroupUid = _resultSet.getLong("personGroupUid")
        personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        personLastChangedBy = _resultSet.getInt("personLastChangedBy")
      }
    }
    _resultSet.getLong("verbUid")
    if(!_resultSet.wasNull()) {
      _entity.verb = VerbEntity().apply {
        verbUid = _resultSet.getLong("verbUid")
        urlId = _resultSet.getString("urlId")
        verbMasterChangeSeqNum = _resultSet.getLong("verbMasterChangeSeqNum")
        verbLocalChangeSeqNum = _resultSet.getLong("verbLocalChangeSeqNum")
        verbLastChangedBy = _resultSet.getInt("verbLastChangedBy")
      }
    }
    _resultSet.getLong("contentEntryUid")
    if(!_resultSet.wasNull()) {
      _entity.contentEntry = ContentEntry().apply {
        contentEntryUid = _resultSet.getLong("contentEntryUid")
        title = _resultSet.getString("title")
        description = _resultSet.getString("description")
        entryId = _resultSet.getString("entryId")
        author = _resultSet.getString("author")
        publisher = _resultSet.getString("publisher")
        licenseType = _resultSet.getInt("licenseType")
        licenseName = _resultSet.getString("licenseName")
        licenseUrl = _resultSet.getString("licenseUrl")
        sourceUrl = _resultSet.getString("sourceUrl")
        thumbnailUrl = _resultSet.getString("thumbnailUrl")
        lastModified = _resultSet.getLong("lastModified")
        primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
        languageVariantUid = _resultSet.getLong("languageVariantUid")
        contentFlags = _resultSet.getInt("contentFlags")
        leaf = _resultSet.getBoolean("leaf")
        publik = _resultSet.getBoolean("publik")
        ceInactive = _resultSet.getBoolean("ceInactive")
        contentTypeFlag = _resultSet.getInt("contentTypeFlag")
        contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
        contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
        contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
      }
    }
    // The lambda's last expression is the row value that query adds to the list.
    _entity
  }

  public override suspend fun updateAsyncList(reportFilterList: List<ReportFilter>): Unit {
    // Same method as updateList, so all rows share one transaction.
    updateList(reportFilterList)
  }

  /**
   * Sets filterInactive to the opposite of [active] and stamps this node as the last to change it.
   */
  public override fun updateActiveByUid(holidayUid: Long, active: Boolean): Unit {
    var _numUpdates = 0
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // reportFilterLastChangedBy takes nodeClientId from whichever SyncNode row LIMIT 1 returns.
      val _stmt = _con.prepareStatement("UPDATE ReportFilter SET filterInactive = ?, \n        reportFilterLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n        WHERE reportFilterUid = ?")
      _stmtToClose = _stmt
      // Stored negated: active = true writes filterInactive = false.
      _stmt.setBoolean(1, !active)
      _stmt.setLong(2, holidayUid)
      _numUpdates = _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // No notification is sent when the uid matches no row.
    if(_numUpdates > 0) {
      _db.handleTableChanged(listOf("ReportFilter"))
    }
  }

  public override fun findByUidLive(uid: Long): DoorLiveData<ReportFilter?> =
      DoorLiveDataJdbcImpl(_db, listOf("ReportFilter")) {
    // firstOrNull gives null when no row has the uid.
    query("SELECT * From ReportFilter WHERE reportFilterUid = ?", { it.setLong(1, uid) }) {
      readReportFilter(it, ReportFilter())
    }.firstOrNull()
  }

  public override fun findAllLive(): DoorLiveData<List<ReportFilter>> =
      DoorLiveDataJdbcImpl(_db, listOf("ReportFilter")) {
    // No parameters to bind, so the bind lambda is empty.
    query("Select * From ReportFilter", { }) { readReportFilter(it, ReportFilter()) }
  }

  public override fun insert(entity: ReportFilter): Long {
    // The returned id comes from the adapter, and the table change is reported only after the
    // insert returns.
    val _retVal = _insertAdapterReportFilter_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ReportFilter"))
    return _retVal
  }

  public override suspend fun insertAsync(entity: ReportFilter): Long {
    val _retVal = _insertAdapterReportFilter_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ReportFilter"))
    return _retVal
  }

  public override fun insertList(entityList: List<ReportFilter>): Unit {
    // An empty list still reports the table as changed.
    _insertAdapterReportFilter_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ReportFilter"))
  }

  public override suspend fun insertListAsync(entityList: List<ReportFilter>): Unit {
    insertList(entityList)
  }

  public override fun updateList(entityList: List<ReportFilter>): Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ReportFilter SET entityType = ?, entityUid = ?, filterInactive = ?, reportFilterLastChangedBy = ?, reportFilterLocalChangeSeqNum = ?, reportFilterMasterChangeSeqNum = ?, reportFilterReportUid = ? WHERE reportFilterUid = ?")
      // All rows are committed together.
      _con.setAutoCommit(false)
      // Placeholders 1 to 7 take the new values and 8 the uid of the WHERE clause; a filter with
      // uid 12 and entityType 50 runs as SET entityType = 50 and so on, WHERE reportFilterUid =
      // 12.
      for(_entity in entityList) {
        _stmt.setInt(1, _entity.entityType)
        _stmt.setLong(2, _entity.entityUid)
        _stmt.setBoolean(3, _entity.filterInactive)
        _stmt.setInt(4, _entity.reportFilterLastChangedBy)
        _stmt.setLong(5, _entity.reportFilterLocalChangeSeqNum)
        _stmt.setLong(6, _entity.reportFilterMasterChangeSeqNum)
        _stmt.setLong(7, _entity.reportFilterReportUid)
        _stmt.setLong(8, _entity.reportFilterUid)
        _stmt.executeUpdate()
      }
      // Reached only when every row's update succeeded, because a failing row throws before the
      // commit.
      _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Runs after the commit even when no row matched or the list was empty; a thrown exception
    // skips it.
    _db.handleTableChanged(listOf("ReportFilter"))
  }

  public override suspend fun updateListAsync(entityList: List<ReportFilter>): Unit {
    updateList(entityList)
  }

  public override fun update(entity: ReportFilter): Unit {
    // A single update goes through the same transactional list path.
    updateList(listOf(entity))
  }
}
