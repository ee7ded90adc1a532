/*
 * Gson type token for a single ContentEntryProgress, constructed only within this module.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ContentEntryProgress

class Route1_5EntityTypeToken internal constructor(): TypeToken<ContentEntryProgress>()
