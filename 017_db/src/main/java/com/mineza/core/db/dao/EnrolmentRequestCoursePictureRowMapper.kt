/*
 * Converts the current row of a joined EnrolmentRequest and CoursePicture result into an
 * EnrolmentRequestWithCoursePicture. Each column is read by label from the ResultSet given to the
 * constructor. The wasNull check after each read records whether its group had any non-NULL value.
 * The request and picture objects are each built only when their own flag is set. A LEFT JOIN row
 * with no matching CoursePicture therefore yields a result whose picture is left unassigned.
 * CoursePictureListMapper creates one of these per ResultSet and hands it to mapRows.
 */
package com.mineza.core.db.dao

import com.mineza.data.db.composites.EnrolmentRequestWithCoursePicture
import com.mineza.core.db.entities.CoursePicture
import com.mineza.core.db.entities.EnrolmentRequestEntity
import java.sql.ResultSet

/**
 * Reads from the constructor's resultSet, so that must be the ResultSet the caller has moved onto
 * a row; a column label absent from the result makes the JDBC getter throw SQLException.
 */
internal class EnrolmentRequestCoursePictureRowMapper(private val resultSet: ResultSet): (ResultSet) -> EnrolmentRequestWithCoursePicture {
    override fun invoke(rs: ResultSet): EnrolmentRequestWithCoursePicture {
        // Becomes true once any EnrolmentRequest column is non-NULL; if all fourteen are NULL,
        // enrolmentRequest is not assigned at all.
        var atLeastOneIsNotNull = false//EnrolmentRequestEntity
        val erUid0 = resultSet.getLong("erUid")

        // wasNull reports only on the most recent getter, so it has to follow each read before the
        // next one; getLong returns 0 for NULL, which the value alone cannot distinguish.
        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erClazzUid1 = resultSet.getLong("erClazzUid")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erClazzName2 = resultSet.getString("erClazzName")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erPersonUid3 = resultSet.getLong("erPersonUid")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erPersonFullname4 = resultSet.getString("erPersonFullname")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erPersonPictureUri5 = resultSet.getString("erPersonPictureUri")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erPersonUsername6 = resultSet.getString("erPersonUsername")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erRole7 = resultSet.getInt("erRole")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erRequestTime8 = resultSet.getLong("erRequestTime")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erStatus9 = resultSet.getInt("erStatus")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erStatusSetByPersonUid10 = resultSet.getLong("erStatusSetByPersonUid")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        // getBoolean yields false for NULL, so only wasNull tells a NULL apart from a stored
        // false.
        val erDeleted11 = resultSet.getBoolean("erDeleted")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erStatusSetAuth12 = resultSet.getString("erStatusSetAuth")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erLastModified13 = resultSet.getLong("erLastModified")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}

        //CoursePicture
        var atLeastOnePictureIsNotNull = false
        // The five CoursePicture columns get their own flag, so a missing picture does not stop
        // the request from being built.
        val coursePictureUid0 = resultSet.getLong("coursePictureUid")

        if(!resultSet.wasNull()) {atLeastOnePictureIsNotNull = true}
        val coursePictureLct1 = resultSet.getLong("coursePictureLct")

        if(!resultSet.wasNull()) {atLeastOnePictureIsNotNull = true}
        val coursePictureUri2 = resultSet.getString("coursePictureUri")

        if(!resultSet.wasNull()) {atLeastOnePictureIsNotNull = true}
        val coursePictureThumbnailUri3 = resultSet.getString("coursePictureThumbnailUri")

        if(!resultSet.wasNull()) {atLeastOnePictureIsNotNull = true}
        val coursePictureActive4 = resultSet.getBoolean("coursePictureActive")

        if(!resultSet.wasNull()) {atLeastOnePictureIsNotNull = true}



        // Example: for a request whose erClazzUid matches no CoursePicture, all five picture
        // columns are NULL, so only enrolmentRequest is filled; a row where just
        // coursePictureActive is non-NULL still builds a picture, with uid 0 and null URIs.
        return EnrolmentRequestWithCoursePicture().apply {
            if(atLeastOneIsNotNull) {
                enrolmentRequest = EnrolmentRequestEntity().apply {
                    erUid = erUid0
                    erClazzUid = erClazzUid1
                    erClazzName = erClazzName2
                    erPersonUid = erPersonUid3
                    erPersonFullname = erPersonFullname4
                    erPersonPictureUri = erPersonPictureUri5
                    erPersonUsername = erPersonUsername6
                    erRole = erRole7
                    erRequestTime = erRequestTime8
                    erStatus = erStatus9
                    erStatusSetByPersonUid = erStatusSetByPersonUid10
                    erDeleted = erDeleted11
                    erStatusSetAuth = erStatusSetAuth12
                    erLastModified = erLastModified13
                }
            }
            if(atLeastOnePictureIsNotNull) {
                picture = CoursePicture().apply {
                    coursePictureUid = coursePictureUid0
                    coursePictureLct = coursePictureLct1
                    coursePictureUri = coursePictureUri2
                    coursePictureThumbnailUri = coursePictureThumbnailUri3
                    coursePictureActive = coursePictureActive4
                }
            }
        }
    }
}
