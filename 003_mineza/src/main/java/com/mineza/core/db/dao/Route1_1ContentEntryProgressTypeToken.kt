/*
 * Keeps ContentEntryProgress as a Gson type token, creatable only inside this module.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ContentEntryProgress

class Route1_1ContentEntryProgressTypeToken internal constructor(): TypeToken<ContentEntryProgress>()
