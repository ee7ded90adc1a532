/*
 * Keeps the element type of List<ContentEntryProgress> so Gson can build typed lists.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ContentEntryProgress

class Route1_7EntityListTypeToken internal constructor(): TypeToken<List<ContentEntryProgress>>()
