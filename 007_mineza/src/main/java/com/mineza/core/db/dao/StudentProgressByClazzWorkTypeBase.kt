/*
 * Captures the List<ClazzEnrolmentWithClazzWorkProgress> type so Ktor can deserialize that generic
 * response.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzEnrolmentWithClazzWorkProgress
import io.ktor.client.call.TypeBase

class StudentProgressByClazzWorkTypeBase:
        TypeBase<List<ClazzEnrolmentWithClazzWorkProgress>>()
