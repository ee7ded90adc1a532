/*
 * Maps the first row of a query result to a CoursePicture and stores it in liveResult, a
 * Ref.ObjectRef passed in by FindByClazzUidLiveStatement and shared with whoever created that
 * statement. The mapping matches FindByClazzUidAsyncResultMapper field for field; only the target
 * ref differs.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CoursePicture

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

internal class FindByClazzUidLiveResultMapper(private val liveResult: Ref.ObjectRef<CoursePicture?>) : (ResultSet) -> Unit {

    override fun invoke(resultSet: ResultSet) {
        // With an empty result set nothing is assigned, so liveResult.element stays at its earlier
        // value; rows after the first are skipped.
        if(resultSet.next()) {
            // Lookups go by column name. Per JDBC, a NULL column yields 0 or false from getLong,
            // getInt and getBoolean and null from getString, and the assignments below copy those
            // values unchanged.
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
            liveResult.element = entity
        }
    }
}
