/*
 * Captures LearningSpace as a type token, the same type that ScopedLearningSpaceType2 and
 * ScopedLearningSpaceType3 capture.
 */
package com.mineza.core.viewmodel.xapicontent

import com.mineza.core.account.LearningSpace
import org.kodein.type.TypeReference

class ScopedLearningSpaceType1 : TypeReference<LearningSpace>()
