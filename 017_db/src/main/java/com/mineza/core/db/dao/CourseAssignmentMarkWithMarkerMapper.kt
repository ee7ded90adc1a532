/*
 * Builds a MarkerPerson from the current row of the result set given to the constructor; the
 * invoke argument is not read. The marker's name and picture fields are always copied. The eleven
 * mark columns are null-checked one by one, and a nested CourseAssignmentMark is attached only
 * when at least one of them holds a value. This lets a row that carries a marker but no mark still
 * map without inventing a zero-valued mark.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseAssignmentMark
import com.mineza.lib.db.composites.MarkerPerson
import java.sql.ResultSet

class CourseAssignmentMarkWithMarkerMapper(private val resultSet: ResultSet): (ResultSet) -> MarkerPerson {

    
    override fun invoke(
            resultSetV1: ResultSet): MarkerPerson {
        // wasNull reports only on the column read just before it, so each check must stay directly
        // after its getter. Moving or adding a read between them would make the count wrong.
        var nullSum = 0L
        val markerFirstNames = resultSet.getString("markerFirstNames")
        val markerLastName = resultSet.getString("markerLastName")
        val markerPictureUri = resultSet.getString("markerPictureUri")
        
        // Count the mark columns that came back as SQL NULL
        val camUid = resultSet.getLong("camUid")
        if(resultSet.wasNull()) nullSum++
        val camAssignmentUid = resultSet.getLong("camAssignmentUid")
        if(resultSet.wasNull()) nullSum++
        val camSubmitterUid = resultSet.getLong("camSubmitterUid")
        if(resultSet.wasNull()) nullSum++
        val camMarkerSubmitterUid = resultSet.getLong("camMarkerSubmitterUid")
        if(resultSet.wasNull()) nullSum++
        val camMarkerPersonUid = resultSet.getLong("camMarkerPersonUid")
        if(resultSet.wasNull()) nullSum++
        val camMarkerComment = resultSet.getString("camMarkerComment")
        if(resultSet.wasNull()) nullSum++
        val camMark = resultSet.getFloat("camMark")
        if(resultSet.wasNull()) nullSum++
        val camMaxMark = resultSet.getFloat("camMaxMark")
        if(resultSet.wasNull()) nullSum++
        val camPenalty = resultSet.getFloat("camPenalty")
        if(resultSet.wasNull()) nullSum++
        val camLct = resultSet.getLong("camLct")
        if(resultSet.wasNull()) nullSum++
        val camClazzUid = resultSet.getLong("camClazzUid")
        if(resultSet.wasNull()) nullSum++
        val allCamFieldsAreNull = nullSum == 11L
         return MarkerPerson().apply {
        this.firstNames = markerFirstNames
        this.lastName = markerLastName
        this.pictureUri = markerPictureUri
        // When the mark is attached, columns that were NULL still carry the getter defaults: 0 for
        // numbers and null for the comment.
        if(!allCamFieldsAreNull) {
            this.courseAssignmentMark = CourseAssignmentMark().apply {
                uid = camUid
                assignmentUid = camAssignmentUid
                submitterUid = camSubmitterUid
                markerSubmitterUid = camMarkerSubmitterUid
                markerPersonUid = camMarkerPersonUid
                comment = camMarkerComment
                mark = camMark
                maxMark = camMaxMark
                penalty = camPenalty
                lct = camLct
                clazzUid = camClazzUid
                }
            }
     }
    
    }
}
