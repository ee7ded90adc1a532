/*
 * Captures the ClazzMember type as a ktor TypeBase subclass for type information.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzMember
import io.ktor.client.call.TypeBase

class ClazzMemberDaoRepoFindByUidLoadHelperTypeInfoClazzMember : TypeBase<ClazzMember>()
