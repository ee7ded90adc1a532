package com.mineza.core.db.dao

import com.mineza.lib.db.entities.XLangMapEntry
import io.ktor.client.call.TypeBase

/**
 * Holds XLangMapEntry as the type argument of its generic superclass, so that the reified type
 * can be read back through reflection.
 */
class XLangMapEntryType : TypeBase<XLangMapEntry>()
