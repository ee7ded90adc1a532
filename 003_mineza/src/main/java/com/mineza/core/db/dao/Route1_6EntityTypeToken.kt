/*
 * Supplies Gson the ContentEntryProgress type through the token's captured superclass argument.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ContentEntryProgress

class Route1_6EntityTypeToken internal constructor(): TypeToken<ContentEntryProgress>()
