/*
 * Calls updateActiveByUid once per uid, passing false and one shared changeTime; an empty list
 * makes no calls.
 */
package com.mineza.core.db.dao

suspend fun DiscussionTopicDao.deactivateByUids(uidList: List<Long>, changeTime: Long) =
    uidList.forEach {
        updateActiveByUid(it, false, changeTime)
    }
