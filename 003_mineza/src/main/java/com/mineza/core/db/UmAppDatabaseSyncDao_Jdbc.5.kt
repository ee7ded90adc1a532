package com.mineza.core.db

import androidx.room.Insert
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.lib.db.entities.CustomFieldValueOption
import com.mineza.lib.db.entities.CustomFieldValueOption_trk
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.Person_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of UmAppDatabaseSyncDao. Each query method opens its own connection and
 * closes it before returning. The replace methods pass a fresh connection to their adapter.
 */
public class UmAppDatabaseSyncDao_JdbcKt(
  private val _insertAdapterCustomFieldValueOption_upsert: EntityInsertionAdapter<CustomFieldValueOption>,
  private val _insertAdapterCustomFieldValueOption_trk_upsert427522181: EntityInsertionAdapter<CustomFieldValueOption_trk>,
  private val _insertAdapterPerson_upsert: EntityInsertionAdapter<Person>,
  private val _insertAdapterPerson_trk_upsert427522181: EntityInsertionAdapter<Person_trk>,
  private val _db: DoorDatabase
):UmAppDatabaseSyncDao() {
  /**
   * Selects rows this node last changed that are newer than what destClientId has acknowledged.
   * COALESCE turns a missing tracker row into 0, so a never-sent row with LCSN 1 qualifies. With
   * LCSN 5 and a tracker csn of 3 the row is returned; with a csn of 5 it is not. If SyncNode has
   * no row, the scalar subquery is NULL and no row matches. LIMIT caps one batch.
   */
  @Query("SELECT * FROM (SELECT * FROM CustomFieldValueOption ) AS CustomFieldValueOption WHERE customFieldValueOptionLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomFieldValueOption.customFieldValueOptionLCSN > COALESCE((SELECT csn FROM CustomFieldValueOption_trk WHERE epk = CustomFieldValueOption.customFieldValueOptionUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  override suspend fun _findLocalUnsentCustomFieldValueOption(destClientId: Int, limit: Int): List<CustomFieldValueOption> {
    try {
      val _result = mutableListOf<CustomFieldValueOption>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("""
              SELECT * FROM (SELECT * FROM CustomFieldValueOption ) AS CustomFieldValueOption WHERE customFieldValueOptionLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomFieldValueOption.customFieldValueOptionLCSN > COALESCE((SELECT csn FROM CustomFieldValueOption_trk WHERE epk = CustomFieldValueOption.customFieldValueOptionUid AND clientId = ?), 0)) LIMIT ?
              """.trimIndent())
        _stmtToClose = _stmt
        // Parameter indexes follow the order of the placeholders: destClientId first, then limit.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // An empty result gives an empty list, never null.
        while(_resultSet.next()) {
          val _tmpcustomFieldValueOptionUid = _resultSet.getLong("customFieldValueOptionUid")
          val _tmpcustomFieldValueOptionName = _resultSet.getString("customFieldValueOptionName")
          val _tmpcustomFieldValueOptionFieldUid = _resultSet.getLong("customFieldValueOptionFieldUid")
          val _tmpcustomFieldValueOptionIcon = _resultSet.getString("customFieldValueOptionIcon")
          // JDBC getInt, getLong and getBoolean return 0 or false for SQL NULL, so a null column
          // cannot be told apart from a stored zero. getString keeps the null.
          val _tmpcustomFieldValueOptionMessageId = _resultSet.getInt("customFieldValueOptionMessageId")
          val _tmpcustomFieldValueOptionActive = _resultSet.getBoolean("customFieldValueOptionActive")
          val _tmpcustomFieldValueOptionMCSN = _resultSet.getLong("customFieldValueOptionMCSN")
          val _tmpcustomFieldValueOptionLCSN = _resultSet.getLong("customFieldValueOptionLCSN")
          val _tmpcustomFieldValueOptionLCB = _resultSet.getInt("customFieldValueOptionLCB")
          val _entity = CustomFieldValueOption()
          _entity.customFieldValueOptionUid = _tmpcustomFieldValueOptionUid
          _entity.customFieldValueOptionName = _tmpcustomFieldValueOptionName
          _entity.customFieldValueOptionFieldUid = _tmpcustomFieldValueOptionFieldUid
          _entity.customFieldValueOptionIcon = _tmpcustomFieldValueOptionIcon
          _entity.customFieldValueOptionMessageId = _tmpcustomFieldValueOptionMessageId
          _entity.customFieldValueOptionActive = _tmpcustomFieldValueOptionActive
          _entity.customFieldValueOptionMCSN = _tmpcustomFieldValueOptionMCSN
          _entity.customFieldValueOptionLCSN = _tmpcustomFieldValueOptionLCSN
          _entity.customFieldValueOptionLCB = _tmpcustomFieldValueOptionLCB
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        // Close in reverse order of opening. A null means that step was never reached, so an early
        // failure only closes what was opened.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    } catch(_t: Throwable) {
      // Every failure, including the wrapped SQLException, leaves through rethrow.
      throw rethrow(_t)
    }
  }

  @Insert(onConflict = 1)
  public override suspend fun _replaceCustomFieldValueOption(entities: List<CustomFieldValueOption>):
      Unit {
    // The adapter upserts the whole list through one connection.
    val _adapter = _insertAdapterCustomFieldValueOption_upsert
    _adapter.insertList(entities, _db.openConnection())
    // Listeners hear of the change only after insertList returns. If the insert throws, no
    // notification is sent.
    _db.handleTableChanged(listOf("CustomFieldValueOption"))
  }

  /**
   * Tracker upsert. On Postgres, a clash on (epk, clientId) overwrites only csn. Each entity then
   * keeps one row per client holding the latest acknowledged csn, which the unsent query compares
   * against.
   */
  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceCustomFieldValueOption_trk(trkEntities:
      List<CustomFieldValueOption_trk>): Unit {
    val _adapter = _insertAdapterCustomFieldValueOption_trk_upsert427522181
    _adapter.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("CustomFieldValueOption_trk"))
  }

  /**
   * Returns every Person visible to any session on device clientId. There is no change-sequence
   * filter, so repeated calls return the same rows. The session's person must belong to at least
   * one group, because the PersonGroupMember join is inner. Without a group there are no rows,
   * even for an admin.
   */
  @Query("\n        SELECT Person.*\n        FROM\n         DeviceSession\n         JOIN PersonGroupMember ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid\n         LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n         LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions & 64) > 0\n         LEFT JOIN Person ON CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = DeviceSession.dsPersonUid) AS INTEGER) = 1\n             OR (Person.personUid = DeviceSession.dsPersonUid)\n             OR ((EntityRole.erTableId= 9 AND EntityRole.erEntityUid = Person.personUid)\n             OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid))\n             OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid)) OR\n             (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n             SELECT DISTINCT Clazz.clazzSchoolUid \n             FROM Clazz\n             JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n             )))\n         WHERE\n         DeviceSession.dsDeviceId = :clientId\n        ")
  @Repository(methodType = 2)
  override suspend fun _findMasterUnsentPerson(clientId: Int): List<Person> {
    try {
      val _result = mutableListOf<Person>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("""
          SELECT Person.*
                  FROM
                   DeviceSession
                   JOIN PersonGroupMember ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid
                   LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
                   LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions & 64) > 0
                   LEFT JOIN Person ON CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = DeviceSession.dsPersonUid) AS INTEGER) = 1
                       OR (Person.personUid = DeviceSession.dsPersonUid)
                       OR ((EntityRole.erTableId= 9 AND EntityRole.erEntityUid = Person.personUid)
                       OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid))
                       OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid)) OR
                       (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                       SELECT DISTINCT Clazz.clazzSchoolUid 
                       FROM Clazz
                       JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
                       )))
                   WHERE
                   DeviceSession.dsDeviceId = ?
                  """.trimIndent())
        _stmtToClose = _stmt
        // The single placeholder is dsDeviceId.
        _stmt.setInt(1, clientId)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          // Columns are read by name, so the order of columns in Person.* does not matter. Every
          // name must exist in the result, or getLong throws an SQLException.
          val _tmppersonUid = _resultSet.getLong("personUid")
          val _tmpusername = _resultSet.getString("username")
          val _tmpfirstNames = _resultSet.getString("firstNames")
          val _tmplastName = _resultSet.getString("lastName")
          val _tmpemailAddr = _resultSet.getString("emailAddr")
          val _tmpphoneNum = _resultSet.getString("phoneNum")
          val _tmpgender = _resultSet.getInt("gender")
          val _tmpactive = _resultSet.getBoolean("active")
          val _tmpadmin = _resultSet.getBoolean("admin")
          val _tmppersonNotes = _resultSet.getString("personNotes")
          val _tmpfatherName = _resultSet.getString("fatherName")
          val _tmpfatherNumber = _resultSet.getString("fatherNumber")
          val _tmpmotherName = _resultSet.getString("motherName")
          val _tmpmotherNum = _resultSet.getString("motherNum")
          val _tmpdateOfBirth = _resultSet.getLong("dateOfBirth")
          val _tmppersonAddress = _resultSet.getString("personAddress")
          val _tmppersonOrgId = _resultSet.getString("personOrgId")
          val _tmppersonGroupUid = _resultSet.getLong("personGroupUid")
          val _tmppersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          val _tmppersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          val _tmppersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
          val _entity = Person()
          _entity.personUid = _tmppersonUid
          _entity.username = _tmpusername
          _entity.firstNames = _tmpfirstNames
          _entity.lastName = _tmplastName
          _entity.emailAddr = _tmpemailAddr
          _entity.phoneNum = _tmpphoneNum
          _entity.gender = _tmpgender
          _entity.active = _tmpactive
          _entity.admin = _tmpadmin
          _entity.personNotes = _tmppersonNotes
          _entity.fatherName = _tmpfatherName
          _entity.fatherNumber = _tmpfatherNumber
          _entity.motherName = _tmpmotherName
          _entity.motherNum = _tmpmotherNum
          _entity.dateOfBirth = _tmpdateOfBirth
          _entity.personAddress = _tmppersonAddress
          _entity.personOrgId = _tmppersonOrgId
          _entity.personGroupUid = _tmppersonGroupUid
          _entity.personMasterChangeSeqNum = _tmppersonMasterChangeSeqNum
          _entity.personLocalChangeSeqNum = _tmppersonLocalChangeSeqNum
          _entity.personLastChangedBy = _tmppersonLastChangedBy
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
    } catch(_t: Throwable) {
      throw rethrow(_t)
    }
  }

  /**
   * Same rule as the CustomFieldValueOption query, applied to Person. personLastChangedBy must
   * equal this node's id, and personLocalChangeSeqNum must exceed the csn in Person_trk for
   * destClientId, with 0 when there is no tracker row. LIMIT bounds the batch.
   */
  @Query("SELECT * FROM (SELECT * FROM Person ) AS Person WHERE personLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Person.personLocalChangeSeqNum > COALESCE((SELECT csn FROM Person_trk WHERE epk = Person.personUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  override suspend fun _findLocalUnsentPerson(destClientId: Int, limit: Int): List<Person> {
    try {
      val _result = mutableListOf<Person>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("""
              SELECT * FROM (SELECT * FROM Person ) AS Person WHERE personLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Person.personLocalChangeSeqNum > COALESCE((SELECT csn FROM Person_trk WHERE epk = Person.personUid AND clientId = ?), 0)) LIMIT ?
              """.trimIndent())
        _stmtToClose = _stmt
        // destClientId binds the tracker lookup and limit binds LIMIT. Swapping them would
        // silently change both.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          val _tmppersonUid = _resultSet.getLong("personUid")
          val _tmpusername = _resultSet.getString("username")
          val _tmpfirstNames = _resultSet.getString("firstNames")
          val _tmplastName = _resultSet.getString("lastName")
          val _tmpemailAddr = _resultSet.getString("emailAddr")
          val _tmpphoneNum = _resultSet.getString("phoneNum")
          val _tmpgender = _resultSet.getInt("gender")
          val _tmpactive = _resultSet.getBoolean("active")
          val _tmpadmin = _resultSet.getBoolean("admin")
          val _tmppersonNotes = _resultSet.getString("personNotes")
          val _tmpfatherName = _resultSet.getString("fatherName")
          val _tmpfatherNumber = _resultSet.getString("fatherNumber")
          val _tmpmotherName = _resultSet.getString("motherName")
          val _tmpmotherNum = _resultSet.getString("motherNum")
          val _tmpdateOfBirth = _resultSet.getLong("dateOfBirth")
          val _tmppersonAddress = _resultSet.getString("personAddress")
          val _tmppersonOrgId = _resultSet.getString("personOrgId")
          val _tmppersonGroupUid = _resultSet.getLong("personGroupUid")
          val _tmppersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          val _tmppersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          val _tmppersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
          val _entity = Person()
          _entity.personUid = _tmppersonUid
          _entity.username = _tmpusername
          _entity.firstNames = _tmpfirstNames
          _entity.lastName = _tmplastName
          _entity.emailAddr = _tmpemailAddr
          _entity.phoneNum = _tmpphoneNum
          _entity.gender = _tmpgender
          _entity.active = _tmpactive
          _entity.admin = _tmpadmin
          _entity.personNotes = _tmppersonNotes
          _entity.fatherName = _tmpfatherName
          _entity.fatherNumber = _tmpfatherNumber
          _entity.motherName = _tmpmotherName
          _entity.motherNum = _tmpmotherNum
          _entity.dateOfBirth = _tmpdateOfBirth
          _entity.personAddress = _tmppersonAddress
          _entity.personOrgId = _tmppersonOrgId
          _entity.personGroupUid = _tmppersonGroupUid
          _entity.personMasterChangeSeqNum = _tmppersonMasterChangeSeqNum
          _entity.personLocalChangeSeqNum = _tmppersonLocalChangeSeqNum
          _entity.personLastChangedBy = _tmppersonLastChangedBy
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
    } catch(_t: Throwable) {
      throw rethrow(_t)
    }
  }

  @Insert(onConflict = 1)
  public override suspend fun _replacePerson(entities: List<Person>): Unit {
    // An upsert of whole Person rows. Existing rows with the same key are replaced.
    val _adapter = _insertAdapterPerson_upsert
    _adapter.insertList(entities, _db.openConnection())
    // Notifies listeners only on success, after every entity in the list has been written.
    _db.handleTableChanged(listOf("Person"))
  }

  /**
   * Records how far each person has been sent to each client. On Postgres a repeat (epk, clientId)
   * updates csn in place rather than adding a row.
   */
  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replacePerson_trk(trkEntities: List<Person_trk>): Unit {
    val _adapter = _insertAdapterPerson_trk_upsert427522181
    _adapter.insertList(trkEntities, _db.openConnection())
    // Listeners on Person_trk are told separately from Person, since the two tables change in
    // different calls.
    _db.handleTableChanged(listOf("Person_trk"))
  }
}
