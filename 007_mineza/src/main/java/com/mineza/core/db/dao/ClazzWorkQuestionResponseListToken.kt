/*
 * Gson TypeToken that preserves the generic List<ClazzWorkQuestionResponse> type despite JVM
 * erasure.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

class ClazzWorkQuestionResponseListToken internal constructor() : TypeToken<List<ClazzWorkQuestionResponse>>()
