/*
 * Deactivates each listed uid with a separate update sharing changeTime; an empty list does
 * nothing.
 */
package com.mineza.core.db.dao

suspend fun CourseBlockDao.deactivateByUids(uidList: List<Long>, changeTime: Long) {
    uidList.forEach { updateActiveByUid(it, false, changeTime) }
}
