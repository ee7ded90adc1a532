package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.XLangMapEntry

/**
 * Gson type token for a single XLangMapEntry.
 */
internal class EntityTypeToken16: TypeToken<XLangMapEntry>()
