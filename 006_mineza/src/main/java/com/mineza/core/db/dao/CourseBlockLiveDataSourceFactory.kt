/*
 * Supplies live data for one clazz's course blocks as seen by one person, both as a paged list and
 * as a total count. getData and getLength each wrap a query provider in DoorLiveDataImpl and hand
 * it the same fourteen table names. The constructor values stay fixed for the factory's lifetime,
 * so every page and the count use the same filter inputs.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.lib.db.entities.CourseBlockWithCompleteEntity

internal class CourseBlockLiveDataSourceFactory(
    private val dao: CourseBlockDao_JdbcKt,
    private val clazzUid: Long,
    private val personUid: Long,
    private val collapseList: List<Long>,
    private val currentTime: Long,
) : DoorDataSourceFactory<Int, CourseBlockWithCompleteEntity>() {

    /**
     * The provider receives limit before offset, the reverse of this method's parameter order.
     */
    override fun getData(
        _offset: Int,
        _limit: Int
    ): DoorLiveData<List<CourseBlockWithCompleteEntity>> {
        return DoorLiveDataImpl(
            db = dao._db,
            listOf(
                "CourseBlock",
                "ClazzAssignment",
                "CourseDiscussion",
                "ContentEntry",
                "CourseAssignmentMark",
                "StatementEntity",
                "Container",
                "ContentEntryParentChildJoin",
                "PersonGroupMember",
                "Clazz",
                "ScopedGrant",
                "ClazzEnrolment",
                "CourseAssignmentSubmission",
                "CourseGroupMember"
            ),
            queryProvider = courseBlockDataQuery(dao, clazzUid, personUid, collapseList,
                currentTime, _limit, _offset)
        )
    }

    /**
     * It takes the same inputs as getData but has no offset or limit, so the count covers all
     * matching rows rather than one page.
     */
    override fun getLength(): DoorLiveData<Int> {
        return DoorLiveDataImpl(
            db = dao._db,
            listOf(
                "CourseBlock",
                "ClazzAssignment",
                "CourseDiscussion",
                "ContentEntry",
                "CourseAssignmentMark",
                "StatementEntity",
                "Container",
                "ContentEntryParentChildJoin",
                "PersonGroupMember",
                "Clazz",
                "ScopedGrant",
                "ClazzEnrolment",
                "CourseAssignmentSubmission",
                "CourseGroupMember"
            ),
            queryProvider = courseBlockLengthQuery(dao, clazzUid, personUid, collapseList,
                currentTime)
        )
    }
}
