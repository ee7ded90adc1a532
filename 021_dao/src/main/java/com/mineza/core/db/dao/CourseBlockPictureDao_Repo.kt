/*
 * Passes CourseBlockPicture writes to the local dao, running each one inside a change monitor
 * tagged with the CourseBlockPicture table. It makes no server requests and keeps no db or HTTP
 * client of its own.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.database.DoorDatabase
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.CourseBlockPicture
import io.ktor.client.HttpClient

class CourseBlockPictureDao_Repo(db: DoorDatabase,
                                     private val repo: DoorDatabaseRepository,
                                     val dao: CourseBlockPictureDao,
                                     httpClient: HttpClient,
                                     clientId: Long,
                                     endpoint: String): CourseBlockPictureDao() {

    override suspend fun upsertCourseBlockPictures(pictures: List<CourseBlockPicture>) {
        repo.withRepoChangeMonitorAsync("CourseBlockPicture") {
            dao.upsertCourseBlockPictures(pictures)
        }

    }

    override suspend fun updateCourseBlockPicture(cbpUid: Long, pictureUri: String, thumbnailUri: String, cbpLct: Long) {
        // Only the listed columns of the row matching cbpUid change locally; the monitor still
        // wraps the call even when no row matches.
        repo.withRepoChangeMonitorAsync("CourseBlockPicture") {
            dao.updateCourseBlockPicture(cbpUid, pictureUri, thumbnailUri, cbpLct)
        }

    }

}
