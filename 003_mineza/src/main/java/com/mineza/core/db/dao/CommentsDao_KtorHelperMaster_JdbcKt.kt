/*
 * Reads comments from a JDBC database, either alone or joined with the Person row of their author,
 * and turns each result row into a Comments or CommentsWithPerson object. Every method follows the
 * same path. It opens a connection from the DoorDatabase, prepares one fixed SQL string and binds
 * its arguments by position in placeholder order. It then runs the query, copies the columns into
 * entities, and closes the result set, statement and connection in a finally block. Each query
 * also applies a per-client filter built on clientId and the Comments_trk or Person_trk tables.
 * The methods share no state but the _db field, so calls can happen in any order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.CommentsWithPerson
import com.mineza.lib.db.entities.Person

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the abstract CommentsDao_KtorHelperMaster queries against _db. No method keeps a
 * connection between calls: each one opens its own from _db and closes it before returning or
 * throwing. Any SQLException is printed, wrapped in a RuntimeException and rethrown, so callers
 * see unchecked exceptions only. Column values are read by name, so the SELECT * results must keep
 * the column labels used below.
 */
class CommentsDao_KtorHelperMaster_JdbcKt(val _db: DoorDatabase): CommentsDao_KtorHelperMaster() {
  /**
   * Looks up one active comment by its uid, with no Person attached. The result is null in three
   * cases: no row has that uid, the row is marked inactive, or the row fails the clientId filter.
   * When clientId is 0 the filter passes every row, so only the uid and the inactive flag matter.
   */
  override fun findByUidAsync(uid: Long, clientId: Int): Comments? {
      // Stays null unless the query yields a row, which is how a missing or filtered comment turns
      // into a null return.
      var _result: Comments? = null
      // Connection, statement and result set start as null so the finally block can close only
      // what was actually opened before a failure.
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
          // A failure here leaves all three handles null; the finally block then skips every close
          // and the exception is wrapped below.
          _con = _db.openConnection()
          // The inner SELECT keeps the row with the given uid only while commentsInActive casts to
          // 0. The outer WHERE reads as "? = 0 OR (commentsMCSN > newest tracked csn AND
          // commentsLCB != ?)", because AND binds tighter than OR. Example: clientId 5, and
          // Comments_trk holds rows for this uid with clientId 5, rx set, and csn 7 and 9.
          // COALESCE gives 9, so a comment with commentsMCSN 10 and commentsLCB 3 passes. A
          // comment with commentsMCSN 9, or one with commentsLCB 5, is dropped. With no tracker
          // rows COALESCE yields 0, so any positive commentsMCSN passes.
          _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Comments WHERE commentsUid = ?  AND CAST(commentsInActive AS INTEGER) = 0) AS Comments WHERE (( ? = 0 OR commentsMCSN > COALESCE((SELECT \n" +
                          "MAX(csn) FROM Comments_trk  \n" +
                          "WHERE  clientId = ? \n" +
                          "AND epk = \n" +
                          "Comments.commentsUid \n" +
                          "AND rx), 0) \n" +
                          "AND commentsLCB != ?))")
          // JDBC parameter indexes start at 1. The post-increment moves to the next placeholder
          // after each set call, so the set calls must stay in the same order as the question
          // marks in the SQL.
          var _argIndex = 1
          // Fills the first placeholder, commentsUid = ? in the inner SELECT.
          _stmt.setLong(_argIndex++, uid)
          // Fills the "? = 0" switch, so a clientId of 0 turns the whole change-tracking condition
          // off.
          _stmt.setInt(_argIndex++, clientId)
          // Fills the clientId = ? inside the Comments_trk subquery, so only tracker rows for this
          // client count toward the maximum csn.
          _stmt.setInt(_argIndex++, clientId)
          // Fills commentsLCB != ?, which excludes comments whose commentsLCB equals the asking
          // clientId.
          _stmt.setInt(_argIndex++, clientId)
          _resultSet = _stmt.executeQuery()
          // An if rather than a loop: if more than one row came back, only the first would be
          // mapped and the rest ignored.
          if(_resultSet.next()) {
              // Values are read into locals before the entity is built. The names must match the
              // Comments column labels, or getLong throws an SQLException that ends up as a
              // RuntimeException.
              val _tmpGLOBAL_PK = _resultSet.getLong("commentsUid")
              val _tmpCommentsText = _resultSet.getString("commentsText")
              val _tmpCommentsEntityType = _resultSet.getInt("commentsEntityType")
              val _tmpCommentsEntityUid = _resultSet.getLong("commentsEntityUid")
              // By JDBC rules, getBoolean returns false for SQL NULL and getLong or getInt return
              // 0. A null column therefore arrives here as false or 0, not as a null value.
              val _tmpCommentsPublic = _resultSet.getBoolean("commentsPublic")
              val _tmpCommentsStatus = _resultSet.getInt("commentsStatus")
              val _tmpCommentsPersonUid = _resultSet.getLong("commentsPersonUid")
              val _tmpCommentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
              val _tmpCommentsFlagged = _resultSet.getBoolean("commentsFlagged")
              val _tmpCommentsInActive = _resultSet.getBoolean("commentsInActive")
              val _tmpCommentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
              val _tmpCommentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
              val _tmpCommentsMCSN = _resultSet.getLong("commentsMCSN")
              val _tmpCommentsLCSN = _resultSet.getLong("commentsLCSN")
              val _tmpCommentsLCB = _resultSet.getInt("commentsLCB")
              // Builds the Comments entity in one apply block from the locals read above, so
              // _result is only set once all columns have been read without error.
              _result = Comments().apply {
                  this.commentsUid = _tmpGLOBAL_PK
                  this.commentsText = _tmpCommentsText
                  this.commentsEntityType = _tmpCommentsEntityType
                  this.commentsEntityUid = _tmpCommentsEntityUid
                  this.commentsPublic = _tmpCommentsPublic
                  this.commentsStatus = _tmpCommentsStatus
                  this.commentsPersonUid = _tmpCommentsPersonUid
                  this.commentsToPersonUid = _tmpCommentsToPersonUid
                  this.commentsFlagged = _tmpCommentsFlagged
                  this.commentsInActive = _tmpCommentsInActive
                  this.commentsDateTimeAdded = _tmpCommentsDateTimeAdded
                  this.commentsDateTimeUpdated = _tmpCommentsDateTimeUpdated
                  this.commentsMCSN = _tmpCommentsMCSN
                  this.commentsLCSN = _tmpCommentsLCSN
                  this.commentsLCB = _tmpCommentsLCB
              }
          }
      }catch(_e: SQLException) {
          // Prints the SQL error before rethrowing. The finally block still runs after the throw,
          // so the handles are closed either way.
          _e.printStackTrace()
          // Wraps the checked SQLException so the override signature needs no throws clause.
          // _result is discarded and nothing is returned.
          throw RuntimeException(_e)
      }finally {
          // Closes in reverse order of opening: result set, then statement, then connection. The
          // safe calls skip any handle that was never assigned.
          _resultSet?.close()
          _stmt?.close()
          _con?.close()
      }
      // Either the single mapped Comments or null, as described above.
      return _result
  }

  /**
   * Pages through the public, unflagged, active comments attached to one entity (entityType plus
   * entityUid). Each result carries its author's Person when the LEFT JOIN found one. The result
   * list is empty when nothing matches; it never returns null.
   */
  override fun findPublicByEntityTypeAndUidLive(entityType: Int, entityUid: Long, offset: Int,
      limit: Int, clientId: Int): List<CommentsWithPerson> {
      // Filled in result-set order. It is returned as is, so an empty query gives an empty list.
      val _result = mutableListOf<CommentsWithPerson>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
          _con = _db.openConnection()
          // The inner SELECT joins each comment to the Person whose personUid equals
          // commentsPersonUid. It keeps rows where flagged is 0, inactive is 0 and public is 1,
          // sorted by commentsDateTimeAdded descending. The outer WHERE ORs two change-tracking
          // clauses, one over Person_trk and one over Comments_trk. A row passes if either the
          // author or the comment is newer than what the client's tracker rows record. When
          // clientId is 0 both clauses are true. LIMIT and OFFSET then select one page.
          _stmt = _con.prepareStatement("SELECT * FROM (\n" +
                          "\n" +
                          "        SELECT Comments.*, Person.* FROM Comments\n" +
                          "        LEFT JOIN Person ON Person.personUid = Comments. commentsPersonUid \n" +
                          "        WHERE Comments.commentsEntityType = ? \n" +
                          "        AND Comments.commentsEntityUid = ?\n" +
                          "        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n" +
                          "        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n" +
                          "        AND CAST(Comments.commentsPublic AS INTEGER) = 1\n" +
                          "        ORDER BY Comments.commentsDateTimeAdded DESC \n" +
                          "    \n" +
                          ") AS CommentsWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
                          "MAX(csn) FROM Person_trk  \n" +
                          "WHERE  clientId = ? \n" +
                          "AND epk = \n" +
                          "CommentsWithPerson.personUid \n" +
                          "AND rx), 0) \n" +
                          "AND personLastChangedBy != ?) OR ( ? = 0 OR commentsMCSN > COALESCE((SELECT \n" +
                          "MAX(csn) FROM Comments_trk  \n" +
                          "WHERE  clientId = ? \n" +
                          "AND epk = \n" +
                          "CommentsWithPerson.commentsUid \n" +
                          "AND rx), 0) \n" +
                          "AND commentsLCB != ?)) LIMIT ? OFFSET ?")
          // The twelve set calls below map one to one onto the twelve placeholders, in reading
          // order of the SQL string.
          var _argIndex = 1
          // entityType and entityUid fill the two inner WHERE placeholders that pick the entity
          // the comments belong to.
          _stmt.setInt(_argIndex++, entityType)
          _stmt.setLong(_argIndex++, entityUid)
          // The first three clientId bindings feed the Person clause: the "? = 0" switch, the
          // Person_trk clientId and personLastChangedBy != ?.
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          // The next three clientId bindings feed the same three slots of the Comments clause
          // against Comments_trk and commentsLCB.
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          // The SQL reads LIMIT ? OFFSET ?, so limit is bound before offset even though the method
          // takes offset first. Example: offset 20, limit 10 skips 20 rows and returns at most the
          // next 10, the 21st to 30th.
          _stmt.setInt(_argIndex++, limit)
          _stmt.setInt(_argIndex++, offset)
          _resultSet = _stmt.executeQuery()
          // One CommentsWithPerson is created per row. Rows whose author could not be joined still
          // produce an entity, just without a person.
          while(_resultSet.next()) {
              // Comment columns are read first, and with no null tracking: a null here becomes 0,
              // false or null per the JDBC getter used.
              val _tmpGLOBAL_PK = _resultSet.getLong("commentsUid")
              val _tmpCommentsText = _resultSet.getString("commentsText")
              val _tmpCommentsEntityType = _resultSet.getInt("commentsEntityType")
              val _tmpCommentsEntityUid = _resultSet.getLong("commentsEntityUid")
              val _tmpCommentsPublic = _resultSet.getBoolean("commentsPublic")
              val _tmpCommentsStatus = _resultSet.getInt("commentsStatus")
              val _tmpCommentsPersonUid = _resultSet.getLong("commentsPersonUid")
              val _tmpCommentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
              val _tmpCommentsFlagged = _resultSet.getBoolean("commentsFlagged")
              val _tmpCommentsInActive = _resultSet.getBoolean("commentsInActive")
              val _tmpCommentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
              val _tmpCommentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
              val _tmpCommentsMCSN = _resultSet.getLong("commentsMCSN")
              val _tmpCommentsLCSN = _resultSet.getLong("commentsLCSN")
              val _tmpCommentsLCB = _resultSet.getInt("commentsLCB")
              // The entity starts fresh for each row, so no values carry over from the previous
              // row.
              val _entity = CommentsWithPerson()
              _entity.commentsUid = _tmpGLOBAL_PK
              _entity.commentsText = _tmpCommentsText
              _entity.commentsEntityType = _tmpCommentsEntityType
              _entity.commentsEntityUid = _tmpCommentsEntityUid
              _entity.commentsPublic = _tmpCommentsPublic
              _entity.commentsStatus = _tmpCommentsStatus
              _entity.commentsPersonUid = _tmpCommentsPersonUid
              _entity.commentsToPersonUid = _tmpCommentsToPersonUid
              _entity.commentsFlagged = _tmpCommentsFlagged
              _entity.commentsInActive = _tmpCommentsInActive
              _entity.commentsDateTimeAdded = _tmpCommentsDateTimeAdded
              _entity.commentsDateTimeUpdated = _tmpCommentsDateTimeUpdated
              _entity.commentsMCSN = _tmpCommentsMCSN
              _entity.commentsLCSN = _tmpCommentsLCSN
              _entity.commentsLCB = _tmpCommentsLCB
              // Counts how many of the Person columns of this row are SQL NULL. This tells whether
              // the LEFT JOIN matched a Person at all.
              var _commentsPersonNullFieldCount = 0
              // wasNull reports on the most recent get call only, so each check must come straight
              // after its read. Moving or merging reads would make the count wrong.
              val _tmpPersonUid = _resultSet.getLong("personUid")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpUsername = _resultSet.getString("username")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpFirstNames = _resultSet.getString("firstNames")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpLastName = _resultSet.getString("lastName")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpEmailAddr = _resultSet.getString("emailAddr")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPhoneNum = _resultSet.getString("phoneNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              // getInt returns 0 for a NULL gender. The wasNull check is the only way to tell that
              // apart from a stored 0.
              val _tmpGender = _resultSet.getInt("gender")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              // getBoolean returns false for NULL, so active and admin also rely on wasNull to
              // count toward the null total.
              val _tmpActive = _resultSet.getBoolean("active")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpAdmin = _resultSet.getBoolean("admin")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonNotes = _resultSet.getString("personNotes")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpFatherName = _resultSet.getString("fatherName")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpFatherNumber = _resultSet.getString("fatherNumber")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpMotherName = _resultSet.getString("motherName")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpMotherNum = _resultSet.getString("motherNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              // dateOfBirth reads as 0 when NULL, which is the value the Person gets if only some
              // columns are null.
              val _tmpDateOfBirth = _resultSet.getLong("dateOfBirth")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonAddress = _resultSet.getString("personAddress")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonOrgId = _resultSet.getString("personOrgId")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonGroupUid = _resultSet.getLong("personGroupUid")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              // The change-tracking columns of Person are read and stored too, so the returned
              // Person keeps the values the Person_trk clause compared against.
              val _tmpPersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              // Exactly 21 Person columns are read above. The count reaches 21 only when every one
              // is NULL, which is what the LEFT JOIN yields when no Person has personUid equal to
              // commentsPersonUid. Example: an unmatched author gives 21, and commentsPerson is
              // left as the CommentsWithPerson default. A matched Person with a null phoneNum
              // gives 1 or more but less than 21, so a Person is attached with those columns as
              // read.
              if(_commentsPersonNullFieldCount < 21) {
                  // Creates the Person only when the entity does not already hold one, then
                  // overwrites each field from this row.
                  if(_entity.commentsPerson == null) {
                      _entity.commentsPerson = Person()
                  }
                  // Non-null assertion is backed by the check just above, which guarantees
                  // commentsPerson was set.
                  _entity.commentsPerson!!.personUid = _tmpPersonUid
                  _entity.commentsPerson!!.username = _tmpUsername
                  _entity.commentsPerson!!.firstNames = _tmpFirstNames
                  _entity.commentsPerson!!.lastName = _tmpLastName
                  _entity.commentsPerson!!.emailAddr = _tmpEmailAddr
                  _entity.commentsPerson!!.phoneNum = _tmpPhoneNum
                  _entity.commentsPerson!!.gender = _tmpGender
                  _entity.commentsPerson!!.active = _tmpActive
                  _entity.commentsPerson!!.admin = _tmpAdmin
                  _entity.commentsPerson!!.personNotes = _tmpPersonNotes
                  _entity.commentsPerson!!.fatherName = _tmpFatherName
                  _entity.commentsPerson!!.fatherNumber = _tmpFatherNumber
                  _entity.commentsPerson!!.motherName = _tmpMotherName
                  _entity.commentsPerson!!.motherNum = _tmpMotherNum
                  _entity.commentsPerson!!.dateOfBirth = _tmpDateOfBirth
                  _entity.commentsPerson!!.personAddress = _tmpPersonAddress
                  _entity.commentsPerson!!.personOrgId = _tmpPersonOrgId
                  _entity.commentsPerson!!.personGroupUid = _tmpPersonGroupUid
                  _entity.commentsPerson!!.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
                  _entity.commentsPerson!!.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
                  _entity.commentsPerson!!.personLastChangedBy = _tmpPersonLastChangedBy
              }
              // Added after the Person decision, so each entity is complete when it enters the
              // list.
              _result.add(_entity)
          }
      }catch(_e: SQLException) {
          // Same error path as the other queries: print, then rethrow wrapped. The partly filled
          // list is not returned.
          _e.printStackTrace()
          throw RuntimeException(_e)
      }finally {
          // Runs whether the loop finished or threw, so no connection outlives the call.
          _resultSet?.close()
          _stmt?.close()
          _con?.close()
      }
      // The page of comments in the order the database returned them.
      return _result
  }

  /**
   * Pages through private, unflagged, active comments on one entity that involve personUid.
   * Because Person is joined on commentsPersonUid, the extra Person.personUid = ? test keeps only
   * rows whose author is personUid. It also drops rows with no matching Person, since a NULL
   * personUid never equals the bound value.
   */
  override fun findPrivateByEntityTypeAndUidAndForPersonLive(entityType: Int, entityUid: Long,
      personUid: Long, offset: Int, limit: Int, clientId: Int): List<CommentsWithPerson> {
      // Stays empty when no private comment by this person exists for the entity or all are
      // filtered out.
      val _result = mutableListOf<CommentsWithPerson>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
          _con = _db.openConnection()
          // Differs from the public query in three places: it requires public to be 0, it adds the
          // from-or-to person test, and it adds Person.personUid = ?. With the join key being
          // commentsPersonUid, that last test implies commentsPersonUid equals the same value.
          // Example: personUid 7 keeps a comment from 7 to 9 but not one from 9 to 7. The
          // change-tracking OR and the paging work as in findPublicByEntityTypeAndUidLive.
          _stmt = _con.prepareStatement("SELECT * FROM (\n" +
                          "\n" +
                          "        SELECT Comments.*, Person.* FROM Comments\n" +
                          "        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n" +
                          "        WHERE Comments.commentsEntityType = ? \n" +
                          "        AND Comments.commentsEntityUid = ?\n" +
                          "        AND (Comments.commentsPersonUid = ? OR Comments.commentsToPersonUid = ?) \n" +
                          "        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n" +
                          "        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n" +
                          "        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n" +
                          "        AND Person.personUid = ?\n" +
                          "        ORDER BY Comments.commentsDateTimeAdded DESC \n" +
                          "    \n" +
                          ") AS CommentsWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
                          "MAX(csn) FROM Person_trk  \n" +
                          "WHERE  clientId = ? \n" +
                          "AND epk = \n" +
                          "CommentsWithPerson.personUid \n" +
                          "AND rx), 0) \n" +
                          "AND personLastChangedBy != ?) OR ( ? = 0 OR commentsMCSN > COALESCE((SELECT \n" +
                          "MAX(csn) FROM Comments_trk  \n" +
                          "WHERE  clientId = ? \n" +
                          "AND epk = \n" +
                          "CommentsWithPerson.commentsUid \n" +
                          "AND rx), 0) \n" +
                          "AND commentsLCB != ?)) LIMIT ? OFFSET ?")
          // Thirteen placeholders: two for the entity, three for the person, six for clientId, and
          // then limit and offset.
          var _argIndex = 1
          _stmt.setInt(_argIndex++, entityType)
          _stmt.setLong(_argIndex++, entityUid)
          // personUid fills commentsPersonUid = ?, then commentsToPersonUid = ?, then
          // Person.personUid = ?, in that order.
          _stmt.setLong(_argIndex++, personUid)
          _stmt.setLong(_argIndex++, personUid)
          _stmt.setLong(_argIndex++, personUid)
          // Six clientId values, the first three for the Person_trk clause and the last three for
          // the Comments_trk clause.
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          // limit before offset, matching LIMIT ? OFFSET ? in the SQL text.
          _stmt.setInt(_argIndex++, limit)
          _stmt.setInt(_argIndex++, offset)
          _resultSet = _stmt.executeQuery()
          // Each surviving row becomes one CommentsWithPerson, in result-set order.
          while(_resultSet.next()) {
              // Reading the comment columns is identical to the public query, and the same names
              // must exist in the joined result.
              val _tmpGLOBAL_PK = _resultSet.getLong("commentsUid")
              val _tmpCommentsText = _resultSet.getString("commentsText")
              val _tmpCommentsEntityType = _resultSet.getInt("commentsEntityType")
              val _tmpCommentsEntityUid = _resultSet.getLong("commentsEntityUid")
              val _tmpCommentsPublic = _resultSet.getBoolean("commentsPublic")
              val _tmpCommentsStatus = _resultSet.getInt("commentsStatus")
              val _tmpCommentsPersonUid = _resultSet.getLong("commentsPersonUid")
              val _tmpCommentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
              val _tmpCommentsFlagged = _resultSet.getBoolean("commentsFlagged")
              val _tmpCommentsInActive = _resultSet.getBoolean("commentsInActive")
              val _tmpCommentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
              val _tmpCommentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
              val _tmpCommentsMCSN = _resultSet.getLong("commentsMCSN")
              val _tmpCommentsLCSN = _resultSet.getLong("commentsLCSN")
              val _tmpCommentsLCB = _resultSet.getInt("commentsLCB")
              // A new entity per row; no fields are shared between rows.
              val _entity = CommentsWithPerson()
              _entity.commentsUid = _tmpGLOBAL_PK
              _entity.commentsText = _tmpCommentsText
              _entity.commentsEntityType = _tmpCommentsEntityType
              _entity.commentsEntityUid = _tmpCommentsEntityUid
              _entity.commentsPublic = _tmpCommentsPublic
              _entity.commentsStatus = _tmpCommentsStatus
              _entity.commentsPersonUid = _tmpCommentsPersonUid
              _entity.commentsToPersonUid = _tmpCommentsToPersonUid
              _entity.commentsFlagged = _tmpCommentsFlagged
              _entity.commentsInActive = _tmpCommentsInActive
              _entity.commentsDateTimeAdded = _tmpCommentsDateTimeAdded
              _entity.commentsDateTimeUpdated = _tmpCommentsDateTimeUpdated
              _entity.commentsMCSN = _tmpCommentsMCSN
              _entity.commentsLCSN = _tmpCommentsLCSN
              _entity.commentsLCB = _tmpCommentsLCB
              // Reset to 0 for each row so one row's NULLs do not count toward the next.
              var _commentsPersonNullFieldCount = 0
              // The SQL requires this column to equal the bound personUid, so it is not NULL in
              // any row returned here.
              val _tmpPersonUid = _resultSet.getLong("personUid")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpUsername = _resultSet.getString("username")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpFirstNames = _resultSet.getString("firstNames")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpLastName = _resultSet.getString("lastName")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpEmailAddr = _resultSet.getString("emailAddr")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPhoneNum = _resultSet.getString("phoneNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              // NULL gender reads as 0 and is caught only through wasNull.
              val _tmpGender = _resultSet.getInt("gender")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpActive = _resultSet.getBoolean("active")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpAdmin = _resultSet.getBoolean("admin")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonNotes = _resultSet.getString("personNotes")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpFatherName = _resultSet.getString("fatherName")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpFatherNumber = _resultSet.getString("fatherNumber")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpMotherName = _resultSet.getString("motherName")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpMotherNum = _resultSet.getString("motherNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpDateOfBirth = _resultSet.getLong("dateOfBirth")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonAddress = _resultSet.getString("personAddress")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonOrgId = _resultSet.getString("personOrgId")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonGroupUid = _resultSet.getLong("personGroupUid")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              // The master and local change sequence numbers of Person are kept on the entity as
              // read, 0 when NULL.
              val _tmpPersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              // The SQL requires Person.personUid to equal the bound personUid, so personUid is
              // never NULL in these rows. The count therefore stays at most 20, and commentsPerson
              // is filled for every row returned.
              if(_commentsPersonNullFieldCount < 21) {
                  // Reuses a Person already present on the entity instead of replacing it; a fresh
                  // CommentsWithPerson gets one here if it has none.
                  if(_entity.commentsPerson == null) {
                      _entity.commentsPerson = Person()
                  }
                  _entity.commentsPerson!!.personUid = _tmpPersonUid
                  _entity.commentsPerson!!.username = _tmpUsername
                  _entity.commentsPerson!!.firstNames = _tmpFirstNames
                  _entity.commentsPerson!!.lastName = _tmpLastName
                  _entity.commentsPerson!!.emailAddr = _tmpEmailAddr
                  _entity.commentsPerson!!.phoneNum = _tmpPhoneNum
                  _entity.commentsPerson!!.gender = _tmpGender
                  _entity.commentsPerson!!.active = _tmpActive
                  _entity.commentsPerson!!.admin = _tmpAdmin
                  _entity.commentsPerson!!.personNotes = _tmpPersonNotes
                  _entity.commentsPerson!!.fatherName = _tmpFatherName
                  _entity.commentsPerson!!.fatherNumber = _tmpFatherNumber
                  _entity.commentsPerson!!.motherName = _tmpMotherName
                  _entity.commentsPerson!!.motherNum = _tmpMotherNum
                  _entity.commentsPerson!!.dateOfBirth = _tmpDateOfBirth
                  _entity.commentsPerson!!.personAddress = _tmpPersonAddress
                  _entity.commentsPerson!!.personOrgId = _tmpPersonOrgId
                  _entity.commentsPerson!!.personGroupUid = _tmpPersonGroupUid
                  _entity.commentsPerson!!.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
                  _entity.commentsPerson!!.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
                  _entity.commentsPerson!!.personLastChangedBy = _tmpPersonLastChangedBy
              }
              // Rows are appended in the order read, so the list matches the database's row order.
              _result.add(_entity)
          }
      }catch(_e: SQLException) {
          // The SQLException is printed, then rethrown as unchecked; callers get no partial list.
          _e.printStackTrace()
          throw RuntimeException(_e)
      }finally {
          // Same reverse-order cleanup; each close is skipped if its handle was never assigned.
          _resultSet?.close()
          _stmt?.close()
          _con?.close()
      }
      return _result
  }

  /**
   * Like findPrivateByEntityTypeAndUidAndForPersonLive but without the Person.personUid = ? test.
   * It returns private comments on the entity either written by personUid or addressed to
   * personUid. Rows whose author has no Person row are kept, with no Person attached.
   */
  override fun findPrivateByEntityTypeAndUidAndForPersonLive2(entityType: Int, entityUid: Long,
      personUid: Long, offset: Int, limit: Int, clientId: Int): List<CommentsWithPerson> {
      // Empty when no private comment on the entity involves personUid, or when all such rows fail
      // the clientId filter.
      val _result = mutableListOf<CommentsWithPerson>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
          _con = _db.openConnection()
          // The person test is "commentsPersonUid = ? OR commentsToPersonUid = ?" with no join
          // restriction. Example: personUid 7 keeps both a comment from 7 to 9 and one from 9 to
          // 7. The LEFT JOIN still attaches the author, which in the second case is 9, not 7.
          _stmt = _con.prepareStatement("SELECT * FROM (\n" +
                          "\n" +
                          "        SELECT Comments.*, Person.* FROM Comments\n" +
                          "        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n" +
                          "        WHERE Comments.commentsEntityType = ? \n" +
                          "        AND Comments.commentsEntityUid = ?\n" +
                          "        AND (Comments.commentsPersonUid = ? OR Comments.commentsToPersonUid = ?)  \n" +
                          "        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n" +
                          "        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n" +
                          "        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n" +
                          "        ORDER BY Comments.commentsDateTimeAdded DESC \n" +
                          "    \n" +
                          ") AS CommentsWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
                          "MAX(csn) FROM Person_trk  \n" +
                          "WHERE  clientId = ? \n" +
                          "AND epk = \n" +
                          "CommentsWithPerson.personUid \n" +
                          "AND rx), 0) \n" +
                          "AND personLastChangedBy != ?) OR ( ? = 0 OR commentsMCSN > COALESCE((SELECT \n" +
                          "MAX(csn) FROM Comments_trk  \n" +
                          "WHERE  clientId = ? \n" +
                          "AND epk = \n" +
                          "CommentsWithPerson.commentsUid \n" +
                          "AND rx), 0) \n" +
                          "AND commentsLCB != ?)) LIMIT ? OFFSET ?")
          // Twelve placeholders, in the order entity, two person slots, six clientId, limit,
          // offset.
          var _argIndex = 1
          _stmt.setInt(_argIndex++, entityType)
          _stmt.setLong(_argIndex++, entityUid)
          // Fills the author test, commentsPersonUid = ?.
          _stmt.setLong(_argIndex++, personUid)
          // Fills the recipient test, commentsToPersonUid = ?.
          _stmt.setLong(_argIndex++, personUid)
          // The six clientId bindings follow: the Person_trk clause first, then the Comments_trk
          // clause, each as switch, tracker clientId and last-changed-by.
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          // Bound limit first, then offset, because the SQL ends in LIMIT ? OFFSET ?.
          _stmt.setInt(_argIndex++, limit)
          _stmt.setInt(_argIndex++, offset)
          _resultSet = _stmt.executeQuery()
          // Loops over every returned row; a page can hold up to limit entities.
          while(_resultSet.next()) {
              val _tmpGLOBAL_PK = _resultSet.getLong("commentsUid")
              val _tmpCommentsText = _resultSet.getString("commentsText")
              val _tmpCommentsEntityType = _resultSet.getInt("commentsEntityType")
              val _tmpCommentsEntityUid = _resultSet.getLong("commentsEntityUid")
              val _tmpCommentsPublic = _resultSet.getBoolean("commentsPublic")
              val _tmpCommentsStatus = _resultSet.getInt("commentsStatus")
              val _tmpCommentsPersonUid = _resultSet.getLong("commentsPersonUid")
              val _tmpCommentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
              val _tmpCommentsFlagged = _resultSet.getBoolean("commentsFlagged")
              val _tmpCommentsInActive = _resultSet.getBoolean("commentsInActive")
              val _tmpCommentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
              val _tmpCommentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
              val _tmpCommentsMCSN = _resultSet.getLong("commentsMCSN")
              val _tmpCommentsLCSN = _resultSet.getLong("commentsLCSN")
              val _tmpCommentsLCB = _resultSet.getInt("commentsLCB")
              // Entity built from the comment columns before the Person columns are read, since
              // all values come from the same current row.
              val _entity = CommentsWithPerson()
              _entity.commentsUid = _tmpGLOBAL_PK
              _entity.commentsText = _tmpCommentsText
              _entity.commentsEntityType = _tmpCommentsEntityType
              _entity.commentsEntityUid = _tmpCommentsEntityUid
              _entity.commentsPublic = _tmpCommentsPublic
              _entity.commentsStatus = _tmpCommentsStatus
              _entity.commentsPersonUid = _tmpCommentsPersonUid
              _entity.commentsToPersonUid = _tmpCommentsToPersonUid
              _entity.commentsFlagged = _tmpCommentsFlagged
              _entity.commentsInActive = _tmpCommentsInActive
              _entity.commentsDateTimeAdded = _tmpCommentsDateTimeAdded
              _entity.commentsDateTimeUpdated = _tmpCommentsDateTimeUpdated
              _entity.commentsMCSN = _tmpCommentsMCSN
              _entity.commentsLCSN = _tmpCommentsLCSN
              _entity.commentsLCB = _tmpCommentsLCB
              // NULL counter for the joined Person columns of this row.
              var _commentsPersonNullFieldCount = 0
              // Unlike the ForPerson query, this column can be NULL here when no Person matched
              // commentsPersonUid.
              val _tmpPersonUid = _resultSet.getLong("personUid")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpUsername = _resultSet.getString("username")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpFirstNames = _resultSet.getString("firstNames")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpLastName = _resultSet.getString("lastName")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpEmailAddr = _resultSet.getString("emailAddr")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPhoneNum = _resultSet.getString("phoneNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpGender = _resultSet.getInt("gender")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpActive = _resultSet.getBoolean("active")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpAdmin = _resultSet.getBoolean("admin")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonNotes = _resultSet.getString("personNotes")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpFatherName = _resultSet.getString("fatherName")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpFatherNumber = _resultSet.getString("fatherNumber")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpMotherName = _resultSet.getString("motherName")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpMotherNum = _resultSet.getString("motherNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpDateOfBirth = _resultSet.getLong("dateOfBirth")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonAddress = _resultSet.getString("personAddress")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonOrgId = _resultSet.getString("personOrgId")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonGroupUid = _resultSet.getLong("personGroupUid")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              // Here a comment whose author has no Person row gives a count of 21 and keeps no
              // Person. Any matched author gives fewer than 21 and gets one attached.
              if(_commentsPersonNullFieldCount < 21) {
                  if(_entity.commentsPerson == null) {
                      _entity.commentsPerson = Person()
                  }
                  _entity.commentsPerson!!.personUid = _tmpPersonUid
                  _entity.commentsPerson!!.username = _tmpUsername
                  _entity.commentsPerson!!.firstNames = _tmpFirstNames
                  _entity.commentsPerson!!.lastName = _tmpLastName
                  _entity.commentsPerson!!.emailAddr = _tmpEmailAddr
                  _entity.commentsPerson!!.phoneNum = _tmpPhoneNum
                  _entity.commentsPerson!!.gender = _tmpGender
                  _entity.commentsPerson!!.active = _tmpActive
                  _entity.commentsPerson!!.admin = _tmpAdmin
                  _entity.commentsPerson!!.personNotes = _tmpPersonNotes
                  _entity.commentsPerson!!.fatherName = _tmpFatherName
                  _entity.commentsPerson!!.fatherNumber = _tmpFatherNumber
                  _entity.commentsPerson!!.motherName = _tmpMotherName
                  _entity.commentsPerson!!.motherNum = _tmpMotherNum
                  _entity.commentsPerson!!.dateOfBirth = _tmpDateOfBirth
                  _entity.commentsPerson!!.personAddress = _tmpPersonAddress
                  _entity.commentsPerson!!.personOrgId = _tmpPersonOrgId
                  _entity.commentsPerson!!.personGroupUid = _tmpPersonGroupUid
                  _entity.commentsPerson!!.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
                  _entity.commentsPerson!!.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
                  _entity.commentsPerson!!.personLastChangedBy = _tmpPersonLastChangedBy
              }
              // Added to the result in row order.
              _result.add(_entity)
          }
      }catch(_e: SQLException) {
          // Printed and wrapped; nothing is returned after an SQL failure.
          _e.printStackTrace()
          throw RuntimeException(_e)
      }finally {
          // Cleanup runs on both the normal and the error path.
          _resultSet?.close()
          _stmt?.close()
          _con?.close()
      }
      return _result
  }

  /**
   * Returns a page of private, unflagged, active comments on one entity whose joined Person has
   * personUid. Since the join key is commentsPersonUid, these are the comments written by
   * personUid. Comments only addressed to that person are not part of this result.
   */
  override fun findPrivateByEntityTypeAndUidAndPersonLive(entityType: Int, entityUid: Long,
      personUid: Long, offset: Int, limit: Int, clientId: Int): List<CommentsWithPerson> {
      // Empty when personUid wrote no matching private comment on the entity.
      val _result = mutableListOf<CommentsWithPerson>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
          _con = _db.openConnection()
          // The only person test is Person.personUid = ?. It both limits the author and excludes
          // comments without a matching Person, since NULL never equals the bound value. Change
          // tracking and paging follow the public query.
          _stmt = _con.prepareStatement("SELECT * FROM (\n" +
                          "\n" +
                          "        SELECT Comments.*, Person.* FROM Comments\n" +
                          "        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n" +
                          "        WHERE Comments.commentsEntityType = ? \n" +
                          "        AND Comments.commentsEntityUid = ?\n" +
                          "        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n" +
                          "        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n" +
                          "        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n" +
                          "        AND Person.personUid = ?\n" +
                          "        ORDER BY Comments.commentsDateTimeAdded DESC \n" +
                          "    \n" +
                          ") AS CommentsWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
                          "MAX(csn) FROM Person_trk  \n" +
                          "WHERE  clientId = ? \n" +
                          "AND epk = \n" +
                          "CommentsWithPerson.personUid \n" +
                          "AND rx), 0) \n" +
                          "AND personLastChangedBy != ?) OR ( ? = 0 OR commentsMCSN > COALESCE((SELECT \n" +
                          "MAX(csn) FROM Comments_trk  \n" +
                          "WHERE  clientId = ? \n" +
                          "AND epk = \n" +
                          "CommentsWithPerson.commentsUid \n" +
                          "AND rx), 0) \n" +
                          "AND commentsLCB != ?)) LIMIT ? OFFSET ?")
          // Eleven placeholders: entity type, entity uid, personUid, six clientId, limit, offset.
          var _argIndex = 1
          _stmt.setInt(_argIndex++, entityType)
          _stmt.setLong(_argIndex++, entityUid)
          // personUid is bound once, into Person.personUid = ?.
          _stmt.setLong(_argIndex++, personUid)
          // The first three clientId values go to the Person_trk clause, the next three to the
          // Comments_trk clause.
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          // Example: offset 0 and limit 50 return the first 50 matching rows.
          _stmt.setInt(_argIndex++, limit)
          _stmt.setInt(_argIndex++, offset)
          _resultSet = _stmt.executeQuery()
          // One entity per returned row.
          while(_resultSet.next()) {
              val _tmpGLOBAL_PK = _resultSet.getLong("commentsUid")
              val _tmpCommentsText = _resultSet.getString("commentsText")
              val _tmpCommentsEntityType = _resultSet.getInt("commentsEntityType")
              val _tmpCommentsEntityUid = _resultSet.getLong("commentsEntityUid")
              val _tmpCommentsPublic = _resultSet.getBoolean("commentsPublic")
              val _tmpCommentsStatus = _resultSet.getInt("commentsStatus")
              val _tmpCommentsPersonUid = _resultSet.getLong("commentsPersonUid")
              val _tmpCommentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
              val _tmpCommentsFlagged = _resultSet.getBoolean("commentsFlagged")
              val _tmpCommentsInActive = _resultSet.getBoolean("commentsInActive")
              val _tmpCommentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
              val _tmpCommentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
              val _tmpCommentsMCSN = _resultSet.getLong("commentsMCSN")
              val _tmpCommentsLCSN = _resultSet.getLong("commentsLCSN")
              val _tmpCommentsLCB = _resultSet.getInt("commentsLCB")
              // Fresh CommentsWithPerson each time, filled from the locals just read.
              val _entity = CommentsWithPerson()
              _entity.commentsUid = _tmpGLOBAL_PK
              _entity.commentsText = _tmpCommentsText
              _entity.commentsEntityType = _tmpCommentsEntityType
              _entity.commentsEntityUid = _tmpCommentsEntityUid
              _entity.commentsPublic = _tmpCommentsPublic
              _entity.commentsStatus = _tmpCommentsStatus
              _entity.commentsPersonUid = _tmpCommentsPersonUid
              _entity.commentsToPersonUid = _tmpCommentsToPersonUid
              _entity.commentsFlagged = _tmpCommentsFlagged
              _entity.commentsInActive = _tmpCommentsInActive
              _entity.commentsDateTimeAdded = _tmpCommentsDateTimeAdded
              _entity.commentsDateTimeUpdated = _tmpCommentsDateTimeUpdated
              _entity.commentsMCSN = _tmpCommentsMCSN
              _entity.commentsLCSN = _tmpCommentsLCSN
              _entity.commentsLCB = _tmpCommentsLCB
              // Counts NULL Person columns. Because of the Person.personUid filter, personUid is
              // never among them in these rows.
              var _commentsPersonNullFieldCount = 0
              // Read first among the Person columns; its wasNull check must follow at once.
              val _tmpPersonUid = _resultSet.getLong("personUid")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpUsername = _resultSet.getString("username")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpFirstNames = _resultSet.getString("firstNames")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpLastName = _resultSet.getString("lastName")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpEmailAddr = _resultSet.getString("emailAddr")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPhoneNum = _resultSet.getString("phoneNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpGender = _resultSet.getInt("gender")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpActive = _resultSet.getBoolean("active")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpAdmin = _resultSet.getBoolean("admin")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonNotes = _resultSet.getString("personNotes")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpFatherName = _resultSet.getString("fatherName")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpFatherNumber = _resultSet.getString("fatherNumber")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpMotherName = _resultSet.getString("motherName")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpMotherNum = _resultSet.getString("motherNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpDateOfBirth = _resultSet.getLong("dateOfBirth")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonAddress = _resultSet.getString("personAddress")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonOrgId = _resultSet.getString("personOrgId")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonGroupUid = _resultSet.getLong("personGroupUid")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              // Because Person.personUid must equal the bound value, the count cannot reach 21,
              // and every returned entity carries a Person.
              if(_commentsPersonNullFieldCount < 21) {
                  if(_entity.commentsPerson == null) {
                      _entity.commentsPerson = Person()
                  }
                  _entity.commentsPerson!!.personUid = _tmpPersonUid
                  _entity.commentsPerson!!.username = _tmpUsername
                  _entity.commentsPerson!!.firstNames = _tmpFirstNames
                  _entity.commentsPerson!!.lastName = _tmpLastName
                  _entity.commentsPerson!!.emailAddr = _tmpEmailAddr
                  _entity.commentsPerson!!.phoneNum = _tmpPhoneNum
                  _entity.commentsPerson!!.gender = _tmpGender
                  _entity.commentsPerson!!.active = _tmpActive
                  _entity.commentsPerson!!.admin = _tmpAdmin
                  _entity.commentsPerson!!.personNotes = _tmpPersonNotes
                  _entity.commentsPerson!!.fatherName = _tmpFatherName
                  _entity.commentsPerson!!.fatherNumber = _tmpFatherNumber
                  _entity.commentsPerson!!.motherName = _tmpMotherName
                  _entity.commentsPerson!!.motherNum = _tmpMotherNum
                  _entity.commentsPerson!!.dateOfBirth = _tmpDateOfBirth
                  _entity.commentsPerson!!.personAddress = _tmpPersonAddress
                  _entity.commentsPerson!!.personOrgId = _tmpPersonOrgId
                  _entity.commentsPerson!!.personGroupUid = _tmpPersonGroupUid
                  _entity.commentsPerson!!.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
                  _entity.commentsPerson!!.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
                  _entity.commentsPerson!!.personLastChangedBy = _tmpPersonLastChangedBy
              }
              // The finished entity joins the result in row order.
              _result.add(_entity)
          }
      }catch(_e: SQLException) {
          // Unchecked rethrow after printing, as in the other queries.
          _e.printStackTrace()
          throw RuntimeException(_e)
      }finally {
          // Handles closed in reverse order of opening.
          _resultSet?.close()
          _stmt?.close()
          _con?.close()
      }
      return _result
  }

  /**
   * Pages through private, unflagged, active comments on one entity that personFrom either
   * received or wrote. The author is attached when a Person row exists. Although the name mentions
   * a second person, the only person argument is personFrom, bound to both sides of the test.
   */
  override fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive(entityType: Int,
      entityUid: Long, personFrom: Long, offset: Int, limit: Int, clientId: Int):
      List<CommentsWithPerson> {
      // Empty when personFrom is on neither side of any matching private comment.
      val _result = mutableListOf<CommentsWithPerson>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
          _con = _db.openConnection()
          // The test is "commentsToPersonUid = ? OR commentsPersonUid = ?", both bound to
          // personFrom. Example: personFrom 4 keeps a comment from 4 to 8 and one from 8 to 4, but
          // not one from 8 to 6. No Person filter is applied, so rows whose author has no Person
          // row stay in the result.
          _stmt = _con.prepareStatement("SELECT * FROM (\n" +
                          "\n" +
                          "        SELECT Comments.*, Person.* FROM Comments\n" +
                          "        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n" +
                          "        WHERE Comments.commentsEntityType = ? \n" +
                          "        AND Comments.commentsEntityUid = ?\n" +
                          "        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n" +
                          "        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n" +
                          "        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n" +
                          "        AND (Comments.commentsToPersonUid = ? \n" +
                          "         OR Comments.commentsPersonUid = ?)\n" +
                          "        ORDER BY Comments.commentsDateTimeAdded DESC \n" +
                          "    \n" +
                          ") AS CommentsWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
                          "MAX(csn) FROM Person_trk  \n" +
                          "WHERE  clientId = ? \n" +
                          "AND epk = \n" +
                          "CommentsWithPerson.personUid \n" +
                          "AND rx), 0) \n" +
                          "AND personLastChangedBy != ?) OR ( ? = 0 OR commentsMCSN > COALESCE((SELECT \n" +
                          "MAX(csn) FROM Comments_trk  \n" +
                          "WHERE  clientId = ? \n" +
                          "AND epk = \n" +
                          "CommentsWithPerson.commentsUid \n" +
                          "AND rx), 0) \n" +
                          "AND commentsLCB != ?)) LIMIT ? OFFSET ?")
          // Twelve placeholders: two entity values, personFrom twice, six clientId, then limit and
          // offset.
          var _argIndex = 1
          _stmt.setInt(_argIndex++, entityType)
          _stmt.setLong(_argIndex++, entityUid)
          // First personFrom fills the recipient slot, commentsToPersonUid = ?, which comes first
          // in this SQL.
          _stmt.setLong(_argIndex++, personFrom)
          // Second personFrom fills the author slot, commentsPersonUid = ?.
          _stmt.setLong(_argIndex++, personFrom)
          // Six clientId values: switch, Person_trk clientId and personLastChangedBy for the
          // Person clause, then the same three slots for the Comments clause.
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          // limit then offset, as the SQL text places them.
          _stmt.setInt(_argIndex++, limit)
          _stmt.setInt(_argIndex++, offset)
          _resultSet = _stmt.executeQuery()
          // Maps every returned row into one entity.
          while(_resultSet.next()) {
              val _tmpGLOBAL_PK = _resultSet.getLong("commentsUid")
              val _tmpCommentsText = _resultSet.getString("commentsText")
              val _tmpCommentsEntityType = _resultSet.getInt("commentsEntityType")
              val _tmpCommentsEntityUid = _resultSet.getLong("commentsEntityUid")
              val _tmpCommentsPublic = _resultSet.getBoolean("commentsPublic")
              val _tmpCommentsStatus = _resultSet.getInt("commentsStatus")
              val _tmpCommentsPersonUid = _resultSet.getLong("commentsPersonUid")
              val _tmpCommentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
              val _tmpCommentsFlagged = _resultSet.getBoolean("commentsFlagged")
              val _tmpCommentsInActive = _resultSet.getBoolean("commentsInActive")
              val _tmpCommentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
              val _tmpCommentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
              val _tmpCommentsMCSN = _resultSet.getLong("commentsMCSN")
              val _tmpCommentsLCSN = _resultSet.getLong("commentsLCSN")
              val _tmpCommentsLCB = _resultSet.getInt("commentsLCB")
              // New entity per row, filled with the comment columns read above.
              val _entity = CommentsWithPerson()
              _entity.commentsUid = _tmpGLOBAL_PK
              _entity.commentsText = _tmpCommentsText
              _entity.commentsEntityType = _tmpCommentsEntityType
              _entity.commentsEntityUid = _tmpCommentsEntityUid
              _entity.commentsPublic = _tmpCommentsPublic
              _entity.commentsStatus = _tmpCommentsStatus
              _entity.commentsPersonUid = _tmpCommentsPersonUid
              _entity.commentsToPersonUid = _tmpCommentsToPersonUid
              _entity.commentsFlagged = _tmpCommentsFlagged
              _entity.commentsInActive = _tmpCommentsInActive
              _entity.commentsDateTimeAdded = _tmpCommentsDateTimeAdded
              _entity.commentsDateTimeUpdated = _tmpCommentsDateTimeUpdated
              _entity.commentsMCSN = _tmpCommentsMCSN
              _entity.commentsLCSN = _tmpCommentsLCSN
              _entity.commentsLCB = _tmpCommentsLCB
              // NULL count for the author's Person columns, used to decide whether a Person is
              // attached.
              var _commentsPersonNullFieldCount = 0
              // Can be NULL here when the LEFT JOIN found no author, since this query has no
              // Person.personUid filter.
              val _tmpPersonUid = _resultSet.getLong("personUid")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpUsername = _resultSet.getString("username")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpFirstNames = _resultSet.getString("firstNames")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpLastName = _resultSet.getString("lastName")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpEmailAddr = _resultSet.getString("emailAddr")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPhoneNum = _resultSet.getString("phoneNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpGender = _resultSet.getInt("gender")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpActive = _resultSet.getBoolean("active")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpAdmin = _resultSet.getBoolean("admin")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonNotes = _resultSet.getString("personNotes")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpFatherName = _resultSet.getString("fatherName")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpFatherNumber = _resultSet.getString("fatherNumber")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpMotherName = _resultSet.getString("motherName")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpMotherNum = _resultSet.getString("motherNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpDateOfBirth = _resultSet.getLong("dateOfBirth")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonAddress = _resultSet.getString("personAddress")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonOrgId = _resultSet.getString("personOrgId")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonGroupUid = _resultSet.getLong("personGroupUid")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              // When all 21 Person columns of a row are NULL, no Person is attached. Otherwise a
              // Person built from the row's values is set.
              if(_commentsPersonNullFieldCount < 21) {
                  if(_entity.commentsPerson == null) {
                      _entity.commentsPerson = Person()
                  }
                  _entity.commentsPerson!!.personUid = _tmpPersonUid
                  _entity.commentsPerson!!.username = _tmpUsername
                  _entity.commentsPerson!!.firstNames = _tmpFirstNames
                  _entity.commentsPerson!!.lastName = _tmpLastName
                  _entity.commentsPerson!!.emailAddr = _tmpEmailAddr
                  _entity.commentsPerson!!.phoneNum = _tmpPhoneNum
                  _entity.commentsPerson!!.gender = _tmpGender
                  _entity.commentsPerson!!.active = _tmpActive
                  _entity.commentsPerson!!.admin = _tmpAdmin
                  _entity.commentsPerson!!.personNotes = _tmpPersonNotes
                  _entity.commentsPerson!!.fatherName = _tmpFatherName
                  _entity.commentsPerson!!.fatherNumber = _tmpFatherNumber
                  _entity.commentsPerson!!.motherName = _tmpMotherName
                  _entity.commentsPerson!!.motherNum = _tmpMotherNum
                  _entity.commentsPerson!!.dateOfBirth = _tmpDateOfBirth
                  _entity.commentsPerson!!.personAddress = _tmpPersonAddress
                  _entity.commentsPerson!!.personOrgId = _tmpPersonOrgId
                  _entity.commentsPerson!!.personGroupUid = _tmpPersonGroupUid
                  _entity.commentsPerson!!.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
                  _entity.commentsPerson!!.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
                  _entity.commentsPerson!!.personLastChangedBy = _tmpPersonLastChangedBy
              }
              // Appended in the order the result set delivered the rows.
              _result.add(_entity)
          }
      }catch(_e: SQLException) {
          // Same print-and-wrap handling as the other queries.
          _e.printStackTrace()
          throw RuntimeException(_e)
      }finally {
          // Closes everything opened, whether or not the query succeeded.
          _resultSet?.close()
          _stmt?.close()
          _con?.close()
      }
      return _result
  }

  /**
   * Returns every private, unflagged, active comment on one entity that passes a person test
   * driven by personFrom and personTo. There is no LIMIT or OFFSET, so all matching rows are
   * mapped.
   */
  override fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest(entityType: Int,
      entityUid: Long, personFrom: Long, personTo: Long, clientId: Int):
      List<CommentsWithPerson> {
      // Holds every matching row; empty when none pass.
      val _result = mutableListOf<CommentsWithPerson>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
          _con = _db.openConnection()
          // The person test is "commentsPersonUid = ? OR (? = 0 OR commentsToPersonUid = ?)". The
          // change-tracking OR is the same as in the paged queries, and the SQL ends without a
          // LIMIT clause.
          _stmt = _con.prepareStatement("SELECT * FROM (\n" +
                          "\n" +
                          "        SELECT Comments.*, Person.* FROM Comments\n" +
                          "        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n" +
                          "        WHERE Comments.commentsEntityType = ? \n" +
                          "        AND Comments.commentsEntityUid = ?\n" +
                          "        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n" +
                          "        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n" +
                          "        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n" +
                          "        AND (Comments.commentsPersonUid = ? \n" +
                          "        OR (? = 0 OR Comments.commentsToPersonUid = ?))\n" +
                          "        ORDER BY Comments.commentsDateTimeAdded DESC \n" +
                          "    \n" +
                          ") AS CommentsWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
                          "MAX(csn) FROM Person_trk  \n" +
                          "WHERE  clientId = ? \n" +
                          "AND epk = \n" +
                          "CommentsWithPerson.personUid \n" +
                          "AND rx), 0) \n" +
                          "AND personLastChangedBy != ?) OR ( ? = 0 OR commentsMCSN > COALESCE((SELECT \n" +
                          "MAX(csn) FROM Comments_trk  \n" +
                          "WHERE  clientId = ? \n" +
                          "AND epk = \n" +
                          "CommentsWithPerson.commentsUid \n" +
                          "AND rx), 0) \n" +
                          "AND commentsLCB != ?))")
          // Eleven placeholders: two entity values, three person values, six clientId values.
          var _argIndex = 1
          _stmt.setInt(_argIndex++, entityType)
          _stmt.setLong(_argIndex++, entityUid)
          // Binding order is personFrom, personTo, personFrom. So personFrom is compared with
          // commentsPersonUid, personTo feeds the "? = 0" switch, and personFrom is also compared
          // with commentsToPersonUid. Example: with personTo 0, the switch is true and every
          // private comment on the entity passes the person test. With personFrom 7 and personTo
          // 9, a row must have commentsPersonUid 7 or commentsToPersonUid 7.
          _stmt.setLong(_argIndex++, personFrom)
          _stmt.setLong(_argIndex++, personTo)
          _stmt.setLong(_argIndex++, personFrom)
          // Six clientId values, the Person_trk clause first and the Comments_trk clause second.
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          _stmt.setInt(_argIndex++, clientId)
          // Runs once and returns every matching row, since no paging values are bound.
          _resultSet = _stmt.executeQuery()
          // Loops through all matching rows; with no LIMIT the list can be as long as the number
          // of matching comments.
          while(_resultSet.next()) {
              val _tmpGLOBAL_PK = _resultSet.getLong("commentsUid")
              val _tmpCommentsText = _resultSet.getString("commentsText")
              val _tmpCommentsEntityType = _resultSet.getInt("commentsEntityType")
              val _tmpCommentsEntityUid = _resultSet.getLong("commentsEntityUid")
              val _tmpCommentsPublic = _resultSet.getBoolean("commentsPublic")
              val _tmpCommentsStatus = _resultSet.getInt("commentsStatus")
              val _tmpCommentsPersonUid = _resultSet.getLong("commentsPersonUid")
              val _tmpCommentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
              val _tmpCommentsFlagged = _resultSet.getBoolean("commentsFlagged")
              val _tmpCommentsInActive = _resultSet.getBoolean("commentsInActive")
              val _tmpCommentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
              val _tmpCommentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
              val _tmpCommentsMCSN = _resultSet.getLong("commentsMCSN")
              val _tmpCommentsLCSN = _resultSet.getLong("commentsLCSN")
              val _tmpCommentsLCB = _resultSet.getInt("commentsLCB")
              // Fresh entity per row; the comment fields come from this row's locals.
              val _entity = CommentsWithPerson()
              _entity.commentsUid = _tmpGLOBAL_PK
              _entity.commentsText = _tmpCommentsText
              _entity.commentsEntityType = _tmpCommentsEntityType
              _entity.commentsEntityUid = _tmpCommentsEntityUid
              _entity.commentsPublic = _tmpCommentsPublic
              _entity.commentsStatus = _tmpCommentsStatus
              _entity.commentsPersonUid = _tmpCommentsPersonUid
              _entity.commentsToPersonUid = _tmpCommentsToPersonUid
              _entity.commentsFlagged = _tmpCommentsFlagged
              _entity.commentsInActive = _tmpCommentsInActive
              _entity.commentsDateTimeAdded = _tmpCommentsDateTimeAdded
              _entity.commentsDateTimeUpdated = _tmpCommentsDateTimeUpdated
              _entity.commentsMCSN = _tmpCommentsMCSN
              _entity.commentsLCSN = _tmpCommentsLCSN
              _entity.commentsLCB = _tmpCommentsLCB
              // Counts NULL Person columns for this row. It reaches 21 only when no Person matched
              // commentsPersonUid.
              var _commentsPersonNullFieldCount = 0
              // Can be NULL here, because this query does not filter on Person.personUid.
              val _tmpPersonUid = _resultSet.getLong("personUid")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpUsername = _resultSet.getString("username")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpFirstNames = _resultSet.getString("firstNames")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpLastName = _resultSet.getString("lastName")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpEmailAddr = _resultSet.getString("emailAddr")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPhoneNum = _resultSet.getString("phoneNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpGender = _resultSet.getInt("gender")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpActive = _resultSet.getBoolean("active")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpAdmin = _resultSet.getBoolean("admin")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonNotes = _resultSet.getString("personNotes")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpFatherName = _resultSet.getString("fatherName")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpFatherNumber = _resultSet.getString("fatherNumber")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpMotherName = _resultSet.getString("motherName")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpMotherNum = _resultSet.getString("motherNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpDateOfBirth = _resultSet.getLong("dateOfBirth")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonAddress = _resultSet.getString("personAddress")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonOrgId = _resultSet.getString("personOrgId")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonGroupUid = _resultSet.getLong("personGroupUid")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              val _tmpPersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
              if (_resultSet.wasNull()){
                  _commentsPersonNullFieldCount++
              }
              // Under 21 NULLs means a Person row was joined, so a Person is attached. At exactly
              // 21 the entity keeps its default commentsPerson.
              if(_commentsPersonNullFieldCount < 21) {
                  if(_entity.commentsPerson == null) {
                      _entity.commentsPerson = Person()
                  }
                  _entity.commentsPerson!!.personUid = _tmpPersonUid
                  _entity.commentsPerson!!.username = _tmpUsername
                  _entity.commentsPerson!!.firstNames = _tmpFirstNames
                  _entity.commentsPerson!!.lastName = _tmpLastName
                  _entity.commentsPerson!!.emailAddr = _tmpEmailAddr
                  _entity.commentsPerson!!.phoneNum = _tmpPhoneNum
                  _entity.commentsPerson!!.gender = _tmpGender
                  _entity.commentsPerson!!.active = _tmpActive
                  _entity.commentsPerson!!.admin = _tmpAdmin
                  _entity.commentsPerson!!.personNotes = _tmpPersonNotes
                  _entity.commentsPerson!!.fatherName = _tmpFatherName
                  _entity.commentsPerson!!.fatherNumber = _tmpFatherNumber
                  _entity.commentsPerson!!.motherName = _tmpMotherName
                  _entity.commentsPerson!!.motherNum = _tmpMotherNum
                  _entity.commentsPerson!!.dateOfBirth = _tmpDateOfBirth
                  _entity.commentsPerson!!.personAddress = _tmpPersonAddress
                  _entity.commentsPerson!!.personOrgId = _tmpPersonOrgId
                  _entity.commentsPerson!!.personGroupUid = _tmpPersonGroupUid
                  _entity.commentsPerson!!.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
                  _entity.commentsPerson!!.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
                  _entity.commentsPerson!!.personLastChangedBy = _tmpPersonLastChangedBy
              }
              // Added in row order to the unpaged result.
              _result.add(_entity)
          }
      }catch(_e: SQLException) {
          // Printed and wrapped like the other queries; callers see a RuntimeException.
          _e.printStackTrace()
          throw RuntimeException(_e)
      }finally {
          // Closes the result set, statement and connection in reverse order of opening.
          _resultSet?.close()
          _stmt?.close()
          _con?.close()
      }
      // Every matching comment, each with its author when one was joined.
      return _result
  }
}
