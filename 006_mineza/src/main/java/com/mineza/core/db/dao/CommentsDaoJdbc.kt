/*
 * Binds the query arguments to a prepared statement, runs it asynchronously and turns each
 * returned row into a CommentsWithPerson, appending it to a list held by the caller. The comment
 * columns are always copied, while the joined person columns are first read into temporaries, each
 * read followed by a wasNull check, and a Person is filled only when the null count allows it. The
 * caller must prepare a statement whose placeholders and column labels match the order and names
 * used here, and reads the rows from the Ref holder after the suspend call returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CommentsWithPerson
import com.mineza.lib.db.entities.Person
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * Results come back through liveResult.element instead of a return value, and rows are added to
 * whatever that list already holds, since it is never cleared here.
 */
private suspend fun PreparedStatement.findPrivateCommentsGetData(entityType: Int, entityUid: Long, personFrom: Long, limit: Int, offset: Int, liveResult: Ref.ObjectRef<MutableList<CommentsWithPerson>>) {
    setInt(1, entityType)
    setLong(2, entityUid)
    // personFrom is bound twice, to placeholders 3 and 4, so the SQL must use that value in
    // exactly two places between the entity filters and the paging values; changing placeholder
    // order in the query means changing these calls too.
    setLong(3, personFrom)
    setLong(4, personFrom)
    // limit and offset fill the final two placeholders, after every filter value.
    setInt(5, limit)
    setInt(6, offset)
    executeQueryAsyncKmp().useResults { _resultSet_ ->
        while(_resultSet_.next()) {
            // A new entity is built for each row, and columns are read by label, so a renamed or
            // re-aliased column in the query makes the getter throw an SQLException.
            val _entity = CommentsWithPerson()
            _entity.commentsUid = _resultSet_.getLong("commentsUid")
            _entity.commentsText = _resultSet_.getString("commentsText")
            _entity.commentsEntityType =
                    _resultSet_.getInt("commentsEntityType")
            _entity.commentsEntityUid = _resultSet_.getLong("commentsEntityUid")
            // JDBC's primitive getters return false or 0 for SQL NULL, so a NULL comment column
            // can't be told apart from false or zero once copied.
            _entity.commentsPublic = _resultSet_.getBoolean("commentsPublic")
            _entity.commentsStatus = _resultSet_.getInt("commentsStatus")
            _entity.commentsPersonUid =
                    _resultSet_.getLong("commentsPersonUid")
            _entity.commentsToPersonUid =
                    _resultSet_.getLong("commentsToPersonUid")
            _entity.commentSubmitterUid =
                    _resultSet_.getLong("commentSubmitterUid")
            _entity.commentsFlagged = _resultSet_.getBoolean("commentsFlagged")
            _entity.commentsInActive =
                    _resultSet_.getBoolean("commentsInActive")
            _entity.commentsDateTimeAdded =
                    _resultSet_.getLong("commentsDateTimeAdded")
            _entity.commentsDateTimeUpdated =
                    _resultSet_.getLong("commentsDateTimeUpdated")
            _entity.commentsMCSN = _resultSet_.getLong("commentsMCSN")
            _entity.commentsLCSN = _resultSet_.getLong("commentsLCSN")
            _entity.commentsLCB = _resultSet_.getInt("commentsLCB")
            _entity.commentsLct = _resultSet_.getLong("commentsLct")
            // Counts null joined person columns; the person is only attached if at least one is set
            var _commentsPerson_nullFieldCount = 0
            // wasNull reports only on the most recent getter, so each check must directly follow
            // its own read; reordering or batching the reads would count the wrong columns.
            val tmp_personUid = _resultSet_.getLong("personUid")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_username = _resultSet_.getString("username")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_firstNames = _resultSet_.getString("firstNames")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_lastName = _resultSet_.getString("lastName")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_emailAddr = _resultSet_.getString("emailAddr")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_phoneNum = _resultSet_.getString("phoneNum")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_gender = _resultSet_.getInt("gender")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_active = _resultSet_.getBoolean("active")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_admin = _resultSet_.getBoolean("admin")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_personNotes = _resultSet_.getString("personNotes")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_fatherName = _resultSet_.getString("fatherName")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_fatherNumber = _resultSet_.getString("fatherNumber")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_motherName = _resultSet_.getString("motherName")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_motherNum = _resultSet_.getString("motherNum")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_dateOfBirth = _resultSet_.getLong("dateOfBirth")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_personAddress = _resultSet_.getString("personAddress")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_personOrgId = _resultSet_.getString("personOrgId")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_personGroupUid = _resultSet_.getLong("personGroupUid")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_personMasterChangeSeqNum =
                    _resultSet_.getLong("personMasterChangeSeqNum")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_personLocalChangeSeqNum =
                    _resultSet_.getLong("personLocalChangeSeqNum")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_personLastChangedBy =
                    _resultSet_.getInt("personLastChangedBy")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_personLct = _resultSet_.getLong("personLct")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_personCountry = _resultSet_.getString("personCountry")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            val tmp_personType = _resultSet_.getInt("personType")
            if(_resultSet_.wasNull()) _commentsPerson_nullFieldCount++
            if(_commentsPerson_nullFieldCount < 24) {
                // A Person is created only when the field is null, otherwise the existing object
                // is overwritten in place.
                if(_entity.commentsPerson == null) {
                    _entity.commentsPerson = Person()
                }
                // Every person field is assigned, including the NULL ones, which arrive as null
                // strings or as false or zero for primitives.
                _entity.commentsPerson!!.personUid = tmp_personUid
                _entity.commentsPerson!!.username = tmp_username
                _entity.commentsPerson!!.firstNames = tmp_firstNames
                _entity.commentsPerson!!.lastName = tmp_lastName
                _entity.commentsPerson!!.emailAddr = tmp_emailAddr
                _entity.commentsPerson!!.phoneNum = tmp_phoneNum
                _entity.commentsPerson!!.gender = tmp_gender
                _entity.commentsPerson!!.active = tmp_active
                _entity.commentsPerson!!.admin = tmp_admin
                _entity.commentsPerson!!.personNotes = tmp_personNotes
                _entity.commentsPerson!!.fatherName = tmp_fatherName
                _entity.commentsPerson!!.fatherNumber = tmp_fatherNumber
                _entity.commentsPerson!!.motherName = tmp_motherName
                _entity.commentsPerson!!.motherNum = tmp_motherNum
                _entity.commentsPerson!!.dateOfBirth = tmp_dateOfBirth
                _entity.commentsPerson!!.personAddress = tmp_personAddress
                _entity.commentsPerson!!.personOrgId = tmp_personOrgId
                _entity.commentsPerson!!.personGroupUid = tmp_personGroupUid
                _entity.commentsPerson!!.personMasterChangeSeqNum =
                        tmp_personMasterChangeSeqNum
                _entity.commentsPerson!!.personLocalChangeSeqNum =
                        tmp_personLocalChangeSeqNum
                _entity.commentsPerson!!.personLastChangedBy =
                        tmp_personLastChangedBy
                _entity.commentsPerson!!.personLct = tmp_personLct
                _entity.commentsPerson!!.personCountry = tmp_personCountry
                _entity.commentsPerson!!.personType = tmp_personType
            }
            // Rows are appended in result-set order, so any sorting must come from the SQL.
            liveResult.element.add(_entity)
        }
    }
}
