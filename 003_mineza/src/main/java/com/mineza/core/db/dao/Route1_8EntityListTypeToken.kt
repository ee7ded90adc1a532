/*
 * Gson token for List<ContentEntryProgress>; subclassing stops erasure losing the element type.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ContentEntryProgress

class Route1_8EntityListTypeToken internal constructor(): TypeToken<List<ContentEntryProgress>>()
