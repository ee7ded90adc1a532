/*
 * Gives each DAO group one round trip against a new SQLite database for each test: rows go in
 * through DAO inserts and come back through lookup queries. Related uids are often set directly,
 * such as a submission's work uid 5 or a response's member uid 7, without inserting the rows they
 * point to, so the reads rely only on those column values. The last test builds the sync helper
 * DAO directly over the same database and checks the node, the client id and the tables to sync.
 */
package com.mineza.core.db

import com.mineza.door.SyncResult
import com.mineza.door.daos.SyncHelperEntitiesDao_JdbcKt
import com.mineza.door.entities.DoorNode
import com.mineza.lib.db.entities.*
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue

/**
 * One test per DAO group: rows inserted through the DAOs are read back through their queries, on
 * a new SQLite file each time.
 */
class DaoGroupsTest {

    /**
     * JUnit injects a new directory for each test.
     */
    @TempDir
    lateinit var dir: Path

    /**
     * This is lazy so that it opens only after dir is set.
     */
    private val db by lazy { openTestDatabase(dir) }

    @Test
    fun personsAndAuth() = runBlocking {
        val personUid = db.personDao.insert(Person().apply {
            username = "amina"
            firstNames = "Amina"
            lastName = "Diallo"
            active = true
        })
        // PersonAuth takes the person's own uid as its key, which ties the password hash to that
        // person.
        db.personAuthDao.insert(PersonAuth().apply {
            personAuthUid = personUid
            passwordHash = "hash"
        })
        db.deviceSessionDao.insert(DeviceSession().apply { dsPersonUid = personUid })

        assertEquals("Amina", db.personDao.findByUid(personUid)?.firstNames)
        // The lookup by username returns both the person uid and the hash.
        val login = db.personDao.findUidAndPasswordHashAsync("amina")
        assertEquals(personUid, login?.personUid)
        assertEquals("hash", login?.passwordHash)
        assertEquals("amina", db.personAuthDao.findPersonByUsername("amina")?.username)
    }

    @Test
    fun classWork() = runBlocking {
        // Work 5, content 9, question 3 and member 7 are plain uids with no rows of their own.
        val submissionUid = db.clazzWorkSubmissionDao.insert(ClazzWorkSubmission().apply {
            clazzWorkSubmissionClazzWorkUid = 5
            clazzWorkSubmissionText = "answer"
        })
        db.clazzWorkContentJoinDao.insert(ClazzWorkContentJoin().apply {
            clazzWorkContentJoinClazzWorkUid = 5
            clazzWorkContentJoinContentUid = 9
        })
        val optionUid = db.clazzWorkQuestionOptionDao.insert(ClazzWorkQuestionOption().apply {
            clazzWorkQuestionOptionText = "yes"
            clazzWorkQuestionOptionQuestionUid = 3
        })
        db.clazzWorkQuestionResponseDao.insert(ClazzWorkQuestionResponse().apply {
            clazzWorkQuestionResponseQuestionUid = 3
            clazzWorkQuestionResponseClazzMemberUid = 7
            clazzWorkQuestionResponseOptionSelected = optionUid
        })

        assertEquals("answer", db.clazzWorkSubmissionDao.findByUidAsync(submissionUid)?.clazzWorkSubmissionText)
        assertEquals(listOf(submissionUid), db.clazzWorkSubmissionDao.findByClazzWorkUidAsync(5)?.map { it.clazzWorkSubmissionUid })
        // single() checks that member 7 gave exactly one response to question 3.
        assertEquals(optionUid,
            db.clazzWorkQuestionResponseDao.findByQuestionUidAndClazzMemberUidAsync(3, 7)?.single()?.clazzWorkQuestionResponseOptionSelected)
    }

    @Test
    fun contentEntriesCategoriesAndContainers() = runBlocking {
        val schemaUid = db.contentCategorySchemaDao.insert(ContentCategorySchema().apply {
            schemaName = "Levels"
            schemaUrl = "https://example.org/levels"
        })
        db.contentCategoryDao.insert(ContentCategory().apply {
            ctnCatContentCategorySchemaUid = schemaUid
            name = "Beginner"
        })
        db.contentEntryParentChildJoinDao.insert(ContentEntryParentChildJoin().apply {
            cepcjParentContentEntryUid = 1
            cepcjChildContentEntryUid = 2
        })
        val fileUid = db.containerEntryFileDao.insert(ContainerEntryFile().apply {
            cefMd5 = "abc"
            cefPath = "/files/abc"
        })

        assertEquals(schemaUid, db.contentCategorySchemaDao.findBySchemaUrl("https://example.org/levels")?.contentCategorySchemaUid)
        assertEquals("Beginner", db.contentCategoryDao.findCategoryBySchemaIdAndName(schemaUid, "Beginner")?.name)
        // Parent 1 and child 2 are bare uids, and the join row alone answers the query.
        assertEquals(2, db.contentEntryParentChildJoinDao.findListOfChildsByParentUuid(1).single().cepcjChildContentEntryUid)
        assertEquals("/files/abc", db.containerEntryFileDao.findByUid(fileUid)?.cefPath)
    }

    @Test
    fun xapiStatementsVerbsObjectsAndStates() = runBlocking {
        db.statementDao.insert(StatementEntity().apply {
            statementId = "stmt-1"
            statementPersonUid = 4
        })
        val verbUid = db.verbDao.insert(VerbEntity().apply { urlId = "http://adlnet.gov/expapi/verbs/completed" })
        db.xObjectDao.insert(XObjectEntity().apply { objectId = "http://example.org/activity" })
        // The state content is keyed by state uid 8 and the key progress, and it is read back by
        // both.
        db.stateContentDao.insert(StateContentEntity().apply {
            stateContentStateUid = 8
            stateContentKey = "progress"
            stateContentValue = "50"
            isIsactive = true
        })

        assertEquals(4, db.statementDao.findByStatementId("stmt-1")?.statementPersonUid)
        assertEquals(verbUid, db.verbDao.findByUrl("http://adlnet.gov/expapi/verbs/completed")?.verbUid)
        assertNotNull(db.xObjectDao.findByObjectId("http://example.org/activity"))
        assertEquals("50", db.stateContentDao.findStateContentByKeyAndStateUid("progress", 8)?.stateContentValue)
    }

    @Test
    fun reports() = runBlocking {
        val reportUid = db.reportDao.insert(Report().apply {
            reportTitle = "Attendance"
            reportOwnerUid = 3
        })

        assertEquals("Attendance", db.reportDao.findByUid(reportUid)?.reportTitle)
    }

    @Test
    fun schedulesHolidaysClassLogsAndAttendance() = runBlocking {
        val calendarUid = db.holidayCalendarDao.insert(HolidayCalendar().apply { umCalendarName = "Terms" })
        db.holidayDao.insert(Holiday().apply {
            holHolidayCalendarUid = calendarUid
            holName = "New Year"
            holActive = true
        })
        val logUid = db.clazzLogDao.insert(ClazzLog().apply {
            clazzLogClazzUid = 6
            logDate = 1000
        })
        db.clazzLogAttendanceRecordDao.insert(ClazzLogAttendanceRecord().apply {
            clazzLogAttendanceRecordClazzLogUid = logUid
            attendanceStatus = 1
        })
        db.scheduledCheckDao.insert(ScheduledCheck().apply { scClazzLogUid = logUid })

        assertEquals("Terms", db.holidayCalendarDao.findByUid(calendarUid)?.umCalendarName)
        // The holiday is found by its calendar, renamed through updateAsync, and then read again
        // through the async lookup to confirm the row changed in place.
        db.holidayDao.updateAsync(db.holidayDao.findByHolidayCalendaUid(calendarUid).single().apply { holName = "Year start" })
        assertEquals("Year start", db.holidayDao.findByHolidayCalendaUidAsync(calendarUid).single().holName)
        assertEquals(logUid, db.clazzLogDao.findByUid(logUid)?.clazzLogUid)
        assertEquals(1, db.clazzLogAttendanceRecordDao.findByClazzLogUid(logUid).single().attendanceStatus)
    }

    @Test
    fun schools() = runBlocking {
        val schoolUid = db.schoolDao.insert(School().apply {
            schoolName = "Hilltop"
            schoolCode = "HT1"
            schoolActive = true
        })

        // The school is found by its code as well as by its uid.
        assertEquals(schoolUid, db.schoolDao.findBySchoolCode("HT1")?.schoolUid)
        assertEquals("Hilltop", db.schoolDao.findByUidAsync(schoolUid)?.schoolName)
    }

    @Test
    fun groupsAndEntityRoles() = runBlocking {
        val groupUid = db.personGroupDao.insert(PersonGroup().apply { groupName = "Teachers" })
        db.entityRoleDao.insert(EntityRole().apply {
            erGroupUid = groupUid
            erRoleUid = 2
            erTableId = 6
            erEntityUid = 10
            erActive = true
        })
        db.learnerGroupDao.insert(LearnerGroup().apply { learnerGroupName = "Readers" })

        assertEquals("Teachers", db.personGroupDao.findByUid(groupUid)?.groupName)
        // single() checks that exactly one role matches this table, entity, group and role.
        assertEquals(groupUid, db.entityRoleDao.findByEntitiyAndPersonGroupAndRole(6, 10, groupUid, 2).single().erGroupUid)
    }

    @Test
    fun customFields() = runBlocking {
        val fieldUid = db.customFieldDao.insert(CustomField().apply { customFieldName = "Shoe size" })
        val optionUid = db.customFieldValueOptionDao.insert(CustomFieldValueOption().apply {
            customFieldValueOptionFieldUid = fieldUid
            customFieldValueOptionName = "Large"
        })

        assertEquals("Shoe size", db.customFieldDao.findByUidAsync(fieldUid)?.customFieldName)
        assertEquals("Large", db.customFieldValueOptionDao.findByUidAsync(optionUid)?.customFieldValueOptionName)
    }

    /**
     * These language calls block rather than suspend, so no runBlocking is needed.
     */
    @Test
    fun languages() {
        val langUid = db.languageDao.insert(Language().apply {
            name = "Swahili"
            iso_639_1_standard = "sw"
        })
        db.languageVariantDao.insert(LanguageVariant().apply {
            // this.langUid is the variant's field, set from the local langUid returned by the
            // insert.
            this.langUid = langUid
            countryCode = "KE"
        })

        assertEquals("Swahili", db.languageDao.findByTwoCode("sw")?.name)
        // The variant is found by its country code and points back to its language.
        assertEquals(langUid, db.languageVariantDao.findByCode("KE")?.langUid)
    }

    @Test
    fun syncHelperEntities() = runBlocking {
        // Built directly over the test database.
        val dao = SyncHelperEntitiesDao_JdbcKt(db)
        dao.addDoorNode(DoorNode(auth = "secret"))
        dao.insertSyncResult(SyncResult(tableId = 9, status = 2))

        // The inserted node is expected to have uid 1 on a new database.
        assertEquals("secret", dao.getDoorNodeAuth(1))
        // A new database already has a client id above 0.
        assertTrue(dao.findSyncNodeClientId() > 0)
        // Table 9 is listed after a SyncResult for it has been inserted.
        assertTrue(dao.findTablesToSync().any { it.tsTableId == 9 })
        // Product (213) is one of the sale module's tables a fresh database must also list.
        assertTrue(dao.findTablesToSync().any { it.tsTableId == 213 })
    }
}
