/*
 * Fetches one PersonGroup by groupUid through a plain JDBC connection opened from the
 * DoorDatabase, then applies a change-tracking filter keyed on the caller's clientId. findByUid,
 * findByUidAsync and findByUidLive run the same SQL and copy the columns into the entity in the
 * same way. Each opens its own connection and closes the result set, statement and connection in
 * its finally block. The row comes back only when clientId is 0, or when its groupLocalCsn is
 * newer than the largest rx-flagged csn that PersonGroup_trk holds for that client and a different
 * client made the last change.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.PersonGroup

import java.sql.PreparedStatement
import java.sql.ResultSet

@Suppress("UNCHECKED_CAST")
public class PersonGroupDao_KtorHelperLocal_JdbcKt(public val _db: DoorDatabase) :
    PersonGroupDao_KtorHelperLocal() {
  /**
   * Returns the matching group, or null when no row has that uid or when the row fails the
   * tracking filter; an SQLException is printed and rethrown.
   */
  public override fun findByUid(uid: Long, clientId: Int): PersonGroup? {
    var _result: PersonGroup? = null
    var _stmt_toclose: PreparedStatement? = null
    var _con_toclose: java.sql.Connection? = null
    var _resultSet_toclose: ResultSet? = null
    try {
      _con_toclose = _db.openConnection()
      // AND binds tighter than OR, so the filter reads "? = 0 OR (csn test AND groupLastChangedBy
      // != ?)". Example with clientId 5: groupLocalCsn 12 against a largest rx csn of 10 for
      // client 5 on this uid passes, if groupLastChangedBy is not 5. A largest csn of 12 filters
      // the row out, because the comparison is strict. With no tracking rows, COALESCE yields 0.
      val _stmt = _con_toclose!!.prepareStatement("SELECT * FROM (SELECT * FROM PersonGroup WHERE groupUid = ?) AS PersonGroup WHERE (( ? = 0 OR groupLocalCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroup_trk  \nWHERE  clientId = ? \nAND epk = \nPersonGroup.groupUid \nAND rx), 0) \nAND groupLastChangedBy != ?))")
      _stmt_toclose = _stmt
      // Parameters are positional. Index 1 is the uid, and indexes 2, 3 and 4 all take clientId
      // for the zero check, the tracking lookup and the last-changed-by comparison, so any
      // reordering of the SQL needs these bindings redone.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSet_toclose = _resultSet
      // Only the first row is read; any further rows are left unread and closed in finally.
      if(_resultSet.next()) {
        val _tmpgroupUid = _resultSet.getLong("groupUid")
        val _tmpgroupMasterCsn = _resultSet.getLong("groupMasterCsn")
        val _tmpgroupLocalCsn = _resultSet.getLong("groupLocalCsn")
        val _tmpgroupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
        // getString gives null for an SQL NULL name, while the numeric and boolean getters give 0
        // or false for NULL.
        val _tmpgroupName = _resultSet.getString("groupName")
        val _tmpgroupActive = _resultSet.getBoolean("groupActive")
        val _tmppersonGroupFlag = _resultSet.getInt("personGroupFlag")
        _result = com.mineza.lib.db.entities.PersonGroup()
        _result!!.groupUid = _tmpgroupUid
        _result!!.groupMasterCsn = _tmpgroupMasterCsn
        _result!!.groupLocalCsn = _tmpgroupLocalCsn
        _result!!.groupLastChangedBy = _tmpgroupLastChangedBy
        _result!!.groupName = _tmpgroupName
        _result!!.groupActive = _tmpgroupActive
        _result!!.personGroupFlag = _tmppersonGroupFlag
      }
    } catch(_exception: java.sql.SQLException) {
      _exception.printStackTrace()
      // Callers receive an unchecked RuntimeException whose cause is the SQLException.
      throw RuntimeException(_exception)
    } finally {
      // Closing runs in reverse order of opening, and the safe calls skip any resource that was
      // never assigned, for example when openConnection threw.
      _resultSet_toclose?.close()
      _stmt_toclose?.close()
      _con_toclose?.close()
    }
    return _result
  }

  /**
   * Declared suspend but executes the same blocking JDBC calls as findByUid on the calling thread,
   * with no suspension point of its own.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): PersonGroup? {
    var _result: PersonGroup? = null
    var _stmt_toclose: PreparedStatement? = null
    var _con_toclose: java.sql.Connection? = null
    var _resultSet_toclose: ResultSet? = null
    try {
      _con_toclose = _db.openConnection()
      val _stmt = _con_toclose!!.prepareStatement("SELECT * FROM (SELECT * FROM PersonGroup WHERE groupUid = ?) AS PersonGroup WHERE (( ? = 0 OR groupLocalCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroup_trk  \nWHERE  clientId = ? \nAND epk = \nPersonGroup.groupUid \nAND rx), 0) \nAND groupLastChangedBy != ?))")
      _stmt_toclose = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSet_toclose = _resultSet
      if(_resultSet.next()) {
        val _tmpgroupUid = _resultSet.getLong("groupUid")
        val _tmpgroupMasterCsn = _resultSet.getLong("groupMasterCsn")
        val _tmpgroupLocalCsn = _resultSet.getLong("groupLocalCsn")
        val _tmpgroupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
        val _tmpgroupName = _resultSet.getString("groupName")
        val _tmpgroupActive = _resultSet.getBoolean("groupActive")
        val _tmppersonGroupFlag = _resultSet.getInt("personGroupFlag")
        _result = com.mineza.lib.db.entities.PersonGroup()
        _result!!.groupUid = _tmpgroupUid
        _result!!.groupMasterCsn = _tmpgroupMasterCsn
        _result!!.groupLocalCsn = _tmpgroupLocalCsn
        _result!!.groupLastChangedBy = _tmpgroupLastChangedBy
        _result!!.groupName = _tmpgroupName
        _result!!.groupActive = _tmpgroupActive
        _result!!.personGroupFlag = _tmppersonGroupFlag
      }
    } catch(_exception: java.sql.SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSet_toclose?.close()
      _stmt_toclose?.close()
      _con_toclose?.close()
    }
    return _result
  }

  /**
   * Returns a plain PersonGroup? from a single run of the identical query.
   */
  public override fun findByUidLive(uid: Long, clientId: Int): PersonGroup? {
    var _result: PersonGroup? = null
    var _stmt_toclose: PreparedStatement? = null
    var _con_toclose: java.sql.Connection? = null
    var _resultSet_toclose: ResultSet? = null
    try {
      _con_toclose = _db.openConnection()
      val _stmt = _con_toclose!!.prepareStatement("SELECT * FROM (SELECT * FROM PersonGroup WHERE groupUid = ?) AS PersonGroup WHERE (( ? = 0 OR groupLocalCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroup_trk  \nWHERE  clientId = ? \nAND epk = \nPersonGroup.groupUid \nAND rx), 0) \nAND groupLastChangedBy != ?))")
      _stmt_toclose = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSet_toclose = _resultSet
      if(_resultSet.next()) {
        val _tmpgroupUid = _resultSet.getLong("groupUid")
        val _tmpgroupMasterCsn = _resultSet.getLong("groupMasterCsn")
        val _tmpgroupLocalCsn = _resultSet.getLong("groupLocalCsn")
        val _tmpgroupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
        val _tmpgroupName = _resultSet.getString("groupName")
        val _tmpgroupActive = _resultSet.getBoolean("groupActive")
        val _tmppersonGroupFlag = _resultSet.getInt("personGroupFlag")
        _result = com.mineza.lib.db.entities.PersonGroup()
        _result!!.groupUid = _tmpgroupUid
        _result!!.groupMasterCsn = _tmpgroupMasterCsn
        _result!!.groupLocalCsn = _tmpgroupLocalCsn
        _result!!.groupLastChangedBy = _tmpgroupLastChangedBy
        _result!!.groupName = _tmpgroupName
        _result!!.groupActive = _tmpgroupActive
        _result!!.personGroupFlag = _tmppersonGroupFlag
      }
    } catch(_exception: java.sql.SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSet_toclose?.close()
      _stmt_toclose?.close()
      _con_toclose?.close()
    }
    return _result
  }
}
