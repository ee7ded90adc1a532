/*
 * Writes CourseBlockPicture rows over JDBC. A list upsert goes through an insertion adapter whose
 * INSERT OR REPLACE statement binds one row per entity. A separate UPDATE sets the picture URI,
 * the thumbnail URI and cbpLct for a single cbpUid.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.database.DoorDatabase
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.entities.CourseBlockPicture
import java.sql.PreparedStatement

class CourseBlockPictureDao_JdbcImpl(private val _db: DoorDatabase): CourseBlockPictureDao() {
    private val _insertAdapterCourseBlockPicture_upsert = object : EntityInsertionAdapter<CourseBlockPicture>(_db) {
        // returnsId is ignored, so the same SQL is used either way; a row that clashes on a unique
        // key is replaced rather than rejected.
        override fun makeSql(returnsId: Boolean): String =
            "INSERT OR REPLACE INTO CourseBlockPicture (cbpUid, cbpPictureUri, cbpThumbnailUri, cbpLct) VALUES(?, ?, ?, ?)"

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CourseBlockPicture) {
            // Bind positions 1 to 4 follow the column list in makeSql; reordering only one side
            // puts values into the wrong columns.
            stmt.setLong(1, entity.cbpUid)
            stmt.setString(2, entity.cbpPictureUri)
            stmt.setString(3, entity.cbpThumbnailUri)
            stmt.setLong(4, entity.cbpLct)
        }
    }

    override suspend fun upsertCourseBlockPictures(pictures: List<CourseBlockPicture>) {
        _insertAdapterCourseBlockPicture_upsert.insertListAsync(pictures)
    }

    override suspend fun updateCourseBlockPicture(cbpUid: Long, pictureUri: String, thumbnailUri: String, cbpLct: Long) {
        _db.prepareAndUseStatementAsync(PreparedStatementConfig("\n" +
                "        UPDATE CourseBlockPicture\n" +
                "           SET cbpPictureUri = ?,\n" +
                "               cbpThumbnailUri = ?,\n" +
                "               cbpLct = ?\n" +
                "         WHERE cbpUid = ?  \n    ")) { _stmt ->
            _stmt.setString(1, pictureUri)
            _stmt.setString(2, thumbnailUri)
            _stmt.setLong(3, cbpLct)
            _stmt.setLong(4, cbpUid)
            // If no row has this cbpUid, zero rows change and nothing is inserted.
            _stmt.executeUpdate()
        }
    }

}
