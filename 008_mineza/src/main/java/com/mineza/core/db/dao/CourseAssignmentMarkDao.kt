/*
 * Declares the abstract DAO for CourseAssignmentMark: the BaseDao contract plus two queries keyed
 * by an assignment uid and a student person uid, each returning CourseAssignmentMarkWithPerson
 * lists wrapped in j.
 */
package com.mineza.core.db.dao

import com.mineza.shared.db.composites.CourseAssignmentMarkWithPerson
import com.mineza.serializers.clazz.CourseAssignmentMark
import kotlinx.coroutines.a.j

abstract class CourseAssignmentMarkDao: BaseDao<CourseAssignmentMark> {

    abstract fun findMarksForAssignments(caUid: Long, studentPersonUid: Long): j<List<CourseAssignmentMarkWithPerson>>

    abstract fun findMarksForAssignmentsAlt(caUid: Long, studentPersonUid: Long): j<List<CourseAssignmentMarkWithPerson>>

}
