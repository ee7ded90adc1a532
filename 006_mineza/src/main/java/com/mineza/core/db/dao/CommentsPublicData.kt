/*
 * Loads one page of public, unflagged, active comments for a given entity type and uid, each
 * paired with its author's Person row when one exists. The function builds one SQL text for the
 * default dialect and one for PostgreSQL, binds the four arguments by position, runs the query on
 * the receiver's _db and maps every row into a CommentsWithPerson. Comment columns are always
 * copied. The Person columns are read into locals first and copied into a Person only when at
 * least one of them is non-null. Rows come back newest first as a read-only List.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CommentsWithPerson
import com.mineza.lib.db.entities.Person

/**
 * limit and offset page through the matching rows: with limit 10 and offset 20 the caller gets the
 * 21st to 30th newest comments. An entity with no matching comments yields an empty list.
 */
suspend fun CommentsDao_JdbcKt.getPublicCommentsData(entityType: Int,
                                           entityUid: Long,
                                           limit: Int,
                                           offset: Int
) : List<CommentsWithPerson> {
    // Holds mapped rows in the order the result set returns them; it is filled only inside the row
    // loop below.
    val _result = ArrayList<CommentsWithPerson>();

    // The four placeholders are, in order, entity type, entity uid, limit and offset, and the
    // setters below bind them by those positions. Each flag column is cast to INTEGER and compared
    // with 0 or 1, so a comment appears only when it is not flagged, not inactive and marked
    // public. LEFT JOIN keeps comments whose commentsPersonUid matches no Person, and their Person
    // columns come back as NULL.
    val _stmtConfig = PreparedStatementConfig("SELECT * FROM (\n" +
            "        SELECT Comments.*, Person.* \n" +
            "          FROM Comments\n" +
            "                LEFT JOIN Person \n" +
            "                ON Person.personUid = Comments.commentsPersonUid \n" +
            "         WHERE Comments.commentsEntityType = ? \n" +
            "           AND Comments.commentsEntityUid = ?\n" +
            "           AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n" +
            "           AND CAST(Comments.commentsInActive AS INTEGER) = 0\n" +
            "           AND CAST(Comments.commentsPublic AS INTEGER) = 1\n" +
            "      ORDER BY Comments.commentsDateTimeAdded DESC \n" +
            "    ) LIMIT ? OFFSET ? ",
            postgreSql = "SELECT * FROM (\n" +
            "        SELECT Comments.*, Person.* \n" +
            "          FROM Comments\n" +
            "                LEFT JOIN Person \n" +
            "                ON Person.personUid = Comments.commentsPersonUid \n" +
            "         WHERE Comments.commentsEntityType = ? \n" +
            "           AND Comments.commentsEntityUid = ?\n" +
            "           AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n" +
            "           AND CAST(Comments.commentsInActive AS INTEGER) = 0\n" +
            "           AND CAST(Comments.commentsPublic AS INTEGER) = 1\n" +
            "      ORDER BY Comments.commentsDateTimeAdded DESC \n" +
            "    ) LIMIT ? OFFSET ? \n")

    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
        _stmt.setInt(1, entityType)
        _stmt.setLong(2, entityUid)
        _stmt.setInt(3, limit)
        _stmt.setInt(4, offset)

        // Each row yields exactly one CommentsWithPerson, so the list size equals the row count,
        // which is at most limit.
        _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
            while (_resultSet.next()) {

                val _entity = CommentsWithPerson()

                // Columns are read by name out of the combined Comments.* and Person.* row. For a
                // SQL NULL, primitive getters such as getLong return 0 and getBoolean returns
                // false, so a null comment column arrives as a zero value rather than an error.
                _entity.commentsUid = _resultSet.getLong("commentsUid")
                _entity.commentsText = _resultSet.getString("commentsText")
                _entity.commentsEntityType = _resultSet.getInt("commentsEntityType")
                _entity.commentsEntityUid = _resultSet.getLong("commentsEntityUid")
                _entity.commentsPublic = _resultSet.getBoolean("commentsPublic")
                _entity.commentsStatus = _resultSet.getInt("commentsStatus")
                _entity.commentsPersonUid = _resultSet.getLong("commentsPersonUid")
                _entity.commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
                _entity.commentSubmitterUid = _resultSet.getLong("commentSubmitterUid")
                _entity.commentsFlagged = _resultSet.getBoolean("commentsFlagged")
                _entity.commentsInActive = _resultSet.getBoolean("commentsInActive")
                _entity.commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
                _entity.commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
                _entity.commentsMCSN = _resultSet.getLong("commentsMCSN")
                _entity.commentsLCSN = _resultSet.getLong("commentsLCSN")
                _entity.commentsLCB = _resultSet.getInt("commentsLCB")
                _entity.commentsLct = _resultSet.getLong("commentsLct")

                // Count the null Person columns; all null means no joined Person row
                var _commentsPerson_nullFieldCount = 0
                // wasNull refers only to the most recent getter call, so each check must come
                // directly after its read; putting another read between them would count the wrong
                // column. Null gender, dateOfBirth and other primitives read as 0, which is why
                // the counter, not the value, decides whether a Person exists.
                val _personUid = _resultSet.getLong("personUid")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _nameAlreadyExists = _resultSet.getString("username")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _firstNames = _resultSet.getString("firstNames")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _lastName = _resultSet.getString("lastName")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _emailAddr = _resultSet.getString("emailAddr")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _phoneNum = _resultSet.getString("phoneNum")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _gender = _resultSet.getInt("gender")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _active = _resultSet.getBoolean("active")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _admin = _resultSet.getBoolean("admin")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _personNotes = _resultSet.getString("personNotes")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _fatherName = _resultSet.getString("fatherName")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _fatherNumber = _resultSet.getString("fatherNumber")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _motherName = _resultSet.getString("motherName")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _motherNum = _resultSet.getString("motherNum")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _dateOfBirth = _resultSet.getLong("dateOfBirth")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _personAddress = _resultSet.getString("personAddress")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _personOrgId = _resultSet.getString("personOrgId")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _personGroupUid = _resultSet.getLong("personGroupUid")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _personLastChangedBy = _resultSet.getInt("personLastChangedBy")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _personLct = _resultSet.getLong("personLct")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _personCountry = _resultSet.getString("personCountry")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                val _personType = _resultSet.getInt("personType")

                if (_resultSet.wasNull())
                    _commentsPerson_nullFieldCount++

                if (_commentsPerson_nullFieldCount < 24) {
                    // A new Person is created only when commentsPerson is still unset; any object
                    // already there is reused and overwritten field by field.
                    if(_entity.commentsPerson == null)
                        _entity.commentsPerson = Person()
                    _entity.commentsPerson!!.personUid = _personUid
                    _entity.commentsPerson!!.username = _nameAlreadyExists
                    _entity.commentsPerson!!.firstNames = _firstNames
                    _entity.commentsPerson!!.lastName = _lastName
                    _entity.commentsPerson!!.emailAddr = _emailAddr
                    _entity.commentsPerson!!.phoneNum = _phoneNum
                    _entity.commentsPerson!!.gender = _gender
                    _entity.commentsPerson!!.active = _active
                    _entity.commentsPerson!!.admin = _admin
                    _entity.commentsPerson!!.personNotes = _personNotes
                    _entity.commentsPerson!!.fatherName = _fatherName
                    _entity.commentsPerson!!.fatherNumber = _fatherNumber
                    _entity.commentsPerson!!.motherName = _motherName
                    _entity.commentsPerson!!.motherNum = _motherNum
                    _entity.commentsPerson!!.dateOfBirth = _dateOfBirth
                    _entity.commentsPerson!!.personAddress = _personAddress
                    _entity.commentsPerson!!.personOrgId = _personOrgId
                    _entity.commentsPerson!!.personGroupUid = _personGroupUid
                    _entity.commentsPerson!!.personMasterChangeSeqNum = _personMasterChangeSeqNum
                    _entity.commentsPerson!!.personLocalChangeSeqNum = _personLocalChangeSeqNum
                    _entity.commentsPerson!!.personLastChangedBy = _personLastChangedBy
                    _entity.commentsPerson!!.personLct = _personLct
                    _entity.commentsPerson!!.personCountry = _personCountry
                    _entity.commentsPerson!!.personType = _personType

                }

                // Added after the Person step, so every row ends up in the result, whether or not
                // it has an author.
                _result.add(_entity)
            }
        }
    }

    // toList returns a new List, so the caller gets a copy separate from the working ArrayList.
    return _result.toList()
}
