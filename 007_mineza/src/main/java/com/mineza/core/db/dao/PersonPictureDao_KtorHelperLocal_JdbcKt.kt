/*
 * Fetches the newest PersonPicture row for one person over JDBC and returns it only if it passes a
 * per-client change filter based on personPictureLocalCsn. Each method opens its own connection
 * from _db, binds the person uid and the client id three times, and maps at most one row into a
 * new PersonPicture. Result set, statement and connection are closed in finally whether the query
 * succeeds or not. No matching row gives null. An SQLException is printed and rethrown wrapped in
 * RuntimeException. The async lookup also requires the picture to be active; findByPersonUidLive
 * does not.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.PersonPicture

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds no state besides _db, so every call opens and closes its own connection and calls do not
 * share a transaction.
 */
class PersonPictureDao_KtorHelperLocal_JdbcKt(
        public val _db: DoorDatabase
) : PersonPictureDao_KtorHelperLocal() {
  /**
   * Considers only active pictures (personPictureActive cast to 1), picks the one with the
   * greatest picTimestamp, then applies the client filter.
   */
  override suspend fun findByPersonUidAsync(personUid: Long, clientId: Int): PersonPicture? {
    var _result: PersonPicture? = null
    var _con:Connection? = null
    var _stmt:PreparedStatement? = null
    var _resultSet:ResultSet? = null
    try {
      _con = _db.openConnection()
      // The outer filter runs after LIMIT 1, so if the newest active picture is filtered out the
      // result is null even when an older picture would pass. Example: clientId 5, localCsn 12,
      // highest rx tracker csn for client 5 and this row is 10, lastChangedBy 3, so the row is
      // returned. If that csn were 12, or lastChangedBy were 5, the result is null. With no
      // tracker rows COALESCE gives 0, so any positive csn passes. With clientId 0 the first test
      // is true and the row is returned unfiltered.
      _stmt = _con.prepareStatement("SELECT * FROM (\n" +
              "SELECT * FROM PersonPicture \n" +
              "        WHERE personPicturePersonUid = ?\n" +
              "        AND CAST(personPictureActive AS INTEGER) = 1\n" +
              "        ORDER BY picTimestamp DESC LIMIT 1\n" +
              ") AS PersonPicture WHERE (( ? = 0 OR personPictureLocalCsn > COALESCE((SELECT \n" +
              "MAX(csn) FROM PersonPicture_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "PersonPicture.personPictureUid \n" +
              "AND rx), 0) \n" +
              "AND personPictureLastChangedBy != ?))")
      // Bind order follows the placeholders: the person uid, the "? = 0" bypass test, the
      // tracker's clientId, and the lastChangedBy exclusion. The last three all take the same
      // clientId.
      _stmt.setLong(1, personUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // The inner LIMIT 1 guarantees at most one row, so a single next() is enough.
      if(_resultSet.next()) {
        // Under JDBC, an SQL NULL in a numeric or boolean column reads as 0 or false here, while
        // the string columns come back as null.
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
      // Closing runs in reverse order of opening, and the null checks cover a failure before the
      // later resources were created.
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _result
  }

  /**
   * Same query shape and client filter as the async lookup, but the inner query has no
   * active-picture condition, so an inactive newest picture can be returned. It runs synchronously
   * on the calling thread.
   */
  override fun findByPersonUidLive(personUid: Long, clientId: Int): PersonPicture? {
    var _result: PersonPicture? = null
    var _con:Connection? = null
    var _stmt:PreparedStatement? = null
    var _resultSet:ResultSet? = null
    try {
      _con = _db.openConnection()
      // With no active filter, the newest picture by picTimestamp is chosen first, and only that
      // row is tested against the tracker csn and lastChangedBy.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM PersonPicture where personPicturePersonUid = ? ORDER BY  picTimestamp DESC LIMIT 1) AS PersonPicture WHERE (( ? = 0 OR personPictureLocalCsn > COALESCE((SELECT \n" +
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
