/*
 * Type token for LearningSpace, read at runtime from TypeReference's generic superclass argument.
 */
package com.mineza.core.viewmodel.xapicontent

import com.mineza.core.account.LearningSpace
import org.kodein.type.TypeReference

class ScopedLearningSpaceType2 : TypeReference<LearningSpace>()
