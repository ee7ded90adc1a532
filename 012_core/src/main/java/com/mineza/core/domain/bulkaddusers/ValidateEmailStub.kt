package com.mineza.core.domain.bulkaddusers

import com.mineza.core.domain.validateemail.ValidateEmailUseCase
import org.mockito.kotlin.any

/**
 * Stubbing call for ValidateEmailUseCase that matches any email
 */
internal val validateEmailStub: ValidateEmailUseCase.() -> String? = {
    invoke(any<String>())
}
