/*
 * Deactivates each listed discussion uid, recording changeTime, through one sequential DAO call
 * apiece.
 */
package com.mineza.core.db.dao

suspend fun CourseDiscussionDao.deactivateByUids(uidList: List<Long>, changeTime: Long) {
    // An empty list makes no calls.
    uidList.forEach { updateActiveByUid(it, false, changeTime) }
}
