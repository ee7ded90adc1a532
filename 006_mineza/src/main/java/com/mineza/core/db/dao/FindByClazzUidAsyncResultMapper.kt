/*
 * Turns the first row of a query result into a CoursePicture and hands it back through a shared
 * Ref.ObjectRef, which the caller reads after the mapper has run. FindByClazzUidAsyncStatement
 * builds this mapper with the ref it was given, so the statement's creator sees whatever entity is
 * stored here.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CoursePicture

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

internal class FindByClazzUidAsyncResultMapper(private val result: Ref.ObjectRef<CoursePicture?>) : (ResultSet) -> Unit {

    override fun invoke(resultSet: ResultSet) {
        // Only the first row is read and any further rows are ignored. With no rows,
        // result.element is left untouched and keeps whatever the caller put there.
        if(resultSet.next()) {
            // Columns are read by name, so the SELECT column order does not matter. Per JDBC, a
            // SQL NULL reads as 0 or false from the numeric and boolean getters and as null from
            // getString.
            val resultCoursePictureUid0 = resultSet.getLong("coursePictureUid")
            val resultCoursePictureClazzUid1 = resultSet.getLong("coursePictureClazzUid")
            val resultCoursePictureMasterCsn2 = resultSet.getLong("coursePictureMasterCsn")
            val resultCoursePictureLocalCsn3 = resultSet.getLong("coursePictureLocalCsn")
            val resultCoursePictureLastChangedBy4 = resultSet.getInt("coursePictureLastChangedBy")
            val resultCoursePictureLct5 = resultSet.getLong("coursePictureLct")
            val resultCoursePictureUri6 = resultSet.getString("coursePictureUri")
            val resultCoursePictureMd77 = resultSet.getString("coursePictureMd5")
            val resultCoursePictureFileSize8 = resultSet.getInt("coursePictureFileSize")
            val resultCoursePictureTimestamp9 = resultSet.getLong("coursePictureTimestamp")
            val resultCoursePictureMimeType10 = resultSet.getString("coursePictureMimeType")
            val resultCoursePictureActive11 = resultSet.getBoolean("coursePictureActive")
            val entity = CoursePicture().apply {
                coursePictureUid = resultCoursePictureUid0
                coursePictureClazzUid = resultCoursePictureClazzUid1
                coursePictureMasterCsn = resultCoursePictureMasterCsn2
                coursePictureLocalCsn = resultCoursePictureLocalCsn3
                coursePictureLastChangedBy = resultCoursePictureLastChangedBy4
                coursePictureLct = resultCoursePictureLct5
                coursePictureUri = resultCoursePictureUri6
                coursePictureMd5 = resultCoursePictureMd77
                coursePictureFileSize = resultCoursePictureFileSize8
                coursePictureTimestamp = resultCoursePictureTimestamp9
                coursePictureMimeType = resultCoursePictureMimeType10
                coursePictureActive = resultCoursePictureActive11
            }
            result.element = entity
        }
    }
}
