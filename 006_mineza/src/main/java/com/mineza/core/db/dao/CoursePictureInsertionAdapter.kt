/*
 * Builds the INSERT text for a CoursePicture row and binds one entity's twelve fields to its
 * placeholders, so the column list in makeSql and the binding order in bindPreparedStmtToEntity
 * must stay in step. The base adapter built from the constructor's db supplies dbType, which picks
 * the dialect.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.CoursePicture

import java.sql.PreparedStatement

class CoursePictureInsertionAdapter(db: DoorDatabase): EntityInsertionAdapter<CoursePicture>(db) {
    override fun makeSql(returnsId: Boolean): String {
        // Any dbType other than 1 or 2 throws, so an adapter on another database fails as soon as
        // the SQL is built.
        return when(this.dbType) {
            // SQLite
            1 -> "INSERT INTO CoursePicture (coursePictureUid, coursePictureClazzUid, coursePictureMasterCsn, coursePictureLocalCsn, coursePictureLastChangedBy, coursePictureLct, coursePictureUri, coursePictureMd5, coursePictureFileSize, coursePictureTimestamp, coursePictureMimeType, coursePictureActive) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            // Postgres
            2 -> "INSERT INTO CoursePicture (coursePictureUid, coursePictureClazzUid, coursePictureMasterCsn, coursePictureLocalCsn, coursePictureLastChangedBy, coursePictureLct, coursePictureUri, coursePictureMd5, coursePictureFileSize, coursePictureTimestamp, coursePictureMimeType, coursePictureActive) VALUES(COALESCE(?,nextval('CoursePicture_coursePictureUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" + if(returnsId) " RETURNING coursePictureUid" else ""
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CoursePicture) {
        // A uid of 0 is bound as SQL NULL. Under Postgres, COALESCE then takes the next value from
        // CoursePicture_coursePictureUid_seq, while a nonzero uid such as 42 is inserted as given.
        if(entity.coursePictureUid == 0L) {
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.coursePictureUid)
        }
        stmt.setLong(2, entity.coursePictureClazzUid)
        stmt.setLong(3, entity.coursePictureMasterCsn)
        stmt.setLong(4, entity.coursePictureLocalCsn)
        stmt.setInt(5, entity.coursePictureLastChangedBy)
        stmt.setLong(6, entity.coursePictureLct)
        stmt.setString(7, entity.coursePictureUri)
        stmt.setString(8, entity.coursePictureMd5)
        stmt.setInt(9, entity.coursePictureFileSize)
        stmt.setLong(10, entity.coursePictureTimestamp)
        stmt.setString(11, entity.coursePictureMimeType)
        stmt.setBoolean(12, entity.coursePictureActive)
    }
}
