/*
 * Runs three read queries on report filter rows over JDBC connections from the DoorDatabase, and
 * maps each row by column label into ReportFilter or ReportFilterWithDisplayDetails objects. Every
 * method follows the same path: open a connection, prepare the SQL, bind parameters by position,
 * walk the result set, then close the result set, statement and connection in a finally block.
 * Each query wraps its inner SELECT in a change-tracking filter keyed by clientId. The caller's
 * clientId decides which rows pass, and a clientId of 0 turns that filter off. SQLException is
 * printed and rethrown inside a RuntimeException, and no state is kept between calls apart from
 * the database handle.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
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
 * The only field is _db, and every method opens its own connection from it per call. Nothing from
 * one query is kept for the next, so the methods can be called in any order.
 */
class ReportFilterDao_KtorHelperMaster_JdbcKt(val _db: DoorDatabase) : ReportFilterDao_KtorHelperMaster() {
  /**
   * Returns the active filters of one report, each with the Person, VerbEntity or ContentEntry row
   * its entityUid points to, chosen by entityType. The list is empty, never null, when the report
   * has no active filters or none passes the clientId tracker test.
   */
  override suspend fun findByReportUid(reportUid: Long, clientId: Int):
      List<ReportFilterWithDisplayDetails> {
    // The three resources are kept in outer vars so the finally block can close whichever were
    // opened before a failure; one still null was never created.
    var _result: MutableList<ReportFilterWithDisplayDetails> = mutableListOf()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      var _con = _db.openConnection()
      _conToClose = _con
      // Each target table is left-joined only when entityType matches (50, 70 or 80), so at most
      // one of the three groups is filled per row. XLangMapEntry hangs off VerbEntity, so a verb
      // with two entries yields two rows for the same filter. The outer WHERE ORs four tracker
      // tests, one per table. Since AND binds tighter than OR, each reads as "? = 0 OR (seq > max
      // csn AND lastChangedBy != ?)". If a group's change seq num is NULL because its join missed,
      // that test is NULL and cannot pass on its own.
      var _stmt = _con.prepareStatement("SELECT * FROM (\n" + 
          "SELECT ReportFilter.*, Person.*, VerbEntity.*, \n" + 
          "        XLangMapEntry.valueLangMap AS xlangMapDisplay, \n" + 
          "        ContentEntry.* FROM ReportFilter \n" + 
          "        LEFT JOIN Person On ReportFilter.entityType = 50 \n" + 
          "        AND Person.personUid = ReportFilter.entityUid \n" + 
          "        LEFT JOIN VerbEntity On ReportFilter.entityType = 70 \n" + 
          "        AND VerbEntity.verbUid = ReportFilter.entityUid \n" + 
          "          LEFT JOIN XLangMapEntry on XLangMapEntry.verbLangMapUid = VerbEntity.verbUid \n" + 
          "          LEFT JOIN ContentEntry On ReportFilter.entityType = 80\n" + 
          "           AND ContentEntry.contentEntryUid = ReportFilter.entityUid\n" + 
          "        WHERE ReportFilter.reportFilterReportUid = ? AND NOT ReportFilter.filterInactive\n" + 
          ") AS ReportFilterWithDisplayDetails WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" + 
          "MAX(csn) FROM Person_trk  \n" + 
          "WHERE  clientId = ? \n" + 
          "AND epk = \n" + 
          "ReportFilterWithDisplayDetails.personUid \n" + 
          "AND rx), 0) \n" + 
          "AND personLastChangedBy != ?) OR ( ? = 0 OR verbMasterChangeSeqNum > COALESCE((SELECT \n" + 
          "MAX(csn) FROM VerbEntity_trk  \n" + 
          "WHERE  clientId = ? \n" + 
          "AND epk = \n" + 
          "ReportFilterWithDisplayDetails.verbUid \n" + 
          "AND rx), 0) \n" + 
          "AND verbLastChangedBy != ?) OR ( ? = 0 OR contentEntryMasterChangeSeqNum > COALESCE((SELECT \n" + 
          "MAX(csn) FROM ContentEntry_trk  \n" + 
          "WHERE  clientId = ? \n" + 
          "AND epk = \n" + 
          "ReportFilterWithDisplayDetails.contentEntryUid \n" + 
          "AND rx), 0) \n" + 
          "AND contentEntryLastChangedBy != ?) OR ( ? = 0 OR reportFilterMasterChangeSeqNum > COALESCE((SELECT \n" + 
          "MAX(csn) FROM ReportFilter_trk  \n" + 
          "WHERE  clientId = ? \n" + 
          "AND epk = \n" + 
          "ReportFilterWithDisplayDetails.reportFilterUid \n" + 
          "AND rx), 0) \n" + 
          "AND reportFilterLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Parameter 1 is the report uid; the other twelve are all clientId, three per tracker test
      // in SQL order: the "? = 0" switch, the clientId match inside the _trk subquery, and the
      // lastChangedBy exclusion. Example: clientId 7, reportFilterMasterChangeSeqNum 12, highest
      // rx csn for client 7 and that uid 10, last changed by 3. Then 12 > 10 and 3 != 7, so the
      // row passes. With max csn 12 or lastChangedBy 7 that test fails, and the row needs one of
      // the other three tests.
      _stmt.setLong(1, reportUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      _stmt.setInt(11, clientId)
      _stmt.setInt(12, clientId)
      _stmt.setInt(13, clientId)
      // Adding or reordering a placeholder in the SQL above means renumbering every setInt after
      // it, since binding is purely positional.
      var _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // xlangMapDisplay is the joined XLangMapEntry value, read by its alias.
        var _tmpResult_xlangMapDisplay: String? = _resultSet.getString("xlangMapDisplay")
        // The inner SELECT always has a ReportFilter row, so these columns are copied without
        // wasNull checks. getLong, getInt and getBoolean give 0 or false for SQL NULL.
        var _tmpResult_reportFilterUid: Long = _resultSet.getLong("reportFilterUid")
        var _tmpResult_reportFilterReportUid: Long = _resultSet.getLong("reportFilterReportUid")
        var _tmpResult_entityUid: Long = _resultSet.getLong("entityUid")
        var _tmpResult_entityType: Int = _resultSet.getInt("entityType")
        var _tmpResult_filterInactive: Boolean = _resultSet.getBoolean("filterInactive")
        var _tmpResult_reportFilterMasterChangeSeqNum: Long =
            _resultSet.getLong("reportFilterMasterChangeSeqNum")
        var _tmpResult_reportFilterLocalChangeSeqNum: Long =
            _resultSet.getLong("reportFilterLocalChangeSeqNum")
        var _tmpResult_reportFilterLastChangedBy: Int = _resultSet.getInt("reportFilterLastChangedBy")
        // A fresh entity is made per row, so nothing from a previous row can leak into the nested
        // Person, verb or content entry checks below.
        var _entity: ReportFilterWithDisplayDetails = ReportFilterWithDisplayDetails()
        _entity.xlangMapDisplay = _tmpResult_xlangMapDisplay
        _entity.reportFilterUid = _tmpResult_reportFilterUid
        _entity.reportFilterReportUid = _tmpResult_reportFilterReportUid
        _entity.entityUid = _tmpResult_entityUid
        _entity.entityType = _tmpResult_entityType
        _entity.filterInactive = _tmpResult_filterInactive
        _entity.reportFilterMasterChangeSeqNum = _tmpResult_reportFilterMasterChangeSeqNum
        _entity.reportFilterLocalChangeSeqNum = _tmpResult_reportFilterLocalChangeSeqNum
        _entity.reportFilterLastChangedBy = _tmpResult_reportFilterLastChangedBy
        // Counts SQL NULLs among the 21 Person columns. wasNull reports only on the column read
        // last, so each check must follow its own getter directly. A missed LEFT JOIN makes all 21
        // NULL, the count reaches 21 and no Person is built. A matched row with even one non-null
        // column, such as personUid, keeps the count below 21.
        var _person_nullFieldCount: Int = 0
        // getLong returns 0 for NULL, so only the null count, not this value, separates a missing
        // join from a stored 0.
        var _tmpResult_personUid: Long = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_username: String? = _resultSet.getString("username")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_firstNames: String? = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_lastName: String? = _resultSet.getString("lastName")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_emailAddr: String? = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_phoneNum: String? = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_gender: Int = _resultSet.getInt("gender")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_active: Boolean = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_admin: Boolean = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_personNotes: String? = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_fatherName: String? = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_fatherNumber: String? = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_motherName: String? = _resultSet.getString("motherName")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_motherNum: String? = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_dateOfBirth: Long = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_personAddress: String? = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_personOrgId: String? = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_personGroupUid: Long = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_personMasterChangeSeqNum: Long = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_personLocalChangeSeqNum: Long = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmpResult_personLastChangedBy: Int = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        // 21 equals the number of Person columns read above. Adding or removing one means changing
        // this bound with it; otherwise a fully missing join could still build a Person, or a real
        // one could be dropped.
        if(_person_nullFieldCount < 21) {
          // The Person is created only if the entity has none, then every field is overwritten. A
          // matched row with some NULL columns therefore carries 0, false or null in those fields.
          if(_entity.person == null) {
            _entity.person = Person()
          }
          _entity.person!!.personUid = _tmpResult_personUid
          _entity.person!!.username = _tmpResult_username
          _entity.person!!.firstNames = _tmpResult_firstNames
          _entity.person!!.lastName = _tmpResult_lastName
          _entity.person!!.emailAddr = _tmpResult_emailAddr
          _entity.person!!.phoneNum = _tmpResult_phoneNum
          _entity.person!!.gender = _tmpResult_gender
          _entity.person!!.active = _tmpResult_active
          _entity.person!!.admin = _tmpResult_admin
          _entity.person!!.personNotes = _tmpResult_personNotes
          _entity.person!!.fatherName = _tmpResult_fatherName
          _entity.person!!.fatherNumber = _tmpResult_fatherNumber
          _entity.person!!.motherName = _tmpResult_motherName
          _entity.person!!.motherNum = _tmpResult_motherNum
          _entity.person!!.dateOfBirth = _tmpResult_dateOfBirth
          _entity.person!!.personAddress = _tmpResult_personAddress
          _entity.person!!.personOrgId = _tmpResult_personOrgId
          _entity.person!!.personGroupUid = _tmpResult_personGroupUid
          _entity.person!!.personMasterChangeSeqNum = _tmpResult_personMasterChangeSeqNum
          _entity.person!!.personLocalChangeSeqNum = _tmpResult_personLocalChangeSeqNum
          _entity.person!!.personLastChangedBy = _tmpResult_personLastChangedBy
        }
        // The same null-count scheme covers the 5 VerbEntity columns. VerbEntity joins only when
        // entityType is 70, so rows of other types reach a count of 5 and skip the verb.
        var _verb_nullFieldCount: Int = 0
        var _tmpResult_verbUid: Long = _resultSet.getLong("verbUid")
        if(_resultSet.wasNull()) {
          _verb_nullFieldCount++
        }
        var _tmpResult_urlId: String? = _resultSet.getString("urlId")
        if(_resultSet.wasNull()) {
          _verb_nullFieldCount++
        }
        var _tmpResult_verbMasterChangeSeqNum: Long = _resultSet.getLong("verbMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _verb_nullFieldCount++
        }
        var _tmpResult_verbLocalChangeSeqNum: Long = _resultSet.getLong("verbLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _verb_nullFieldCount++
        }
        var _tmpResult_verbLastChangedBy: Int = _resultSet.getInt("verbLastChangedBy")
        if(_resultSet.wasNull()) {
          _verb_nullFieldCount++
        }
        // 5 matches the VerbEntity reads above, so a verb is built only when at least one of them
        // was non-null.
        if(_verb_nullFieldCount < 5) {
          if(_entity.verb == null) {
            _entity.verb = VerbEntity()
          }
          _entity.verb!!.verbUid = _tmpResult_verbUid
          _entity.verb!!.urlId = _tmpResult_urlId
          _entity.verb!!.verbMasterChangeSeqNum = _tmpResult_verbMasterChangeSeqNum
          _entity.verb!!.verbLocalChangeSeqNum = _tmpResult_verbLocalChangeSeqNum
          _entity.verb!!.verbLastChangedBy = _tmpResult_verbLastChangedBy
        }
        // The same scheme covers the 22 ContentEntry columns, joined only when entityType is 80.
        var _contentEntry_nullFieldCount: Int = 0
        var _tmpResult_contentEntryUid: Long = _resultSet.getLong("contentEntryUid")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_title: String? = _resultSet.getString("title")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_description: String? = _resultSet.getString("description")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_entryId: String? = _resultSet.getString("entryId")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_author: String? = _resultSet.getString("author")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_publisher: String? = _resultSet.getString("publisher")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_licenseType: Int = _resultSet.getInt("licenseType")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_licenseName: String? = _resultSet.getString("licenseName")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_licenseUrl: String? = _resultSet.getString("licenseUrl")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_sourceUrl: String? = _resultSet.getString("sourceUrl")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_thumbnailUrl: String? = _resultSet.getString("thumbnailUrl")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_lastModified: Long = _resultSet.getLong("lastModified")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_primaryLanguageUid: Long = _resultSet.getLong("primaryLanguageUid")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_languageVariantUid: Long = _resultSet.getLong("languageVariantUid")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_contentFlags: Int = _resultSet.getInt("contentFlags")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_leaf: Boolean = _resultSet.getBoolean("leaf")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_publik: Boolean = _resultSet.getBoolean("publik")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_ceInactive: Boolean = _resultSet.getBoolean("ceInactive")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_contentTypeFlag: Int = _resultSet.getInt("contentTypeFlag")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_contentEntryLocalChangeSeqNum: Long =
            _resultSet.getLong("contentEntryLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_contentEntryMasterChangeSeqNum: Long =
            _resultSet.getLong("contentEntryMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        var _tmpResult_contentEntryLastChangedBy: Int = _resultSet.getInt("contentEntryLastChangedBy")
        if(_resultSet.wasNull()) {
          _contentEntry_nullFieldCount++
        }
        // 22 matches the ContentEntry reads above; keep the two in step when columns change.
        if(_contentEntry_nullFieldCount < 22) {
          if(_entity.contentEntry == null) {
            _entity.contentEntry = ContentEntry()
          }
          _entity.contentEntry!!.contentEntryUid = _tmpResult_contentEntryUid
          _entity.contentEntry!!.title = _tmpResult_title
          _entity.contentEntry!!.description = _tmpResult_description
          _entity.contentEntry!!.entryId = _tmpResult_entryId
          _entity.contentEntry!!.author = _tmpResult_author
          _entity.contentEntry!!.publisher = _tmpResult_publisher
          _entity.contentEntry!!.licenseType = _tmpResult_licenseType
          _entity.contentEntry!!.licenseName = _tmpResult_licenseName
          _entity.contentEntry!!.licenseUrl = _tmpResult_licenseUrl
          _entity.contentEntry!!.sourceUrl = _tmpResult_sourceUrl
          _entity.contentEntry!!.thumbnailUrl = _tmpResult_thumbnailUrl
          _entity.contentEntry!!.lastModified = _tmpResult_lastModified
          _entity.contentEntry!!.primaryLanguageUid = _tmpResult_primaryLanguageUid
          _entity.contentEntry!!.languageVariantUid = _tmpResult_languageVariantUid
          _entity.contentEntry!!.contentFlags = _tmpResult_contentFlags
          _entity.contentEntry!!.leaf = _tmpResult_leaf
          _entity.contentEntry!!.publik = _tmpResult_publik
          _entity.contentEntry!!.ceInactive = _tmpResult_ceInactive
          _entity.contentEntry!!.contentTypeFlag = _tmpResult_contentTypeFlag
          _entity.contentEntry!!.contentEntryLocalChangeSeqNum =
              _tmpResult_contentEntryLocalChangeSeqNum
          _entity.contentEntry!!.contentEntryMasterChangeSeqNum =
              _tmpResult_contentEntryMasterChangeSeqNum
          _entity.contentEntry!!.contentEntryLastChangedBy = _tmpResult_contentEntryLastChangedBy
        }
        // Each row is appended even when none of the three groups matched. An entityType other
        // than 50, 70 or 80 gives a filter with no nested object and a null xlangMapDisplay.
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // The stack trace is printed, then the error is rethrown unchecked, so callers get a
      // RuntimeException with the SQLException as its cause. The finally block still runs first.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening. The ?. calls skip any that were never
      // assigned because an earlier step threw.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns the ReportFilter with this uid, or null if no row has it or the row fails the single
   * ReportFilter tracker test. Unlike findByReportUid, inactive filters are not excluded here.
   */
  override fun findByUidLive(uid: Long, clientId: Int): ReportFilter? {
    var _result: ReportFilter? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      var _con = _db.openConnection()
      _conToClose = _con
      // This query has one tracker test with four placeholders. The uid binds at 1, then clientId
      // fills the "? = 0" switch, the _trk clientId match and the lastChangedBy exclusion. With
      // clientId 0 the row is returned whenever it exists.
      var _stmt = _con.prepareStatement("SELECT * FROM (SELECT * From ReportFilter WHERE reportFilterUid = ?) AS ReportFilter WHERE (( ? = 0 OR reportFilterMasterChangeSeqNum > COALESCE((SELECT \n" + 
          "MAX(csn) FROM ReportFilter_trk  \n" + 
          "WHERE  clientId = ? \n" + 
          "AND epk = \n" + 
          "ReportFilter.reportFilterUid \n" + 
          "AND rx), 0) \n" + 
          "AND reportFilterLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      var _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // An if, not a while: only the first row is mapped and any further rows are ignored.
      if(_resultSet.next()) {
        var _tmpResult_reportFilterUid: Long = _resultSet.getLong("reportFilterUid")
        var _tmpResult_reportFilterReportUid: Long = _resultSet.getLong("reportFilterReportUid")
        var _tmpResult_entityUid: Long = _resultSet.getLong("entityUid")
        var _tmpResult_entityType: Int = _resultSet.getInt("entityType")
        var _tmpResult_filterInactive: Boolean = _resultSet.getBoolean("filterInactive")
        var _tmpResult_reportFilterMasterChangeSeqNum: Long =
            _resultSet.getLong("reportFilterMasterChangeSeqNum")
        var _tmpResult_reportFilterLocalChangeSeqNum: Long =
            _resultSet.getLong("reportFilterLocalChangeSeqNum")
        var _tmpResult_reportFilterLastChangedBy: Int = _resultSet.getInt("reportFilterLastChangedBy")
        // The same eight ReportFilter columns as in the other two methods are copied; none is
        // checked with wasNull, so NULLs arrive as 0 or false.
        var _entity: ReportFilter = ReportFilter()
        _entity.reportFilterUid = _tmpResult_reportFilterUid
        _entity.reportFilterReportUid = _tmpResult_reportFilterReportUid
        _entity.entityUid = _tmpResult_entityUid
        _entity.entityType = _tmpResult_entityType
        _entity.filterInactive = _tmpResult_filterInactive
        _entity.reportFilterMasterChangeSeqNum = _tmpResult_reportFilterMasterChangeSeqNum
        _entity.reportFilterLocalChangeSeqNum = _tmpResult_reportFilterLocalChangeSeqNum
        _entity.reportFilterLastChangedBy = _tmpResult_reportFilterLastChangedBy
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
    // Still null here when the result set was empty or the tracker test filtered the row out.
    return _result
  }

  /**
   * Returns every ReportFilter row, active or inactive, that passes the tracker test for clientId.
   * With clientId 0 that is the whole table; with no passing row the list is empty.
   */
  override fun findAllLive(clientId: Int): List<ReportFilter> {
    var _result: MutableList<ReportFilter> = mutableListOf()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      var _con = _db.openConnection()
      _conToClose = _con
      var _stmt = _con.prepareStatement("SELECT * FROM (Select * From ReportFilter) AS ReportFilter WHERE (( ? = 0 OR reportFilterMasterChangeSeqNum > COALESCE((SELECT \n" + 
          "MAX(csn) FROM ReportFilter_trk  \n" + 
          "WHERE  clientId = ? \n" + 
          "AND epk = \n" + 
          "ReportFilter.reportFilterUid \n" + 
          "AND rx), 0) \n" + 
          "AND reportFilterLastChangedBy != ?))")
      _stmtToClose = _stmt
      // All three placeholders take clientId, in SQL order: the "? = 0" switch, the clientId match
      // in the ReportFilter_trk subquery and the lastChangedBy exclusion. Example: clientId 4 and
      // lastChangedBy 4 excludes the row even when its seq num is above the tracked csn.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      var _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row becomes a new ReportFilter, mapped column by column the same way as in
      // findByUidLive, and is appended in result set order.
      while(_resultSet.next()) {
        var _tmpResult_reportFilterUid: Long = _resultSet.getLong("reportFilterUid")
        var _tmpResult_reportFilterReportUid: Long = _resultSet.getLong("reportFilterReportUid")
        var _tmpResult_entityUid: Long = _resultSet.getLong("entityUid")
        var _tmpResult_entityType: Int = _resultSet.getInt("entityType")
        var _tmpResult_filterInactive: Boolean = _resultSet.getBoolean("filterInactive")
        var _tmpResult_reportFilterMasterChangeSeqNum: Long =
            _resultSet.getLong("reportFilterMasterChangeSeqNum")
        var _tmpResult_reportFilterLocalChangeSeqNum: Long =
            _resultSet.getLong("reportFilterLocalChangeSeqNum")
        var _tmpResult_reportFilterLastChangedBy: Int = _resultSet.getInt("reportFilterLastChangedBy")
        var _entity: ReportFilter = ReportFilter()
        _entity.reportFilterUid = _tmpResult_reportFilterUid
        _entity.reportFilterReportUid = _tmpResult_reportFilterReportUid
        _entity.entityUid = _tmpResult_entityUid
        _entity.entityType = _tmpResult_entityType
        _entity.filterInactive = _tmpResult_filterInactive
        _entity.reportFilterMasterChangeSeqNum = _tmpResult_reportFilterMasterChangeSeqNum
        _entity.reportFilterLocalChangeSeqNum = _tmpResult_reportFilterLocalChangeSeqNum
        _entity.reportFilterLastChangedBy = _tmpResult_reportFilterLastChangedBy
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
    // The list is built in place and handed back typed as List; it is empty rather than null when
    // no row passed.
    return _result
  }
}
