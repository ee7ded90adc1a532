package com.mineza.libuicompose.view.person.detail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Sms
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.mineza.core.CoreResources
import dev.icerock.moko.resources.compose.stringResource

/**
 * Draws Icons.Filled.Sms; unlike the other icons of this screen it has a content
 * description, the CoreResources.iconLabel() string.
 * (PersonDetailScreen, lambda-8, PersonDetailScreen.kt:341)
 */
internal class PersonDetailLambda8 {

    @Composable
    operator fun invoke() {
        Icon(Icons.Filled.Sms, stringResource(CoreResources.iconLabel()))
    }

    internal companion object {
        /**
         * Created once with the companion, so every read of instance returns the same object.
         */
        val instance = PersonDetailLambda8()
    }
}
