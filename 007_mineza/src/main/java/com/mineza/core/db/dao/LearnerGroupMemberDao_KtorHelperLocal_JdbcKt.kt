/*
 * Reads learner group members for one learner group and one content entry over JDBC and returns
 * each member with the joined Person fields. Both methods run the same SQL and build each result
 * row the same way; only the first adds LIMIT and OFFSET for paging. For each row the member
 * columns are copied straight into a LearnerGroupMemberWithPerson. The 26 Person columns are read
 * with a null count, so a member with no matching Person keeps a null person. Every call opens,
 * uses and closes its own connection, statement and result set, so the class holds no state beyond
 * the database handle.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson
import com.mineza.lib.db.entities.Person
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the two queries of LearnerGroupMemberDao_KtorHelperLocal with plain JDBC; _db is the
 * only field and is used just to open a fresh Connection at the start of each call.
 */
class LearnerGroupMemberDao_KtorHelperLocal_JdbcKt(
    public val _db: DoorDatabase
) : LearnerGroupMemberDao_KtorHelperLocal() {
  /**
   * Returns one page of members, where offset is the number of filtered rows skipped and limit is
   * the most rows returned. For example, offset 40 and limit 20 gives the filtered rows 41 to 60,
   * and a page past the end gives an empty list. clientId feeds the change-tracking filter, and a
   * clientId of 0 turns that filter off.
   */
  public override fun findLearnerGroupMembersByGroupIdAndEntry(
    learnerGroupUid: Long,
    contentEntryUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<LearnerGroupMemberWithPerson> {
    // Filled row by row and returned after the finally block; if no row matches, the caller gets
    // an empty list rather than null.
    val _result = mutableListOf<LearnerGroupMemberWithPerson>()
    // These three are declared nullable outside the try so that finally can close whichever of
    // them was opened, even when an earlier step throws.
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // The inner query joins each member to its Person and its GroupLearningSession rows, keeps
      // rows for the given group and content entry, and sorts by learnerGroupMemberRole ascending.
      // The outer WHERE keeps a row when either tracked side has a change this client has not yet
      // received. By AND-over-OR precedence each side reads (? = 0) OR (CSN > highest csn in the
      // _trk table for this client and entity where rx holds, or 0 if none, AND last-changed-by !=
      // client). Example: clientId 5, Person_trk max csn 10, personLocalChangeSeqNum 12 and
      // personLastChangedBy 3 keeps the row.
      _stmt = _con.prepareStatement("SELECT * FROM (\n" +
          "SELECT LearnerGroupMember.*, Person.* FROM LearnerGroupMember \n" +
          "        LEFT JOIN Person ON LearnerGroupMember.learnerGroupMemberPersonUid = Person.personUid \n" +
          "        LEFT JOIN GroupLearningSession ON \n" +
          "    GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroupMember.learnerGroupMemberLgUid \n" +
          "    WHERE GroupLearningSession.groupLearningSessionLearnerGroupUid = ? \n" +
          "    AND GroupLearningSession.groupLearningSessionContentUid = ? \n" +
          "    ORDER BY learnerGroupMemberRole ASC\n" +
          "    \n" +
          ") AS LearnerGroupMemberWithPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM Person_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "LearnerGroupMemberWithPerson.personUid \n" +
          "AND rx), 0) \n" +
          "AND personLastChangedBy != ?) OR ( ? = 0 OR learnerGroupMemberCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM LearnerGroupMember_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "LearnerGroupMemberWithPerson.learnerGroupMemberUid \n" +
          "AND rx), 0) \n" +
          "AND learnerGroupMemberLCB != ?)) LIMIT ? OFFSET ?")
      // JDBC parameters are 1-based and bound in the order the ? marks appear in the SQL text, so
      // moving any ? in the query means reordering these calls.
      var _stmtParamIndex = 1
      _stmt.setLong(_stmtParamIndex++, learnerGroupUid)
      _stmt.setLong(_stmtParamIndex++, contentEntryUid)
      // The six clientId bindings fill, in order, the Person "? = 0" test, the Person_trk
      // clientId, the personLastChangedBy comparison, then the same three slots for the
      // LearnerGroupMember side.
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      // SQL places LIMIT before OFFSET, so limit is bound first even though offset comes first in
      // the parameter list.
      _stmt.setInt(_stmtParamIndex++, limit)
      _stmt.setInt(_stmtParamIndex++, offset)
      _resultSet = _stmt.executeQuery()
      // Each step of next() moves to one joined row, so a member that matches several
      // GroupLearningSession rows appears once per matching row.
      while(_resultSet.next()) {
        // Columns are read by name from the SELECT * over the subquery. A NULL numeric or boolean
        // column comes back from JDBC as 0 or false, so these member fields never carry null.
        val _tmp_learnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
        val _tmp_learnerGroupMemberPersonUid = _resultSet.getLong("learnerGroupMemberPersonUid")
        val _tmp_learnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
        val _tmp_learnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
        val _tmp_learnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
        val _tmp_learnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
        val _tmp_learnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
        val _tmp_learnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
        val _tmp_learnerGroupMemberLct = _resultSet.getLong("learnerGroupMemberLct")
        // A new entity is built for every row, with no merging of repeated members, so list order
        // follows the order in which the result set returns rows.
        val _entity = LearnerGroupMemberWithPerson()
        _entity.learnerGroupMemberUid = _tmp_learnerGroupMemberUid
        _entity.learnerGroupMemberPersonUid = _tmp_learnerGroupMemberPersonUid
        _entity.learnerGroupMemberLgUid = _tmp_learnerGroupMemberLgUid
        _entity.learnerGroupMemberRole = _tmp_learnerGroupMemberRole
        _entity.learnerGroupMemberActive = _tmp_learnerGroupMemberActive
        _entity.learnerGroupMemberMCSN = _tmp_learnerGroupMemberMCSN
        _entity.learnerGroupMemberCSN = _tmp_learnerGroupMemberCSN
        _entity.learnerGroupMemberLCB = _tmp_learnerGroupMemberLCB
        _entity.learnerGroupMemberLct = _tmp_learnerGroupMemberLct
        val _ent_nullCount_1 = run  {
		  var counter = 0 //Will count the number of columns in the joined entity that are null
          // wasNull() reports only on the column read just before it, so each get must be followed
          // directly by its own check. Inserting another read between them would make the count
          // wrong.
          val _tmp_personUid = _resultSet.getLong("personUid")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_username = _resultSet.getString("username")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_firstNames = _resultSet.getString("firstNames")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_lastName = _resultSet.getString("lastName")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_emailAddr = _resultSet.getString("emailAddr")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_phoneNum = _resultSet.getString("phoneNum")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_gender = _resultSet.getInt("gender")
          if(_resultSet.wasNull()){
            ++counter
          }
          // For an absent Person, getBoolean, getInt and getLong return false or 0 while getString
          // returns null. The count, not the read values, shows whether a Person row was joined.
          val _tmp_active = _resultSet.getBoolean("active")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_admin = _resultSet.getBoolean("admin")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personNotes = _resultSet.getString("personNotes")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_fatherName = _resultSet.getString("fatherName")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_fatherNumber = _resultSet.getString("fatherNumber")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_motherName = _resultSet.getString("motherName")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_motherNum = _resultSet.getString("motherNum")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personAddress = _resultSet.getString("personAddress")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personOrgId = _resultSet.getString("personOrgId")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personGroupUid = _resultSet.getLong("personGroupUid")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personLct = _resultSet.getLong("personLct")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personCountry = _resultSet.getString("personCountry")
          if(_resultSet.wasNull()){
            ++counter
          }
          // 26 is the number of Person columns read above. When all 26 are NULL, as for a member
          // whose learnerGroupMemberPersonUid has no Person row under the LEFT JOIN, person stays
          // null. Any Person row with at least one non-null column, for example a person lacking
          // only notes and phone (count 2), gets a Person object.
          if(counter < 26) {
            // A freshly built entity is taken to start with person null, so in practice this
            // creates the Person once per row before its fields are filled.
            if(_entity.person == null) {
              _entity.person = Person()
            }
            // Every Person column is copied as read, including the 0, false or null values
            // returned for NULL columns.
            _entity.person!!.personUid = _tmp_personUid
            _entity.person!!.username = _tmp_username
            _entity.person!!.firstNames = _tmp_firstNames
            _entity.person!!.lastName = _tmp_lastName
            _entity.person!!.emailAddr = _tmp_emailAddr
            _entity.person!!.phoneNum = _tmp_phoneNum
            _entity.person!!.gender = _tmp_gender
            _entity.person!!.active = _tmp_active
            _entity.person!!.admin = _tmp_admin
            _entity.person!!.personNotes = _tmp_personNotes
            _entity.person!!.fatherName = _tmp_fatherName
            _entity.person!!.fatherNumber = _tmp_fatherNumber
            _entity.person!!.motherName = _tmp_motherName
            _entity.person!!.motherNum = _tmp_motherNum
            _entity.person!!.dateOfBirth = _tmp_dateOfBirth
            _entity.person!!.personAddress = _tmp_personAddress
            _entity.person!!.personOrgId = _tmp_personOrgId
            _entity.person!!.personGroupUid = _tmp_personGroupUid
            _entity.person!!.personGoldoziType = _tmp_personGoldoziType
            _entity.person!!.personWeGroupUid = _tmp_personWeGroupUid
            _entity.person!!.personCreatedBy = _tmp_personCreatedBy
            _entity.person!!.personMasterChangeSeqNum = _tmp_personMasterChangeSeqNum
            _entity.person!!.personLocalChangeSeqNum = _tmp_personLocalChangeSeqNum
            _entity.person!!.personLastChangedBy = _tmp_personLastChangedBy
            _entity.person!!.personLct = _tmp_personLct
            _entity.person!!.personCountry = _tmp_personCountry
          }
          // The run block yields the null count as its value, which is kept in _ent_nullCount_1.
          counter
        }
        // The entity is added whether or not a Person was attached, so every row that passes the
        // filter yields a result.
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // An SQLException is printed and then rethrown wrapped in an unchecked RuntimeException, so
      // callers see a failure rather than a partial list, and finally still runs first.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening; the safe calls skip any that were never
      // assigned because openConnection or prepareStatement threw.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Same query, filter and row mapping as findLearnerGroupMembersByGroupIdAndEntry without LIMIT
   * and OFFSET, so it returns every filtered row for the group and content entry in one list.
   */
  public override fun findLearnerGroupMembersByGroupIdAndEntryList(
    learnerGroupUid: Long,
    contentEntryUid: Long,
    clientId: Int,
  ): List<LearnerGroupMemberWithPerson> {
    val _result = mutableListOf<LearnerGroupMemberWithPerson>()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // This text must stay identical to the paged query up to the final filter; only the trailing
      // "LIMIT ? OFFSET ?" is left out, which leaves eight placeholders instead of ten.
      _stmt = _con.prepareStatement("SELECT * FROM (\n" +
          "SELECT LearnerGroupMember.*, Person.* FROM LearnerGroupMember \n" +
          "        LEFT JOIN Person ON LearnerGroupMember.learnerGroupMemberPersonUid = Person.personUid \n" +
          "        LEFT JOIN GroupLearningSession ON \n" +
          "    GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroupMember.learnerGroupMemberLgUid \n" +
          "    WHERE GroupLearningSession.groupLearningSessionLearnerGroupUid = ? \n" +
          "    AND GroupLearningSession.groupLearningSessionContentUid = ? \n" +
          "    ORDER BY learnerGroupMemberRole ASC\n" +
          "    \n" +
          ") AS LearnerGroupMemberWithPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM Person_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "LearnerGroupMemberWithPerson.personUid \n" +
          "AND rx), 0) \n" +
          "AND personLastChangedBy != ?) OR ( ? = 0 OR learnerGroupMemberCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM LearnerGroupMember_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "LearnerGroupMemberWithPerson.learnerGroupMemberUid \n" +
          "AND rx), 0) \n" +
          "AND learnerGroupMemberLCB != ?))")
      // Group uid, content entry uid, then clientId six times, matching the ? order in the SQL; no
      // paging values follow.
      var _stmtParamIndex = 1
      _stmt.setLong(_stmtParamIndex++, learnerGroupUid)
      _stmt.setLong(_stmtParamIndex++, contentEntryUid)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      // The whole result set is read into memory, so a large group with many sessions produces a
      // correspondingly large list.
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_learnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
        val _tmp_learnerGroupMemberPersonUid = _resultSet.getLong("learnerGroupMemberPersonUid")
        val _tmp_learnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
        val _tmp_learnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
        val _tmp_learnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
        val _tmp_learnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
        val _tmp_learnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
        val _tmp_learnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
        val _tmp_learnerGroupMemberLct = _resultSet.getLong("learnerGroupMemberLct")
        val _entity = LearnerGroupMemberWithPerson()
        _entity.learnerGroupMemberUid = _tmp_learnerGroupMemberUid
        _entity.learnerGroupMemberPersonUid = _tmp_learnerGroupMemberPersonUid
        _entity.learnerGroupMemberLgUid = _tmp_learnerGroupMemberLgUid
        _entity.learnerGroupMemberRole = _tmp_learnerGroupMemberRole
        _entity.learnerGroupMemberActive = _tmp_learnerGroupMemberActive
        _entity.learnerGroupMemberMCSN = _tmp_learnerGroupMemberMCSN
        _entity.learnerGroupMemberCSN = _tmp_learnerGroupMemberCSN
        _entity.learnerGroupMemberLCB = _tmp_learnerGroupMemberLCB
        _entity.learnerGroupMemberLct = _tmp_learnerGroupMemberLct
        // Counts NULLs across the 26 Person columns in the same way as the paged method, and the
        // count decides whether a Person is attached.
        val _ent_nullCount_1 = run  {
		  var counter = 0 //Will count the number of columns in the joined entity that are null
          val _tmp_personUid = _resultSet.getLong("personUid")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_username = _resultSet.getString("username")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_firstNames = _resultSet.getString("firstNames")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_lastName = _resultSet.getString("lastName")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_emailAddr = _resultSet.getString("emailAddr")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_phoneNum = _resultSet.getString("phoneNum")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_gender = _resultSet.getInt("gender")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_active = _resultSet.getBoolean("active")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_admin = _resultSet.getBoolean("admin")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personNotes = _resultSet.getString("personNotes")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_fatherName = _resultSet.getString("fatherName")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_fatherNumber = _resultSet.getString("fatherNumber")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_motherName = _resultSet.getString("motherName")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_motherNum = _resultSet.getString("motherNum")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personAddress = _resultSet.getString("personAddress")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personOrgId = _resultSet.getString("personOrgId")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personGroupUid = _resultSet.getLong("personGroupUid")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personLct = _resultSet.getLong("personLct")
          if(_resultSet.wasNull()){
            ++counter
          }
          val _tmp_personCountry = _resultSet.getString("personCountry")
          if(_resultSet.wasNull()){
            ++counter
          }
          // As above, exactly 26 NULLs means no Person row was joined and person is left null;
          // anything fewer creates and fills one.
          if(counter < 26) {
            if(_entity.person == null) {
              _entity.person = Person()
            }
            _entity.person!!.personUid = _tmp_personUid
            _entity.person!!.username = _tmp_username
            _entity.person!!.firstNames = _tmp_firstNames
            _entity.person!!.lastName = _tmp_lastName
            _entity.person!!.emailAddr = _tmp_emailAddr
            _entity.person!!.phoneNum = _tmp_phoneNum
            _entity.person!!.gender = _tmp_gender
            _entity.person!!.active = _tmp_active
            _entity.person!!.admin = _tmp_admin
            _entity.person!!.personNotes = _tmp_personNotes
            _entity.person!!.fatherName = _tmp_fatherName
            _entity.person!!.fatherNumber = _tmp_fatherNumber
            _entity.person!!.motherName = _tmp_motherName
            _entity.person!!.motherNum = _tmp_motherNum
            _entity.person!!.dateOfBirth = _tmp_dateOfBirth
            _entity.person!!.personAddress = _tmp_personAddress
            _entity.person!!.personOrgId = _tmp_personOrgId
            _entity.person!!.personGroupUid = _tmp_personGroupUid
            _entity.person!!.personGoldoziType = _tmp_personGoldoziType
            _entity.person!!.personWeGroupUid = _tmp_personWeGroupUid
            _entity.person!!.personCreatedBy = _tmp_personCreatedBy
            _entity.person!!.personMasterChangeSeqNum = _tmp_personMasterChangeSeqNum
            _entity.person!!.personLocalChangeSeqNum = _tmp_personLocalChangeSeqNum
            _entity.person!!.personLastChangedBy = _tmp_personLastChangedBy
            _entity.person!!.personLct = _tmp_personLct
            _entity.person!!.personCountry = _tmp_personCountry
          }
          counter
        }
        // Each joined row becomes its own entry, so repeated members are not merged here.
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // Reached only when no SQLException was thrown; the list reflects all rows read before the
    // resources closed.
    return _result
  }
}
