/*
 * Declares a TypeBase subtype whose type argument is XObjectEntity.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.XObjectEntity

import io.ktor.client.call.TypeBase

class XObjectDao_Repo_findByXobjectUid_loadHelper_1_invokeSuspend_inlined_getOrNull_2_1 : TypeBase<XObjectEntity>()
