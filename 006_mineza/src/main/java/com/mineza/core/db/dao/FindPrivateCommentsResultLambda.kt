/*
 * Turns every row of a query result into a CommentsWithPerson and appends it to the list held by a
 * shared reference. The comment columns are copied straight onto the object. The person columns
 * are gathered separately and attached as a nested Person only when the row carries some person
 * data. FindPrivateCommentsStatementLambda creates this class with the reference it was given and
 * runs it on the executed query's results. The caller then reads the filled list through that same
 * reference. Rows are appended in cursor order, so the list keeps whatever order the query
 * produced.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CommentsWithPerson
import com.mineza.lib.db.entities.Person
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * resultRef is shared with whoever built the statement lambda. This class only ever adds to
 * resultRef.element and never clears it, so entries already there stay in place. Running the same
 * query twice into one reference leaves both sets of rows in the list.
 */
internal class FindPrivateCommentsResultLambda(
    private val resultRef: Ref.ObjectRef<MutableList<CommentsWithPerson>>
) : (ResultSet) -> Unit {

    /**
     * Loops until next() returns false. An empty result set therefore leaves the list exactly as
     * it was. Each pass builds a fresh CommentsWithPerson, so no object is shared between rows.
     */
    override fun invoke(resultSet: ResultSet) {
        while (resultSet.next()) {
            // The comment columns are read without wasNull checks. Under JDBC a SQL NULL in a
            // numeric or boolean column comes back as 0 or false, and in a text column as null. A
            // NULL here therefore cannot be told apart from a real zero or false.
            val _tmp_resultListUid = resultSet.getLong("commentsUid")
            val _tmp_resultListText = resultSet.getString("commentsText")
            val _tmp_resultListEntityType = resultSet.getInt("commentsEntityType")
            val _tmp_resultListEntityUid = resultSet.getLong("commentsEntityUid")
            val _tmp_resultListPublic = resultSet.getBoolean("commentsPublic")
            val _tmp_resultListStatus = resultSet.getInt("commentsStatus")
            val _tmp_resultListPersonUid = resultSet.getLong("commentsPersonUid")
            val _tmp_resultListToPersonUid = resultSet.getLong("commentsToPersonUid")
            val _tmp_resultListSubmitterUid = resultSet.getLong("commentSubmitterUid")
            val _tmp_resultListFlagged = resultSet.getBoolean("commentsFlagged")
            val _tmp_resultListInActive = resultSet.getBoolean("commentsInActive")
            val _tmp_resultListDateTimeAdded = resultSet.getLong("commentsDateTimeAdded")
            val _tmp_resultListDateTimeUpdated = resultSet.getLong("commentsDateTimeUpdated")
            val _tmp_resultListMasterChangeSeqNum = resultSet.getLong("commentsMCSN")
            val _tmp_resultListLocalChangeSeqNum = resultSet.getLong("commentsLCSN")
            val _tmp_resultListLastChangedBy = resultSet.getInt("commentsLCB")
            val _tmp_resultListLct = resultSet.getLong("commentsLct")
            // The object is created only after all comment columns are read. The person columns
            // below are read before any Person is built, so the null count is complete when the
            // attach decision is made.
            val _tmp_resultListCommentsWithPerson = CommentsWithPerson()
            _tmp_resultListCommentsWithPerson.commentsUid = _tmp_resultListUid
            _tmp_resultListCommentsWithPerson.commentsText = _tmp_resultListText
            _tmp_resultListCommentsWithPerson.commentsEntityType = _tmp_resultListEntityType
            _tmp_resultListCommentsWithPerson.commentsEntityUid = _tmp_resultListEntityUid
            _tmp_resultListCommentsWithPerson.commentsPublic = _tmp_resultListPublic
            _tmp_resultListCommentsWithPerson.commentsStatus = _tmp_resultListStatus
            _tmp_resultListCommentsWithPerson.commentsPersonUid = _tmp_resultListPersonUid
            _tmp_resultListCommentsWithPerson.commentsToPersonUid = _tmp_resultListToPersonUid
            _tmp_resultListCommentsWithPerson.commentSubmitterUid = _tmp_resultListSubmitterUid
            _tmp_resultListCommentsWithPerson.commentsFlagged = _tmp_resultListFlagged
            _tmp_resultListCommentsWithPerson.commentsInActive = _tmp_resultListInActive
            _tmp_resultListCommentsWithPerson.commentsDateTimeAdded = _tmp_resultListDateTimeAdded
            _tmp_resultListCommentsWithPerson.commentsDateTimeUpdated = _tmp_resultListDateTimeUpdated
            _tmp_resultListCommentsWithPerson.commentsMCSN = _tmp_resultListMasterChangeSeqNum
            _tmp_resultListCommentsWithPerson.commentsLCSN = _tmp_resultListLocalChangeSeqNum
            _tmp_resultListCommentsWithPerson.commentsLCB = _tmp_resultListLastChangedBy
            _tmp_resultListCommentsWithPerson.commentsLct = _tmp_resultListLct
            // Declared inside the loop, so the count starts at zero for each row and only reflects
            // that row's person columns.
            var _nullFieldCount = 0
            // wasNull describes only the most recent getter call, so each check must come directly
            // after its own read. Moving another read between a getter and its check would count
            // the wrong column. Because getLong returns 0 for NULL, the count, not the value, is
            // what reveals a missing column.
            val _tmp_resultListUid2 = resultSet.getLong("personUid")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListUsername = resultSet.getString("username")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListFirstNames = resultSet.getString("firstNames")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListLastName2 = resultSet.getString("lastName")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListEmailAddr = resultSet.getString("emailAddr")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListPhoneNum = resultSet.getString("phoneNum")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            // getInt and getBoolean return 0 and false on SQL NULL. A Person attached while some
            // of its columns are NULL therefore holds those defaults in gender, active, admin and
            // the other numeric fields, not nulls.
            val _tmp_resultListGender = resultSet.getInt("gender")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListActive = resultSet.getBoolean("active")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListAdmin = resultSet.getBoolean("admin")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListPersonNotes = resultSet.getString("personNotes")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListFatherName = resultSet.getString("fatherName")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListFatherNumber = resultSet.getString("fatherNumber")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListMotherName = resultSet.getString("motherName")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListMotherNum = resultSet.getString("motherNum")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListDateOfBirth = resultSet.getLong("dateOfBirth")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListPersonAddress = resultSet.getString("personAddress")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListPersonOrgId = resultSet.getString("personOrgId")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListPersonGroupUid = resultSet.getLong("personGroupUid")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListPersonMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListPersonLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListPersonLastChangedBy = resultSet.getInt("personLastChangedBy")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListPersonLct = resultSet.getLong("personLct")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListPersonCountry = resultSet.getString("personCountry")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            val _tmp_resultListPersonType = resultSet.getInt("personType")
            if (resultSet.wasNull()) {
                _nullFieldCount++
            }
            // Attach the joined Person unless all of its 24 columns were null
            if (_nullFieldCount < 24) {
                // Worked cases: if all 24 person columns are NULL, the count reaches 24 and this
                // block is skipped, so commentsPerson keeps whatever the CommentsWithPerson
                // constructor gave it. If only personUid is non-null, the count is 23 and a Person
                // is attached with the remaining text fields null and numeric fields 0 or false.
                // An existing Person from the constructor is reused rather than replaced.
                if (_tmp_resultListCommentsWithPerson.commentsPerson == null) {
                    _tmp_resultListCommentsWithPerson.commentsPerson = Person()
                }
                // The non-null assertions rely on the assignment just above, which guarantees
                // commentsPerson is set by this point.
                _tmp_resultListCommentsWithPerson.commentsPerson!!.personUid = _tmp_resultListUid2
                _tmp_resultListCommentsWithPerson.commentsPerson!!.username = _tmp_resultListUsername
                _tmp_resultListCommentsWithPerson.commentsPerson!!.firstNames = _tmp_resultListFirstNames
                _tmp_resultListCommentsWithPerson.commentsPerson!!.lastName = _tmp_resultListLastName2
                _tmp_resultListCommentsWithPerson.commentsPerson!!.emailAddr = _tmp_resultListEmailAddr
                _tmp_resultListCommentsWithPerson.commentsPerson!!.phoneNum = _tmp_resultListPhoneNum
                _tmp_resultListCommentsWithPerson.commentsPerson!!.gender = _tmp_resultListGender
                _tmp_resultListCommentsWithPerson.commentsPerson!!.active = _tmp_resultListActive
                _tmp_resultListCommentsWithPerson.commentsPerson!!.admin = _tmp_resultListAdmin
                _tmp_resultListCommentsWithPerson.commentsPerson!!.personNotes = _tmp_resultListPersonNotes
                _tmp_resultListCommentsWithPerson.commentsPerson!!.fatherName = _tmp_resultListFatherName
                _tmp_resultListCommentsWithPerson.commentsPerson!!.fatherNumber = _tmp_resultListFatherNumber
                _tmp_resultListCommentsWithPerson.commentsPerson!!.motherName = _tmp_resultListMotherName
                _tmp_resultListCommentsWithPerson.commentsPerson!!.motherNum = _tmp_resultListMotherNum
                _tmp_resultListCommentsWithPerson.commentsPerson!!.dateOfBirth = _tmp_resultListDateOfBirth
                _tmp_resultListCommentsWithPerson.commentsPerson!!.personAddress = _tmp_resultListPersonAddress
                _tmp_resultListCommentsWithPerson.commentsPerson!!.personOrgId = _tmp_resultListPersonOrgId
                _tmp_resultListCommentsWithPerson.commentsPerson!!.personGroupUid = _tmp_resultListPersonGroupUid
                _tmp_resultListCommentsWithPerson.commentsPerson!!.personMasterChangeSeqNum = _tmp_resultListPersonMasterChangeSeqNum
                _tmp_resultListCommentsWithPerson.commentsPerson!!.personLocalChangeSeqNum = _tmp_resultListPersonLocalChangeSeqNum
                _tmp_resultListCommentsWithPerson.commentsPerson!!.personLastChangedBy = _tmp_resultListPersonLastChangedBy
                _tmp_resultListCommentsWithPerson.commentsPerson!!.personLct = _tmp_resultListPersonLct
                _tmp_resultListCommentsWithPerson.commentsPerson!!.personCountry = _tmp_resultListPersonCountry
                _tmp_resultListCommentsWithPerson.commentsPerson!!.personType = _tmp_resultListPersonType
            }
            // Every row is appended, whether or not a Person was attached, so the list length
            // equals the number of rows read.
            resultRef.element.add(_tmp_resultListCommentsWithPerson)
        }
    }
}
