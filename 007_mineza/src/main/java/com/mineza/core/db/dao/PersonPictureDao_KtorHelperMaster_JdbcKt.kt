/*
 * Reads a person's most recent PersonPicture through JDBC and keeps it only when
 * personPictureMasterCsn shows a change that the given client has not acknowledged, per the
 * PersonPicture_trk tracker. Both lookups get a fresh connection from _db, bind personUid and
 * clientId in the same four-placeholder order, copy one row field by field into a new
 * PersonPicture, and release the result set, statement and connection in finally. An empty result
 * yields null. A database error is printed, then rethrown as RuntimeException. Only the async
 * variant restricts the choice to active pictures.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.PersonPicture

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Every method is self-contained: a connection is opened per query from _db and closed before
 * returning.
 */
class PersonPictureDao_KtorHelperMaster_JdbcKt(
        public val _db: DoorDatabase
) : PersonPictureDao_KtorHelperMaster() {
  /**
   * The newest active picture by picTimestamp is selected first, and then tested against the
   * client's tracker csn using the master sequence number.
   */
  override suspend fun findByPersonUidAsync(personUid: Long, clientId: Int): PersonPicture? {
    var _result: PersonPicture? = null
    var _con:Connection? = null
    var _stmt:PreparedStatement? = null
    var _resultSet:ResultSet? = null
    try {
      _con = _db.openConnection()
      // The comparison uses personPictureMasterCsn. Example: clientId 7, masterCsn 40, highest rx
      // tracker csn for client 7 on this uid is 35, lastChangedBy 2, so the row is kept. A tracker
      // csn of 40 or more, or lastChangedBy 7, drops it and null is returned. A clientId of 0
      // skips the test entirely. Because filtering follows LIMIT 1, an older picture is never
      // returned in place of a filtered newest one.
      _stmt = _con.prepareStatement("SELECT * FROM (\n" +
              "SELECT * FROM PersonPicture \n" +
              "        WHERE personPicturePersonUid = ?\n" +
              "        AND CAST(personPictureActive AS INTEGER) = 1\n" +
              "        ORDER BY picTimestamp DESC LIMIT 1\n" +
              ") AS PersonPicture WHERE (( ? = 0 OR personPictureMasterCsn > COALESCE((SELECT \n" +
              "MAX(csn) FROM PersonPicture_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "PersonPicture.personPictureUid \n" +
              "AND rx), 0) \n" +
              "AND personPictureLastChangedBy != ?))")
      // Placeholder two feeds the "= 0" bypass, three the tracker clientId, and four the
      // lastChangedBy exclusion. All three receive the same clientId.
      _stmt.setLong(1, personUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // A single next() suffices because the inner query is limited to one row.
      if(_resultSet.next()) {
        val _tmp_personPictureUid = _resultSet.getLong("personPictureUid")
        val _tmp_personPicturePersonUid = _resultSet.getLong("personPicturePersonUid")
        val _tmp_personPictureMasterCsn = _resultSet.getLong("personPictureMasterCsn")
        val _tmp_personPictureLocalCsn = _resultSet.getLong("personPictureLocalCsn")
        val _tmp_personPictureLastChangedBy = _resultSet.getInt("personPictureLastChangedBy")
        val _tmp_personPictureLct = _resultSet.getLong("personPictureLct")
        val _tmp_personPictureUri = _resultSet.getString("personPictureUri")
        val _tmp_personPictureMd5 = _resultSet.getString("personPictureMd5")
        val _tmp_fileSize = _resultSet.getInt("fileSize")
        val _tmp_picTimestamp = _resultSet.getLong("picTimestamp")
        val _tmp_mimeType = _resultSet.getString("mimeType")
        // A NULL personPictureActive reads as false under JDBC getBoolean, just as NULL numbers
        // read as 0.
        val _tmp_personPictureActive = _resultSet.getBoolean("personPictureActive")
        val _entity = PersonPicture()
        _entity.personPictureUid = _tmp_personPictureUid
        _entity.personPicturePersonUid = _tmp_personPicturePersonUid
        _entity.personPictureMasterCsn = _tmp_personPictureMasterCsn
        _entity.personPictureLocalCsn = _tmp_personPictureLocalCsn
        _entity.personPictureLastChangedBy = _tmp_personPictureLastChangedBy
        _entity.personPictureLct = _tmp_personPictureLct
        _entity.personPictureUri = _tmp_personPictureUri
        _entity.personPictureMd5 = _tmp_personPictureMd5
        _entity.fileSize = _tmp_fileSize
        _entity.picTimestamp = _tmp_picTimestamp
        _entity.mimeType = _tmp_mimeType
        _entity.personPictureActive = _tmp_personPictureActive
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Resources are released innermost first. The null checks handle an exception thrown before
      // the statement or result set existed.
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _result
  }

  /**
   * Blocking variant with the same client filter on personPictureMasterCsn. The inner query has no
   * active condition, so it may return an inactive picture if that is the newest.
   */
  override fun findByPersonUidLive(personUid: Long, clientId: Int): PersonPicture? {
    var _result: PersonPicture? = null
    var _con:Connection? = null
    var _stmt:PreparedStatement? = null
    var _resultSet:ResultSet? = null
    try {
      _con = _db.openConnection()
      // The newest picture of any active state is chosen first, then the master csn and
      // lastChangedBy tests decide between that row and null.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM PersonPicture where personPicturePersonUid = ? ORDER BY  picTimestamp DESC LIMIT 1) AS PersonPicture WHERE (( ? = 0 OR personPictureMasterCsn > COALESCE((SELECT \n" +
              "MAX(csn) FROM PersonPicture_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "PersonPicture.personPictureUid \n" +
              "AND rx), 0) \n" +
              "AND personPictureLastChangedBy != ?))")
      _stmt.setLong(1, personUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val _tmp_personPictureUid = _resultSet.getLong("personPictureUid")
        val _tmp_personPicturePersonUid = _resultSet.getLong("personPicturePersonUid")
        val _tmp_personPictureMasterCsn = _resultSet.getLong("personPictureMasterCsn")
        val _tmp_personPictureLocalCsn = _resultSet.getLong("personPictureLocalCsn")
        val _tmp_personPictureLastChangedBy = _resultSet.getInt("personPictureLastChangedBy")
        val _tmp_personPictureLct = _resultSet.getLong("personPictureLct")
        val _tmp_personPictureUri = _resultSet.getString("personPictureUri")
        val _tmp_personPictureMd5 = _resultSet.getString("personPictureMd5")
        val _tmp_fileSize = _resultSet.getInt("fileSize")
        val _tmp_picTimestamp = _resultSet.getLong("picTimestamp")
        val _tmp_mimeType = _resultSet.getString("mimeType")
        val _tmp_personPictureActive = _resultSet.getBoolean("personPictureActive")
        val _entity = PersonPicture()
        _entity.personPictureUid = _tmp_personPictureUid
        _entity.personPicturePersonUid = _tmp_personPicturePersonUid
        _entity.personPictureMasterCsn = _tmp_personPictureMasterCsn
        _entity.personPictureLocalCsn = _tmp_personPictureLocalCsn
        _entity.personPictureLastChangedBy = _tmp_personPictureLastChangedBy
        _entity.personPictureLct = _tmp_personPictureLct
        _entity.personPictureUri = _tmp_personPictureUri
        _entity.personPictureMd5 = _tmp_personPictureMd5
        _entity.fileSize = _tmp_fileSize
        _entity.picTimestamp = _tmp_picTimestamp
        _entity.mimeType = _tmp_mimeType
        _entity.personPictureActive = _tmp_personPictureActive
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _result
  }
}
