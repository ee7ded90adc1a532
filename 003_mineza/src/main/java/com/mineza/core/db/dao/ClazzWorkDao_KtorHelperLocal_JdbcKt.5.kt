package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzMemberAndClazzWorkWithSubmission
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.Person

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Runs each query on a connection opened from _db for that call alone, and closes it before
 * returning.
 */
class ClazzWorkDao_KtorHelperLocal_JdbcKt(private val _db: DoorDatabase) : ClazzWorkDao_KtorHelperLocal() {

    /**
     * Looks up one ClazzWork with a member, that member's Person and latest active submission, for
     * sync client clientId. Passing clientId 0 turns off the change filter, so the row is returned
     * whenever the active ClazzWork exists. Inactive work never yields a row.
     */
    override suspend fun findClazzMemberWithAndSubmissionWithPerson(clazzWorkUid: Long,
            clazzMemberUid: Long, clientId: Int):
            ClazzMemberAndClazzWorkWithSubmission? {
        try
        {
            var _result: ClazzMemberAndClazzWorkWithSubmission? = null
            var _con: Connection? = null
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            try
            {
                _con = _db.openConnection()
                // The query returns the active ClazzWork whose uid is clazzWorkUid. It is joined
                // to the ClazzMember with clazzMemberUid, that member's Person, and at most one
                // ClazzWorkSubmission. The subquery picks this member's newest non-inactive
                // submission for this work, ordered by clazzWorkSubmissionDateTimeStarted, with
                // LIMIT 1. The outer WHERE keeps a row if any of four groups passes. A group
                // passes when clientId is 0. It also passes when that entity's local change
                // sequence number is above the highest csn the client has marked rx in the
                // matching _trk table (0 when there is none) and the entity was last changed by a
                // different client. Example: clientId 7, personLocalChangeSeqNum 12, highest rx
                // csn in Person_trk for client 7 is 10, personLastChangedBy 3: the row is kept.
                // With a LEFT JOIN miss, that group's columns are NULL, so the comparison fails
                // and only the clientId 0 switch can pass it.
                _stmt =
                    _con.prepareStatement("SELECT * FROM (\n\n            SELECT ClazzWork.*, ClazzWorkSubmission.*, ClazzMember.*, Person.*\n             FROM ClazzWork\n            LEFT JOIN ClazzMember ON ClazzMember.clazzMemberUid = ?\n            LEFT JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid \n            LEFT JOIN ClazzWorkSubmission ON ClazzWorkSubmission.clazzWorkSubmissionUid = \n                (\n                SELECT ClazzWorkSubmission.clazzWorkSubmissionUid FROM ClazzWorkSubmission \n                WHERE ClazzWorkSubmission.clazzWorkSubmissionClazzMemberUid = ClazzMember.clazzMemberUid\n                AND CAST(ClazzWorkSubmission.clazzWorkSubmissionInactive AS INTEGER) = 0\n                AND ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid\n                ORDER BY ClazzWorkSubmission.clazzWorkSubmissionDateTimeStarted DESC LIMIT 1\n                )\n             LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n             WHERE clazzWorkUid = ?\n            AND CAST(clazzWorkActive as INTEGER) = 1\n                \n) AS ClazzMemberAndClazzWorkWithSubmission WHERE (( ? = 0 OR clazzWorkLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberAndClazzWorkWithSubmission.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?) OR ( ? = 0 OR clazzWorkSubmissionLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberAndClazzWorkWithSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != ?) OR ( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberAndClazzWorkWithSubmission.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR clazzMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzMember_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberAndClazzWorkWithSubmission.clazzMemberUid \nAND rx), 0) \nAND clazzMemberLastChangedBy != ?))")
                // Binding is positional and must follow the placeholder order in the SQL. Slot 1
                // is the member uid in the ClazzMember join and slot 2 is the clazzWork uid in the
                // inner WHERE. Adding or moving a placeholder shifts every setter after it.
                _stmt.setLong(1, clazzMemberUid)
                _stmt.setLong(2, clazzWorkUid)
                // Slots 3 to 14 are four groups of three clientId values. Within each group they
                // fill the "? = 0" switch, the _trk clientId filter and the LastChangedBy
                // exclusion. The groups run in the order ClazzWork, ClazzWorkSubmission, Person,
                // ClazzMember.
                _stmt.setInt(3, clientId)
                _stmt.setInt(4, clientId)
                _stmt.setInt(5, clientId)
                _stmt.setInt(6, clientId)
                _stmt.setInt(7, clientId)
                _stmt.setInt(8, clientId)
                _stmt.setInt(9, clientId)
                _stmt.setInt(10, clientId)
                _stmt.setInt(11, clientId)
                _stmt.setInt(12, clientId)
                _stmt.setInt(13, clientId)
                _stmt.setInt(14, clientId)
                _resultSet = _stmt.executeQuery()
                // Only the first row is read. If the filter leaves no row, _result stays null and
                // the method returns null.
                if(_resultSet.next())
                {
                    // ClazzMember columns are read without wasNull checks. If clazzMemberUid
                    // matches no row, the LEFT JOIN leaves them NULL, and these fields get 0, 0f
                    // or false instead of null.
                    val _result_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
                    val _result_clazzMemberPersonUid =
                        _resultSet.getLong("clazzMemberPersonUid")
                    val _result_clazzMemberClazzUid =
                        _resultSet.getLong("clazzMemberClazzUid")
                    val _result_clazzMemberDateJoined =
                        _resultSet.getLong("clazzMemberDateJoined")
                    val _result_clazzMemberDateLeft =
                        _resultSet.getLong("clazzMemberDateLeft")
                    val _result_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
                    val _result_clazzMemberAttendancePercentage =
                        _resultSet.getFloat("clazzMemberAttendancePercentage")
                    val _result_clazzMemberActive =
                        _resultSet.getBoolean("clazzMemberActive")
                    val _result_clazzMemberLCSN =
                        _resultSet.getLong("clazzMemberLocalChangeSeqNum")
                    val _result_clazzMemberMCSN =
                        _resultSet.getLong("clazzMemberMasterChangeSeqNum")
                    val _result_clazzMemberLCB =
                        _resultSet.getInt("clazzMemberLastChangedBy")
                    // The result is created only after a row exists. Embedded entities are
                    // attached to it afterwards, only when their columns show any data.
                    _result = ClazzMemberAndClazzWorkWithSubmission()
                    _result.clazzMemberUid = _result_clazzMemberUid
                    _result.clazzMemberPersonUid = _result_clazzMemberPersonUid
                    _result.clazzMemberClazzUid = _result_clazzMemberClazzUid
                    _result.clazzMemberDateJoined = _result_clazzMemberDateJoined
                    _result.clazzMemberDateLeft = _result_clazzMemberDateLeft
                    _result.clazzMemberRole = _result_clazzMemberRole
                    _result.clazzMemberAttendancePercentage =
                        _result_clazzMemberAttendancePercentage
                    _result.clazzMemberActive = _result_clazzMemberActive
                    _result.clazzMemberLocalChangeSeqNum = _result_clazzMemberLCSN
                    _result.clazzMemberMasterChangeSeqNum = _result_clazzMemberMCSN
                    _result.clazzMemberLastChangedBy = _result_clazzMemberLCB
                    // Embedded entities are only created when at least one of their columns is non-null
                    var _clazzWorkIsAllNull = 0
                    // wasNull reports only on the getter called just before it. Each read and its
                    // check must therefore stay adjacent; any read placed between them makes the
                    // count track the wrong column.
                    val _result_clazzWork_clazzWorkUid =
                        _resultSet.getLong("clazzWorkUid")
                    // getLong returns 0 for SQL NULL, so a stored 0 and a NULL look alike. Only
                    // wasNull tells them apart.
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkCreatorPersonUid =
                            _resultSet.getLong("clazzWorkCreatorPersonUid")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val _result_clazzWork_clazzWorkClazzUid =
                        _resultSet.getLong("clazzWorkClazzUid")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val _result_clazzWork_clazzWorkTitle =
                        _resultSet.getString("clazzWorkTitle")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val _result_clazzWork_clazzWorkCreatedDate =
                        _resultSet.getLong("clazzWorkCreatedDate")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkStartDateTime =
                            _resultSet.getLong("clazzWorkStartDateTime")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkStartTime =
                            _resultSet.getLong("clazzWorkStartTime")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkDueTime =
                            _resultSet.getLong("clazzWorkDueTime")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkDueDateTime =
                            _resultSet.getLong("clazzWorkDueDateTime")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val _result_clazzWork_clazzWorkSubmissionType =
                        _resultSet.getInt("clazzWorkSubmissionType")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkCommentsEnabled =
                            _resultSet.getBoolean("clazzWorkCommentsEnabled")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val _result_clazzWork_clazzWorkMaximumScore =
                        _resultSet.getInt("clazzWorkMaximumScore")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkInstructions =
                            _resultSet.getString("clazzWorkInstructions")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    // The inner WHERE only keeps rows whose clazzWorkActive casts to 1, so this
                    // reads true for every row returned.
                    val _result_clazzWork_clazzWorkActive =
                        _resultSet.getBoolean("clazzWorkActive")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkLocalChangeSeqNum =
                            _resultSet.getLong("clazzWorkLocalChangeSeqNum")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkMasterChangeSeqNum =
                            _resultSet.getLong("clazzWorkMasterChangeSeqNum")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkLastChangedBy =
                            _resultSet.getInt("clazzWorkLastChangedBy")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    // 17 is the number of ClazzWork columns counted above. A ClazzWork is attached
                    // unless all 17 read as SQL NULL. If a column is added or dropped, this total
                    // must change with it, or the test will be off by one.
                    if(_clazzWorkIsAllNull < 17)
                    {
                        // An existing instance is reused and every field below is overwritten. A
                        // new ClazzWork is made only when the property is null.
                        if((_result.clazzWork) == null)
                        {
                            _result.clazzWork = ClazzWork()
                        }
                        _result.clazzWork!!.clazzWorkUid = _result_clazzWork_clazzWorkUid
                        _result.clazzWork!!.clazzWorkCreatorPersonUid =
                                _result_clazzWork_clazzWorkCreatorPersonUid
                        _result.clazzWork!!.clazzWorkClazzUid = _result_clazzWork_clazzWorkClazzUid
                        _result.clazzWork!!.clazzWorkTitle = _result_clazzWork_clazzWorkTitle
                        _result.clazzWork!!.clazzWorkCreatedDate =
                                _result_clazzWork_clazzWorkCreatedDate
                        _result.clazzWork!!.clazzWorkStartDateTime =
                                _result_clazzWork_clazzWorkStartDateTime
                        _result.clazzWork!!.clazzWorkStartTime =
                                _result_clazzWork_clazzWorkStartTime
                        _result.clazzWork!!.clazzWorkDueTime =
                                _result_clazzWork_clazzWorkDueTime
                        _result.clazzWork!!.clazzWorkDueDateTime =
                                _result_clazzWork_clazzWorkDueDateTime
                        _result.clazzWork!!.clazzWorkSubmissionType =
                                _result_clazzWork_clazzWorkSubmissionType
                        _result.clazzWork!!.clazzWorkCommentsEnabled =
                                _result_clazzWork_clazzWorkCommentsEnabled
                        _result.clazzWork!!.clazzWorkMaximumScore =
                                _result_clazzWork_clazzWorkMaximumScore
                        _result.clazzWork!!.clazzWorkInstructions =
                                _result_clazzWork_clazzWorkInstructions
                        _result.clazzWork!!.clazzWorkActive =
                                _result_clazzWork_clazzWorkActive
                        _result.clazzWork!!.clazzWorkLocalChangeSeqNum =
                                _result_clazzWork_clazzWorkLocalChangeSeqNum
                        _result.clazzWork!!.clazzWorkMasterChangeSeqNum =
                                _result_clazzWork_clazzWorkMasterChangeSeqNum
                        _result.clazzWork!!.clazzWorkLastChangedBy =
                                _result_clazzWork_clazzWorkLastChangedBy
                    }
                    var _submissionIsAllNull = 0
                    val
                            _result_submission_clazzWorkSubmissionUid =
                            _resultSet.getLong("clazzWorkSubmissionUid")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionClazzWorkUid =
                            _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionClazzMemberUid =
                            _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionMarkerClazzMemberUid =
                            _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionMarkerPersonUid =
                            _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionPersonUid =
                            _resultSet.getLong("clazzWorkSubmissionPersonUid")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    // The submission subquery only picks rows whose inactive flag casts to 0, so
                    // this is false whenever a submission is joined.
                    val
                            _result_submission_clazzWorkSubmissionInactive =
                            _resultSet.getBoolean("clazzWorkSubmissionInactive")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionDateTimeStarted =
                            _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionDateTimeUpdated =
                            _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionDateTimeFinished =
                            _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionDateTimeMarked =
                            _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionText =
                            _resultSet.getString("clazzWorkSubmissionText")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionScore =
                            _resultSet.getInt("clazzWorkSubmissionScore")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionMCSN =
                            _resultSet.getLong("clazzWorkSubmissionMCSN")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionLCSN =
                            _resultSet.getLong("clazzWorkSubmissionLCSN")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionLCB =
                            _resultSet.getInt("clazzWorkSubmissionLCB")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    // 16 matches the sixteen submission columns. When the latest-submission
                    // subquery finds nothing, the LEFT JOIN leaves all 16 NULL, so the count
                    // reaches 16 and submission stays unset.
                    if(_submissionIsAllNull < 16)
                    {
                        // As with clazzWork, an instance already present is kept and all sixteen
                        // fields are assigned over it.
                        if((_result.submission) == null)
                        {
                            _result.submission = ClazzWorkSubmission()
                        }
                        _result.submission!!.clazzWorkSubmissionUid =
                                _result_submission_clazzWorkSubmissionUid
                        _result.submission!!.clazzWorkSubmissionClazzWorkUid =
                                _result_submission_clazzWorkSubmissionClazzWorkUid
                        _result.submission!!.clazzWorkSubmissionClazzMemberUid =
                                _result_submission_clazzWorkSubmissionClazzMemberUid
                        _result.submission!!.clazzWorkSubmissionMarkerClazzMemberUid =
                                _result_submission_clazzWorkSubmissionMarkerClazzMemberUid
                        _result.submission!!.clazzWorkSubmissionMarkerPersonUid =
                                _result_submission_clazzWorkSubmissionMarkerPersonUid
                        _result.submission!!.clazzWorkSubmissionPersonUid =
                                _result_submission_clazzWorkSubmissionPersonUid
                        _result.submission!!.clazzWorkSubmissionInactive =
                                _result_submission_clazzWorkSubmissionInactive
                        _result.submission!!.clazzWorkSubmissionDateTimeStarted =
                                _result_submission_clazzWorkSubmissionDateTimeStarted
                        _result.submission!!.clazzWorkSubmissionDateTimeUpdated =
                                _result_submission_clazzWorkSubmissionDateTimeUpdated
                        _result.submission!!.clazzWorkSubmissionDateTimeFinished =
                                _result_submission_clazzWorkSubmissionDateTimeFinished
                        _result.submission!!.clazzWorkSubmissionDateTimeMarked =
                                _result_submission_clazzWorkSubmissionDateTimeMarked
                        _result.submission!!.clazzWorkSubmissionText =
                                _result_submission_clazzWorkSubmissionText
                        _result.submission!!.clazzWorkSubmissionScore =
                                _result_submission_clazzWorkSubmissionScore
                        _result.submission!!.clazzWorkSubmissionMCSN =
                                _result_submission_clazzWorkSubmissionMCSN
                        _result.submission!!.clazzWorkSubmissionLCSN =
                                _result_submission_clazzWorkSubmissionLCSN
                        _result.submission!!.clazzWorkSubmissionLCB =
                                _result_submission_clazzWorkSubmissionLCB
                    }
                    var _personIsAllNull = 0
                    val _result_person_uid = _resultSet.getLong("personUid")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_username = _resultSet.getString("username")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_firstNames = _resultSet.getString("firstNames")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_lastName = _resultSet.getString("lastName")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_emailAddr = _resultSet.getString("emailAddr")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_phoneNum = _resultSet.getString("phoneNum")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_gender = _resultSet.getInt("gender")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_active = _resultSet.getBoolean("active")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_admin = _resultSet.getBoolean("admin")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_personNotes = _resultSet.getString("personNotes")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_fatherName = _resultSet.getString("fatherName")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_fatherNumber =
                        _resultSet.getString("fatherNumber")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_motherName =
                        _resultSet.getString("motherName")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_motherNum = _resultSet.getString("motherNum")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_dateOfBirth =
                        _resultSet.getLong("dateOfBirth")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_personAddress =
                        _resultSet.getString("personAddress")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_personOrgId =
                        _resultSet.getString("personOrgId")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_personGroupUid =
                        _resultSet.getLong("personGroupUid")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_personMasterCsn =
                        _resultSet.getLong("personMasterChangeSeqNum")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_personLocalCsn =
                        _resultSet.getLong("personLocalChangeSeqNum")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_personLastChangedBy =
                        _resultSet.getInt("personLastChangedBy")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    // Twenty-one person columns are counted. Person is joined through
                    // ClazzMember.clazzMemberPersonUid, so a missing member or person leaves all
                    // 21 NULL and person stays unset.
                    if(_personIsAllNull < 21)
                    {
                        // Same rule as above: a Person is created only when none is set, then all
                        // twenty-one fields are copied in.
                        if((_result.person) == null)
                        {
                            _result.person = Person()
                        }
                        _result.person!!.personUid = _result_person_uid
                        _result.person!!.username = _result_person_username
                        _result.person!!.firstNames = _result_person_firstNames
                        _result.person!!.lastName = _result_person_lastName
                        _result.person!!.emailAddr = _result_person_emailAddr
                        _result.person!!.phoneNum = _result_person_phoneNum
                        _result.person!!.gender = _result_person_gender
                        _result.person!!.active = _result_person_active
                        _result.person!!.admin = _result_person_admin
                        _result.person!!.personNotes = _result_person_personNotes
                        _result.person!!.fatherName = _result_person_fatherName
                        _result.person!!.fatherNumber = _result_person_fatherNumber
                        _result.person!!.motherName = _result_person_motherName
                        _result.person!!.motherNum = _result_person_motherNum
                        _result.person!!.dateOfBirth = _result_person_dateOfBirth
                        _result.person!!.personAddress = _result_person_personAddress
                        _result.person!!.personOrgId = _result_person_personOrgId
                        _result.person!!.personGroupUid = _result_person_personGroupUid
                        _result.person!!.personMasterChangeSeqNum =
                                _result_person_personMasterCsn
                        _result.person!!.personLocalChangeSeqNum =
                                _result_person_personLocalCsn
                        _result.person!!.personLastChangedBy =
                                _result_person_personLastChangedBy
                    }
                }
            }
            catch(_e: SQLException)
            {
                // The SQLException is printed and then wrapped in a RuntimeException. The outer
                // catch receives that wrapper like any other Throwable.
                _e.printStackTrace()
                throw RuntimeException(_e)
            }
            finally
            {
                // Closed in reverse order of opening. Each close is null-checked because
                // openConnection, prepareStatement or executeQuery can throw before later values
                // are assigned.
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
            }
            // The finally block has already run at this point, so the connection is closed before
            // the caller receives the entity.
            return _result
        }
        catch(_cause: Throwable)
        {
            // Every failure from the block above, including the wrapped SQLException, is passed to
            // rethrow, and its result is what gets thrown.
            throw rethrow(_cause)
        }
    }
}
