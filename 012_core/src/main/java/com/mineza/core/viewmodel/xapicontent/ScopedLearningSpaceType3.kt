/*
 * Captures LearningSpace again under a distinct class name, as the other two Scoped classes do.
 */
package com.mineza.core.viewmodel.xapicontent

import com.mineza.core.account.LearningSpace
import org.kodein.type.TypeReference

class ScopedLearningSpaceType3 : TypeReference<LearningSpace>()
