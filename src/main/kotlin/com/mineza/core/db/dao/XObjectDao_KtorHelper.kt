package com.mineza.core.db.dao

import com.mineza.lib.db.entities.XObjectEntity

/**
 * The queries of XObjectDao that the server runs for a client node (`clientId`): [XObjectDao_KtorHelperMaster]
 * on the primary database, [XObjectDao_KtorHelperLocal] on a local one.
 */
interface XObjectDao_KtorHelper {

    fun findByObjectId(id: String?, clientId: Int): XObjectEntity?

    fun findByXobjectUid(xObjectUid: Long, clientId: Int): XObjectEntity?
}

/** [XObjectDao_KtorHelper] on the primary database. */
abstract class XObjectDao_KtorHelperMaster : XObjectDao_KtorHelper

/** [XObjectDao_KtorHelper] on the local database. */
abstract class XObjectDao_KtorHelperLocal : XObjectDao_KtorHelper
