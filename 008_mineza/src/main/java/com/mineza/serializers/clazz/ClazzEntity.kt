/*
 * Adds to Clazz an Int uid, an Int features value, a nullable name, a Long clazzLct and three
 * nullable nested objects (schedule, terminology, picture), and defines equality and hashing over
 * these fields together with whatever Clazz compares.
 */
package com.mineza.serializers.clazz

import kotlinx.serialization.Serializable

@Serializable
class ClazzEntity : Clazz() {

    var clazzUid: Int = 0

    var clazzFeatures: Int = 0
    var clazzName: String? = null

    var clazzLct: Long = 0L


    var clazzSchedule: ClazzSchedule? = null

    var terminology: CourseTerminology? = null

    var coursePicture: CoursePicture? = null


    /**
     * Equal only when other is a ClazzEntity, super.equals agrees and all seven fields match;
     * nested objects use their own equals, and null matches only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ClazzEntity) {
            return false
        }
        if (!super.equals(other))
            return false
        if (clazzUid != other.clazzUid) {
            return false
        }
        if (clazzFeatures != other.clazzFeatures) {
            return false
        }
        if (clazzName != other.clazzName) {
            return false
        }
        if (clazzLct != other.clazzLct) {
            return false
        }
        if (clazzSchedule != other.clazzSchedule) {
            return false
        }
        if (terminology != other.terminology) {
            return false
        }
        return if (coursePicture != other.coursePicture) {
            false
        } else true
    }

    /**
     * Folds super.hashCode() and the same seven fields with the multiply-by-31 step, nulls
     * counting as 0, so equal objects hash alike; e.g. a super hash of 1 and clazzUid 5 give
     * 31*1+5 = 36. Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + clazzUid
        result = 31 * result + clazzFeatures
        result = 31 * result + (clazzName?.hashCode() ?: 0)
        result = 31 * result + clazzLct.hashCode()
        result = 31 * result + (clazzSchedule?.hashCode() ?: 0)
        result = 31 * result + (terminology?.hashCode() ?: 0)
        result = 31 * result + (coursePicture?.hashCode() ?: 0)
        return result
    }


    companion object
}
