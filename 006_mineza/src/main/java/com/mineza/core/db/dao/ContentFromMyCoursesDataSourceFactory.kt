/*
 * Supplies a page of entries and a total count for one personUid as DoorLiveData. Each is built
 * from the dao's database, six table names, and a page loader or count loader.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer

class ContentFromMyCoursesDataSourceFactory (private val dao: ContentEntryDao_JdbcKt,
                                             private val personUid: Long,
                                            ): DoorDataSourceFactory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>() {

    override fun getData(
        offset: Int,
        limit: Int,
    ): DoorLiveData<List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>> {
        // getData receives offset before limit, but passes limit before offset to
        // ContentFromMyCoursesPage.
        return DoorLiveDataImpl(dao._db, arrayOf("CourseBlock", "ContentEntry", "ContentEntryParentChildJoin",
        "StatementEntity", "Container", "ClazzEnrolment").asList(),
            ContentFromMyCoursesPage(dao, personUid, limit, offset)
        )
    }

    /**
     * Uses the same six table names as getData, with a count loader for the same personUid in
     * place of the page loader.
     */
    override fun getLength(): DoorLiveData<Int> {
        return DoorLiveDataImpl(dao._db,
            arrayOf("CourseBlock", "ContentEntry", "ContentEntryParentChildJoin",
                "StatementEntity", "Container", "ClazzEnrolment").asList(),
            ContentFromMyCoursesCount(dao, personUid)
        )
    }
}
