/*
 * Captures the List<LangUidAndName> type so a Ktor response can decode into it.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LangUidAndName
import io.ktor.client.call.TypeBase

class FindUniqueLanguageWithParentUidType: TypeBase<List<LangUidAndName>>()
