/*
 * An empty TypeBase subclass that fixes its type argument to ClazzWorkQuestion.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestion
import io.ktor.client.call.TypeBase

class FindByUidAsyncClazzWorkQuestionType: TypeBase<ClazzWorkQuestion>()
