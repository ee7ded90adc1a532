package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.XLangMapEntry

/**
 * Gson type token for a list of XLangMapEntry.
 */
internal class EntityListTypeToken14: TypeToken<List<XLangMapEntry>>()
