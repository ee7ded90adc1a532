/*
 * Starts the server module over a database in a temporary directory and calls the DAO routes as
 * HTTP requests. Rows are seeded through the same database object, so route answers can be checked
 * against them. Requests go through call, which adds the database version header, an optional node
 * id header and a Gson body; get decodes the response into the requested type. The tests cover
 * join queries, time ranges, posted lists, acknowledgement per client node, and defaults for query
 * parameters left out.
 */
package com.mineza.port.server

import com.google.gson.Gson
import com.mineza.core.db.UmAppDatabase
import com.mineza.door.DoorConstants
import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecordWithPerson
import com.mineza.lib.db.entities.GroupLearningSession
import com.mineza.lib.db.entities.Holiday
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.LearnerGroup
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.Schedule
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.SchoolMemberWithPerson
import com.mineza.lib.db.entities.Site
import com.mineza.port.server.ServerApp.serverModule
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.testing.TestApplicationEngine
import io.ktor.server.testing.TestApplicationResponse
import io.ktor.server.testing.handleRequest
import io.ktor.server.testing.setBody
import io.ktor.server.testing.withTestApplication
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals

/**
 * The routes of the learner group, class log, schedule, holiday and school DAOs as [ServerApp]
 * mounts them, over a primary database on a new SQLite file.
 */
class ClassScheduleRoutesTest {

    @TempDir
    lateinit var dir: Path

    /**
     * Lazy because dir is injected after construction. The test code and the server module share
     * this one instance, so rows inserted directly are visible to the routes, and rows posted
     * through the routes can be read back directly.
     */
    private val db: UmAppDatabase by lazy { ServerApp.openDatabase(dir.resolve("server.db").toString()) }

    private val gson = Gson()

    /**
     * Each test body runs inside one test application built around db.
     */
    private fun withServer(test: TestApplicationEngine.() -> Unit) = withTestApplication({ serverModule(db) }, test)

    private fun TestApplicationEngine.call(
        method: HttpMethod, path: String, clientId: Int? = null, body: Any? = null
    ): TestApplicationResponse = handleRequest(method, "/UmAppDatabase/$path") {
        // Every request carries the version read from db itself, so the version the client states
        // matches the server's database.
        addHeader(DoorConstants.HEADER_DBVERSION, db.dbVersion.toString())
        // The header is sent only when a clientId is given; clients 7 and 8 in the acknowledgement
        // test are told apart only by it.
        clientId?.let { addHeader("x-nid", it.toString()) }
        body?.let { setBody(gson.toJson(it)) }
    }.response

    /**
     * Tests ask for arrays rather than lists because R::class.java keeps an array's element type
     * for Gson, while a List class token would not.
     */
    private inline fun <reified R> TestApplicationEngine.get(path: String, clientId: Int? = null): R =
        gson.fromJson(call(HttpMethod.Get, path, clientId).content, R::class.java)

    @Test
    fun learnerGroupsAndTheirMembersAnswerForTheEntryOfAPostedSession() = withServer {
        val groupUid = db.learnerGroupDao.insert(LearnerGroup().apply { learnerGroupName = "Readers" })
        val personUid = db.personDao.insert(Person().apply { firstNames = "Ann"; lastName = "Lee"; active = true })
        db.learnerGroupMemberDao.insert(LearnerGroupMember().apply {
            learnerGroupMemberLgUid = groupUid
            learnerGroupMemberPersonUid = personUid
            learnerGroupMemberActive = true
        })

        // The session is posted through the route rather than inserted directly, and it links the
        // group to content entry 42 for the queries below.
        val session = call(HttpMethod.Post, "GroupLearningSessionDao/insert", body = GroupLearningSession().apply {
            groupLearningSessionLearnerGroupUid = groupUid
            groupLearningSessionContentUid = 42
            groupLearningSessionMCSN = 9
        })

        assertEquals(HttpStatusCode.OK, session.status())
        assertEquals(listOf("Readers"),
            get<Array<LearnerGroup>>("LearnerGroupDao/findGroupListForEntry?contentEntryUid=42").map { it.learnerGroupName })
        // Entry 43 has no session, so no group comes back; the link between group and entry comes
        // from the session.
        assertEquals(0, get<Array<LearnerGroup>>("LearnerGroupDao/findGroupListForEntry?contentEntryUid=43").size)
        val members = get<Array<LearnerGroupMemberWithPerson>>(
            "LearnerGroupMemberDao/findLearnerGroupMembersByGroupIdAndEntryList?learnerGroupUid=$groupUid&contentEntryUid=42")
        // The member row comes back with its person joined in, which supplies the first name.
        assertEquals(listOf("Ann"), members.map { it.person?.firstNames })
    }

    @Test
    fun classLogsInTheTimeRangeAnswerAndPostedAttendanceIsStoredForThem() = withServer {
        val logUid = db.clazzLogDao.insert(ClazzLog().apply { clazzLogClazzUid = 5; logDate = 1000 })
        // The logs are at 1000 and 5000, and the query range 0 to 2000 must keep only the first.
        db.clazzLogDao.insert(ClazzLog().apply { clazzLogClazzUid = 5; logDate = 5000 })

        val logs = get<Array<ClazzLog>>(
            "ClazzLogDao/findByClazzUidWithinTimeRange?clazzUid=5&fromTime=0&toTime=2000&excludeStatusFilter=0&limit=10")
        // The route inserts the whole list and answers with the new uids as a JSON array of longs,
        // which are checked below against the stored rows.
        val posted = call(HttpMethod.Post, "ClazzLogAttendanceRecordDao/insertListAsync", body = listOf(1, 2).map { status ->
            ClazzLogAttendanceRecord().apply {
                clazzLogAttendanceRecordClazzLogUid = logUid
                attendanceStatus = status
                clazzLogAttendanceRecordMasterChangeSeqNum = 9
            }
        })

        assertEquals(listOf(logUid), logs.map { it.clazzLogUid })
        val uids = gson.fromJson(posted.content, Array<Long>::class.java).toList()
        val records = get<Array<ClazzLogAttendanceRecordWithPerson>>("ClazzLogAttendanceRecordDao/findByClazzLogUid?clazzLogUid=$logUid")
        assertEquals(uids.toSet(), records.map { it.clazzLogAttendanceRecordUid }.toSet())
        assertEquals(setOf(1, 2), records.map { it.attendanceStatus }.toSet())
        // The stored change sequence numbers are 1 and 2 rather than the posted 9, so the server
        // does not keep that field from the body.
        assertEquals(setOf(1L, 2L), records.map { it.clazzLogAttendanceRecordMasterChangeSeqNum }.toSet())
    }

    @Test
    fun schedulesHolidaysAndCalendarsAnswerUntilTheClientAcknowledgesThem() = withServer {
        val calendarUid = db.holidayCalendarDao.insert(HolidayCalendar().apply { umCalendarName = "Terms"; umCalendarActive = true })
        db.holidayDao.insert(Holiday().apply { holHolidayCalendarUid = calendarUid; holName = "New year" })
        val scheduleUid = db.scheduleDao.insert(Schedule().apply { scheduleClazzUid = 5; scheduleActive = true; scheduleDay = 1 })
        val schedules = "ScheduleDao/findAllSchedulesByClazzUidAsList?clazzUid=5"

        assertEquals("Terms", get<HolidayCalendar>("HolidayCalendarDao/findByUidAsync?uid=$calendarUid").umCalendarName)
        assertEquals(listOf("New year"),
            get<Array<Holiday>>("HolidayDao/findByHolidayCalendaUid?holidayCalendarUid=$calendarUid").map { it.holName })
        // Client 7 receives the schedule because it has not acknowledged it yet.
        assertEquals(listOf(scheduleUid), get<Array<Schedule>>(schedules, clientId = 7).map { it.scheduleUid })

        val updated = db.scheduleDao.findByUid(scheduleUid)!!.apply { scheduleDay = 3; scheduleMasterChangeSeqNum = 50 }
        // The update route answers with the text 1.
        assertEquals("1", call(HttpMethod.Post, "ScheduleDao/updateAsync", body = updated).content)
        val stored = db.scheduleDao.findByUid(scheduleUid)!!
        assertEquals(3, stored.scheduleDay)
        // The day is taken from the posted row, but the posted change sequence number 50 is not
        // stored.
        assertNotEquals(50L, stored.scheduleMasterChangeSeqNum)

        // The acknowledgement carries the stored change sequence number and node 7 in the header,
        // and the route answers with no content.
        val ack = call(HttpMethod.Post, "ScheduleDao/_ackScheduleReceived", clientId = 7,
            body = listOf(EntityAck(scheduleUid, stored.scheduleMasterChangeSeqNum.toInt())))
        assertEquals(HttpStatusCode.NoContent, ack.status())
        assertEquals(0, get<Array<Schedule>>(schedules, clientId = 7).size)
        // After the acknowledgement, client 7 no longer receives the schedule, while client 8,
        // which never acknowledged it, still does, so acknowledgements are kept per node.
        assertEquals(listOf(scheduleUid), get<Array<Schedule>>(schedules, clientId = 8).map { it.scheduleUid })
    }

    @Test
    fun schoolsTheirActiveMembersAndThePostedSiteAnswer() = withServer {
        val schoolUid = db.schoolDao.insert(School().apply { schoolName = "Hill"; schoolCode = "H1"; schoolActive = true })
        val personUid = db.personDao.insert(Person().apply { firstNames = "Bo"; lastName = "Ng"; active = true })
        db.schoolMemberDao.insert(SchoolMember().apply {
            schoolMemberSchoolUid = schoolUid
            schoolMemberPersonUid = personUid
            schoolMemberRole = 1
            schoolMemberActive = true
        })

        // The site is posted through the route, and the route must answer 200 before getSite can
        // return it.
        val site = call(HttpMethod.Post, "SiteDao/insert", body = Site().apply { siteName = "Mineza"; sitePcsn = 9 })

        assertEquals(HttpStatusCode.OK, site.status())
        assertEquals("Mineza", get<Site>("SiteDao/getSite").siteName)
        assertEquals(schoolUid, get<School>("SchoolDao/findBySchoolCode?code=H1").schoolUid)
        // %25 decodes to a lone %, which is passed as searchQuery; the role 1 filter matches the
        // one member inserted above.
        val members = get<Array<SchoolMemberWithPerson>>(
            "SchoolMemberDao/findAllActiveMembersBySchoolAndRoleUid?schoolUid=$schoolUid&role=1&sortOrder=1&searchQuery=%25&offset=0&limit=10")
        assertEquals(listOf("Bo"), members.map { it.person?.firstNames })
        // Role 2 has no members, and this query also leaves out sortOrder and offset, so it relies
        // on their defaults.
        assertEquals(0, get<Array<SchoolMemberWithPerson>>(
            "SchoolMemberDao/findAllActiveMembersBySchoolAndRoleUid?schoolUid=$schoolUid&role=2&searchQuery=%25&limit=10").size)
    }

    @Test
    fun aQueryWithoutItsParametersRunsWithTheirDefaults() = withServer {
        // One active schedule for class 5 gives the queries below a row to count.
        db.scheduleDao.insert(Schedule().apply { scheduleClazzUid = 5; scheduleActive = true })

        // An absent uid is 0: no row; an absent limit is no limit.
        assertEquals(HttpStatusCode.NoContent, call(HttpMethod.Get, "ScheduleDao/findByUid").status())
        assertEquals(1, get<Array<Schedule>>("ScheduleDao/findAllSchedulesByClazzUid?clazzUid=5").size)
        // An explicit limit of 0 gives an empty JSON array, unlike leaving limit out.
        assertEquals("[]", call(HttpMethod.Get, "ScheduleDao/findAllSchedulesByClazzUid?clazzUid=5&limit=0").content)
    }
}
