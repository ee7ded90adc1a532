/*
 * Subclasses Ktor's TypeBase to capture the full generic type
 * List<ClazzMemberWithClazzWorkProgress>.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzMemberWithClazzWorkProgress

class StudentProgressListTypeBase : io.ktor.client.call.TypeBase<List<ClazzMemberWithClazzWorkProgress>>()
