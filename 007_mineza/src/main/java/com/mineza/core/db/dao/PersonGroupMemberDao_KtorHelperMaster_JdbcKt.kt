/*
 * Reads active PersonGroupMember rows over JDBC for the master side, using the same queries as the
 * local helper except that the per-client test compares groupMemberMasterCsn with the highest csn
 * in PersonGroupMember_trk. Each method opens a connection from _db, binds its parameters
 * positionally, and maps each row into a fresh PersonGroupMember. It releases the result set,
 * statement and connection in a finally block, so nothing is held open between calls.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.PersonGroupMember

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet

public class PersonGroupMemberDao_KtorHelperMaster_JdbcKt(
   public val _db: DoorDatabase,
) : PersonGroupMemberDao_KtorHelperMaster()  {
   /**
    * Lists the active memberships of personUid visible to clientId. A clientId of 0 skips the csn
    * and last-changed-by test entirely. For any other client, a row is kept only when its master
    * csn exceeds the client's tracked maximum and another client made the last change. Example:
    * tracker max 10, masterCsn 10 excludes the row because the comparison is strictly greater.
    */
   override suspend fun findAllGroupWherePersonIsIn(personUid: Long, clientId: Int):
       List<PersonGroupMember> {
     var _stmt: PreparedStatement? = null
     var _result: java.util.ArrayList<PersonGroupMember> = ArrayList<PersonGroupMember>()
     var _con: Connection? = null
     var _rs: ResultSet? = null
     try {
       _con = _db.openConnection()
       // When no tracker row with rx set exists for this client and entity, MAX yields NULL and
       // COALESCE substitutes 0.
       _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM PersonGroupMember WHERE groupMemberPersonUid = ? AND PersonGroupMember.groupMemberActive) AS PersonGroupMember WHERE (( ? = 0 OR groupMemberMasterCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroupMember_trk  \nWHERE  clientId = ? \nAND epk = \nPersonGroupMember.groupMemberUid \nAND rx), 0) \nAND groupMemberLastChangedBy != ?))")
         _stmt.setLong(1, personUid)
         _stmt.setInt(2, clientId)
         _stmt.setInt(3, clientId)
         // The same clientId value is bound to the second, third and fourth placeholders, so
         // adding a placeholder to the SQL means renumbering these calls.
         _stmt.setInt(4, clientId)
       _rs = _stmt.executeQuery()
       while(_rs.next()) {
         // Every selected column is copied, including both csn fields, whichever one the filter
         // used.
         val _retVal_groupMemberUid = _rs.getLong("groupMemberUid")
         val _retVal_groupMemberActive = _rs.getBoolean("groupMemberActive")
         val _retVal_groupMemberPersonUid = _rs.getLong("groupMemberPersonUid")
         val _retVal_groupMemberGroupUid = _rs.getLong("groupMemberGroupUid")
         val _retVal_groupMemberMasterCsn = _rs.getLong("groupMemberMasterCsn")
         val _retVal_groupMemberLocalCsn = _rs.getLong("groupMemberLocalCsn")
         val _retVal_groupMemberLastChangedBy = _rs.getInt("groupMemberLastChangedBy")
         val _retVal_groupMemberLct = _rs.getLong("groupMemberLct")
         val _newItem = PersonGroupMember()
         _newItem.groupMemberUid = _retVal_groupMemberUid
         _newItem.groupMemberActive = _retVal_groupMemberActive
         _newItem.groupMemberPersonUid = _retVal_groupMemberPersonUid
         _newItem.groupMemberGroupUid = _retVal_groupMemberGroupUid
         _newItem.groupMemberMasterCsn = _retVal_groupMemberMasterCsn
         _newItem.groupMemberLocalCsn = _retVal_groupMemberLocalCsn
         _newItem.groupMemberLastChangedBy = _retVal_groupMemberLastChangedBy
         _newItem.groupMemberLct = _retVal_groupMemberLct
        _result.add(_newItem)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      // The SQLException becomes the cause of a RuntimeException, so callers see an unchecked
      // exception instead of a checked one.
      throw java.lang.RuntimeException(_e)
    } finally {
      if(_rs != null) _rs.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _result
  }

   /**
    * Checks whether personUid belongs to groupUid for this client. The result is empty when the
    * active membership is missing or the master csn check filters it out, and holds the matching
    * rows otherwise.
    */
   override suspend fun checkPersonBelongsToGroup(
    groupUid: Long,
    personUid: Long,
    clientId: Int
  ): List<PersonGroupMember> {
     var _stmt: PreparedStatement? = null
     var _result: java.util.ArrayList<PersonGroupMember> = ArrayList<PersonGroupMember>()
     var _con: Connection? = null
     var _rs: ResultSet? = null
     try {
       _con = _db.openConnection()
       _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT * FROM PersonGroupMember WHERE groupMemberGroupUid = ? \n             AND groupMemberPersonUid = ? AND PersonGroupMember.groupMemberActive\n) AS PersonGroupMember WHERE (( ? = 0 OR groupMemberMasterCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroupMember_trk  \nWHERE  clientId = ? \nAND epk = \nPersonGroupMember.groupMemberUid \nAND rx), 0) \nAND groupMemberLastChangedBy != ?))")
         _stmt.setLong(1, groupUid)
         _stmt.setLong(2, personUid)
         // These are placeholders three to five, after groupUid and personUid.
         _stmt.setInt(3, clientId)
         _stmt.setInt(4, clientId)
         _stmt.setInt(5, clientId)
       _rs = _stmt.executeQuery()
       while(_rs.next()) {
         val _retVal_groupMemberUid = _rs.getLong("groupMemberUid")
         val _retVal_groupMemberActive = _rs.getBoolean("groupMemberActive")
         val _retVal_groupMemberPersonUid = _rs.getLong("groupMemberPersonUid")
         val _retVal_groupMemberGroupUid = _rs.getLong("groupMemberGroupUid")
         val _retVal_groupMemberMasterCsn = _rs.getLong("groupMemberMasterCsn")
         val _retVal_groupMemberLocalCsn = _rs.getLong("groupMemberLocalCsn")
         val _retVal_groupMemberLastChangedBy = _rs.getInt("groupMemberLastChangedBy")
         val _retVal_groupMemberLct = _rs.getLong("groupMemberLct")
         val _newItem = PersonGroupMember()
         _newItem.groupMemberUid = _retVal_groupMemberUid
         _newItem.groupMemberActive = _retVal_groupMemberActive
         _newItem.groupMemberPersonUid = _retVal_groupMemberPersonUid
         _newItem.groupMemberGroupUid = _retVal_groupMemberGroupUid
         _newItem.groupMemberMasterCsn = _retVal_groupMemberMasterCsn
         _newItem.groupMemberLocalCsn = _retVal_groupMemberLocalCsn
         _newItem.groupMemberLastChangedBy = _retVal_groupMemberLastChangedBy
         _newItem.groupMemberLct = _retVal_groupMemberLct
        _result.add(_newItem)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw java.lang.RuntimeException(_e)
    } finally {
      // Cleanup runs on success and failure alike.
      if(_rs != null) _rs.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _result
  }
}
