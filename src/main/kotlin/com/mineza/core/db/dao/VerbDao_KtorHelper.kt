package com.mineza.core.db.dao

import com.mineza.lib.db.entities.VerbEntity

/**
 * The queries of VerbDao that the server runs for a client node (`clientId`): [VerbDao_KtorHelperMaster]
 * on the primary database, [VerbDao_KtorHelperLocal] on a local one.
 */
interface VerbDao_KtorHelper {

    fun findByUrl(urlId: String?, clientId: Int): VerbEntity?
}

/** [VerbDao_KtorHelper] on the primary database. */
abstract class VerbDao_KtorHelperMaster : VerbDao_KtorHelper

/** [VerbDao_KtorHelper] on the local database. */
abstract class VerbDao_KtorHelperLocal : VerbDao_KtorHelper
